/*
 * Adds a horizontal ProgressBar as a child of the WebView when it is built, hidden until
 * showProgress first reports a value below 100.
 */
package com.soltebex.xiawan.widget.progresswebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top edge; ProgressWebChromeClient moves the bar and
 * hides it when the page has loaded.
 */
public class ProgressWebView extends WebView {
	private final ProgressBar progressBar;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// Three density-independent pixels: 3 × density, so 6 px at density 2, truncated to a
		// whole pixel.
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		// x and y of 0 with the parent's full width put the bar along the top edge.
		addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		progressBar.setVisibility(View.GONE);
	}

	/** 100 hides the bar; anything less shows it at that value. */
	final void showProgress(int progress) {
		if (progress >= 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		}
	}
}
