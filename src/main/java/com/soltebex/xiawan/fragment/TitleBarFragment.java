/*
 * Base fragment that wraps a subclass's content in a shared layout with a title bar and a loading
 * view. The first onCreateView inflates the frame and adds the optional left and right views from
 * createLeftView and createRightView to the title bar. It then places createContentView's result
 * in the loading container and calls onContentCreated; later calls reuse the same root.
 * showLoading and showContent switch between the loading view and the content, while
 * setLoadingProgress and setLoadingListener pass a state and a retry handler to the loading view.
 * onAttach stores the activity and application used by these hooks.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.AnanLoadingView;

public abstract class TitleBarFragment extends Fragment {
    private static final String TAG = TitleBarFragment.class.getSimpleName();
    public FanrApp app = null;
    public Activity activity = null;
    protected RelativeLayout titleContainer;
    protected View leftView;
    protected TextView titleView;
    protected View rightView;
    protected View rootView = null;
    protected View contentView = null;
    protected FrameLayout loadingContainer = null;
    protected AnanLoadingView loadingView = null;
    private boolean keepContent = true;
    private SwitchableFragment tabParent = null;

    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);
    /**
     * Needs the view to exist, as titleView is only set in onCreateView.
     */
    protected final void setTitle(String str) {
        this.titleView.setText(str);
    }

    protected View createLeftView() {
        return null;
    }

    protected View createRightView() {
        return null;
    }

    protected void onContentCreated() {
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.app = (FanrApp) this.activity.getApplication();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building only once keeps the title views and content from being added again when the
        // fragment's view is requested again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_title, null);
            this.loadingContainer = (FrameLayout) this.rootView.findViewById(R.id.loading_view);
            this.loadingView = (AnanLoadingView) this.rootView.findViewById(R.id.anan_loading);
            this.titleView = (TextView) this.rootView.findViewById(R.id.tv_title);
            this.titleContainer = (RelativeLayout) this.rootView.findViewById(R.id.title_container);
            this.leftView = createLeftView();
            if (this.leftView != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // An image on the left gets a 16 dp right margin and text gets 16 dp on both
                // sides, scaled by the screen density; at density 3.0 that is 48 px. Other view
                // types get no margin.
                if (this.leftView instanceof ImageView) {
                    params.setMargins(0, 0, (int) (AppUtil.getScreenDensity(this.app) * 16.0f), 0);
                } else if (this.leftView instanceof TextView) {
                    params.setMargins((int) (AppUtil.getScreenDensity(this.app) * 16.0f), 0, (int) (AppUtil.getScreenDensity(this.app) * 16.0f), 0);
                }
                // Rules 9 and 15 are RelativeLayout.ALIGN_PARENT_LEFT and CENTER_VERTICAL.
                params.addRule(9);
                params.addRule(15);
                this.titleContainer.addView(this.leftView, params);
            }
            this.rightView = createRightView();
            if (this.rightView != null) {
                // Only the left padding changes, 30 dp for text and 16 dp for an image, so the
                // right view keeps its own top, right and bottom padding.
                if (this.rightView instanceof TextView) {
                    this.rightView.setPadding(DensityUtils.dpToPx(30.0f, this.activity), this.rightView.getPaddingTop(), this.rightView.getPaddingRight(), this.rightView.getPaddingBottom());
                } else if (this.rightView instanceof ImageView) {
                    this.rightView.setPadding(DensityUtils.dpToPx(16.0f, this.activity), this.rightView.getPaddingTop(), this.rightView.getPaddingRight(), this.rightView.getPaddingBottom());
                }
                // Layout params already set on the right view are reused; otherwise it wraps its
                // width and fills the bar's height.
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.rightView.getLayoutParams();
                if (params2 == null) {
                    params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                }
                // Rules 11 and 15 are RelativeLayout.ALIGN_PARENT_RIGHT and CENTER_VERTICAL.
                params2.addRule(11);
                params2.addRule(15);
                this.titleContainer.addView(this.rightView, params2);
            }
            // The content goes into the loading container, and onContentCreated runs only after it
            // is attached there.
            this.contentView = createContentView(inflater, container, savedInstanceState);
            this.loadingContainer.addView(this.contentView);
            onContentCreated();
        }
        // A cached root may still be attached to an earlier container; it is detached first,
        // because a view that has a parent cannot be added to another one.
        if (((ViewGroup) this.rootView.getParent()) != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }

    public void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        // With keepContent at its initial true, the content stays visible while the loading view
        // shows.
        if (this.contentView != null && !this.keepContent) {
            this.contentView.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        // Needs contentView, so it must run after onCreateView.
        this.loadingView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
    }

    public void setLoadingProgress(int step) {
        // This method and setLoadingListener do nothing before onCreateView has found the loading
        // view.
        if (this.loadingView != null) {
            this.loadingView.setState(step);
        }
    }

    public void setLoadingListener(AnanLoadingView.RetryListener l) {
        if (this.loadingView != null) {
            this.loadingView.setRetryListener(l);
        }
    }

    public void onResume() {
        super.onResume();
        // Logs process memory on each resume; the Debug totals are in kilobytes, so dividing by
        // 1024 gives MB, e.g. 51200 KB prints 50.00 MB.
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        String memInfo = String.format("Memory: Pss=%.2f MB, Private=%.2f MB, Shared=%.2f MB", new Object[]{Double.valueOf(((double) memoryInfo.getTotalPss()) / 1024.0d), Double.valueOf(((double) memoryInfo.getTotalPrivateDirty()) / 1024.0d), Double.valueOf(((double) memoryInfo.getTotalSharedDirty()) / 1024.0d)});
        System.out.println(memInfo);
    }

    public void onPause() {
        super.onPause();
    }
}
