/*
 * A GridView of emotion items that adds press-and-hold previews. A touch down records the cell
 * under the finger and starts a 300 ms PressTimer. If the timer finishes, a long press begins and
 * a popup shows the item; dragging then moves the preview from cell to cell. Lifting the finger
 * reports the selected item, or a delete-cell tap, to the listener and then resets all touch
 * state. The adapter must be an EmotionGridAdapter, which supplies the popup layout, column count
 * and emotion type.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.adapter.EmotionGridAdapter;
import com.soltebex.xiawan.adapter.EmotionGridAdapter.EmotionType;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.FaceManager;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class EmotionGridView extends GridView {
	private static final String TAG = EmotionGridView.class.getName();
	private int pressedPosition = AdapterView.INVALID_POSITION;
	private PressTimer pressTimer;
	private int touchX = -1;
	private int touchY = -1;
	private boolean longPressed = false;
	private FaceManager.FaceEntry selectedItem;
	private PopupWindow popup;
	private GifImageView popupGifView;
	private EmotionGridListener listener;

	public EmotionGridView(final Context context) {
		super(context);
	}

	public EmotionGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public EmotionGridView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The logged position uses the coordinates stored from the previous event, not this one.
		Log.i(TAG, "onTouchEvent:" + e.getAction() + " position is "
				+ findPositionAt(touchX, touchY));
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchX = (int) e.getX();
				touchY = (int) e.getY();
				pressedPosition = findPositionAt(touchX, touchY);
				
				// While disabled, selectedItem is not assigned here, so a touch on a cell selects
				// nothing new.
				if(isEnabled()){
					// For INVALID_POSITION the index is negative and getChildAt returns null,
					// which sets selectedItem to null.
					final View child = getChildAt(pressedPosition
							- getFirstVisiblePosition());
					if (child != null && child.getTag() != null) {
						selectedItem = (FaceManager.FaceEntry) child.getTag();
					} else {
						selectedItem = null;
					}	
				}
				
				pressTimer = new PressTimer(e);
				pressTimer.start();
				break;

			case MotionEvent.ACTION_UP:
				cancelTimer();
				setLongPressed(false);
				dismissPopup();
				// A tagged item takes priority; the delete cell is checked only when no item was
				// selected.
				if (selectedItem != null) {
					if (listener != null) {
						listener.onEmotionSelected(selectedItem);
					}
				} else if (((EmotionGridAdapter) getAdapter())
						.isDeleteIndex(pressedPosition)) {
					if (listener != null) {
						listener.onSpecialItemClick();
					}
				}

				reset();

				break;

			case MotionEvent.ACTION_MOVE:
				// Before a long press, moving over 50 px on either axis cancels the timer and
				// drops the event.
				if (!longPressed
						&& (Math.abs(e.getX() - touchX) > 50 || Math.abs(e
								.getY() - touchY) > 50)) {
					cancelTimer();
					return false;
				}

				touchX = (int) e.getX();
				touchY = (int) e.getY();
				// During a long press the popup follows the finger, and returning false skips
				// super so the grid neither scrolls nor clicks.
				if (longPressed) {
					final int position = findPositionAt(touchX, touchY);
					if (position != pressedPosition) {
						final View child = getChildAt(position
								- getFirstVisiblePosition());
						pressedPosition = position;
						if (child != null && child.getTag() != null) {
							setLongPressed(true);
							selectedItem = (FaceManager.FaceEntry) child
									.getTag();
							showPopup();
						} else {
							selectedItem = null;
							dismissPopup();
						}
					}

					return false;
				}
				break;

			// Falls into default with no effect.
			case MotionEvent.ACTION_CANCEL:
				cancelTimer();
				setLongPressed(false);
				reset();

			default:
				break;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * Unlike dismissPopup, this does not stop the popup GIF; it clears selection and touch
	 * coordinates.
	 */
	private void reset() {
		pressedPosition = AdapterView.INVALID_POSITION;
		selectedItem = null;
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			popup = null;
		}
		touchX = -1;
		touchY = -1;
	}

	private void cancelTimer() {
		if (pressTimer != null) {
			pressTimer.cancel();
			pressTimer = null;
		}
	}

	private final class PressTimer extends CountDownTimer {
		private MotionEvent downEvent;

		public PressTimer(MotionEvent event) {
			// 300 ms until onFinish, with a 10 ms tick whose callback does nothing.
			super(300, 10);
			downEvent = event;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			setLongPressed(true);
			showPopup();
		}
	}

	/**
	 * Uses strict bounds, so a point on a cell's edge counts as no cell; adding the first visible
	 * position turns a child index into an adapter position.
	 */
	private int findPositionAt(int x, int y) {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (x > child.getLeft() && x < child.getRight()
					&& y > child.getTop() && y < child.getBottom()) {
				return i + getFirstVisiblePosition();
			}
		}

		return AdapterView.INVALID_POSITION;
	}

	private void showPopup() {
		// Both a tagged item and a valid cell are needed, since the popup is placed over that
		// cell's child view.
		if (selectedItem == null || pressedPosition == -1) {
			return;
		}
		dismissPopup();
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes to its content.
		popup = new PopupWindow(View.inflate(getContext(),
				((EmotionGridAdapter) getAdapter()).getLayoutRes(), null), -2,
				-2);

		popup.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
		popup.setAnimationStyle(android.R.style.Animation_Dialog);

		popup.update();
		popup.setOutsideTouchable(true);

		View view = popup.getContentView();

		TextView detail = (TextView) view.findViewById(R.id.emo_pop_tv);
		ImageView thumbnail = (ImageView) view.findViewById(R.id.emo_pop_iv);

		if (selectedItem.flags == 65537) {
			thumbnail.setImageResource((Integer) (selectedItem.resId));
		}

		if (thumbnail instanceof GifImageView) {
			// Kept so dismissPopup can later stop this GIF.
			popupGifView = (GifImageView) thumbnail;

			Drawable drawable = popupGifView.getDrawable();

			if (drawable instanceof GifDrawable) {
				GifDrawable gifDrawable = (GifDrawable) drawable;
				gifDrawable.start();
			}
		}

		detail.setText(selectedItem.code);
		detail.setTextColor(Color.BLACK);

		// Offsets in dp are scaled by screen density; emotion types not listed keep 0.
		int showXOffset = 0;
		int showYOffset = 0;
		EmotionType type = ((EmotionGridAdapter) getAdapter()).getType();
		if (type == EmotionType.EMOTION_MEDIA) {
			showXOffset = (int) (34 * AppUtil.getScreenDensity(getContext()));
			showYOffset = (int) (148 * AppUtil.getScreenDensity(getContext()));
		} else if (type == EmotionType.EMOTION_SMALL) {
			showXOffset = (int) (29 * AppUtil.getScreenDensity(getContext()));
			showYOffset = (int) (106 * AppUtil.getScreenDensity(getContext()));
		} else if (type == EmotionType.EMOTION_DOWNLOAD_BIG) {
			showXOffset = (int) (32 * AppUtil.getScreenDensity(getContext()));
			showYOffset = (int) (148 * AppUtil.getScreenDensity(getContext()));
		}
		// The column is pressedPosition % columnsCount and the row is the visible index /
		// columnsCount. Example: with 4 columns and no scroll, position 6 is column 2, row 1.
		int columnsCount = ((EmotionGridAdapter) getAdapter()).getColumns();
		final int visibleIndex = pressedPosition - getFirstVisiblePosition();
		final View child = getChildAt(visibleIndex);
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Example: density 2 with EMOTION_SMALL gives an x offset of 58; column 2 with 100 px
		// cells puts the popup at the grid's screen left + 200 - 58.
		popup.showAtLocation(
				EmotionGridView.this,
				Gravity.TOP | Gravity.LEFT,
				location[0] + ((pressedPosition % columnsCount)
						* child.getWidth() - showXOffset),
				location[1] + ((visibleIndex / columnsCount)
						* child.getHeight() - showYOffset));
	}

	/**
	 * Notifies the listener on every call, even when the value does not change.
	 */
	private void setLongPressed(boolean value) {
		longPressed = value;
		if (listener != null) {
			listener.onLongPressChanged(value);
		}
	}

	private void dismissPopup() {
		// Stops the previous popup's GIF before its window is dismissed.
		if (popupGifView != null) {
			Drawable drawable = popupGifView.getDrawable();
			if (drawable instanceof GifDrawable) {
				GifDrawable gifDrawable = (GifDrawable) drawable;
				gifDrawable.stop();
			}

		}
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			popup = null;
		}
	}

	public final void setOnEmotionListener(EmotionGridListener listener) {
		this.listener = listener;
	}

	public interface EmotionGridListener {
		void onLongPressChanged(boolean longPress);

		void onEmotionSelected(FaceManager.FaceEntry object);

		void onSpecialItemClick();
	}
}
