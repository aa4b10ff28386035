/*
 * Keeps three state fields, isLoading, noMoreHandler and loadMoreEnabled. The caller's setters,
 * FooterDataObserver and FooterScrollListener change them, and updateFooter turns them into the
 * footer's look. The scroll listener calls onLastItemVisible when the last row shows, and a load
 * starts only when nothing blocks it. A load ends with finishLoading, with setNoMoreHandler or
 * with an adapter change.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soltebex.xiawan.R;

/**
 * ListView that asks its OnLoadMoreListener for the next page when the last row shows, with a
 * footer that shows "loading", "tap for more" or "no more".
 */
public class AnanFooterRefreshListView extends ListView {

	public enum NoMoreHandler {
		NO_MORE_LOAD_SHOW_FOOTER_VIEW, NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW, NO_MORE_LOAD_SHOW_TOAST
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	OnLoadMoreListener onLoadMoreListener;
	/** null while more pages may follow. */
	NoMoreHandler noMoreHandler;
	LinearLayout footerLayout;
	AnanProgressBar footerView;
	boolean isLoading;
	private boolean loadMoreEnabled = true;
	private final FooterDataObserver dataObserver = new FooterDataObserver(this);

	public AnanFooterRefreshListView(Context context) {
		this(context, null);
	}

	public AnanFooterRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		footerView = new AnanProgressBar(context);
		footerLayout.addView(footerView);
		footerLayout.setOnClickListener(new FooterClickListener(this));
		// Added before any adapter and not selectable, so the footer row takes no item clicks and
		// the list wraps every later adapter together with it.
		addFooterView(footerLayout, null, false);
		setOnScrollListener(new FooterScrollListener(this));
		getViewTreeObserver().addOnGlobalLayoutListener(new FooterLayoutListener(this));
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (getAdapter() != null) {
			// The observer leaves the old adapter first, so that adapter's changes no longer reset
			// this list's loading state.
			getAdapter().unregisterDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			getAdapter().registerDataSetObserver(dataObserver);
		}
		updateFooter();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	/** true when the caller starts a new first load: the footer shows loading and more may follow. */
	public void setLoading(boolean loading) {
		isLoading = loading;
		if (loading) {
			noMoreHandler = null;
		}
		updateFooter();
	}

	/** A page has arrived and more may follow. */
	public void finishLoading() {
		isLoading = false;
		noMoreHandler = null;
		updateFooter();
	}

	/** The last page has arrived. */
	public void setNoMoreHandler(NoMoreHandler handler) {
		isLoading = false;
		noMoreHandler = handler;
		updateFooter();
	}

	/** false stops asking for pages and hides the footer; true allows it again. */
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (!enabled) {
			isLoading = false;
		}
		updateFooter();
	}

	private boolean hasItems() {
		// The list's adapter counts header and footer rows too. With one footer, 3 data rows give
		// 4 > 0 + 1, while an empty adapter gives 1, which is not more than 1.
		return getAdapter() != null && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount();
	}

	final void onLastItemVisible() {
		if (onLoadMoreListener == null || isLoading || !loadMoreEnabled || noMoreHandler != null || !hasItems()) {
			return;
		}
		// Set before the listener is called, so scroll callbacks that arrive while the page loads
		// do not ask again.
		isLoading = true;
		updateFooter();
		onLoadMoreListener.onLoadMore();
	}

	final void updateFooter() {
		// Only the last branch turns clickable back on, so the footer is tappable only while it
		// says tap for more.
		footerLayout.setClickable(false);
		if (!loadMoreEnabled) {
			footerView.setVisibility(View.GONE);
		} else if (isLoading) {
			footerView.setVisibility(View.VISIBLE);
			footerView.setIconVisibility(View.VISIBLE);
			footerView.setTextResId(R.string.load_more_loading);
		} else if (noMoreHandler == NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW && hasItems()) {
			footerView.setVisibility(View.VISIBLE);
			footerView.setIconVisibility(View.GONE);
			footerView.setTextResId(R.string.load_more_no_more);
		} else if (noMoreHandler != null || !hasItems()) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
			footerView.setIconVisibility(View.GONE);
			footerView.setTextResId(R.string.load_more_click);
			footerLayout.setClickable(true);
		}
	}
}
