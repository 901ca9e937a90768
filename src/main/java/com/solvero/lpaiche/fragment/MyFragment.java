package com.solvero.lpaiche.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.my.AccountCenterActivity;
import com.solvero.lpaiche.activity.my.AssetsCenterActivity;
import com.solvero.lpaiche.activity.my.CustomerCenterActivity;
import com.solvero.lpaiche.activity.my.DealCenterActivity;
import com.solvero.lpaiche.util.PriceFormatter;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.view.CircleImageView;
import com.solvero.model.net.AboutMeInfoModel;
import com.solvero.net.impl.DealerRepositoryImpl;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的: the dealer summary and the entries to the account, assets, deal and customer centers.
 */
@ContentView(R.layout.fragment_my) public class MyFragment extends BaseFragment {

  @ViewInject(R.id.iv_my_avatar) private CircleImageView avatarView;
  @ViewInject(R.id.tv_my_name) private TextView nameView;
  @ViewInject(R.id.tv_my_fullname) private TextView fullnameView;
  @ViewInject(R.id.tv_my_level) private TextView levelView;
  @ViewInject(R.id.tv_my_remain_amount) private TextView remainAmountView;

  private ImageOptions imageOptions;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    imageOptions = new ImageOptions.Builder().setCrop(true)
        .setLoadingDrawableId(R.mipmap.user_icon)
        .setFailureDrawableId(R.mipmap.user_icon)
        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
        .build();
  }

  /**
   * Reloaded on every resume, so changes made in the centers show on return.
   */
  @Override public void onResume() {
    super.onResume();
    loadAboutMe();
  }

  private void loadAboutMe() {
    DealerRepositoryImpl.getInstance().getAboutMe(new SingleLoginHandler<AboutMeInfoModel>(getActivity()) {
      @Override public void onSuccess(AboutMeInfoModel data) {
        if (data != null) {
          x.image().bind(avatarView, data.getAvatar(), imageOptions);
          nameView.setText(data.getShortname());
          fullnameView.setText(data.getFullname());
          levelView.setText(data.getLevel());
          remainAmountView.setText(PriceFormatter.formatWithColor(data.getRemain_amount()));
        }
      }
    });
  }

  @Event(R.id.ll_my_account)
  private void onAccountClicked(View view) {
    AccountCenterActivity.launch(getActivity());
  }

  @Event(R.id.ll_my_assets)
  private void onAssetsClicked(View view) {
    AssetsCenterActivity.launch(getActivity());
  }

  @Event(R.id.ll_my_deal)
  private void onDealClicked(View view) {
    DealCenterActivity.start(getActivity());
  }

  @Event(R.id.ll_my_customer)
  private void onCustomerClicked(View view) {
    CustomerCenterActivity.start(getActivity());
  }
}
