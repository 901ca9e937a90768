package com.solvero.model.request;

import com.solvero.model.status.DateRange;
import com.solvero.model.status.ListScope;
import com.solvero.model.util.NotProguard;

import java.io.Serializable;
import java.util.Set;

/**
 * Query for the auction and history-price lists. RequestBuilder turns each field into the request
 * parameter of the same meaning.
 */
@NotProguard
public class OrderRequest implements Serializable {
    private ListScope type;// type
    private DateRange dateRange;// day
    private int page;// page
    private int pageSize;// page_size
    private String sceneId;// scene_id
    private String brandId;// mbrand_id
    private String seriesId;// series_id
    private Set<String> emissions;// emission
    private Set<String> priceIntervals;// prices_interval
    private double customLowPrice;// custom_low_price
    private double customHighPrice;// custom_high_price
    private Set<String> yearIntervals;// year_interval
    private Set<String> conditionLevels;// condition_level
    private int sortIndex;
    private String sortOrder;

    public ListScope getType() {
        return type;
    }

    public void setType(ListScope type) {
        this.type = type;
    }

    public DateRange getDateRange() {
        return dateRange;
    }

    public void setDateRange(DateRange dateRange) {
        this.dateRange = dateRange;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public Set<String> getEmissions() {
        return emissions;
    }

    public void setEmissions(Set<String> emissions) {
        this.emissions = emissions;
    }

    public Set<String> getPriceIntervals() {
        return priceIntervals;
    }

    public void setPriceIntervals(Set<String> priceIntervals) {
        this.priceIntervals = priceIntervals;
    }

    public double getCustomLowPrice() {
        return customLowPrice;
    }

    public void setCustomLowPrice(double customLowPrice) {
        this.customLowPrice = customLowPrice;
    }

    public double getCustomHighPrice() {
        return customHighPrice;
    }

    public void setCustomHighPrice(double customHighPrice) {
        this.customHighPrice = customHighPrice;
    }

    public Set<String> getYearIntervals() {
        return yearIntervals;
    }

    public void setYearIntervals(Set<String> yearIntervals) {
        this.yearIntervals = yearIntervals;
    }

    public Set<String> getConditionLevels() {
        return conditionLevels;
    }

    public void setConditionLevels(Set<String> conditionLevels) {
        this.conditionLevels = conditionLevels;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        return "OrderRequest{" +
                "type=" + type +
                ", dateRange=" + dateRange +
                ", page=" + page +
                ", pageSize=" + pageSize +
                ", sceneId='" + sceneId + '\'' +
                ", brandId='" + brandId + '\'' +
                ", seriesId='" + seriesId + '\'' +
                ", emissions=" + emissions +
                ", priceIntervals=" + priceIntervals +
                ", customLowPrice=" + customLowPrice +
                ", customHighPrice=" + customHighPrice +
                ", yearIntervals=" + yearIntervals +
                ", conditionLevels=" + conditionLevels +
                ", sortIndex=" + sortIndex +
                ", sortOrder='" + sortOrder + '\'' +
                '}';
    }
}
