/*
 * Carries one auction or order entry between JSON and the app: Gson fills each field from the key
 * named in its @SerializedName, and callers read or overwrite values through plain getters and
 * setters. No member holds logic, conversion or checks, and no call order is needed. Prices, dates
 * and mileage stay as strings, so parsing and arithmetic are left to the caller, while state,
 * status, result and take_method use types from the status package.
 */
package com.solvero.model.net;

import com.solvero.model.status.AuctionStatus;
import com.solvero.model.status.BidResult;
import com.solvero.model.status.DeliveryType;
import com.solvero.model.status.OrderStatus;
import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers get the implicit no-argument one, and every
 * field starts at null, 0 or false until set.
 */
@NotProguard
public class OrderModel {
    /**
     * Kept separate from order_id below even though both hold an id; both are strings, so compare
     * them with equals rather than ==.
     */
    @Expose
    @SerializedName("car_id")
    private String car_id;// 条目id
    @Expose
    @SerializedName("car_name")
    private String car_name;// 车名
    @Expose
    @SerializedName("composite_level")
    private String composite_level;// 综合车况
    /**
     * An int, so a missing or null key in the JSON leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("coupon")
    private int coupon;// 竞价分享优惠幅度
    @Expose
    @SerializedName("desc")
    private String desc;// 车辆描述
    @Expose
    @SerializedName("emission")
    private String emission;// 车辆排量
    @Expose
    @SerializedName("first_reg_date")
    private String first_reg_date;// 车辆上牌日期
    @Expose
    @SerializedName("img")
    private String img;// 车辆图片
    /**
     * Sent as a number, not a boolean; nothing here assigns meaning to particular values, so
     * callers decide how to read it.
     */
    @Expose
    @SerializedName("is_followed")
    private int is_followed;// 条目是否被收藏
    /**
     * Booleans such as this one fall back to false when the key is absent, which cannot be told
     * apart from an explicit false.
     */
    @Expose
    @SerializedName("is_bid")
    private boolean is_bid;// 是否有人给出竞价
    @Expose
    @SerializedName("is_top_bid")
    private boolean is_top_bid;// 是否保留第一名竞价
    @Expose
    @SerializedName("is_top_bidding")
    private boolean is_top_bidding;// 我是否是当前第一名竞价者
    @Expose
    @SerializedName("my_bid")
    private String my_bid;// 用户出价
    @Expose
    @SerializedName("my_bidding")
    private String my_bidding;// 用户出价时间
    @Expose
    @SerializedName("order_id")
    private String order_id;// 条目id
    @Expose
    @SerializedName("order_no")
    private String order_no;// 单号
    @Expose
    @SerializedName("plate_number")
    private String plate_number;// 车牌号
    @Expose
    @SerializedName("pointer_mileage")
    private String pointer_mileage; // 表显公里数
    /**
     * Amounts such as price, should_pay and top_price are strings, so callers must parse them
     * before comparing or adding, and must handle null or an empty string.
     */
    @Expose
    @SerializedName("price")
    private String price;// 起拍价
    /**
     * The class never counts this down; it holds whatever the last parse or setRemaining_time call
     * stored, so any countdown must be tracked outside.
     */
    @Expose
    @SerializedName("remaining_time")
    private long remaining_time;// 竞价剩余时间
    /**
     * Null when the key is absent from the JSON; no accessor substitutes a default.
     */
    @Expose
    @SerializedName("result")
    private BidResult result;
    @Expose
    @SerializedName("should_pay")
    private String should_pay;// 客户应付总计（交易/订单）

    /**
     * state and status are distinct fields of distinct types under distinct JSON keys; keep them
     * apart when editing the mapping.
     */
    @Expose
    @SerializedName("state")
    private AuctionStatus state;
    @Expose
    @SerializedName("status")
    private OrderStatus status;
    @Expose
    @SerializedName("take_method")
    private DeliveryType take_method;// 提车方式
    @Expose
    @SerializedName("top_price")
    private String top_price;// 订单使用优惠后的总价
    @Expose
    @SerializedName("trade_time")
    private String trade_time;// 交易时间
    @Expose
    @SerializedName("transfer_limit")
    private String transfer_limit;// 过户期限
    @Expose
    @SerializedName("use_coupon")
    private boolean use_coupon;// 竞价时是否使用优惠
    /**
     * Getters return the stored reference directly; a null means the key was absent or null in the
     * JSON, or a setter stored null.
     */
    public String getCar_id() {
        return car_id;
    }
    public String getCar_name() {
        return car_name;
    }

    public String getComposite_level() {
        return composite_level;
    }

    public int getCoupon() {
        return coupon;
    }

    public String getDesc() {
        return desc;
    }

    public String getEmission() {
        return emission;
    }

    public String getFirst_reg_date() {
        return first_reg_date;
    }

    public String getImg() {
        return img;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public String getMy_bid() {
        return my_bid;
    }

    public String getMy_bidding() {
        return my_bidding;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getPointer_mileage() {
        return pointer_mileage;
    }

    public String getPrice() {
        return price;
    }

    public long getRemaining_time() {
        return remaining_time;
    }

    public BidResult getResult() {
        return result;
    }

    public String getShould_pay() {
        return should_pay;
    }

    public AuctionStatus getState() {

        return state;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public DeliveryType getTake_method() {
        return take_method;
    }

    public String getTop_price() {
        return top_price;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public String getTransfer_limit() {
        return transfer_limit;
    }

    public boolean isUse_coupon() {
        return use_coupon;
    }
    /**
     * Gson binds the fields directly, so these accessor names do not affect JSON; their names lack
     * a get or is prefix, while the matching setters use the setIs_ form.
     */
    public boolean is_bid() {
        return is_bid;
    }

    public boolean is_top_bid() {
        return is_top_bid;
    }

    public boolean is_top_bidding() {
        return is_top_bidding;
    }



    /**
     * Each setter stores the given value as is, with no validation or null check, and does not
     * affect any other field.
     */
    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setComposite_level(String composite_level) {
        this.composite_level = composite_level;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEmission(String emission) {
        this.emission = emission;
    }

    public void setFirst_reg_date(String first_reg_date) {
        this.first_reg_date = first_reg_date;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_bid(boolean is_bid) {
        this.is_bid = is_bid;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public void setIs_top_bid(boolean is_top_bid) {
        this.is_top_bid = is_top_bid;
    }

    public void setIs_top_bidding(boolean is_top_bidding) {
        this.is_top_bidding = is_top_bidding;
    }

    public void setMy_bid(String my_bid) {
        this.my_bid = my_bid;
    }

    public void setMy_bidding(String my_bidding) {
        this.my_bidding = my_bidding;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public void setPointer_mileage(String pointer_mileage) {
        this.pointer_mileage = pointer_mileage;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemaining_time(long remaining_time) {
        this.remaining_time = remaining_time;
    }

    public void setResult(BidResult result) {
        this.result = result;
    }

    public void setShould_pay(String should_pay) {
        this.should_pay = should_pay;
    }

    public void setState(AuctionStatus state) {
        this.state = state;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public void setTake_method(DeliveryType take_method) {
        this.take_method = take_method;
    }

    public void setTop_price(String top_price) {
        this.top_price = top_price;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public void setTransfer_limit(String transfer_limit) {
        this.transfer_limit = transfer_limit;
    }

    public void setUse_coupon(boolean use_coupon) {
        this.use_coupon = use_coupon;
    }
}
