/*
 * Shows a web page inside the app and answers requests from it. start passes a title and a URL,
 * and every load adds the user's credentials, a timestamp and a SHA-1 access key built from them.
 * Events on EventBus are handled while this screen is in front: some call a report API and pass
 * the result to a named JavaScript callback, while others go through the handler to reload, show
 * an error or set the title. Pull-to-refresh reloads with fresh parameters, except on the recharge
 * page.
 */
package com.solvero.lpaiche.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.util.ConfigHelper;
import com.solvero.util.CryptoUtils;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.ActivityStack;
import com.solvero.lpaiche.util.JsBridge;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.ProgressWebView;
import com.solvero.model.status.DocumentType;
import com.solvero.cache.ValueHolders;
import com.solvero.net.impl.ReportApiImpl;

import de.greenrobot.event.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.pwv_order_pager)
    private ProgressWebView webView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.srl_order_detail_container)
    private SwipeRefreshLayout refreshLayout;

    private String title;
    private String url;

    /**
     * The type's label also serves as the title, and onCreate compares it with the recharge label
     * to decide whether pull-to-refresh is enabled.
     */
    public static void start(Context context, DocumentType type, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", type.label);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    private void handleError(ErrorCode code) {
        // A login from another device gets a dialog that cannot be dismissed; it closes all
        // screens and opens login. Any other code is shown as a toast and closes only this page.
        if (code == ErrorCode.ALREADY_LOGIN) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this, ResourceHelper.getDialogTheme());
            builder.setTitle("温馨提示");
            builder.setMessage("您的账号已经在其他设备上登陆");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ActivityStack.finishAll();
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            ToastUtil.showLong(code.message);
            finish();
        }
    }

    /**
     * Code 1 reloads with freshly built parameters, code 2 carries an ErrorCode for handleError,
     * and code 3 carries the title text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    webView.loadUrl(buildUrl());
                    break;
                case 2:
                    handleError((ErrorCode) msg.obj);
                    break;
                case 3:
                    titleView.setText((String) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private String buildUrl() {
        // The server time in seconds is joined to the sequence string, not added to it: 5000 ms
        // and a sequence of "7" give "57".
        String timestamp = ConfigHelper.getServerTime() / 1000 + ConfigHelper.nextSequence();
        String uid = ConfigHelper.getUid();
        String uuid = ConfigHelper.getDeviceId();
        String version = ConfigHelper.getVersionName();
        String md5Token = ConfigHelper.getMd5Token();
        String dealerId = ConfigHelper.getDealerId();
        // The key hashes the uid, device id, token and this same timestamp plus a fixed suffix;
        // the timestamp is also sent as time, so each URL carries the exact value that was hashed.
        String accessKey = CryptoUtils.sha1(uid + uuid + md5Token + timestamp + "auction-site.example");

        // The "?" is written back into url, so it is added only once; the parameters are not
        // stored, so each call adds a fresh set to the bare address, and "page" becomes
        // "page?&dealer_id=...".
        if(!url.contains("?")){
            url += "?";
        }
        return url + "&dealer_id=" + dealerId + "&md5_token=" + md5Token + "&version=" + version + "&uuid=" + uuid + "&uid=" + uid + "&access_key=" + accessKey + "&time=" + timestamp;
    }

    @Event(value = R.id.iv_webview_return)
    private void onBackBtnClicked(View v) {
        finish();
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if(title.equals(DocumentType.RECHARGE.label)){
            refreshLayout.setEnabled(false);
        }else {
            refreshLayout.setEnabled(true);
            webView.setSwipeRefreshLayout(refreshLayout);
        }

        titleView.setText(title);

        WebSettings webSettings = webView.getSettings();
        // The WebView does not save passwords but does save form data; JavaScript has to be on for
        // the page to reach the bridge.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any certificate error stops that page from loading instead of
                // letting it continue.
                handler.cancel();
            }
        });
        webView.loadUrl(buildUrl());
        refreshLayout.setOnRefreshListener(this);

        // Pages reach the app through this object under the name obj.
        webView.addJavascriptInterface(new JsBridge(this), "obj");
    }

    // Only the screen in front answers the bridge: a page opened over this one posts on the same bus.
    @Override
    protected void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairing this with the register in onResume keeps exactly one registration at a time;
        // EventBus throws if the same object registers twice.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread.
     */
    public void onEventMainThread(ValueHolders.BidEvent event) {
        ReportApiImpl.getInstance().saveBid(event.orderId, event.price, new SingleLoginHandler<String>(this) {
            @Override
            public void onSuccess(String s) {
                // Backslashes are doubled first so the ones added next stay single, and then
                // quotes and line breaks are escaped so the text fits in a single-quoted script
                // string: a'b becomes a\'b.
                s = s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                webView.loadUrl("javascript:bid_rs('" + s + "');");
            }
        });
    }

    public void onEventMainThread(ValueHolders.BiddingLogEvent event) {
        ReportApiImpl.getInstance().getBiddingLog(event.value, new SingleLoginHandler<String>(this) {
            @Override
            public void onSuccess(String s) {
                s = s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                webView.loadUrl("javascript:bidding_log_rs('" + s + "');");
            }
        });
    }

    public void onEventMainThread(ValueHolders.BiddingEvent event) {
        ReportApiImpl.getInstance().bid(event.orderId, event.basePrice, event.addPrice, new SingleLoginHandler<String>(this) {
            @Override
            public void onSuccess(String s) {
                s = s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                webView.loadUrl("javascript:bidding_rs('" + s + "');");
            }
        });
    }

    public void onEventMainThread(ValueHolders.TitleEvent event) {
        // Although this already runs on the main thread, the title goes through the handler, so it
        // is applied after any messages already queued.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = event.text;
        handler.sendMessage(message);
    }

    public void onEventMainThread(ValueHolders.ResultEvent event) {
        ErrorCode error = ErrorCode.fromCode(event.code);
        // Codes the app does not know map to UNKNOWN; the page's own message then replaces the
        // generic one, so the toast shows the page's text.
        if (error == ErrorCode.UNKNOWN) {
            error = ErrorCode.unknownWithMessage(event.message);
        }

        Message message = Message.obtain();
        message.what = 2;
        message.obj = error;
        handler.sendMessage(message);
    }

    public void onEventMainThread(ValueHolders.CloseEvent event) {
        // Lets the page close this screen.
        finish();
    }

    public void onEventMainThread(ValueHolders.FollowEvent event) {
        ReportApiImpl.getInstance().followRaw(event.value, new SingleLoginHandler<String>(this) {
            @Override
            public void onSuccess(String s) {
                s = s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                webView.loadUrl("javascript:follow_rs('" + s + "');");
            }
        });
    }

    public void onEventMainThread(ValueHolders.UrlEvent event){
        // The new address replaces url, so later refreshes and reloads use it with fresh
        // parameters.
        url = event.value;
        handler.sendEmptyMessage(1);
    }

    public void onEventMainThread(ValueHolders.RefreshEvent event){
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onRefresh() {
        webView.loadUrl(buildUrl());
        // The spinner stops as soon as the load starts, not when the page finishes loading.
        refreshLayout.setRefreshing(false);
    }
}
