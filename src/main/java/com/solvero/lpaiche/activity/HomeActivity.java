/*
 * Main screen that hosts four tab fragments in a ViewPager under a custom tab bar. Tab clicks and
 * page changes both go through selectTab to style the tabs and set both titles, and the static
 * currentTab records the selected page for getCurrentTab. On resume it refreshes the
 * unread-message dots. On creation it checks for a new version and offers a download. Back must be
 * pressed twice within two seconds to exit.
 */
package com.solvero.lpaiche.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.api.ApiCallback;
import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.HomePagerAdapter;
import com.solvero.lpaiche.activity.message.MessageCenterActivity;
import com.solvero.lpaiche.fragment.AuctionFragment;
import com.solvero.lpaiche.fragment.BaseFragment;
import com.solvero.lpaiche.fragment.HistoryPriceFragment;
import com.solvero.lpaiche.fragment.MoreFragment;
import com.solvero.lpaiche.fragment.MyFragment;
import com.solvero.lpaiche.util.ActivityStack;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.DotView;
import com.solvero.model.net.SoftwareInfoModel;
import com.solvero.net.impl.MessageRepository;
import com.solvero.net.impl.SettingsRepository;
import com.solvero.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * The two title views and the two message dots are always updated together.
     */
    @ViewInject(R.id.tv_home_title)
    private TextView titleView;
    @ViewInject(R.id.tv_home_title_2)
    private TextView titleView2;
    @ViewInject(R.id.vp_home)
    private ViewPager viewPager;
    @ViewInject(R.id.tv_tab_auction)
    private TextView tabAuction;
    @ViewInject(R.id.tv_tab_price)
    private TextView tabPrice;
    @ViewInject(R.id.tv_tab_my)
    private TextView tabMy;
    @ViewInject(R.id.tv_tab_more)
    private TextView tabMore;
    @ViewInject(R.id.dv_title_msg)
    private DotView titleMsgDot;
    @ViewInject(R.id.dv_title_msg_2)
    private DotView titleMsgDot2;
    @ViewInject(R.id.rl_tab_container)
    private RelativeLayout tabContainer;
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Static so that getCurrentTab works without an instance; set back to 0 on create and destroy.
     */
    private static int currentTab = 0;

    @Override
    protected void initData() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new AuctionFragment());
        fragments.add(new HistoryPriceFragment());
        fragments.add(new MyFragment());
        fragments.add(new MoreFragment());
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);
        // With four pages, a limit of 3 keeps every fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(this);

        // 拦截标签栏区域的触摸事件
        tabContainer.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes touches that reach the container itself, so they do not pass
            // to the views behind the tab bar.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void setMsgDotsVisible(boolean visible) {
        if (visible) {
            titleMsgDot.show();
            titleMsgDot2.show();
        } else {
            titleMsgDot.hide();
            titleMsgDot2.hide();
        }
    }

    /**
     * Resets all four tabs to enabled and gray, then disables the chosen one, colours it blue and
     * writes its name into both titles. Disabling it stops the current tab from firing its click
     * handler again. A position outside 0 to 3 leaves every tab gray and the titles unchanged.
     */
    private void selectTab(int position) {
        // 先全部反灰
        tabAuction.setEnabled(true);
        tabPrice.setEnabled(true);
        tabMy.setEnabled(true);
        tabMore.setEnabled(true);
        int normalColor = ResourceHelper.getColor(R.color.gray);
        tabAuction.setTextColor(normalColor);
        tabPrice.setTextColor(normalColor);
        tabMy.setTextColor(normalColor);
        tabMore.setTextColor(normalColor);

        switch (position) {
            case 0:
                tabAuction.setEnabled(false);
                tabAuction.setTextColor(ResourceHelper.getColor(R.color.blue));
                titleView.setText(getResources().getString(R.string.tab_auction));
                titleView2.setText(getResources().getString(R.string.tab_auction));
                break;
            case 1:
                tabPrice.setEnabled(false);
                tabPrice.setTextColor(ResourceHelper.getColor(R.color.blue));
                titleView.setText(getResources().getString(R.string.tab_price));
                titleView2.setText(getResources().getString(R.string.tab_price));
                break;
            case 2:
                tabMy.setEnabled(false);
                tabMy.setTextColor(ResourceHelper.getColor(R.color.blue));
                titleView.setText(getResources().getString(R.string.tab_my));
                titleView2.setText(getResources().getString(R.string.tab_my));
                break;
            case 3:
                tabMore.setEnabled(false);
                tabMore.setTextColor(ResourceHelper.getColor(R.color.blue));
                titleView.setText(getResources().getString(R.string.tab_more));
                titleView2.setText(getResources().getString(R.string.tab_more));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data comes before listeners, so the adapter exists before page callbacks can fire.
        initData();
        initListeners();
        checkUpdate();

        // Starts each new home screen on the first tab.
        currentTab = 0;
    }

    public static int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        currentTab = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the dots reflect messages read in other screens.
        loadUnreadCount();
    }

    /**
     * 加载未读消息数
     */
    private void loadUnreadCount() {
        // Only onSuccess is overridden. The dots appear only for a count above zero; null or 0
        // hides them.
        MessageRepository.getInstance().getUnreadCount(new SingleLoginHandler<Integer>(this) {
            @Override
            public void onSuccess(Integer data) {
                if (data != null && data > 0) {
                    setMsgDotsVisible(true);
                } else {
                    setMsgDotsVisible(false);
                }
            }
        });
    }

    /**
     * Fades the tab bar around page 2. Dragging from page 1 toward page 2 with offset 0.25 gives
     * alpha 0.75, falling to 0 as page 2 arrives; dragging from page 2 toward page 3 raises it
     * back from 0. Other positions leave the alpha alone.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 1) {
            tabContainer.setAlpha(1 - positionOffset);
        } else if (position == 2) {
            tabContainer.setAlpha(positionOffset);
        }
    }

    /**
     * Sets the final alpha outright, since scroll callbacks may stop short of 0 or 1; page 2 hides
     * the tab bar and every other page shows it fully.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (position == 2) {
            tabContainer.setAlpha(0);
        } else {
            tabContainer.setAlpha(1);
        }
        currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Asks the server for software info each time the activity is created; the dialog builder is a
     * field of the callback and is filled only on success.
     */
    private void checkUpdate() {
        SettingsRepository.getInstance().getSoftwareInfo(new ApiCallback<SoftwareInfoModel>() {

            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, ResourceHelper.getDialogTheme());

            @Override
            public void onSuccess(final SoftwareInfoModel data) {
                builder.setTitle("升级提示");

                // Forced update: the dialog cannot be dismissed, and both buttons end by finishing
                // all activities. The positive button first queues the download.
                if (data.isForce()) {
                    builder.setMessage("当前版本已停止服务，点击‘确定’按钮下载安装新版本");

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityStack.finishAll();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            Uri uri = Uri.parse(data.getUrl());
                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            // The package goes to the public Download folder as lpaiche.apk, with
                            // a notification shown on completion; the download id is stored in
                            // PrefsStore.
                            request.setDestinationInExternalPublicDir("Download", "lpaiche.apk");
                            request.setTitle("来拍车");
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setMimeType("application/vnd.android.package-archive");
                            request.allowScanningByMediaScanner();
                            request.setVisibleInDownloadsUi(true);
                            long id = dm.enqueue(request);
                            PrefsStore.getInstance().setDownloadId(id);
                            ActivityStack.finishAll();
                            ToastUtil.showLong("新版本下载中...");
                        }
                    });

                    AlertDialog alertDialog = builder.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                } else {
                    long lastIgnoreTime = PrefsStore.getInstance().getIgnoreUpdateTime();
                    final long now = System.currentTimeMillis();
                    final String ignoreVersion = PrefsStore.getInstance().getIgnoreVersion();
                    final String currentVersion = data.getVersion();
                    // 3*24*60*60*1000 = 259,200,000 ms, which is three days and fits in an int.
                    // The prompt shows after three days since the last ignore, or whenever the
                    // server version is non-null and differs from the ignored one, so a new
                    // version appears even right after an ignore.
                    if (now - lastIgnoreTime > 3 * 24 * 60 * 60 * 1000 ||
                            (currentVersion != null && !currentVersion.equals(ignoreVersion))) {
                        builder.setMessage(data.getSummary());
                        builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ignoring records this moment and this version, which hides the
                                // prompt for the same version for three days.
                                PrefsStore.getInstance().setIgnoreUpdateTime(now);
                                PrefsStore.getInstance().setIgnoreVersion(currentVersion);
                            }
                        });
                        builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                Uri uri = Uri.parse(data.getUrl());
                                DownloadManager.Request request = new DownloadManager.Request(uri);
                                request.setDestinationInExternalPublicDir("Download", "lpaiche.apk");
                                request.setTitle("来拍车");
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setMimeType("application/vnd.android.package-archive");
                                request.allowScanningByMediaScanner();
                                request.setVisibleInDownloadsUi(true);
                                long id = dm.enqueue(request);
                                PrefsStore.getInstance().setDownloadId(id);
                                // Unlike the forced path, the app stays open while the download
                                // runs.
                                ToastUtil.showLong("新版本下载中...");
                            }
                        });

                        // The optional prompt can be dismissed by back or by touching outside it.
                        AlertDialog alertDialog = builder.show();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.setCancelable(true);
                    }

                }
            }

            // Errors are dropped, so no prompt appears.
            @Override
            public void onError(ErrorCode code) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press, or one more than 2000 ms after the last, only shows the toast and
        // records the time. A second press within two seconds finishes all activities and ends the
        // process. Returning true keeps default back handling from closing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityStack.finishAll();
                System.exit(0);
                currentTab = 0;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openMessageCenter() {
        startActivity(new Intent(this, MessageCenterActivity.class));
    }

    @Event(R.id.tv_tab_auction)
    private void onTabAuctionClicked(View v) {
        selectTab(0);
        viewPager.setCurrentItem(0, false);
    }

    @Event(R.id.tv_tab_price)
    private void onTabPriceClicked(View v) {
        selectTab(1);
        viewPager.setCurrentItem(1, false);
    }

    @Event(R.id.tv_tab_my)
    private void onTabMyClicked(View v) {
        selectTab(2);
        viewPager.setCurrentItem(2, false);
    }

    @Event(R.id.tv_tab_more)
    private void onTabMoreClicked(View v) {
        selectTab(3);
        viewPager.setCurrentItem(3, false);
    }

    /**
     * Tapping the message dot in the first title bar opens the message center.
     */
    @Event(R.id.dv_title_msg)
    private void onTitleMsgClicked(View v) {
        openMessageCenter();
    }
}
