package com.solvero.cache;

/**
 * Nested classes are payload types. Fields are final and set only in constructors. Empty classes
 * carry no data; only their type distinguishes them.
 */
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

        public final String first;
        public final String second;

        public BidEvent(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }

    public static class BiddingEvent {

        public final String first;
        public final String second;
        public final String third;

        public BiddingEvent(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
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

        public final int id;
        public final String name;

        public ResultEvent(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

}
