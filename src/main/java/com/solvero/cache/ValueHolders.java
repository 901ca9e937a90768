/*
 * Groups small holder classes whose public fields are final and set only in their constructors, so
 * an instance cannot change after it is built. CloseEvent, RefreshEvent, BrandSelectedEvent and
 * SeriesSelectedEvent have no fields and carry meaning by their type alone. The others carry
 * strings, or an int code with a message.
 */
package com.solvero.cache;

public class ValueHolders {

    public static class CloseEvent {
    }

    public static class TitleEvent {
        public final String text;

        public TitleEvent(String text) {
            this.text = text;
        }
    }

    public static class BidEvent {

        public final String orderId;
        public final String price;

        public BidEvent(String orderId, String price) {
            this.orderId = orderId;
            this.price = price;
        }
    }

    public static class BiddingEvent {

        public final String orderId;
        /**
         * Base price and added price are kept as separate strings; no arithmetic is done on them
         * here.
         */
        public final String basePrice;
        public final String addPrice;

        public BiddingEvent(String orderId, String basePrice, String addPrice) {
            this.orderId = orderId;
            this.basePrice = basePrice;
            this.addPrice = addPrice;
        }
    }

    public static class BiddingLogEvent {

        public final String value;

        public BiddingLogEvent(String value) {
            this.value = value;
        }
    }

    public static class RefreshEvent {

    }

    public static class BrandSelectedEvent {

    }

    public static class SeriesSelectedEvent {

    }

    public static class FollowEvent {

        public final String value;

        public FollowEvent(String value) {
            this.value = value;
        }
    }

    public static class UrlEvent {

        public final String value;

        public UrlEvent(String value) {
            this.value = value;
        }
    }

    public static class ResultEvent {

        /**
         * The numeric code and the text message travel together, so a receiver gets both from one
         * object.
         */
        public final int code;
        public final String message;

        public ResultEvent(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

}
