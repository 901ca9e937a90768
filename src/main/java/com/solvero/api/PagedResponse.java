/*
 * Reads replies whose data is a page object: the items under list plus paging counters, with Gson
 * filling the nested PageData from the JSON keys shown.
 */
package com.solvero.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 返回的数据中含有分页数据的模型
 * @param <T> 列表中的对象类型
 */
public class PagedResponse<T> extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PageData<T> data;

    public PageData<T> getData() {
        return data;
    }

    /**
     * pageSize and maxCount are filled by Gson but exposed only through toString, which leaves out
     * title.
     */
    public static class PageData<T> {
        @SerializedName("list")
        @Expose
        private List<T> list;

        @SerializedName("currentpage")
        @Expose
        private int currentPage;

        @SerializedName("pagesize")
        @Expose
        private int pageSize;

        @SerializedName("maxcount")
        @Expose
        private int maxCount;

        @SerializedName("maxpage")
        @Expose
        private int maxPage;
        /**
         * 列表标题
         */
        @SerializedName("title")
        @Expose
        private String title;

        public String getTitle() { return title; }

        /**
         * @return 对象列表
         */
        public List<T> getList() {
            return list;
        }

        /**
         * @return 当前页码
         */
        public int getCurrentPage() {
            return currentPage;
        }

        /**
         * @return 最大页数
         */
        public int getMaxPage() {
            // Comparing this with getCurrentPage tells a caller whether another page remains;
            // currentpage 3 with maxpage 3, for example, marks the last page.
            return maxPage;
        }

        @Override
        public String toString() {
            return "DataList{" +
                    "list=" + list +
                    ", currentPage=" + currentPage +
                    ", pageSize=" + pageSize +
                    ", maxCount=" + maxCount +
                    ", maxPage=" + maxPage +
                    '}';
        }
    }

}
