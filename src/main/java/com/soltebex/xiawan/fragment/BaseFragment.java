/*
 * Wraps each subclass's content view inside a shared loading layout. onCreateView inflates
 * fragment_base once, asks the subclass for its content through createContentView, adds it to the
 * loading container and then calls onContentReady. Because the root is cached in rootView, a
 * fragment whose view is recreated reuses the same view tree, and the hooks run only once per
 * instance. Subclasses then drive the loading widget with showLoading, setLoadingProgress,
 * setLoadingListener and showContent.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.AnanLoadingView;

public abstract class BaseFragment extends Fragment {

	private static final String TAG = BaseFragment.class.getSimpleName();
	protected View rootView = null;
	protected View contentView = null;
	protected FrameLayout loadingContainer = null;
	protected AnanLoadingView loadingView = null;
	protected Activity activity = null;
	protected FanrApp app = null;
	/**
	 * When true, showLoading leaves the content view visible; only when false does it hide the
	 * content.
	 */
	private boolean firstLoad = true;
	private SwitchableFragment pageListener = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.activity = activity;
		// The hosting application must be a FanrApp, or this cast throws ClassCastException.
		this.app = (FanrApp) this.activity.getApplication();
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// Building the views only while rootView is null keeps the subclass views and their
		// listeners when the view is recreated; later calls just return the cached root.
		if (rootView == null) {
			// With a null parent, the layout params declared on fragment_base's root element are
			// not applied.
			rootView = layoutInflater.inflate(R.layout.fragment_base, null);
			loadingContainer = (FrameLayout) rootView.findViewById(R.id.loading_view);
			loadingView = (AnanLoadingView) rootView.findViewById(R.id.anan_loading);
			contentView = createContentView(layoutInflater, container, savedInstanceState);
			loadingContainer.addView(contentView);
			// Runs after the content view is already inside the container, so overrides can look
			// up their views through rootView or contentView.
			onContentReady();
		}
		return rootView;
	}
	
	public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState);
	
	protected void onContentReady() {
		
	}
	
	public final void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		
		if (contentView != null) {
			if (!firstLoad) {
				contentView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Unlike showLoading, this has no null checks, so it may only be called after onCreateView has
	 * built the views.
	 */
	public final void showContent() {
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}
	
	public final void setLoadingProgress(final int state) {
		if (loadingView != null) {
			loadingView.setState(state);
		}
	}
	
	public final void setLoadingListener(final AnanLoadingView.RetryListener listener) {
		if (loadingView != null) {
			loadingView.setRetryListener(listener);
		}
	}
	
	public final void setPageListener(final SwitchableFragment listener) {
		pageListener = listener;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public static void noop() {
		
	}
}
