/*
 * Lists the user's messages in three categories picked by tabs, pulling pages of 20 from
 * MessageRepository into one list that backs a MessageAdapter. The tab clicks, pull-to-refresh and
 * scroll-to-bottom all go through loadMessages, which records the requested category and page. Its
 * callback replaces or extends the shared list. The category and loading fields tie these requests
 * together: a repeat request for the category already loading is dropped, and a response for a
 * category the user has since left is ignored. Tapping a message marks it read and opens
 * MessageDetailActivity; onResume redraws the list so that state shows on return.
 */
package com.solvero.lpaiche.activity.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.api.PagedResponse;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.adapter.MessageAdapter;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.model.net.MessageModel;
import com.solvero.model.status.MessageType;
import com.solvero.net.impl.MessageRepository;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_center)
public class MessageCenterActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		AdapterView.OnItemClickListener,NormalListView.OnListViewScrollListener {

	@ViewInject(R.id.tv_message_all)
	private TextView allTab;

	@ViewInject(R.id.tv_message_deal)
	private TextView dealTab;

	@ViewInject(R.id.tv_message_notice)
	private TextView noticeTab;

	@ViewInject(R.id.lv_message_list)
	private NormalListView messageListView;

	@ViewInject(R.id.srl_message_container)
	private SwipeRefreshLayout refreshLayout;

	private ArrayList<MessageModel> messages;

	private MessageAdapter adapter;

	/**
	 * Last page number the server confirmed; load-more asks for the page after it.
	 */
	private int pageIndex = 1;

	/**
	 * Category of the messages now listed or last asked for. A response for another category is
	 * dropped, as its tab was left before it came.
	 */
	private MessageType category = MessageType.ALL;

	/**
	 * True while a request is in flight; cleared only by the callback of the request whose
	 * category is still current.
	 */
	private boolean loading = false;

	@Event(R.id.iv_back)
	private void onBackBtnClicked(View view) {
		finish();
	}

	/**
	 * Every tab is first reset to the unselected colour and enabled, then the chosen one is turned
	 * white and disabled so it cannot be tapped again. Values 1, 2 and 3 match All, Deal and
	 * Notice in onClick; any other value leaves all three tabs unselected.
	 */
	private void selectTab(int type) {
		allTab.setTextColor(Color.parseColor("#3398fd"));
		dealTab.setTextColor(Color.parseColor("#3398fd"));
		noticeTab.setTextColor(Color.parseColor("#3398fd"));
		allTab.setEnabled(true);
		dealTab.setEnabled(true);
		noticeTab.setEnabled(true);
		switch (type) {
		case 1:
			allTab.setTextColor(Color.parseColor("#ffffff"));
			allTab.setEnabled(false);
			break;

		case 2:
			dealTab.setTextColor(Color.parseColor("#ffffff"));
			dealTab.setEnabled(false);
			break;

		case 3:
			noticeTab.setTextColor(Color.parseColor("#ffffff"));
			noticeTab.setEnabled(false);
			break;

		}
	}

	private void loadMessages(final MessageType type, int page) {
		// A second request for the same category while one is running only stops the refresh
		// spinner. A request for another category goes ahead and takes over the category field,
		// which makes the older callback discard its result.
		if (loading && type == category) {
			refreshLayout.setRefreshing(false);
			return;
		}
		loading = true;
		category = type;

		MessageRepository.getInstance().getMessageList(type, page, 20,
				new SingleLoginHandler<PagedResponse.PageData<MessageModel>>(this) {
					@Override
					public void onSuccess(PagedResponse.PageData<MessageModel> data) {
						// The response belongs to a tab the user has left, so it must not touch
						// the list, which now shows another category.
						if (type != category) {
							return;
						}
						if (data != null) {
							// The page is clamped to the server's last page. For example,
							// currentPage 6 with maxPage 5 stores 5, so the next load-more asks
							// for page 6 again rather than 7.
							pageIndex = Math.min(data.getCurrentPage(),
									data.getMaxPage());
							List<MessageModel> msgs = data.getList();
							// A first page replaces the list instead of appending, which is what
							// makes refresh and tab switches start clean.
							if (pageIndex <= 1) {
								messages.clear();
							}
							if (msgs != null && msgs.size() > 0) {
								messages.addAll(msgs);
							}
							// The adapter is notified even when the page was empty, so a cleared
							// list is redrawn as empty.
							adapter.notifyDataSetChanged();
						}
						loading = false;
						messageListView.stopLoading();
						refreshLayout.setRefreshing(false);
					}

					@Override
					public void showError(ErrorCode errorCode) {
						super.showError(errorCode);
						if (type != category) {
							return;
						}
						loading = false;
						messageListView.stopLoading();
						refreshLayout.setRefreshing(false);
					}
				});
	}

	@Override
	public void onLoadMore(boolean needLoad) {
		if (!loading) {
			// The next page is fetched for whichever category is current; nothing is sent while a
			// load is running.
			loadMessages(category, pageIndex + 1);
		}

	}

	@Override
	public void onRefreshEnabled(boolean enable) {
		// Lets the list turn pull-to-refresh off, so swiping down inside a scrolled list does not
		// start a refresh.
		if(enable){
			refreshLayout.setEnabled(true);
		}else{
			refreshLayout.setEnabled(false);
		}
	}

	@Override
	public void onRefresh() {
		loadMessages(category, 1);

	}

	@Override
	protected void initData() {
		// The list and adapter must exist before the first loadMessages, because its callback
		// writes into both.
		messages = new ArrayList<MessageModel>();
		adapter = new MessageAdapter(this, messages);
		messageListView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		allTab.setOnClickListener(this);
		dealTab.setOnClickListener(this);
		noticeTab.setOnClickListener(this);
		messageListView.setOnItemClickListener(this);
		messageListView.setOnListViewScrollListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_message_all:
			selectTab(1);
			loadMessages(MessageType.ALL, 1);
			break;
		case R.id.tv_message_deal:
			selectTab(2);
			loadMessages(MessageType.DEAL, 1);
			break;
		case R.id.tv_message_notice:
			selectTab(3);
			loadMessages(MessageType.NOTICE, 1);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		selectTab(1);
		// The first load uses the default ALL category, which matches the tab selected on the line
		// above. Listeners are attached only after this, so no tab click or refresh can start
		// before the initial request.
		loadMessages(category, 1);
		initListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The message is marked read in the local list only; the adapter redraw in onResume shows
		// the change after the detail screen closes.
		messages.get(position).setReaded("1");
		MessageDetailActivity.launch(this, messages.get(position).getId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

}
