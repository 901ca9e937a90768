/*
 * Builds one shared Gson instance that turns each listed status type into a single JSON value and
 * back. The first getGson call makes a GsonBuilder, has registerAdapters bind every type to its
 * adapter, then calls create(). The result is kept in a static field and returned by each later
 * call. Code that needs these mappings must take its Gson from getGson, because a plain new Gson()
 * has none of them.
 */
package com.solvero.gson;

import com.solvero.gson.adapter.AuctionStatusAdapter;
import com.solvero.gson.adapter.BidResultAdapter;
import com.solvero.gson.adapter.BidStatusAdapter;
import com.solvero.gson.adapter.BiddingPhaseAdapter;
import com.solvero.gson.adapter.CashFlowTypeAdapter;
import com.solvero.gson.adapter.ContentTypeAdapter;
import com.solvero.gson.adapter.CouponStatusAdapter;
import com.solvero.gson.adapter.DeliveryTypeAdapter;
import com.solvero.gson.adapter.DisplayStyleAdapter;
import com.solvero.gson.adapter.FeedbackTypeAdapter;
import com.solvero.gson.adapter.GenderAdapter;
import com.solvero.gson.adapter.MessageTypeAdapter;
import com.solvero.gson.adapter.OrderStatusAdapter;
import com.solvero.gson.adapter.SwitchStateAdapter;
import com.solvero.model.status.AuctionStatus;
import com.solvero.model.status.BidResult;
import com.solvero.model.status.BidStatus;
import com.solvero.model.status.BiddingPhase;
import com.solvero.model.status.CashFlowType;
import com.solvero.model.status.ContentType;
import com.solvero.model.status.CouponStatus;
import com.solvero.model.status.DeliveryType;
import com.solvero.model.status.DisplayStyle;
import com.solvero.model.status.FeedbackType;
import com.solvero.model.status.Gender;
import com.solvero.model.status.MessageType;
import com.solvero.model.status.OrderStatus;
import com.solvero.model.status.SwitchState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

// GsonProvider 单例提供器：注册所有适配器
public class GsonProvider {
    /**
     * Null until the first getGson call. After that it holds the built instance, which nothing
     * here reassigns.
     */
    private static Gson gson;

    public static Gson getGson() {
        // The builder and all the adapter objects are made only on the first call. Every later
        // call skips this block and reuses the stored instance.
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            // Registration has to come before create(), because the Gson that create() returns
            // takes the builder's settings at that moment.
            registerAdapters(builder);
            gson = builder.create();
        }
        return gson;
    }

    /**
     * Each status type is bound to exactly one adapter by its class, named after the type it adapts.
     */
    private static void registerAdapters(GsonBuilder builder) {
        // Each call pairs one exact class with one new adapter object. The adapters keep no
        // fields, so a single instance per type serves every conversion.
        builder.registerTypeAdapter(Gender.class, new GenderAdapter());
        builder.registerTypeAdapter(ContentType.class, new ContentTypeAdapter());
        builder.registerTypeAdapter(AuctionStatus.class, new AuctionStatusAdapter());
        builder.registerTypeAdapter(BiddingPhase.class, new BiddingPhaseAdapter());
        builder.registerTypeAdapter(CashFlowType.class, new CashFlowTypeAdapter());
        builder.registerTypeAdapter(CouponStatus.class, new CouponStatusAdapter());
        builder.registerTypeAdapter(BidResult.class, new BidResultAdapter());
        builder.registerTypeAdapter(SwitchState.class, new SwitchStateAdapter());
        builder.registerTypeAdapter(FeedbackType.class, new FeedbackTypeAdapter());
        builder.registerTypeAdapter(MessageType.class, new MessageTypeAdapter());
        builder.registerTypeAdapter(OrderStatus.class, new OrderStatusAdapter());
        builder.registerTypeAdapter(DisplayStyle.class, new DisplayStyleAdapter());
        builder.registerTypeAdapter(BidStatus.class, new BidStatusAdapter());
        builder.registerTypeAdapter(DeliveryType.class, new DeliveryTypeAdapter());
    }
}
