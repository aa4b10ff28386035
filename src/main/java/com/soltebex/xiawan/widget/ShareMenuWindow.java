/*
 * A full-screen popup that offers share targets over a blurred snapshot of the current activity.
 * One of three constructors prepares the title, link, text and image for a club, a game or an
 * article. measureScreen then sizes the window and records the status bar offset, and
 * showShareWindow builds the content, animates the items in and shows it. A click on a target
 * passes the prepared data and the target name to GameUtils.shareToPlatform and slides the items
 * out, after which a delayed runnable dismisses the window.
 */
package com.soltebex.xiawan.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ArticleBean;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.StackBlur;

@SuppressLint("ResourceAsColor")
public class ShareMenuWindow extends PopupWindow implements View.OnClickListener {
	private String tag = ShareMenuWindow.class.getSimpleName();
	private Bitmap decorBitmap = null;
	/**
	 * A blurred, downscaled screenshot built on the first showShareWindow call and reused as the
	 * background on later calls.
	 */
	private Bitmap blurBitmap = null;
	/**
	 * Runs the staggered slide-in, slide-out and dismiss runnables.
	 */
	private Handler handler = new Handler();
	private int screenWidth, screenHeight, statusBarTop;
	RelativeLayout layout;
	/**
	 * 1 for a game, 2 for a club, 3 for an article, set by whichever constructor was used.
	 */
	int shareType;
	Activity activity;
	private String shareUrl;
	private String shareImageUrl;
	private String shareTitle;
	private String shareContent;
	private String shareText;
	HttpCallback shareCallback;
	GameInfo gameInfo;

	/**
	 * Posts ShareSucceedToastRunnable to the handler from FanrApp.getMainHandler, so the runnable
	 * runs on that handler's thread rather than the caller's.
	 */
	final void shareSuccess() {
		FanrApp.getInstance().getMainHandler().post(new ShareSucceedToastRunnable(this));
	}

	public ShareMenuWindow(Activity context, String imgUrl, String uriTitle,
			String club_id) {
		super(context);
		shareCallback = new ShareResponseHandler(this);
		activity = context;
		shareType = 2;
		// The link is the configured club page base with club_id appended directly.
		String urlStr = FanrApp.getInstance().getConfig().getUrl_web_club()
				+ "club_id=" + club_id;
		String contentStr = activity.getString(R.string.club_share_content);
		shareTitle = uriTitle;
		shareUrl = urlStr;
		shareContent = contentStr;
		// The image URL is made absolute with AppUtil.toAbsoluteUrl.
		shareImageUrl = AppUtil.toAbsoluteUrl(imgUrl);
		shareText = shareContent;
	}

	public ShareMenuWindow(Activity context, GameInfo gameInfo) {
		super(context);
		shareCallback = new ShareResponseHandler(this);
		activity = context;
		this.gameInfo = gameInfo;
		shareType = 1;
		String urlStr = FanrApp.getInstance().getConfig().getUrl_web_server()
				+ "game_id=" + gameInfo.getGame_id();
		String contentStr = activity.getString(R.string.game_share_content);
		shareTitle = gameInfo.getGame_name();
		shareUrl = urlStr;
		shareContent = contentStr;
		shareImageUrl = AppUtil.toAbsoluteUrl(gameInfo.getDesc_pic());
		shareText = shareContent;
	}

	public ShareMenuWindow(Activity mContext, ArticleBean article) {
		shareCallback = new ShareResponseHandler(this);
		activity = mContext;
		shareType = 3;
		String urlStr = FanrApp.getInstance().getConfig().getUrl_web_share();
		shareTitle = article.getPost_title();
		// The article link is the configured share base plus the post-detail path and the post id.
		shareUrl = urlStr + "baike/post_detail?post_id="
				+ article.getPost_id();
		shareContent = activity.getString(R.string.article_share_content);
		shareImageUrl = AppUtil.toAbsoluteUrl(article.getImage_url()); 
		shareText = activity.getString(R.string.article_share_content);
	}

	/**
	 * Must run before showShareWindow: it supplies statusBarTop for the y offset and sizes the
	 * window to the full display.
	 */
	public final void measureScreen() {
		Rect rect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is the height taken by the status bar.
		statusBarTop = rect.top;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		this.setWidth(screenWidth);
		this.setHeight(screenHeight);
	}

	@SuppressLint("InlinedApi")
	public final void showShareWindow(View parentView, int marginBottom) {
		layout = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.center_music_more_window, null);
		this.setContentView(layout);
		ImageView tv_close = (ImageView) layout
				.findViewById(R.id.center_music_window_close);

		// The close button sits below tv_qzone and right of tv_qq, with fixed pixel margins plus
		// the caller's bottom margin.
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = marginBottom;
		lp.addRule(RelativeLayout.BELOW, R.id.tv_qzone);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.tv_qq);
		lp.topMargin = 200;
		lp.leftMargin = 18;

		tv_close.setLayoutParams(lp);

		tv_close.setOnClickListener(new DismissClickListener(this));
		layout.findViewById(R.id.rl_dismiss)
				.setOnClickListener(this);
		
		
		// This also attaches the window as the click listener of every child except the close
		// button.
		ShareMenuWindow.this.animateItemsIn(layout);
		
		Resources res = activity.getResources();

		// Reuses the cached blur, so the screenshot is taken only once per window.
		Bitmap bitmap = blurBitmap != null ? blurBitmap : null;
		if (bitmap == null) {
			long startTime = System.currentTimeMillis();
			View decorView = activity.getWindow().getDecorView();
			decorView.setDrawingCacheEnabled(true);
			decorView.buildDrawingCache(true);
			decorBitmap = decorView.getDrawingCache();
			// Drawing the decor at 1/8 scale shrinks a 1080x1920 screen to 135x240 before the
			// radius-4 blur. This keeps the blur cheap, and the blur spreads wider once stretched
			// back to full size.
			float scaleFactor = 8;
			float radius = 4;
			blurBitmap = Bitmap.createBitmap(
					(int) (decorBitmap.getWidth() / scaleFactor),
					(int) (decorBitmap.getHeight() / scaleFactor),
					Bitmap.Config.ARGB_8888);
			bitmap = blurBitmap;
			Canvas canvas = new Canvas(bitmap);
			canvas.scale(1 / scaleFactor, 1 / scaleFactor);
			Paint paint = new Paint();
			// Bitmap filtering smooths the downscale.
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(decorBitmap, 0, 0, paint);

			blurBitmap = StackBlur.blur(blurBitmap, (int) radius);
			long during = System.currentTimeMillis() - startTime;
			Log.i(tag, "blur time is:" + during);
			bitmap = blurBitmap;
		}
		this.setBackgroundDrawable(new BitmapDrawable(res, bitmap));

		this.setOutsideTouchable(true);
		this.setFocusable(true);
		// Shown at the bottom, with the status bar top as the y offset.
		this.showAtLocation(parentView, Gravity.BOTTOM, 0, statusBarTop);

	}

	/**
	 * Children start invisible and slide in 50 ms apart by index: index 0 at once, index 3 after
	 * 150 ms. The close button is skipped, but its index still counts toward the delays.
	 */
	private void animateItemsIn(final ViewGroup parentView) {
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View child = parentView.getChildAt(i);

			if (child.getId() == R.id.center_music_window_close)
				continue;
			child.setOnClickListener(this);

			child.setVisibility(View.INVISIBLE);
			SlideInRunnable slideRnnable = new SlideInRunnable(this,
					child);
			handler.postDelayed(slideRnnable, (i * 50));
		}
	}

	/**
	 * Slides children out in reverse order, 30 ms apart, with the last child leaving first: among
	 * 6 children, index 5 leaves at once and index 0 after 150 ms.
	 */
	final void animateItemsOut(final ViewGroup parentView) {
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View child = parentView.getChildAt(i);
			if (child.getId() == R.id.center_music_window_close)
				continue;
			child.setOnClickListener(this);
			SlideOutRunnable soRunnable = new SlideOutRunnable(this,
					child);

			handler.postDelayed(soRunnable,
					((parentView.getChildCount() - i - 1) * 30));

			// Dismissal is scheduled from the tv_wechat child at (count - i) * 30 + 80 ms. At
			// index 0 of 6 that is 260 ms, which is 110 ms after the final slide-out starts.
			if ( child.getId() == R.id.tv_wechat) {
				handler.postDelayed(new DismissRunnable(this),
						(((parentView.getChildCount() - i)) * 30 + 80));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Each share target shares first and then animates out if the window is showing.
		// rl_dismiss only animates out, and any other id is ignored.
		switch (view.getId()) {
		case R.id.tv_wechat:
			shareTo("Wechat");
			if (isShowing()) {
				animateItemsOut(layout);
			}

			break;
		case R.id.tv_wechat_moments:
			shareTo("WechatMoments");

			if (isShowing()) {
				animateItemsOut(layout);
			}

			break;

		case R.id.tv_qq:
			shareTo("QQ");

			if (isShowing()) {
				animateItemsOut(layout);
			}

			break;
		case R.id.tv_qzone:
			shareTo("QZone");

			if (isShowing()) {
				animateItemsOut(layout);
			}

			break;
		case R.id.tv_sina_weibo:
			shareTo("SinaWeibo");

			if (isShowing()) {
				animateItemsOut(layout);
			}

			break;
		case R.id.rl_dismiss:
			if (isShowing()) {
				animateItemsOut(layout);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * A new ShareActionListener bound to this window is passed with each request.
	 */
	private void shareTo(String option) {
		GameUtils.shareToPlatform(activity, shareTitle, shareUrl,
				shareContent, shareImageUrl, shareText, new ShareActionListener(this),
				option);
	}
}
