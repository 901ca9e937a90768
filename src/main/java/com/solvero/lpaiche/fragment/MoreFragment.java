package com.solvero.lpaiche.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.LoginActivity;
import com.solvero.lpaiche.activity.more.StaticPageActivity;
import com.solvero.lpaiche.util.ActivityStack;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.net.impl.DealerRepositoryImpl;
import com.solvero.net.impl.SettingsRepository;
import com.solvero.util.ConfigHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 更多: the static page, the cache size with its clearing, and logout.
 */
@ContentView(R.layout.fragment_more) public class MoreFragment extends BaseFragment {

  @ViewInject(R.id.tv_more_cache_size) private TextView cacheSizeView;

  @Override public void onResume() {
    super.onResume();
    // getCacheSize returns the size of the app's cached files, e.g. "1.25M".
    cacheSizeView.setText(SettingsRepository.getInstance().getCacheSize());
  }

  @Event(R.id.ll_more_static_page)
  private void onStaticPageClicked(View view) {
    startActivity(new Intent(getActivity(), StaticPageActivity.class));
  }

  /**
   * clearCache deletes the cached files; stored credentials and config are kept.
   */
  @Event(R.id.ll_more_clear_cache)
  private void onClearCacheClicked(View view) {
    SettingsRepository.getInstance().clearCache();
    cacheSizeView.setText(SettingsRepository.getInstance().getCacheSize());
    ToastUtil.showShort("缓存已清除");
  }

  /**
   * logout sends the logout request (Auth/logout, with no parameters) and ignores its
   * answer; the stored credentials are cleared after it.
   */
  @Event(R.id.btn_more_logout)
  private void onLogoutClicked(View view) {
    Context context = getActivity();
    DealerRepositoryImpl.getInstance().logout();
    ConfigHelper.clearStored();
    ActivityStack.finishAll();
    context.startActivity(new Intent(context, LoginActivity.class));
  }
}
