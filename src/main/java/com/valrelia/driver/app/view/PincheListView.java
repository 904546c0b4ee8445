package com.valrelia.driver.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with pull-down-to-refresh and a load-more footer.
 *
 * The list always carries exactly one header row, the refresh head, added before any adapter,
 * so an item's position is its index in the data plus one (getHeaderViewsCount() is 1). The
 * head is hidden above the list until the user pulls the list down from its top; pulling far
 * enough and letting go asks the listener for the latest data (onRequestLatest) and keeps the
 * head showing until onRefreshComplete.
 *
 * The footer is absent until addFootView. While it is there, scrolling to the end of the list or
 * tapping it asks the listener for the next page (onLoadMore) and shows "loading" until
 * finishFootView.
 */
public class PincheListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		/** The user pulled the list down and let go: load the first page again. */
		void onRequestLatest();

		/** The user reached the footer: load the next page. */
		void onLoadMore();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The head moves half as far as the finger. */
	private static final int RATIO = 2;

	private static final String TEXT_PULL = "下拉可以刷新";
	private static final String TEXT_RELEASE = "松开即可刷新";
	private static final String TEXT_REFRESHING = "正在刷新...";
	private static final String TEXT_LAST_UPDATE = "最近更新：";
	private static final String TEXT_MORE = "查看更多";
	private static final String TEXT_LOADING = "加载中...";

	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private LinearLayout headView;
	private TextView headTipsText;
	private TextView headLastUpdatedText;
	private int headHeight;
	private int state = DONE;
	/** True while a touch that started with the list at its top is being followed. */
	private boolean isRecorded;
	private float startY;
	private boolean supportRefresh = true;

	private TextView footView;
	private boolean isFootAdded;
	private boolean isLoadingMore;

	private OnRefreshListener refreshListener;

	public PincheListView(Context context) {
		this(context, null);
	}

	public PincheListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PincheListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int padding = dp(10);
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.VERTICAL);
		headView.setGravity(Gravity.CENTER);
		headTipsText = new TextView(context);
		headTipsText.setTextColor(Color.GRAY);
		headTipsText.setText(TEXT_PULL);
		headView.addView(headTipsText);
		headLastUpdatedText = new TextView(context);
		headLastUpdatedText.setTextColor(Color.GRAY);
		headLastUpdatedText.setTextSize(12);
		headView.addView(headLastUpdatedText);
		headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		headView.setPadding(0, padding, 0, padding);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		hideHead();
		// Not selectable, so a tap on the head is no item click.
		addHeaderView(headView, null, false);

		footView = new TextView(context);
		footView.setGravity(Gravity.CENTER);
		footView.setTextColor(Color.GRAY);
		footView.setPadding(0, padding * 3 / 2, 0, padding * 3 / 2);
		footView.setText(TEXT_MORE);
		footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		setOnScrollListener(this);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Turns the pull-down refresh on or off; it is on by default.
	 */
	public void setSupportdRefresh(boolean supportRefresh) {
		this.supportRefresh = supportRefresh;
	}

	/**
	 * Ends a refresh: hides the head, stamps the update time and tells the adapter its data may
	 * have changed, so a caller that replaced the list's data needs no notify of its own. Safe to
	 * call any number of times.
	 */
	public void onRefreshComplete() {
		state = DONE;
		headTipsText.setText(TEXT_PULL);
		headLastUpdatedText.setText(TEXT_LAST_UPDATE + timeFormat.format(new Date()));
		hideHead();
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	/**
	 * Adds the load-more footer if it is not there yet.
	 */
	public void addFootView() {
		if (!isFootAdded) {
			// Not selectable, so a tap on it is no item click; its own click listener loads more.
			addFooterView(footView, null, false);
			isFootAdded = true;
		}
	}

	/**
	 * Removes the load-more footer if it is there.
	 */
	public void removeFootView() {
		if (isFootAdded) {
			removeFooterView(footView);
			isFootAdded = false;
		}
		finishFootView();
	}

	/**
	 * Ends a page load: the footer offers "more" again.
	 */
	public void finishFootView() {
		isLoadingMore = false;
		footView.setText(TEXT_MORE);
	}

	private void loadMore() {
		if (!isFootAdded || isLoadingMore || refreshListener == null) {
			return;
		}
		isLoadingMore = true;
		footView.setText(TEXT_LOADING);
		refreshListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when the user's scroll comes to rest, not on every layout pass, so a
		// short list that fits the screen does not load pages by itself.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (supportRefresh && refreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecorded = true;
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isRecorded && getFirstVisiblePosition() == 0) {
					isRecorded = true;
					startY = ev.getY();
				}
				if (isRecorded && state != REFRESHING) {
					int distance = (int) ((ev.getY() - startY) / RATIO);
					if (distance > 0) {
						state = distance >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						headTipsText.setText(state == RELEASE_TO_REFRESH ? TEXT_RELEASE : TEXT_PULL);
						headView.setPadding(0, distance - headHeight + dp(10), 0, dp(10));
						setSelection(0);
					} else if (state != DONE) {
						state = DONE;
						hideHead();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					headTipsText.setText(TEXT_REFRESHING);
					headView.setPadding(0, dp(10), 0, dp(10));
					refreshListener.onRequestLatest();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					hideHead();
				}
				isRecorded = false;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void hideHead() {
		headView.setPadding(0, dp(10) - headHeight, 0, dp(10));
	}
}
