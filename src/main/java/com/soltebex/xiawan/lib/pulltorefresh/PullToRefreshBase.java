/*
 * The constructor builds the refreshable view through the subclass, wraps it, and reads the styled
 * attributes. The two isReadyFor methods then decide when a pull may start. SwipeRefreshLayout
 * drives pulls from the start through canChildScrollUp. Pulls from the end are caught in
 * dispatchTouchEvent and reported through the kept listener. currentMode records which end started
 * the refresh, and onRefreshComplete resets it through onReset and updateUiForMode.
 */
package com.soltebex.xiawan.lib.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltebex.xiawan.R;

/**
 * Base of the pull-to-refresh views: the refreshable view sits in refreshableViewWrapper inside a
 * SwipeRefreshLayout. Pulling down while the subclass says the start is in sight refreshes
 * (PULL_FROM_START); dragging up and letting go while the end is in sight refreshes too
 * (PULL_FROM_END). Styled by the PullToRefresh attributes.
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    /**
     * Built from the ptrMode attribute by ordinal, so reordering the constants changes how layouts
     * are read. Only BOTH allows pulls from both ends.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        final boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        final boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        final boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    protected T refreshableView;
    protected FrameLayout refreshableViewWrapper;
    protected Mode mode = Mode.PULL_FROM_START;
    /** The end the running or last refresh was pulled from. */
    protected Mode currentMode = Mode.PULL_FROM_START;
    private boolean overScrollEnabled = true;
    /**
     * Kept here because the refresh from the end is started by this class, which must call the
     * listener itself.
     */
    private OnRefreshListener refreshListener;
    private final int touchSlop;
    /**
     * Y of the last ACTION_DOWN; recorded only while a pull from the end is possible.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum upward travel, in pixels, before a release counts as a pull from the end.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from the superclass constructor, so the subclass's own field initializers have
        // not run yet when it builds the view.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(refreshableViewWrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_ptrViewBackground)) {
            refreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_ptrViewBackground));
        }
        if (a.hasValue(R.styleable.PullToRefresh_ptrSpinnerBackground)) {
            setProgressBackgroundColorSchemeColor(a.getColor(R.styleable.PullToRefresh_ptrSpinnerBackground, 0));
        }
        if (a.hasValue(R.styleable.PullToRefresh_ptrSpinnerColor)) {
            setColorSchemeColors(a.getColor(R.styleable.PullToRefresh_ptrSpinnerColor, 0));
        }
        // The attribute's integer indexes Mode.values(); for example, 2 gives PULL_FROM_END. A
        // value outside 0 to 3 throws here.
        mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal())];
        overScrollEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrOverScroll, true);
        // Runs before recycle, because the array cannot be read after recycle.
        handleStyledAttributes(a);
        a.recycle();
        // Sets currentMode and enabled from the styled mode, since the default mode field was
        // overwritten above.
        updateUiForMode();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Lets a subclass read more of the PullToRefresh attributes. */
    protected void handleStyledAttributes(TypedArray a) {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Both the attribute and the view's own over-scroll mode must allow it.
     */
    public final boolean isOverScrollEnabled() {
        return overScrollEnabled && ViewCompat.getOverScrollMode(refreshableView) != ViewCompat.OVER_SCROLL_NEVER;
    }

    /**
     * Setting the same mode does nothing. Otherwise enabled is updated and currentMode is reset
     * for the new mode.
     */
    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            onModeChanged(mode.permitsPullToRefresh());
            updateUiForMode();
        }
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    protected void onModeChanged(boolean canPull) {
        setEnabled(canPull);
    }

    /**
     * BOTH and PULL_FROM_START both give PULL_FROM_START; only PULL_FROM_END keeps end. DISABLED
     * also gives PULL_FROM_START but disables the view.
     */
    protected void updateUiForMode() {
        currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        setEnabled(mode.permitsPullToRefresh());
    }

    /** Called when refreshing starts or stops. */
    protected void updateUiForState() {
    }

    /** Called when a refresh has been completed. */
    protected void onPullComplete() {
    }

    /** Called when the view is back at rest after a refresh. */
    protected void onReset() {
        updateUiForMode();
    }

    /**
     * Stored before passing on, so dispatchTouchEvent can call the same listener for pulls from
     * the end.
     */
    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        updateUiForState();
    }

    /**
     * Order matters: stop the spinner, run the subclass hook, then onReset, which puts currentMode
     * back to the mode's default end.
     */
    public final void onRefreshComplete() {
        setRefreshing(false);
        onPullComplete();
        onReset();
    }

    /**
     * Returning false lets SwipeRefreshLayout start its pull. That happens only when the mode
     * allows the start and the subclass reports it ready, so PULL_FROM_END always blocks the pull
     * from the top.
     */
    @Override
    public boolean canChildScrollUp() {
        // a pull from the start may begin only where the subclass says the start is in sight
        return !(mode.permitsPullFromStart() && isReadyForPullStart());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Pulls from the end are watched only when the mode allows them, the view is enabled and
        // no refresh is running, so a second release cannot start a second refresh.
        if (mode.permitsPullFromEnd() && isEnabled() && !isRefreshing()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downY - event.getY() > touchSlop
                    && isReadyForPullEnd()) {
                // Set before the listener runs, so the listener can use getCurrentMode to tell an
                // end refresh from a start one.
                currentMode = Mode.PULL_FROM_END;
                setRefreshing(true);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }
        // Every event still reaches super, so the list scrolls and the swipe layout works as
        // usual.
        return super.dispatchTouchEvent(event);
    }
}
