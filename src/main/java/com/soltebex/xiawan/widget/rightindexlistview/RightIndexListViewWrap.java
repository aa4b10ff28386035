/*
 * Draws its adapter's section letters in a column at the right edge and turns touches there into
 * setSelection jumps. dispatchDraw and onTouchEvent work out the same centred layout, so a touched
 * height maps to the letter drawn at it.
 */
package com.soltebex.xiawan.widget.rightindexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with the section letters of its RightIndexAdapter down the right edge; touching or
 * sliding over a letter jumps to that section. setFastScrollEnabled switches the letters on.
 */
public class RightIndexListViewWrap extends ListView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barWidth;
	private boolean indexEnabled;
	private boolean indexTouched;

	public RightIndexListViewWrap(Context context) {
		this(context, null);
	}

	public RightIndexListViewWrap(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		barWidth = 24 * density;
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFF67CDB7);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// super is not called, so the platform fast scroller stays off; the flag only shows or
		// hides the letters.
		indexEnabled = enabled;
		invalidate();
	}

	private SectionIndexer getIndexer() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// Adding header views wraps the adapter, so the SectionIndexer is looked for inside
			// the wrapper.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	private Object[] getSectionLetters() {
		SectionIndexer indexer = getIndexer();
		Object[] sections = indexer == null ? null : indexer.getSections();
		return indexEnabled && sections != null ? sections : new Object[0];
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children puts the letters on top of the rows.
		super.dispatchDraw(canvas);
		Object[] letters = getSectionLetters();
		if (letters.length == 0) {
			return;
		}
		float step = (float) getHeight() / letters.length;
		float lineHeight = paint.descent() - paint.ascent();
		// Each letter gets an equal share of the height but at most 1.4 lines: height 1000, 20
		// letters and a 20 px line give step min(50, 28) = 28 and top (1000 - 560) / 2 = 220.
		step = Math.min(step, lineHeight * 1.4f);
		float top = (getHeight() - step * letters.length) / 2f;
		for (int i = 0; i < letters.length; i++) {
			// Subtracting the mean of descent and ascent centres the text itself, not its
			// baseline, in its slot.
			float y = top + step * i + step / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(String.valueOf(letters[i]), getWidth() - barWidth / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Object[] letters = getSectionLetters();
		if (letters.length > 0) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Only the down event decides whether the column owns the gesture, so a slide that
				// leaves it keeps jumping until up or cancel.
				indexTouched = event.getX() >= getWidth() - barWidth;
			}
			if (indexTouched) {
				float lineHeight = paint.descent() - paint.ascent();
				float step = Math.min((float) getHeight() / letters.length, lineHeight * 1.4f);
				float top = (getHeight() - step * letters.length) / 2f;
				// With the numbers above, y 300 gives (300 - 220) / 28 = 2.86, truncated to 2; the
				// clamp sends touches above or below to the first or last letter.
				int section = (int) ((event.getY() - top) / step);
				section = Math.max(0, Math.min(section, letters.length - 1));
				// Section positions count adapter items only, so the header views are added to get
				// the ListView position.
				setSelection(getIndexer().getPositionForSection(section) + getHeaderViewsCount());
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					indexTouched = false;
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
