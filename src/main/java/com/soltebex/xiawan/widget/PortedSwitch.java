/*
 * A hand-drawn two-state switch: a track drawable with a thumb drawable that slides across it and
 * carries the on or off label, drawn from cached StaticLayouts. onMeasure sizes the track and the
 * thumb body from the minimum width and the wider label. onLayout places the track against the
 * right padding and snaps thumbPosition to the checked state. onDraw paints the track, then the
 * thumb, then the label. onTouchEvent moves through idle, down and dragging, and on release
 * chooses the state from fling speed or from which half holds the thumb, then hands it to
 * setCheckedAnimated. thumbPadding is a shared scratch Rect that each method refills from the
 * padding of the drawable it needs.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.soltebex.xiawan.R;

public class PortedSwitch extends CompoundButton {
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private final Drawable thumbDrawable;// 中部拖动的滑块
	private final Drawable trackDrawable;// 整个switch背景
	private CharSequence onText;
	private CharSequence offText;
	private Layout onTextLayout;
	private Layout offTextLayout;
	private final TextPaint textPaint;
	private ColorStateList textColors;
	/**
	 * Thumb offset in pixels from the track's inner left edge, running from 0 when off to
	 * getThumbScrollRange() when on.
	 */
	float thumbPosition;
	private final int switchPadding;
	private final int textPadding;
	private final int switchMinWidth;
	/**
	 * Track width set in onMeasure; it is also added to the right compound padding, so the
	 * button's own text stays clear of the track.
	 */
	private int switchWidth;
	private int trackHeight;
	/**
	 * Visible thumb body width, which is the wider label plus switchPadding on each side.
	 */
	private int thumbWidth;
	/**
	 * Track rectangle set in onLayout; the touch hit test and onDraw both read these.
	 */
	private int thumbTop;
	private int thumbLeft;
	private int thumbRight;
	private int thumbBottom;
	private final int touchSlop;
	private final int minFlingVelocity;
	/**
	 * Holds one of TOUCH_MODE_IDLE, TOUCH_MODE_DOWN or TOUCH_MODE_DRAGGING.
	 */
	private int touchMode;
	/**
	 * Reference touch point; during a drag downX moves to each applied point, so the thumb
	 * advances by per-event deltas.
	 */
	private float downX;
	private float downY;
	/**
	 * Bound to the main looper, so position callbacks posted from setThumbPosition run on the UI
	 * thread whichever thread calls it.
	 */
	Handler handler;

	ThumbPositionListener positionListener;

	public interface ThumbPositionListener {
		void onPositionChanged(double pos);
	};

	public final void setPositionListener(ThumbPositionListener listener) {
		positionListener = listener;
	}

	public PortedSwitch(Context context) {
		this(context, null);
	}

	public PortedSwitch(Context context, AttributeSet attrs) {
		// Uses the app's switchStyle theme attribute as the default style.
		this(context, attrs, R.attr.switchStyle);
	}

	/**
	 * Relayouts only on a real change, because label width drives thumb width.
	 */
	private void setSwitchTypeface(Typeface typeface) {
		if (textPaint.getTypeface() != typeface) {
			textPaint.setTypeface(typeface);
			requestLayout();
			invalidate();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable drawable) {
		// Claims thumb and track so that their invalidation requests redraw this view.
		return super.verifyDrawable(drawable) || drawable == thumbDrawable
				|| drawable == trackDrawable;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		// Label layouts are built on the first measure and then cached.
		if (onTextLayout == null)
			onTextLayout = makeLayout(onText);
		if (offTextLayout == null) {
			offTextLayout = makeLayout(offText);
		}

		trackDrawable.getPadding(thumbPadding);
		int maxTextWidth = Math.max(onTextLayout.getWidth(),
				offTextLayout.getWidth());
		// 默认大小
		int width = switchMinWidth;
		int height = trackDrawable.getIntrinsicHeight();
		// For example, labels 40 and 52 px wide with switchPadding 8 give a thumb 68 px wide.
		thumbWidth = maxTextWidth + 2 * switchPadding;
		switch (widthMode) {

		case MeasureSpec.AT_MOST:
			Math.min(widthSize, width);
			break;
		default:
			break;

		}
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			Math.min(heightSize, height);
			break;
		default:
			break;
		}
		// getThumbScrollRange, onLayout and getCompoundPaddingRight all read these two values.
		switchWidth = width;
		trackHeight = height;

		// CompoundButton measures its own text first; the height is then raised to at least the
		// track height so the track is not clipped.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight = getMeasuredHeight();
		if (measuredHeight < trackHeight)
			setMeasuredDimension(getMeasuredWidth(), trackHeight);
	}

	private Layout makeLayout(CharSequence text) {

		// Sized to the text's desired width, rounded up, so the label sits on one line and
		// getWidth() returns the label width.
		return new StaticLayout(text, textPaint,
				(int) Math.ceil(Layout.getDesiredWidth(text, textPaint)),
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Every event goes to the tracker so release velocity covers the whole gesture; it is
		// cleared only on the non-drag up or cancel path.
		velocityTracker.addMovement(ev);

		int touchAction = 0;
		touchAction = ev.getAction();
		Log.d("mq", "onTouchEvent   action:" + touchAction);
		boolean handledByMe = true;

		switch (touchAction) {

		case MotionEvent.ACTION_DOWN: {
			float pointX = ev.getX();
			float pointY = ev.getY();

			// 查看是否选中按钮
			if (isEnabled()) {
				boolean hitThumb = false;
				thumbDrawable.getPadding(thumbPadding);
				// 扩大滑动区域到控件连带距离，让用户滑动的不那么累
				int top = thumbTop - touchSlop;
				// Hit box is the thumb rectangle at its position rounded to the nearest pixel,
				// widened by touchSlop at the left, top and bottom; the thumb's own padding widens
				// it on the right.
				int left = thumbLeft + (int) (0.5F + thumbPosition) - touchSlop;
				int right = thumbWidth + left + thumbPadding.left + thumbPadding.right
						+ touchSlop;
				int bottom = thumbBottom + touchSlop;
				if ((pointX > left) && (pointX < right) && (pointY > top)
						&& (pointY < bottom))
					hitThumb = true;
				if (hitThumb) {
					Log.d("Switch",
							"hitThumb,   set touchmode to TOUCH_MODE_DOWN, dragable:"
									+ dragEnabled);
					// A thumb hit records the down point and, with dragging on, consumes the event
					// so later moves come back here; a miss or a disabled view falls through to
					// super.
					touchMode = TOUCH_MODE_DOWN;
					downX = pointX;
					downY = pointY;
					if (dragEnabled) {
						return true;
					}
				}
			}

			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// Ends a real drag: super gets a copy turned into ACTION_CANCEL, so its pressed state
			// clears without a click.
			if (touchMode == TOUCH_MODE_DRAGGING) {
				Log.d("Switch", "stopDrag    enter");
				touchMode = TOUCH_MODE_IDLE;

				boolean isUpOrCancel = false;
				boolean isNewChecked = false;

				// Only an enabled ACTION_UP picks a new state; a cancel or a disabled view
				// re-applies the current checked state.
				if ((ev.getAction() == MotionEvent.ACTION_UP) && isEnabled()) {
					isUpOrCancel = true;
				}

				// 结束拖动给一个虚假的nothing的事件
				MotionEvent cancelEvent = MotionEvent.obtain(ev);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancelEvent);
				cancelEvent.recycle();

				if (isUpOrCancel) {
					// Velocity is in pixels per second; a fling faster than the minimum decides by
					// direction, with rightward meaning on, and slower releases go by
					// isThumbOnRight.
					velocityTracker.computeCurrentVelocity(1000);
					float xVelocity = velocityTracker.getXVelocity();

					if (Math.abs(xVelocity) > minFlingVelocity) {
						isNewChecked = xVelocity > 0.0F;
					} else {
						isNewChecked = isThumbOnRight();
					}
					setCheckedAnimated(isNewChecked);
					return true;
				} else {
					setCheckedAnimated(isChecked());
					return true;
				}

			}

			// A tap on the thumb without a drag fires click listeners; toggle() is empty, so the
			// click alone leaves the state unchanged.
			if (dragEnabled && touchMode == TOUCH_MODE_DOWN) {
				performClick();
			}
			touchMode = TOUCH_MODE_IDLE;
			velocityTracker.clear();

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			switch (touchMode) {

			// TOUCH_MODE_IDLE，什么也不做，广播给正常处理click事件
			case TOUCH_MODE_IDLE:
				Log.d("Switch",
						"touchmode is TOUCH_MODE_IDLE,   so ignore this move event!");
				handledByMe = super.onTouchEvent(ev);
				return handledByMe;

			// TOUCH_MODE_DOWN，看看是否操作距离过长，超过点击
			case TOUCH_MODE_DOWN: {
				float moveX = ev.getX();
				float moveY = ev.getY();
				// Moves within touchSlop of the down point on both axes are still a possible tap;
				// with dragging off, every move goes to super.
				if ((Math.abs(moveX - downX) <= touchSlop)
						&& (Math.abs(moveY - downY) <= touchSlop) || !dragEnabled) {
					handledByMe = super.onTouchEvent(ev);
					return handledByMe;
				} else {
					// touchmode为dragging
					Log.d("Switch", "set touchmode TOUCH_MODE_DRAGGING");
					touchMode = TOUCH_MODE_DRAGGING;
					// Past the slop the drag starts; the parent is told not to intercept, and the
					// reference point moves here so the thumb does not jump by the slop distance.
					getParent().requestDisallowInterceptTouchEvent(true);
					downX = moveX;
					downY = moveY;
					return true;
				}

			}

			// TOUCH_MODE_DRAGGING，绘制thumb，并绘制text
			case TOUCH_MODE_DRAGGING: {
				float pointX = ev.getX();
				Log.d("Switch",
						"touchmode is TOUCH_MODE_DRAGGING, so to setThumbPosition");
				Log.d("Switch", "setThumbPosition  x:" + pointX);

				// Adds the finger movement since the last applied point and clamps it to [0,
				// range]; for example position 10, range 40 and +35 px gives 40.
				float newPos = Math.max(0.0F,
						Math.min(pointX - downX + thumbPosition, getThumbScrollRange()));
				// At an end downX stays put, so the finger must come back past the point where the
				// thumb hit the end before the thumb moves again.
				if (newPos != thumbPosition) {
					downX = pointX;
					setThumbPosition(newPos);
				}
				return true;
			}

			default:
				handledByMe = super.onTouchEvent(ev);
				return handledByMe;
			}
		}

		default: {
			break;
		}

		}

		handledByMe = super.onTouchEvent(ev);
		return handledByMe;
	}

	// 供同包的类设置滑块位置
	static void updateThumbPosition(PortedSwitch view, float position) {
		view.setThumbPosition(position);
	}

	/**
	 * postInvalidate lets this run off the UI thread; the listener is reached only through the
	 * main-looper handler.
	 */
	private void setThumbPosition(float position) {
		this.thumbPosition = position;
		postInvalidate();

		if (positionListener != null) {
			handler.post(new SwitchAnimRunnable(this, position));
		}

	}


	// 启动动画效果
	public final void setCheckedAnimated(boolean isChecked) {
		Log.d("Switch", "setCheckedWithAnimation    " + isChecked);
		// Starts a SwitchAnimThread only when the thumb is not already at the target end (range
		// for on, 0 for off); otherwise setChecked sets the state and snaps the thumb.
		int scrollRange = getThumbScrollRange();
		if (isChecked) {
			if (thumbPosition < scrollRange) {
				SwitchAnimThread anim = new SwitchAnimThread(this, isChecked, scrollRange);
				anim.start();
			} else {
				setChecked(isChecked);
			}
		} else {
			if (thumbPosition > 0) {
				SwitchAnimThread anim = new SwitchAnimThread(this, isChecked, scrollRange);
				anim.start();
			} else {
				setChecked(isChecked);
			}
		}
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		Log.d("Switch", "setEnabled   :" + isEnabled);
		super.setEnabled(isEnabled);
	}

	private boolean isThumbOnRight() {
		// Integer halving: range 41 gives 20, so position 20 already counts as on.
		if (thumbPosition >= getThumbScrollRange() / 2) {
			return true;
		}
		return false;
	}


	// 不通过点击切换状态，状态只由拖动决定
	@Override
	public void toggle() {
	}

	@Override
	public void setChecked(boolean isChecked) {
		super.setChecked(isChecked);

		if (isChecked) {
			// Snaps the thumb to the matching end; onLayout repeats this once the sizes are
			// measured.
			thumbPosition = getThumbScrollRange();
		} else {
			thumbPosition = 0.0F;
		}

		invalidate();
	}

	// 布局
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// thumb对应的位置
		Log.d("mq", "onLayout   left:" + left + "   " + top + "    " + right + "    " + bottom);
		// Recomputed here because the range depends on sizes from onMeasure, so each layout resets
		// any partial offset.
		if (isChecked()) {
			thumbPosition = getThumbScrollRange();
		} else {
			thumbPosition = 0.0F;
		}

		// 默认靠上
		int thumbT = 0;
		int thumbB = 0;
		// The track sits flush against the right padding and is switchWidth wide.
		int switchRight = getWidth() - getPaddingRight();
		int switchLeft = switchRight - switchWidth;

		int gravity = getGravity();
		int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		// Vertical gravity places the track, and anything else, including TOP, pins it to the top
		// padding; for example height 60, no padding and track 30 centred give top 15 and bottom
		// 45.
		switch (verticalGravity) {
		default:
			thumbT = getPaddingTop();
			thumbB = thumbT + trackHeight;
			break;

		case Gravity.BOTTOM:
			thumbB = getHeight() - getPaddingBottom();
			thumbT = thumbB - trackHeight;
			break;

		case Gravity.CENTER_VERTICAL:
			int centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
			thumbT = centerY - trackHeight / 2;
			thumbB = thumbT + trackHeight;
			break;
		}
		thumbLeft = switchLeft;
		thumbTop = thumbT;
		thumbBottom = thumbB;
		thumbRight = switchRight;
	}

	// 绘制，先画底，再画中间，上字
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		int left = this.thumbLeft;
		int top = this.thumbTop;
		int right = this.thumbRight;
		int bottom = this.thumbBottom;
		// The track fills the whole switch rectangle, and its padding then defines the inner area
		// the thumb moves in.
		trackDrawable.setBounds(left, top, right, bottom);
		trackDrawable.draw(canvas);
		canvas.save();
		trackDrawable.getPadding(thumbPadding);
		int innerLeft = left + thumbPadding.left;
		int innerTop = top + thumbPadding.top;
		int innerRight = right - thumbPadding.right;
		int innerBottom = bottom - thumbPadding.bottom;
		// The clip narrows only horizontally to the inner area, which keeps the thumb inside the
		// track's side padding at full height.
		canvas.clipRect(innerLeft, top, innerRight, bottom);
		thumbDrawable.getPadding(thumbPadding);
		// The thumb body starts at inner left plus position, and the thumb's padding extends it
		// outward; for example inner left 10, position 20, pads 4 and 4, width 60 gives left 26
		// and right 94.
		int position = (int) (0.5F + thumbPosition);
		left = innerLeft - thumbPadding.left + position;
		right = innerLeft + position + thumbWidth + thumbPadding.right;
		thumbDrawable.setBounds(left, top, right, bottom);
		thumbDrawable.draw(canvas);

		if (textColors != null) {
			textPaint.setColor(textColors.getColorForState(getDrawableState(),
					textColors.getDefaultColor()));
		}
		// The label colour follows the drawable state, such as checked or disabled.
		textPaint.drawableState = getDrawableState();
		Layout textLayout;
		// The label follows the thumb side, so it flips halfway through a drag.
		if (isThumbOnRight()) {
			textLayout = this.onTextLayout;
		} else {
			textLayout = this.offTextLayout;

		}
		// Centred on the thumb horizontally and on the track's inner area vertically; restore
		// undoes both the translation and the clip.
		int textX = (right + left) / 2 - textLayout.getWidth() / 2;
		int textY = (innerTop + innerBottom) / 2 - textLayout.getHeight() / 2;
		canvas.translate(textX, textY);
		textLayout.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getCompoundPaddingRight() {
		// Reserves the track's width on the right, adding textPadding as a gap only when there is
		// text.
		int compoundPaddingRight = super.getCompoundPaddingRight() + switchWidth;
		if (!TextUtils.isEmpty(getText())) {
			compoundPaddingRight += textPadding;
		}
		return compoundPaddingRight;
	}

	/**
	 * Travel distance is track width minus thumb body minus track side padding; for example width
	 * 120, thumb 60 and pads 4 each give 52, and 0 without a track drawable.
	 */
	final int getThumbScrollRange() {
		int range;
		if (this.trackDrawable == null) {
			range = 0;
		} else {
			trackDrawable.getPadding(this.thumbPadding);
			range = switchWidth - thumbWidth - thumbPadding.left - thumbPadding.right;
		}
		return range;

	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot leaves room to merge state_checked when checked.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked())
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Thumb and track get the same state, so their selectors can show checked, pressed or
		// disabled.
		int[] drawableState = getDrawableState();
		if (thumbDrawable != null)
			thumbDrawable.setState(drawableState);
		if (trackDrawable != null)
			trackDrawable.setState(drawableState);
		invalidate();
	}

	private final VelocityTracker velocityTracker = VelocityTracker.obtain();
	/**
	 * Scratch Rect for drawable padding; its contents hold only until the next getPadding call.
	 */
	private final Rect thumbPadding = new Rect();
	private static final int TOUCH_MODE_IDLE = 0;
	private static final int TOUCH_MODE_DOWN = 1;
	private static final int TOUCH_MODE_DRAGGING = 2;
	/**
	 * When false, a thumb hit is not consumed at down and moves never start a drag.
	 */
	private boolean dragEnabled = true;

	public PortedSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new Handler(Looper.getMainLooper());
		// Flag 1 is anti-aliasing, and the screen density makes the StaticLayouts measure in
		// pixels.
		textPaint = new TextPaint(1);
		textPaint.density = getResources().getDisplayMetrics().density;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.Switch, defStyle, 0);
		// Attributes are read by position in R.styleable.Switch.
		thumbDrawable = typedArray.getDrawable(0);
		Log.d("mq", "mThumbDrawable   height:" + thumbDrawable.getIntrinsicHeight());
		trackDrawable = typedArray.getDrawable(1);
		onText = typedArray.getText(2);
		offText = typedArray.getText(3);
		switchPadding = typedArray.getDimensionPixelSize(4, 0);
		switchMinWidth = typedArray.getDimensionPixelSize(6, 0);
		textPadding = typedArray.getDimensionPixelSize(7, 0);
		int appearanceRes = typedArray.getResourceId(5, 0);
		if (appearanceRes != 0) {
			// Text appearance: colours fall back to the button's own text colours.
			TypedArray appearance = context.obtainStyledAttributes(appearanceRes,
					R.styleable.Android);
			ColorStateList colorStateList = appearance.getColorStateList(3);
			Typeface typeface = null;
			if (colorStateList != null)
				textColors = colorStateList;
			else {
				textColors = getTextColors();
			}
			int textSize = appearance.getDimensionPixelSize(0, 0);
			if ((textSize != 0) && (textSize != textPaint.getTextSize())) {
				textPaint.setTextSize(textSize);
				requestLayout();
			}

			int typefaceIndex = appearance.getInt(1, -1);
			int styleIndex = appearance.getInt(2, -1);

			// Index 1 to 3 maps to sans, serif or monospace; any other value leaves null, the
			// default family.
			switch (typefaceIndex) {

			case 1:
				typeface = Typeface.SANS_SERIF;
				break;
			case 2:
				typeface = Typeface.SERIF;
				break;
			case 3:
				typeface = Typeface.MONOSPACE;
				break;
			}
			// Any style bits the resolved typeface lacks are faked, bold with fake-bold and italic
			// with a -0.25 skew; for example style 3 on a font of style 1 leaves needStyle 2, so
			// only the skew is faked.
			if (styleIndex > 0) {
				if (typeface == null) {
					typeface = Typeface.defaultFromStyle(styleIndex);
				} else {
					typeface = Typeface.create(typeface, styleIndex);

				}
				setSwitchTypeface(typeface);

				int typefaceStyle;
				if (typeface != null) {
					typefaceStyle = typeface.getStyle();
				} else {
					typefaceStyle = 0;

				}

				// XOR with all ones is a bitwise NOT, keeping the requested bits the typeface
				// lacks.
				int needStyle = styleIndex & (typefaceStyle ^ 0xFFFFFFFF);
				textPaint.setFakeBoldText((needStyle & Typeface.BOLD) != 0);
				float skewX = 0.0F;
				if ((needStyle & Typeface.ITALIC) != 0)
					skewX = -0.25F;
				this.textPaint.setTextSkewX(skewX);
			} else {
				// With no style requested, fake effects are cleared and only the family is set.
				textPaint.setFakeBoldText(false);
				textPaint.setTextSkewX(0.0F);
				setSwitchTypeface(typeface);
			}
			appearance.recycle();
		}

		typedArray.recycle();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// Slop and fling thresholds are scaled to the display.
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		// Applies the initial drawable state and snaps thumbPosition to the inflated checked
		// state.
		refreshDrawableState();
		setChecked(isChecked());


	}



}
