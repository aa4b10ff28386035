/*
 * Adds list-specific behaviour to the pull-to-refresh base for AbsListView content. The view
 * registers itself as the list's scroll listener, tracks whether the end of the data is near,
 * tells an OnLastItemVisibleListener once scrolling stops there, and forwards both scroll
 * callbacks to an optional outer listener. Whether a pull may start at the top or bottom is
 * decided from the adapter and the edges of the first or last shown child. An optional empty view
 * is placed inside the wrapper frame, and the pull flag comes from styled attributes.
 */
package com.soltebex.xiawan.lib.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.soltebex.xiawan.lib.pulltorefresh.internal.EmptyViewHolder;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements
        AbsListView.OnScrollListener {
    /**
     * Computed in onScroll and read when scrolling goes idle.
     */
    private boolean lastItemVisible;
    private OnScrollListener scrollListener;
    private OnLastItemVisibleListener lastItemListener;
    /**
     * When false, the empty view is shifted against this view's scroll.
     */
    private boolean fixedHeader = true;
    private View emptyView;
    /**
     * Read from styled attribute index 5; combined with the mode in isPullToRefreshEnabled.
     */
    private boolean pullEnabled;

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view takes the list's only scroll listener slot, so outside listeners are kept in
        // scrollListener and called from here.
        refreshableView.setOnScrollListener(this);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts the second-to-last row as enough: 20 items, first 15, 4 shown gives 19 >= 19, so
        // true.
        if (lastItemListener != null) {
            // Update the lastItemVisible boolean
            lastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }

        isPullToRefreshEnabled();

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        // Checked only on idle, so the listener fires once when a scroll ends near the end, not on
        // every scroll frame.
        if (state == SCROLL_STATE_IDLE && lastItemListener != null && lastItemVisible) {
            lastItemListener.onLastItemVisible();
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, state);
        }
    }

    /**
     * Moves the given view into the wrapper frame and registers it with the list; with null
     * nothing is added, but null is still passed on to the list and stored.
     */
    public final void setEmptyView2(View newEmptyView) {
        FrameLayout refreshableViewWrapper = this.refreshableViewWrapper;
        if (null != newEmptyView) {
            // A clickable view consumes touches, so they do not fall through to views behind it in
            // the frame.
            newEmptyView.setClickable(true);

            ViewParent newEmptyViewParent = newEmptyView.getParent();
            // A view can have only one parent; adding it while attached elsewhere would throw
            // IllegalStateException.
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }

            FrameLayout.LayoutParams lp = null;

            ViewGroup.LayoutParams params = newEmptyView.getLayoutParams();
            if (null != params) {
                // LinearLayout gravity is kept; other params are centred in the frame.
                lp = new FrameLayout.LayoutParams(params);

                if (params instanceof LinearLayout.LayoutParams) {
                    lp.gravity = ((LinearLayout.LayoutParams) params).gravity;
                } else {
                    lp.gravity = Gravity.CENTER;
                }
            }

            if (null != lp) {
                refreshableViewWrapper.addView(newEmptyView, lp);
            } else {
                // Without params the frame's default layout params apply.
                refreshableViewWrapper.addView(newEmptyView);
            }
        }

        // Lists that implement EmptyViewHolder get the view through setEmptyViewInternal; others
        // use AbsListView.setEmptyView, which swaps visibility with the list when the adapter is
        // empty.
        if (refreshableView instanceof EmptyViewHolder) {
            ((EmptyViewHolder) refreshableView).setEmptyViewInternal(newEmptyView);
        } else {
            refreshableView.setEmptyView(newEmptyView);
        }
        emptyView = newEmptyView;
    }

    @Override
    protected final void updateUiForMode() {
        super.updateUiForMode();

        if (isPullToRefreshEnabled()) {
            switch (currentMode) {
                case PULL_FROM_END:
                	break;
                case PULL_FROM_START:
                default:
                	break;
            }
        }
    }

    @Override
    protected void onModeChanged(boolean canPull) {
        super.onModeChanged(canPull);
        isPullToRefreshEnabled();
    }

    @Override
    protected final void updateUiForState() {
        super.updateUiForState();

        if (isPullToRefreshEnabled()) {
            switch (currentMode) {
                case PULL_FROM_END:
                	break;
                case PULL_FROM_START:
                default:
                	break;
            }
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        isPullToRefreshEnabled();
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        // Defaults to true when over-scroll is disabled and false when it is enabled.
        pullEnabled = a.getBoolean(5, !isOverScrollEnabled());
    }

    /**
     * The default implementation uses the first child to determine the ready
     * to pull state.
     */
    @Override
    protected final boolean isReadyForPullStart() {
        boolean isReadyForPullEnd;
        Adapter adapter = refreshableView.getAdapter();
        // An empty or missing adapter always allows a pull from the top.
        if (null == adapter || adapter.isEmpty()) {
            isReadyForPullEnd = true;
        } else {
            // Positions 0 and 1 both count, as long as the first child's top is not above the
            // list's top.
            isReadyForPullEnd = refreshableView.getFirstVisiblePosition() <= 1;
            if (isReadyForPullEnd) {
                View firstVisibleChild = refreshableView.getChildAt(0);
                isReadyForPullEnd = firstVisibleChild != null
                        && firstVisibleChild.getTop() >= refreshableView.getTop();
            }
        }
        return isReadyForPullEnd;
    }

    /**
     * The default implementation uses the last child to determine the ready
     * to pull state.
     */
    @Override
    protected final boolean isReadyForPullEnd() {
        boolean isReadyForPullEnd;
        Adapter adapter = refreshableView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            isReadyForPullEnd = true;
        } else {
            // Index of the last item: with 30 items, count is 29, so a last visible position of 28
            // or 29 qualifies.
            final int count = refreshableView.getCount() - 1;
            final int lastVisiblePosition = refreshableView.getLastVisiblePosition();

            isReadyForPullEnd = lastVisiblePosition >= count - 1;
            if (isReadyForPullEnd) {
                // getChildAt counts from the first shown row, e.g. last 28 minus first 20 gives
                // child 8, whose bottom must not pass the list's bottom.
                final int childIndex = lastVisiblePosition - refreshableView.getFirstVisiblePosition();
                final View lastVisibleChild = refreshableView.getChildAt(childIndex);
                isReadyForPullEnd = lastVisibleChild != null
                        && lastVisibleChild.getBottom() <= refreshableView.getBottom();
            }
        }
        return isReadyForPullEnd;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Scrolling the empty view by the negated offset keeps its content still on screen while
        // this view scrolls during a pull.
        if (emptyView != null && !fixedHeader) {
            emptyView.scrollTo(-l, -t);
        }
    }

    @Override
    protected final void onPullComplete() {
        super.onPullComplete();
        isPullToRefreshEnabled();
    }

    /**
     * A pull is active only when the attribute flag is set and the current mode allows pulling.
     */
    private boolean isPullToRefreshEnabled() {
        return pullEnabled && mode.permitsPullToRefresh();
    }

}
