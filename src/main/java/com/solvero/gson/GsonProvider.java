package com.solvero.gson;

import com.solvero.gson.adapter.AlignAdapter;
import com.solvero.gson.adapter.CategoryAdapter;
import com.solvero.gson.adapter.ChannelAdapter;
import com.solvero.gson.adapter.FormatAdapter;
import com.solvero.gson.adapter.KindAdapter;
import com.solvero.gson.adapter.LevelAdapter;
import com.solvero.gson.adapter.ModeAdapter;
import com.solvero.gson.adapter.OrderAdapter;
import com.solvero.gson.adapter.PriorityAdapter;
import com.solvero.gson.adapter.ReasonAdapter;
import com.solvero.gson.adapter.RegionAdapter;
import com.solvero.gson.adapter.ScaleAdapter;
import com.solvero.gson.adapter.SourceAdapter;
import com.solvero.gson.adapter.StatusAdapter;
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
     * Built once on the first getGson call and reused by every later call, so adapter registration
     * runs only on that first call.
     */
    private static Gson gson;

    /**
     * Returns the shared instance; every caller gets the same configured Gson and the same set of
     * enum code mappings.
     */
    public static Gson getGson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            // Registration must finish before create(), because the built Gson keeps only the
            // adapters on the builder at that moment.
            registerAdapters(builder);
            gson = builder.create();
        }
        return gson;
    }

    /**
     * Each status type is bound to exactly one adapter by its class. The adapter class names do
     * not follow the type names, so check the generic type before changing a pair.
     */
    private static void registerAdapters(GsonBuilder builder) {
        builder.registerTypeAdapter(Gender.class, new ReasonAdapter());
        builder.registerTypeAdapter(ContentType.class, new LevelAdapter());
        builder.registerTypeAdapter(AuctionStatus.class, new RegionAdapter());
        builder.registerTypeAdapter(BiddingPhase.class, new ScaleAdapter());
        builder.registerTypeAdapter(CashFlowType.class, new KindAdapter());
        builder.registerTypeAdapter(CouponStatus.class, new CategoryAdapter());
        builder.registerTypeAdapter(BidResult.class, new StatusAdapter());
        builder.registerTypeAdapter(SwitchState.class, new ChannelAdapter());
        builder.registerTypeAdapter(FeedbackType.class, new SourceAdapter());
        builder.registerTypeAdapter(MessageType.class, new FormatAdapter());
        builder.registerTypeAdapter(OrderStatus.class, new OrderAdapter());
        builder.registerTypeAdapter(DisplayStyle.class, new PriorityAdapter());
        builder.registerTypeAdapter(BidStatus.class, new ModeAdapter());
        builder.registerTypeAdapter(DeliveryType.class, new AlignAdapter());
    }
}
