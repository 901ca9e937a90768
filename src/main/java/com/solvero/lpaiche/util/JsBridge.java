/*
 * Exposes methods to JavaScript running in a WebView. Each call either posts an event object on
 * the default EventBus or directly starts a native screen using the context passed to the
 * constructor. Event-posting methods do no work themselves, so their effect depends on which
 * subscribers are registered when the page calls them. Calls from JavaScript arrive on a WebView
 * background thread rather than the main thread.
 */
package com.solvero.lpaiche.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.solvero.lpaiche.activity.WebViewActivity;
import com.solvero.lpaiche.activity.auction.BidHistoryActivity;
import com.solvero.lpaiche.activity.report.ReportActivity;
import com.solvero.lpaiche.activity.report.ReportBasephotoActivity;
import com.solvero.lpaiche.activity.report.VisibleInjurePositionActivity;
import com.solvero.model.status.DocumentType;
import com.solvero.model.util.NotProguard;
import com.solvero.cache.ValueHolders.BidEvent;
import com.solvero.cache.ValueHolders.BiddingEvent;
import com.solvero.cache.ValueHolders.BiddingLogEvent;
import com.solvero.cache.ValueHolders.CloseEvent;
import com.solvero.cache.ValueHolders.FollowEvent;
import com.solvero.cache.ValueHolders.RefreshEvent;
import com.solvero.cache.ValueHolders.ResultEvent;
import com.solvero.cache.ValueHolders.TitleEvent;
import com.solvero.cache.ValueHolders.UrlEvent;

import de.greenrobot.event.EventBus;

public class JsBridge {

	/**
	 * Used as the launching context for the open methods.
	 */
	private Context context;

	public JsBridge(Context context) {
		this.context = context;
	}

	/**
	 * 出价
	 * 
	 * @param carId
	 *            车ID
	 * @param price
	 *            出价
	 */
	@JavascriptInterface
	@NotProguard
	public void bid(String carId, String price) {
		// The price arrives as a string from the page and is passed on unparsed, so any validation
		// is left to the subscriber.
		EventBus.getDefault().post(new BidEvent(carId, price));
	}

	/**
	 * 出价
	 * 
	 * @param carId
	 *            车ID
	 * @param basePrice
	 *            出价
	 * @param addPrice
	 *            加价
	 */
	@JavascriptInterface
	@NotProguard
	public void bidding(String carId, String basePrice, String addPrice) {
		EventBus.getDefault().post(new BiddingEvent(carId, basePrice, addPrice));
	}

	@JavascriptInterface
	@NotProguard
	public void bidding_log(String json) {
		// The JSON text is forwarded as-is without being parsed.
		EventBus.getDefault().post(new BiddingLogEvent(json));
	}

	/**
	 * JS页面内需要修改页面标题
	 * 
	 * @param title
	 */
	@JavascriptInterface
	@NotProguard
	public void changeTitle(String title) {
		EventBus.getDefault().post(new TitleEvent(title));
	}

	/**
	 * JS 错误的返回
	 * 
	 * @param code
	 *            错误码
	 * @param message
	 *            错误消息
	 */
	@JavascriptInterface
	@NotProguard
	public void error(int code, String message) {
		// Page errors travel in the same ResultEvent type, carrying the page's own code and
		// message.
		EventBus.getDefault().post(new ResultEvent(code, message));
	}

	/**
	 * JS 通知安卓关闭页面
	 */
	@JavascriptInterface
	@NotProguard
	public void exit() {
		EventBus.getDefault().post(new CloseEvent());
	}

	/**
	 * 关注这个车
	 * 
	 * @param carId
	 */
	@JavascriptInterface
	@NotProguard
	public void follow(String carId) {
		EventBus.getDefault().post(new FollowEvent(carId));
	}

	@JavascriptInterface
	@NotProguard
	public void jumpTo(String url) {
		// Navigation is handed to a subscriber through UrlEvent rather than loaded here.
		EventBus.getDefault().post(new UrlEvent(url));
	}

	@JavascriptInterface
	@NotProguard
	public void openBasePic(String carId) {
		// Unlike the event methods, the open methods start their screens directly without going
		// through EventBus.
		ReportBasephotoActivity.start(context, carId);
	}

	@JavascriptInterface
	@NotProguard
	public void openBidHistory(String carId) {
		BidHistoryActivity.start(context, carId);
	}

	@JavascriptInterface
	@NotProguard
	public void openInjurePic(String carId, String index) {
		VisibleInjurePositionActivity.start(context, carId, index);
	}

	@JavascriptInterface
	@NotProguard
	public void openLevelRules() {
		// Takes no input from the page, because both the document type and the address are fixed.
		WebViewActivity.start(context, DocumentType.LEVELRULE, "http://api.example/Consumer/level_rules?");
	}

	@JavascriptInterface
	@NotProguard
	public void openReport(String carId) {
		ReportActivity.start(context, carId);
	}

	/**
	 * 刷新当前页面
	 */
	@JavascriptInterface
	@NotProguard
	public void reload() {
		EventBus.getDefault().post(new RefreshEvent());
	}

	/**
	 * 显示Toast
	 */
	@JavascriptInterface
	@NotProguard
	public void toast(String text) {
		// Goes through the shared ToastUtil toast, so it replaces any toast that ToastUtil is
		// already showing.
		ToastUtil.showLong(text);
	}
}
