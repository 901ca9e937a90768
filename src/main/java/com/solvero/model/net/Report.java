/*
 * Groups the JSON shapes of a vehicle inspection report as nested classes; Report itself declares
 * no fields and only encloses them. ReportItem is the shared leaf, reused in PictureGroup's
 * picture list and in each of DamageLevels' three lists. InspectionReport, InfoItem, Link,
 * ReportItem and DamageLevels expose getters only, so their values come solely from Gson's field
 * binding, while PictureGroup also has setters.
 */
package com.solvero.model.net;

import com.solvero.model.status.DisplayStyle;
import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@NotProguard
public class Report {
    /**
     * A non-static inner class: creating one with new in Java needs an enclosing Report instance,
     * unlike the static classes further down.
     */
    public class InspectionReport {
        @Expose
        @SerializedName("car_name")
        private String carName;
        /**
         * The JSON key is "summery", not the field name; the key string, not the field name, must
         * match the incoming data.
         */
        @Expose
        @SerializedName("summery")
        private String summary;
        @Expose
        @SerializedName("car_no")
        private String carNo;
        @Expose
        @SerializedName("check_date")
        private String checkDate;
        @Expose
        @SerializedName("checker")
        private String checker;
        @Expose
        @SerializedName("composite_level")
        private String compositeLevel;
        /**
         * Bound to the key "desc", whereas ReportItem binds its description to "des".
         */
        @Expose
        @SerializedName("desc")
        private String description;

        public String getCarName() {
            return carName;
        }

        public String getSummary() {
            return summary;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public String getChecker() {
            return checker;
        }

        public String getCompositeLevel() {
            return compositeLevel;
        }

        public String getDescription() {
            return description;
        }
    }

    public class InfoItem {
        @Expose
        @SerializedName("label")
        private String label;
        @Expose
        @SerializedName("value")
        private String value;
        @Expose
        @SerializedName("style")
        private DisplayStyle style;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public DisplayStyle getStyle() {
            return style;
        }
    }

    public class Link {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("url")
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 外观、中控、内饰、发动机舱等图片组 结构相同
     */
    public static class PictureGroup {
        /**
         * picCount is read separately from the JSON and is not derived from pictures.size(), so
         * the two can disagree; setPicCount never touches the list.
         */
        @Expose
        @SerializedName("pic_count")
        private int picCount;
        @Expose
        @SerializedName("position")
        private int position;
        @Expose
        @SerializedName("pictures")
        private List<ReportItem> pictures;

        public int getPicCount() {
            return picCount;
        }

        public void setPicCount(int picCount) {
            this.picCount = picCount;
        }

        /**
         * Stores the list reference itself, so later changes the caller makes to that list show
         * through getPictures.
         */
        public void setPictures(List<ReportItem> pictures) {
            this.pictures = pictures;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<ReportItem> getPictures() {
            return pictures;
        }
    }

    public static class ReportItem {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("des")
        private String description;
        @Expose
        @SerializedName("img")
        private String image;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }
    }

    /***
     * 轻微、一般、严重等结构相同
     */
    public static class DamageLevels {
        /**
         * Each list is null, not empty, when its key is absent, so check for null before
         * iterating.
         */
        @Expose
        @SerializedName("slight")
        private List<ReportItem> slight;
        @Expose
        @SerializedName("general")
        private List<ReportItem> general;
        @Expose
        @SerializedName("serious")
        private List<ReportItem> serious;

        public List<ReportItem> getSlight() {
            return slight;
        }

        public List<ReportItem> getGeneral() {
            return general;
        }

        public List<ReportItem> getSerious() {
            return serious;
        }
    }
}
