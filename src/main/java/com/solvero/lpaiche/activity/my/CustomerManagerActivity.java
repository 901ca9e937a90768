/*
 * Shows the user's assigned customer manager. initData checks connectivity, asks the dealer
 * repository for the manager record and, in the callback, fills in the avatar, the name and a
 * formatted phone number. The raw number is kept in a field, and the click listener on the number
 * later reads it to open the dialer, so the two methods share that state. onCreate starts the
 * request first and then attaches the listeners.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.CircleImageView;
import com.solvero.model.net.CustomerManagerModel;
import com.solvero.net.impl.DealerRepositoryImpl;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_customer_manager)
public class CustomerManagerActivity extends BaseActivity {

    @ViewInject(R.id.iv_manager_icon)
    private CircleImageView avatarView;
    @ViewInject(R.id.tv_manager_name)
    private TextView nameView;
    @ViewInject(R.id.tv_manager_mobile)
    private TextView mobileView;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;

    /**
     * Raw number from the last successful response. It stays null until then, and the dial intent
     * uses it rather than the formatted text.
     */
    private String mobile;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerManagerActivity.class));
    }

    @Override
    protected void initData() {
        // When offline, no request is sent and only a toast is shown, so the views keep their
        // layout defaults.
        if (DeviceInfo.isNetworkConnected()) {
            DealerRepositoryImpl.getInstance()
                    .getCustomerManager(new SingleLoginHandler<CustomerManagerModel>(this) {

                        @Override
                        public void onSuccess(CustomerManagerModel data) {
                            if (data != null) {
                                // The user icon stands in both while the avatar loads and when it
                                // fails, and it is cropped the same way as the final image.
                                ImageOptions options = new ImageOptions.Builder()
                                        .setCrop(true)
                                        .setLoadingDrawableId(R.mipmap.user_icon)
                                        .setFailureDrawableId(R.mipmap.user_icon)
                                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                                        .build();
                                x.image().bind(avatarView, data.getAvatar(), options);

                                nameView.setText(data.getReal_name());
                                mobile = data.getMobile();
                                // An empty number, or one of three characters or fewer, hides the
                                // row. A longer number is split after its third character and
                                // shown after two spaces: "12345678" shows as "  123-45678".
                                if (!TextUtils.isEmpty(mobile)
                                        && mobile.length() > 3) {
                                    mobileView.setVisibility(View.VISIBLE);
                                    mobileView.setText(String.format("  %s-%s", mobile.substring(0, 3), mobile.substring(3)));
                                } else
                                    mobileView.setVisibility(View.GONE);
                            }
                        }
                    });
        } else
            ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
    }

    @Override
    protected void initListeners() {
        // mobile is null until the request succeeds, so a tap before then does nothing.
        mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                if (mobile != null)
                    startActivity(new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + mobile)));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initListeners();
    }
}
