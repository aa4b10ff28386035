/*
 * Keeps a separately measured copy of the current section's header in shadowView and paints it
 * over the top of the list in dispatchDraw, after the children. PinnedScrollListener, installed as
 * the real scroll listener, and PinnedDataObserver, registered on the adapter, drive
 * ensureShadowForPosition and recreatePinnedShadow. These pick the header at or above the first
 * visible row and work out translateY from the next visible header. A caller's scroll listener is
 * stored in delegateOnScrollListener instead of replacing the internal one.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the section being scrolled through drawn at its top. The
 * adapter says which view types are section headers through PinnedSectionListAdapter; the next
 * header pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {
	/** Adapter whose section header rows can be pinned. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	AbsListView.OnScrollListener delegateOnScrollListener;
	private final PinnedDataObserver dataObserver = new PinnedDataObserver(this);
	/** The pinned header view, its adapter position, and how far the next header pushes it up. */
	private View shadowView;
	private int shadowPosition = -1;
	private int translateY;

	public PinnedSectionListView(Context context) {
		this(context, null);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super so the internal listener is installed on ListView; the override below only
		// stores the caller's listener.
		super.setOnScrollListener(new PinnedScrollListener(this));
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		delegateOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(dataObserver);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// The pinned view came from the old adapter, so it is dropped before switching.
		destroyPinnedShadow();
		super.setAdapter(adapter);
	}

	static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
		return adapter instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
	}

	final boolean isPositionPinned(int position) {
		ListAdapter adapter = getAdapter();
		return isItemViewTypePinned(adapter, adapter.getItemViewType(position));
	}

	/** The nearest section header at or above position, or -1. */
	final int findCurrentSectionPosition(int position) {
		// Starts at position capped to the last row, so a position beyond the data is never passed
		// to the adapter. For example, headers at 0 and 5 with position 7 return 5.
		for (int i = Math.min(position, getAdapter().getCount() - 1); i >= 0; i--) {
			if (isPositionPinned(i)) {
				return i;
			}
		}
		return -1;
	}

	/** Pins the header at sectionPosition, pushed up by the next header if that is in sight. */
	final void ensureShadowForPosition(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
		if (shadowView == null || shadowPosition != sectionPosition) {
			createShadow(sectionPosition);
		}
		translateY = 0;
		// Only the first pinned row after the top visible one matters, since it is the one that
		// meets the pinned header.
		for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount; i++) {
			if (isPositionPinned(i)) {
				View next = getChildAt(i - firstVisibleItem);
				int bottom = shadowView.getHeight() + getPaddingTop();
				if (next != null && next.getTop() < bottom) {
					// The offset is negative: a next header top at 30 against a header bottom of
					// 48 gives -18, moving the pinned copy up so it ends where the next header
					// begins.
					translateY = next.getTop() - bottom;
				}
				break;
			}
		}
		invalidate();
	}

	private void createShadow(int position) {
		// The previous pinned view is offered as convertView so the adapter may reuse it.
		View view = getAdapter().getView(position, shadowView, this);
		// Measured at the list's inner width and its natural height, then laid out at 0,0, because
		// it is never added as a child and no layout pass would size it.
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		shadowView = view;
		shadowPosition = position;
	}

	final void destroyPinnedShadow() {
		shadowView = null;
		shadowPosition = -1;
		invalidate();
	}

	/** After data changes the pinned header is built again for the current first row. */
	final void recreatePinnedShadow() {
		destroyPinnedShadow();
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			int first = getFirstVisiblePosition();
			int section = findCurrentSectionPosition(first);
			if (section >= 0) {
				// The visible count is derived from the first and last visible positions.
				ensureShadowForPosition(section, first, getLastVisiblePosition() - first + 1);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && shadowView != null) {
			// Posting runs the update after the current layout pass rather than inside it.
			post(new PinnedUpdateRunnable(this));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowView != null) {
			int saved = canvas.save();
			// Drawn after the children, inside the padding, shifted by translateY and clipped to
			// the header's size.
			canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
			canvas.clipRect(0, 0, shadowView.getWidth(), shadowView.getHeight());
			shadowView.draw(canvas);
			canvas.restoreToCount(saved);
		}
	}
}
