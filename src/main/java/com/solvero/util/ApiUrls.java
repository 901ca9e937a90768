/*
 * Builds absolute URLs for the address, order-detail, repair-history and damage-point pages by
 * appending the given id as a query value.
 */
package com.solvero.util;

public class ApiUrls {
    public static String getAddressUrl(String provinceId) {
        // The id is concatenated without URL encoding, and a null id becomes the text null in the
        // URL; the other builders behave the same way.
        return "http://www.carsale.example/Index/address?pid=" + provinceId;
    }

    public static String getOrderDetailUrl(String orderId) {
        return "http://appapi.carsale.example/Order/detail?order_id="+orderId;
    }
    public static String getRepairHistoryUrl(String carId) {
        return "http://appapi.carsale.example/Report/repair_history?car_id="+carId;
    }


    public static String getDmPointClassUrl(String carId) {
        return "http://appapi.carsale.example/Report/dm_point_class?car_id="+carId;

    }
}
