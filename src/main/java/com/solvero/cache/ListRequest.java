/*
 * Default CarFilter that keeps every criterion inside one OrderRequest, created in the constructor
 * and handed out by getFilterModel. The constructor fills each multi-choice set with the second
 * value of the first entry from the matching ConfigHelper list. It also sets sort index 1 and 20
 * rows per page. The setters keep two pairs of criteria apart: brand and series ids replace each
 * other, and a custom price range and the price interval set clear each other. Bulk setters ignore
 * null, while toggle and select methods edit the sets returned by OrderRequest's getters.
 */
package com.solvero.cache;

import android.support.v4.util.Pair;

import com.solvero.util.ConfigHelper;
import com.solvero.util.Logger;
import com.solvero.util.RequestBuilder;
import com.solvero.model.request.OrderRequest;
import com.solvero.model.status.DateRange;
import com.solvero.model.status.ListScope;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListRequest implements CarFilter, Serializable {

    private OrderRequest filterModel;

    public ListRequest() {
        filterModel = new OrderRequest();
        // Dates default to ALL, and sort order, brand, series and scene start at
        // RequestBuilder.UNSET_STRING, the same marker resetFilter and setSeriesId write back.
        filterModel.setDateRange(DateRange.ALL);
        filterModel.setSortIndex(1);
        filterModel.setSortOrder(RequestBuilder.UNSET_STRING);
        filterModel.setBrandId(RequestBuilder.UNSET_STRING);
        filterModel.setSeriesId(RequestBuilder.UNSET_STRING);
        filterModel.setSceneId(RequestBuilder.UNSET_STRING);
        Set<String> emissionSet = new HashSet<>();
        List<Pair<String, String>> emissions = ConfigHelper.getEmissionList();
        if (emissions != null) {
            // The emission entry's second value is stored through setEmissions.
            emissionSet.add(emissions.get(0).second);
        }
        filterModel.setEmissions(emissionSet);
        Set<String> priceSet = new HashSet<>();
        List<Pair<String, String>> prices = ConfigHelper.getPriceIntervals();
        if (prices != null) {
            // The first price interval is stored through setPriceIntervals. This is the same set
            // that setPriceRange and setPrice clear.
            priceSet.add(prices.get(0).second);
        }
        filterModel.setPriceIntervals(priceSet);
        // Both custom bounds start at UNSET_DOUBLE, the value setPriceRange compares against to
        // decide whether a custom range was given.
        filterModel.setCustomHighPrice(RequestBuilder.UNSET_DOUBLE);
        filterModel.setCustomLowPrice(RequestBuilder.UNSET_DOUBLE);
        Set<String> yearSet = new HashSet<>();
        List<Pair<String, String>> years = ConfigHelper.getYearIntervals();
        if (years != null) {
            // Years and conditions are filled like emissions and prices; a null list from
            // ConfigHelper leaves that set empty.
            yearSet.add(years.get(0).second);
        }
        filterModel.setYearIntervals(yearSet);
        Set<String> conditionSet = new HashSet<>();
        List<Pair<String, String>> conditions = ConfigHelper.getConditionLevels();
        if (conditions != null) {
            conditionSet.add(conditions.get(0).second);
        }
        filterModel.setConditionLevels(conditionSet);
        // 20 rows per page until setPageSize changes it.
        filterModel.setPageSize(20);
    }

    @Override
    public OrderRequest getFilterModel() {
        return filterModel;
    }

    @Override
    public void setPriceRange(double minPrice, double maxPrice) {
        Logger.debugLogger.info("min:" + minPrice + "  max:" + maxPrice);
        // The price interval set is cleared only when at least one bound differs from
        // UNSET_DOUBLE. setPriceRange(5, UNSET_DOUBLE) clears it, while passing UNSET_DOUBLE for
        // both just stores the markers and keeps the intervals.
        if (minPrice != RequestBuilder.UNSET_DOUBLE || maxPrice != RequestBuilder.UNSET_DOUBLE) {
            filterModel.getPriceIntervals().clear();
        }
        filterModel.setCustomLowPrice(minPrice);
        filterModel.setCustomHighPrice(maxPrice);
    }

    @Override
    public void setSortIndex(int index) {
        filterModel.setSortIndex(index);
    }

    public void setDateRange(DateRange dateRange) {
        filterModel.setDateRange(dateRange);
    }

    public void setScope(ListScope listScope) {
        filterModel.setType(listScope);
    }

    @Override
    public void setBrandId(String id) {
        // Integer.parseInt throws NumberFormatException for non-numeric text. "0" or "-3" throws
        // IllegalArgumentException before anything is stored, and "12" stores the brand and then
        // clears the series.
        int bid = Integer.parseInt(id);
        if (bid > 0) {
            filterModel.setBrandId(id);
        } else {
            throw new IllegalArgumentException("设置的主品牌id不能小于等于0 mBrandId:" + id);
        }
        // Clearing the series after a new brand keeps brand and series from both being set;
        // setSeriesId does the reverse.
        filterModel.setSeriesId(RequestBuilder.UNSET_STRING);
    }

    @Override
    public void toggleEmission(String emission, boolean checked) {
        if (checked) {
            filterModel.getEmissions().add(emission);
        } else if (filterModel.getEmissions().contains(emission)) {
            filterModel.getEmissions().remove(emission);
        }
    }

    @Override
    public void setEmissions(Set<String> emissions) {
        if (emissions != null) {
            filterModel.setEmissions(emissions);
        }
    }

    @Override
    public void resetFilter() {
        // Only brand and series go back to UNSET_STRING; emissions, prices, years, conditions,
        // sort and page keep their values.
        filterModel.setBrandId(RequestBuilder.UNSET_STRING);
        filterModel.setSeriesId(RequestBuilder.UNSET_STRING);
    }

    public void setSortOrder(String sortOrder) {
        filterModel.setSortOrder(sortOrder);
    }

    public void setPageSize(int size) {
        filterModel.setPageSize(size);
    }

    @Override
    public void setSeriesId(String id) {
        int sid = Integer.parseInt(id);
        if (sid > 0) {
            // A valid series id clears the brand, mirroring setBrandId, so at most one of the two
            // holds a real id.
            filterModel.setBrandId(RequestBuilder.UNSET_STRING);
            filterModel.setSeriesId(id);
        } else {
            throw new IllegalArgumentException("设置的车系id不能小于等于0 seriesId:" + id);
        }
    }

    @Override
    public void togglePriceInterval(String priceInterval, boolean checked) {
        if (checked) {
            filterModel.getPriceIntervals().add(priceInterval);
        } else if (filterModel.getPriceIntervals().contains(priceInterval)) {
            filterModel.getPriceIntervals().remove(priceInterval);
        }
        // Any toggle, checking or unchecking, drops a custom price range, so intervals and a
        // custom range are not used together.
        filterModel.setCustomLowPrice(RequestBuilder.UNSET_DOUBLE);
        filterModel.setCustomHighPrice(RequestBuilder.UNSET_DOUBLE);
    }

    @Override
    public void setPriceIntervals(Set<String> priceIntervals) {
        if (priceIntervals != null) {
            filterModel.setPriceIntervals(priceIntervals);
        }
    }

    public int getSortIndex() {
        return filterModel.getSortIndex();
    }

    @Override
    public String getBrandId() {
        return filterModel != null ? filterModel.getBrandId() : null;
    }

    @Override
    public void selectEmission(String emission) {
        // Selecting replaces the whole set with the one value; toggleEmission adds or removes
        // without touching other entries.
        filterModel.getEmissions().clear();
        filterModel.getEmissions().add(emission);
    }

    @Override
    public void toggleYear(String year, boolean checked) {
        Logger.debugLogger.info("year:" + year + "  " + checked);
        if (checked) {
            filterModel.getYearIntervals().add(year);
        } else if (filterModel.getYearIntervals().contains(year)) {
            filterModel.getYearIntervals().remove(year);
        }
    }

    @Override
    public void setYears(Set<String> years) {
        if (years != null) {
            filterModel.setYearIntervals(years);
        }
    }

    @Override
    public Set<String> getEmissions() {
        return filterModel != null ? filterModel.getEmissions() : null;
    }

    @Override
    public void setPrice(String price) {
        Logger.debugLogger.info("reset price :" + price);
        // setPrice leaves exactly one interval and resets the custom bounds, the reverse of what
        // setPriceRange does.
        filterModel.getPriceIntervals().clear();
        Logger.debugLogger.info("price clear");
        filterModel.getPriceIntervals().add(price);
        filterModel.setCustomLowPrice(RequestBuilder.UNSET_DOUBLE);
        filterModel.setCustomHighPrice(RequestBuilder.UNSET_DOUBLE);
    }

    @Override
    public void toggleCondition(String level, boolean checked) {
        Logger.debugLogger.info("condition:" + level + "  " + checked);
        if (checked) {
            filterModel.getConditionLevels().add(level);
        } else if (filterModel.getConditionLevels().contains(level)) {
            filterModel.getConditionLevels().remove(level);
        }
    }

    @Override
    public void setConditions(Set<String> conditions) {
        if (conditions != null) {
            filterModel.setConditionLevels(conditions);
        }
    }

    @Override
    public Set<String> getPriceIntervals() {
        return filterModel != null ? filterModel.getPriceIntervals() : null;
    }

    @Override
    public void selectYear(String year) {
        filterModel.getYearIntervals().clear();
        filterModel.getYearIntervals().add(year);
    }

    @Override
    public Pair<Double, Double> getPriceRange() {
        // A new Pair is built on each call as (low, high); a bound that was never set reads as
        // UNSET_DOUBLE.
        return filterModel != null ? new Pair<>(filterModel.getCustomLowPrice(), filterModel.getCustomHighPrice()) : null;
    }

    @Override
    public void selectCondition(String level) {
        filterModel.getConditionLevels().clear();
        filterModel.getConditionLevels().add(level);
    }

    @Override
    public Set<String> getYears() {
        return filterModel != null ? filterModel.getYearIntervals() : null;
    }

    @Override
    public void setCarModel(String model) {
        // The model value goes into the brand id slot without the positive check of setBrandId and
        // without clearing the series.
        filterModel.setBrandId(model);
    }

    @Override
    public Set<String> getConditions() {
        return filterModel != null ? filterModel.getConditionLevels() : null;
    }

    @Override
    public String getSeriesId() {
        return filterModel.getSeriesId();
    }

    @Override
    public void setPage(int page) {
        filterModel.setPage(page);
    }

    @Override
    public int getPage() {
        return filterModel.getPage();
    }

    @Override
    public void setSceneId(String sceneId) {
        filterModel.setSceneId(sceneId);
    }
}
