/*
 * Displays an order's detail page in a WebView and passes the page's actions on to the server. The
 * page reaches the app through a JsBridge, and events that arrive on the EventBus while this
 * screen is resumed trigger API calls. Their raw string results are escaped by toJsString and
 * handed back by calling a named JavaScript function on the page. Every page load goes through
 * buildUrl, which appends the user's identity and a freshly timed SHA-1 access key to the current
 * url. UrlEvent replaces that base url, and both RefreshEvent and the swipe gesture reload it.
 */
package com.solvero.lpaiche.activity.auction;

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
import android.widget.ImageView;

import com.solvero.api.ErrorCode;
import com.solvero.util.ApiUrls;
import com.solvero.util.ConfigHelper;
import com.solvero.util.CryptoUtils;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.activity.LoginActivity;
import com.solvero.lpaiche.util.ActivityStack;
import com.solvero.lpaiche.util.JsBridge;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.ProgressWebView;
import com.solvero.cache.ValueHolders;
import com.solvero.net.impl.ReportApiImpl;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.pwv_order_pager)
	private ProgressWebView webView;
	@ViewInject(R.id.srl_order_detail_container)
	private SwipeRefreshLayout refreshLayout;

	@ViewInject(R.id.iv_title_follow)
	private ImageView followButton;

	private String orderId;
	private String url;
	/**
	 * Set to 1 when the order is followed; any other value, including the default 0 when the extra
	 * is absent, means not followed.
	 */
	private int followed;

	/**
	 * Message 1 reloads the page with a newly signed url, and message 2 shows the ErrorCode
	 * carried in msg.obj. Other values are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					webView.loadUrl(buildUrl());
					break;
				case 2:
					showError((ErrorCode)msg.obj);
					break;
			}
			super.handleMessage(msg);
		}
	};


	public static void start(Context context, String orderId, int isFollowed) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("is_followed", isFollowed);
		context.startActivity(intent);
	}

	/**
	 * ALREADY_LOGIN shows a dialog that can only be left through its button, which finishes every
	 * activity in ActivityStack and opens LoginActivity. Any other code shows its message as a
	 * toast and closes this screen.
	 */
	private void showError(ErrorCode errorCode) {
		if (errorCode == ErrorCode.ALREADY_LOGIN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceHelper.getDialogTheme());
			builder.setTitle("温馨提示");
			builder.setMessage("您的账号已经在其他设备上登陆");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ActivityStack.finishAll();
					Intent intent = new Intent(OrderDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			});
			AlertDialog dialog = builder.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else {
			ToastUtil.showLong(errorCode.message);
			finish();
		}
	}

	private String buildUrl() {
		// The result is a String, so the sequence value is appended as text rather than added. For
		// example, a server time of 1234567000 ms gives "1234567" followed by the sequence.
		String time = ConfigHelper.getServerTime() / 1000 + ConfigHelper.nextSequence();
		String userId = ConfigHelper.getUid();
		String deviceId = ConfigHelper.getDeviceId();
		String version = ConfigHelper.getVersionName();
		String tokenMd5 = ConfigHelper.getMd5Token();
		String dealerId = ConfigHelper.getDealerId();
		String md5Key = "YOUR_ACCESS_SALT";

		// The same time string is signed here and also sent as the time parameter, so the signed
		// value and the sent value are identical.
		String accessKey = CryptoUtils.sha1(userId + deviceId + tokenMd5 + time + md5Key);

		// The "?" is stored back into the field, so later calls do not add it again. The query
		// then begins with "&", as in "...?&dealer_id=...", and if the url already has parameters
		// the "&" joins onto them.
		if (!url.contains("?")) {
			url += "?";
		}
		return url + "&dealer_id=" + dealerId + "&md5_token=" + tokenMd5 + "&version=" + version + "&uuid=" + deviceId + "&uid=" + userId + "&access_key=" + accessKey + "&time=" + time;
	}

	private static String toJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				sb.append("\\u");
				String hex = Integer.toHexString(c);
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	@Event(R.id.iv_title_back)
	private void onBackBtnClicked(View view) {
		finish();
	}

	@Event(R.id.iv_title_follow)
	private void onFollowBtnClicked(View view) {
		// The button stays disabled until the request answers, either way, so repeated taps do not
		// send overlapping follow requests. Its activated state then mirrors the server's answer.
		followButton.setEnabled(false);
		ReportApiImpl.getInstance().follow(orderId, new SingleLoginHandler<Boolean>(this) {
			@Override
			public void onSuccess(Boolean isFollowed) {
				followButton.setActivated(isFollowed);
				followButton.setEnabled(true);
			}

			@Override
			public void showError(ErrorCode errorCode) {
				super.showError(errorCode);
				followButton.setEnabled(true);
			}
		});
	}

	@Override
	public void onRefresh() {
		webView.loadUrl(buildUrl());
		// The spinner is stopped at once rather than when the page finishes loading.
		refreshLayout.setRefreshing(false);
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

		orderId = getIntent().getStringExtra("order_id");
		followed = getIntent().getIntExtra("is_followed", 0);

		// Base url only; buildUrl adds the signing parameters on every load.
		url = ApiUrls.getOrderDetailUrl(orderId);

		if (followed == 1) {
			followButton.setActivated(true);
		} else {
			followButton.setActivated(false);
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		// 启用javascript
		webSettings.setJavaScriptEnabled(true);
		// 关闭缩放功能
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();// 拒绝无效证书
			}
		});
		webView.loadUrl(buildUrl());
		refreshLayout.setOnRefreshListener(this);
		// The page reaches this bridge under the name obj.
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
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The server's reply is passed to the page's bid_rs. Failures use SingleLoginHandler's default
	 * handling, so the page gets no callback for them.
	 */
	public void onEventMainThread(ValueHolders.BidEvent event) {
		ReportApiImpl.getInstance().saveBid(event.orderId, event.price, new SingleLoginHandler<String>(this) {
			@Override
			public void onSuccess(String result) {
				String callback = toJsString(result);
				webView.loadUrl("javascript:bid_rs('" + callback + "');");
			}
		});
	}

	/**
	 * The event value goes to getBiddingLog, and the reply is passed to the page's bidding_log_rs.
	 */
	public void onEventMainThread(ValueHolders.BiddingLogEvent event) {
		ReportApiImpl.getInstance().getBiddingLog(event.value, new SingleLoginHandler<String>(this) {
			@Override
			public void onSuccess(String result) {
				String callback = toJsString(result);
				webView.loadUrl("javascript:bidding_log_rs('" + callback + "');");
			}
		});
	}

	/**
	 * The base and added prices are sent separately, and the reply is passed to the page's
	 * bidding_rs.
	 */
	public void onEventMainThread(ValueHolders.BiddingEvent event) {
		ReportApiImpl.getInstance().bid(event.orderId, event.basePrice, event.addPrice, new SingleLoginHandler<String>(this) {
			@Override
			public void onSuccess(String result) {
				String callback = toJsString(result);
				webView.loadUrl("javascript:bidding_rs('" + callback + "');");
			}
		});
	}

	/**
	 * A code that maps to UNKNOWN is replaced by an error that carries the event's own message, so
	 * the toast shows that text. The error is then posted through the handler as message 2.
	 */
	public void onEventMainThread(ValueHolders.ResultEvent event) {
		ErrorCode errorCode = ErrorCode.fromCode(event.code);
		if (errorCode == ErrorCode.UNKNOWN) {
			errorCode = ErrorCode.unknownWithMessage(event.message);
		}
		Message msg = Message.obtain();
		msg.what  = 2;
		msg.obj = errorCode;
		handler.sendMessage(msg);
	}

	public void onEventMainThread(ValueHolders.CloseEvent event) {
		finish();
	}

	/**
	 * Uses the raw variant of follow and passes its string reply to the page's follow_rs. The
	 * title-bar button's activated state is not changed here.
	 */
	public void onEventMainThread(ValueHolders.FollowEvent event) {
		ReportApiImpl.getInstance().followRaw(event.value, new SingleLoginHandler<String>(this) {
			@Override
			public void onSuccess(String result) {
				String callback = toJsString(result);
				webView.loadUrl("javascript:follow_rs('" + callback + "');");
			}
		});
	}

	public void onEventMainThread(ValueHolders.UrlEvent event) {
		// The new base url is stored as given, and buildUrl then adds "?" if it is missing, plus
		// fresh signing parameters.
		url = event.value;
		handler.sendEmptyMessage(1);
	}

	public void onEventMainThread(ValueHolders.RefreshEvent event) {
		handler.sendEmptyMessage(1);
	}
}
