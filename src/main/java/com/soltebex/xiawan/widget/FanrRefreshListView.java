/*
 * The state fields loading, noMoreHandler, loadMoreEnabled and footerEnabled decide, in
 * updateFooter, how the footer and the empty view look, and every setter ends by calling it.
 * Package classes such as RefreshListDataObserver and the scroll, click and layout listeners reach
 * the list through package-private fields and methods. onLastItemVisible starts a page load unless
 * a running load, a pull refresh, the no-more state or an empty adapter blocks it. The caller ends
 * each load with loadMoreComplete or setNoMoreState, and both also stop the refresh spinner.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soltebex.xiawan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that refreshes when pulled down (SwipeRefreshLayout around an inner ListView) and asks
 * its LoadMoreListener for the next page when the last row shows. The footer shows "loading",
 * "tap for more" or "no more"; an empty view set with setEmptyView shows while the adapter is
 * empty.
 */
public class FanrRefreshListView extends SwipeRefreshLayout {

	/** What the list does once the caller says there is nothing more to load. */
	public enum NoMoreHandler {
		NO_MORE_LOAD_SHOW_FOOTER_VIEW, NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW, NO_MORE_LOAD_SHOW_TOAST
	}

	public interface LoadMoreListener {
		void onLoadMore();
	}

	/** Told the list's old and new height when it changes, e.g. when the soft keyboard opens. */
	public interface OnKeyboardShiftListener {
		void onKeyboardShift(int before, int after);
	}

	final ListView listView;
	LoadMoreListener loadMoreListener;
	/** null while more pages may follow. */
	NoMoreHandler noMoreHandler;
	LinearLayout footerLayout;
	AnanProgressBar footerView;
	boolean loading;
	private View emptyView;
	private boolean loadMoreEnabled = true;
	private boolean footerEnabled = true;
	AbsListView.OnScrollListener scrollListener;
	private OnKeyboardShiftListener keyboardShiftListener;
	private final List<View> headers = new ArrayList<View>();
	private final List<View> footers = new ArrayList<View>();
	private final RefreshListDataObserver dataObserver = new RefreshListDataObserver(this);
	private ListAdapter adapter;
	private android.view.ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	public FanrRefreshListView(Context context) {
		this(context, null);
	}

	public FanrRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		// A cache colour hint of 0 keeps the list from drawing a solid colour behind the rows
		// while it scrolls.
		listView.setCacheColorHint(0);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setOnScrollListener(new RefreshListScrollListener(this));
		footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		footerView = new AnanProgressBar(context);
		footerLayout.addView(footerView);
		// The click listener and the layout listener come from overridable factory methods that
		// run inside this constructor, before a subclass's own fields are set. Overrides may
		// therefore only capture the view.
		footerLayout.setOnClickListener(createFooterClickListener());
		// Not selectable, so the footer row gets no item clicks; this layout also holds the empty
		// view.
		listView.addFooterView(footerLayout, null, false);
		layoutListener = createLayoutListener();
		updateFooter();
	}

	View.OnClickListener createFooterClickListener() {
		return new RefreshListClickListener(this);
	}

	android.view.ViewTreeObserver.OnGlobalLayoutListener createLayoutListener() {
		return new RefreshListLayoutListener(this);
	}

	/** Back to the first-load state: not loading, more pages possible, not refreshing. */
	public void init() {
		loading = false;
		noMoreHandler = null;
		setRefreshing(false);
		updateFooter();
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			// The old adapter drops the observer first, so its later changes stop reaching this
			// list.
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// The inner ListView gets the same adapter and wraps it when headers or footers exist,
		// which is why isEmpty reads the adapter field and not getAdapter().
		listView.setAdapter(newAdapter);
		updateFooter();
	}

	public ListAdapter getAdapter() {
		return listView.getAdapter();
	}

	/** The adapter as given to setAdapter, without header and footer rows. */
	ListAdapter getItemAdapter() {
		return adapter;
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** Called by the caller when a page has arrived and more may follow. */
	public void loadMoreComplete() {
		loading = false;
		noMoreHandler = null;
		setRefreshing(false);
		updateFooter();
	}

	/** Called by the caller when the last page has arrived. */
	public void setNoMoreState(NoMoreHandler handler) {
		loading = false;
		noMoreHandler = handler;
		setRefreshing(false);
		updateFooter();
	}

	/** false stops asking for pages and hides the footer; true allows it again. */
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (!enabled) {
			loading = false;
		}
		updateFooter();
	}

	public void setFooterEnabled(boolean enabled) {
		footerEnabled = enabled;
		updateFooter();
	}

	/** The view shows between the header rows and the footer while the adapter has no rows. */
	public void setEmptyView(View view) {
		if (emptyView != null) {
			// The empty view lives in the footer layout at index 0, above the progress bar. A
			// replaced view is taken out first, so only one is ever there.
			footerLayout.removeView(emptyView);
		}
		emptyView = view;
		if (view != null) {
			footerLayout.addView(view, 0);
		}
		updateFooter();
	}

	public void setKeyboardShiftListener(OnKeyboardShiftListener listener) {
		keyboardShiftListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An oldh of 0 is the first layout and is skipped, as are changes of width only. A height
		// change from 1800 to 1000 calls onKeyboardShift(1800, 1000).
		if (keyboardShiftListener != null && oldh != 0 && oldh != h) {
			keyboardShiftListener.onKeyboardShift(oldh, h);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The layout listener is attached only while the view is in a window, so it is not called
		// after detach, and re-attaching adds it exactly once again.
		getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}

	final boolean isEmpty() {
		// Counts only the caller's adapter, so header and footer rows never make the list look
		// non-empty; a null adapter counts as empty.
		return adapter == null || adapter.getCount() == 0;
	}

	/** Starts a load when the last row is reached and nothing stops it. */
	final void onLastItemVisible() {
		// isRefreshing blocks paging during a pull refresh, so the two loads do not overlap.
		if (loadMoreListener == null || loading || !loadMoreEnabled || noMoreHandler != null || isRefreshing()
				|| isEmpty()) {
			return;
		}
		// Set before the listener runs, so scroll callbacks during the load do not start a second
		// one.
		loading = true;
		updateFooter();
		loadMoreListener.onLoadMore();
	}

	final void updateFooter() {
		if (emptyView != null) {
			// The empty view's visibility depends only on isEmpty, even when the footer is
			// disabled.
			emptyView.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
		}
		// Only the last branch turns clickable back on, so the footer reacts to taps only while it
		// offers more.
		footerLayout.setClickable(false);
		if (!footerEnabled || !loadMoreEnabled) {
			footerView.setVisibility(View.GONE);
		} else if (loading) {
			footerView.setVisibility(View.VISIBLE);
			footerView.setIconVisibility(View.VISIBLE);
			footerView.setTextResId(R.string.load_more_loading);
		} else if (noMoreHandler == NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW && !isEmpty()) {
			footerView.setVisibility(View.VISIBLE);
			footerView.setIconVisibility(View.GONE);
			footerView.setTextResId(R.string.load_more_no_more);
		} else if (noMoreHandler != null || isEmpty()) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
			footerView.setIconVisibility(View.GONE);
			footerView.setTextResId(R.string.load_more_click);
			footerLayout.setClickable(true);
		}
	}

	/** Total height of the header rows added through addHeaderView. */
	public int getHeaderHeight() {
		int height = 0;
		for (View header : headers) {
			// Heights are 0 until the headers are laid out, and headers added straight to
			// getRefreshableView() are not counted.
			height += header.getHeight();
		}
		return height;
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	public void addHeaderView(View v, Object data, boolean isSelectable) {
		headers.add(v);
		listView.addHeaderView(v, data, isSelectable);
	}

	public void addFooterView(View v) {
		addFooterView(v, null, true);
	}

	public void addFooterView(View v, Object data, boolean isSelectable) {
		footers.add(v);
		listView.addFooterView(v, data, isSelectable);
	}

	/** Removes every footer row, the load-more footer included. */
	public void removeFooterViews() {
		// After this the load-more footer is no longer a list row; updateFooter still changes its
		// views, but they do not show.
		listView.removeFooterView(footerLayout);
		for (View footer : footers) {
			listView.removeFooterView(footer);
		}
		// Views added with addFooterView are forgotten here, so a later call does not try to
		// remove them again.
		footers.clear();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** The listener hears the inner list's scrolling; the list keeps its own load-more check. */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		// Goes to the inner list, not to this layout, so touches on the rows reach the listener.
		listView.setOnTouchListener(listener);
	}

	public int getFirstVisiblePosition() {
		return listView.getFirstVisiblePosition();
	}

	public int getLastVisiblePosition() {
		return listView.getLastVisiblePosition();
	}

	public int getHeaderViewsCount() {
		return listView.getHeaderViewsCount();
	}

	public int getFooterViewsCount() {
		return listView.getFooterViewsCount();
	}

	public void setSelection(int position) {
		listView.setSelection(position);
	}

	public void setSelectionFromTop(int position, int y) {
		listView.setSelectionFromTop(position, y);
	}

	public void smoothScrollBy(int distance, int duration) {
		listView.smoothScrollBy(distance, duration);
	}

	public void setFooterDividersEnabled(boolean enabled) {
		listView.setFooterDividersEnabled(enabled);
	}
}
