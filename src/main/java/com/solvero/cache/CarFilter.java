/*
 * Contract for a mutable car list filter, implemented by ListRequest. Each multi-choice criterion
 * (emissions, price intervals, years, conditions) has a bulk setter, a toggle and a single select.
 * Alongside them are a custom price range, brand and series ids, sort index, page and scene id.
 * getFilterModel returns the OrderRequest that these calls change. Extending Serializable lets a
 * filter be passed around as a serialized object.
 */
package com.solvero.cache;

import android.support.v4.util.Pair;

import com.solvero.model.request.OrderRequest;

import java.io.Serializable;
import java.util.Set;

public interface CarFilter extends Serializable {

    Set<String> getEmissions();

    void setEmissions(Set<String> emissions);

    void toggleEmission(String emission, boolean checked);

    void selectEmission(String emission);

    void setPriceIntervals(Set<String> priceIntervals);

    void togglePriceInterval(String priceInterval, boolean checked);

    Set<String> getPriceIntervals();

    void setSeriesId(String id);

    void setBrandId(String id);

    String getBrandId();

    void setYears(Set<String> years);

    void toggleYear(String year, boolean checked);

    Set<String> getYears();

    void selectYear(String year);

    void setConditions(Set<String> conditions);

    void toggleCondition(String condition, boolean checked);

    Set<String> getConditions();

    void selectCondition(String condition);

    void setPriceRange(double min, double max);

    Pair<Double, Double> getPriceRange();

    void setPrice(String price);

    void setSortIndex(int index);

    void setCarModel(String model);

    void resetFilter();

    OrderRequest getFilterModel();

    String getSeriesId();

    void setPage(int page);

    /**
     * The page last set, which a reload of the list asks for again.
     */
    int getPage();

    void setSceneId(String sceneId);
}
