package com.soltebex.xiawan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.callback.ActivityLauncher;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.AnanLoadingView;
import com.soltebex.xiawan.widget.PoastToast;

/**
 * Base of the app's screens: holds the application object, wraps the content under a title bar
 * with a loading overlay (empty / loading / failed with retry), shows toasts and a loading dialog,
 * and routes activity results to the listener given to startForResult (camera, album, crop).
 */
public class BaseActivity extends FragmentActivity implements ActivityLauncher {
	public static final String TAG = "BaseActivity";

	public FanrApp app;
	public Context context = this;
	protected ImageView backIcon;

	private final SparseArray<PreferenceManager.OnActivityResultListener> resultListeners =
			new SparseArray<PreferenceManager.OnActivityResultListener>();
	private TitleBar titleBar;
	private FrameLayout contentFrame;
	private AnanLoadingView loadingView;
	private TextView titleRightView;
	private ProgressDialog loadingDialog;
	private CharSequence titleText;
	private boolean titleBarShown = true;
	private boolean customRightView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = FanrApp.getInstance();
		if (!useCustomTransition()) {
			overrideEnterTransition();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, ensureFrame(), false));
	}

	@Override
	public void setContentView(View view) {
		ensureFrame().addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Builds the title bar and the content frame once and makes them the window's content. */
	private FrameLayout ensureFrame() {
		if (contentFrame == null) {
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			titleBar = new TitleBar(this);
			backIcon = titleBar.backIcon;
			backIcon.setOnClickListener(new BaseBackClickListener(this));
			applyCloseIcon(getIntent());
			titleBar.setTitle(titleText);
			titleBar.setVisibility(titleBarShown ? View.VISIBLE : View.GONE);
			View rightView = createTitleRightView();
			if (rightView != null) {
				customRightView = true;
				titleBar.rightContainer.addView(rightView);
			}
			root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtils.dpToPx(48f, this)));
			contentFrame = new FrameLayout(this);
			root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			super.setContentView(root);
		}
		return contentFrame;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		showMenuActions();
	}

	@Override
	public void invalidateOptionsMenu() {
		super.invalidateOptionsMenu();
		showMenuActions();
	}

	/**
	 * The theme has no action bar, so when the screen gives no right view of its own, its
	 * options-menu items are shown as text buttons on the right of the title bar.
	 */
	private void showMenuActions() {
		if (titleBar == null || customRightView) {
			return;
		}
		titleBar.rightContainer.removeAllViews();
		Menu menu = new PopupMenu(this, titleBar.rightContainer).getMenu();
		if (!onCreateOptionsMenu(menu) || !onPrepareOptionsMenu(menu)) {
			return;
		}
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible()) {
				TextView action = newTitleText();
				action.setText(item.getTitle());
				action.setOnClickListener(new MenuActionClickListener(this, item));
				titleBar.rightContainer.addView(action);
			}
		}
	}

	private TextView newTitleText() {
		TextView text = new TextView(this);
		text.setTextColor(Color.WHITE);
		text.setTextSize(16f);
		int pad = DensityUtils.dpToPx(16f, this);
		text.setPadding(pad, 0, pad, 0);
		text.setGravity(android.view.Gravity.CENTER);
		text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return text;
	}

	/** Shows the title bar (screens show it unless setupWindow took it away). */
	public void initActionBar() {
		titleBarShown = true;
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
		}
	}

	/** For screens that draw their own title: the window gets the content without the title bar. */
	protected void setupWindow() {
		titleBarShown = false;
		if (titleBar != null) {
			titleBar.setVisibility(View.GONE);
		}
	}

	public TitleBar getTitleBar() {
		ensureFrame();
		return titleBar;
	}

	public void setTitleText(String title) {
		titleText = title;
		if (titleBar != null) {
			titleBar.setTitle(title);
		}
	}

	public void setTitleText(int titleRes) {
		setTitleText(getString(titleRes));
	}

	/** Hook: the view placed on the right of the title bar, or null for the menu actions. */
	protected View createTitleRightView() {
		return null;
	}

	/** A text button styled for the title bar, for createTitleRightView. */
	protected TextView getTitleRightView() {
		if (titleRightView == null) {
			titleRightView = newTitleText();
		}
		return titleRightView;
	}

	/** Hook: sets the back icon for the intent this screen was opened with. */
	protected void applyCloseIcon(Intent intent) {
		backIcon.setImageResource(R.drawable.icon_back);
	}

	/** Hook for the title bar's back icon: true finishes the screen, false means it was handled. */
	protected boolean shouldFinish() {
		return true;
	}

	/** Hook: whether the screen sets its own enter transition instead of overrideEnterTransition. */
	protected boolean useCustomTransition() {
		return false;
	}

	/** Hook called when the screen opens; subclasses call overridePendingTransition here. */
	protected void overrideEnterTransition() {
	}

	/** Hook called when the screen finishes. */
	protected void overrideExitTransition() {
	}

	@Override
	public void finish() {
		super.finish();
		overrideExitTransition();
	}

	private AnanLoadingView ensureLoadingView() {
		if (loadingView == null) {
			loadingView = new AnanLoadingView(this);
			loadingView.setVisibility(View.GONE);
			loadingView.setClickable(true);
			ensureFrame().addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return loadingView;
	}

	/** Shows the loading overlay over the content, in its current state (see setLoadingState). */
	public void showLoading() {
		ensureLoadingView().setVisibility(View.VISIBLE);
	}

	/** Ends loading: hides the overlay and dismisses the loading dialog. */
	public void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		dismissLoadingDialog();
	}

	/** 0: empty, 1: loading, 2: failed (tapping retry calls the loading listener). */
	public void setLoadingState(int state) {
		ensureLoadingView().setState(state);
	}

	public void setLoadingListener(AnanLoadingView.RetryListener listener) {
		ensureLoadingView().setRetryListener(listener);
	}

	public void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("请稍候...");
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showToast(String text) {
		PoastToast.createToast(this, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	public void showToast(int textRes) {
		PoastToast.createToast(this, textRes).show();
	}

	@Override
	public void startForResult(Intent intent, int requestCode,
			PreferenceManager.OnActivityResultListener listener) {
		if (listener != null) {
			resultListeners.put(requestCode, listener);
		}
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PreferenceManager.OnActivityResultListener listener = resultListeners.get(requestCode);
		if (listener != null) {
			// Removed first, so a listener may start its next step (e.g. the crop) under the same code.
			resultListeners.remove(requestCode);
			listener.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.onActivityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.onActivityPaused();
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		super.onDestroy();
	}
}
