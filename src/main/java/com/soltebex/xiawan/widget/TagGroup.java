/*
 * Lays out TagView children left to right and starts a new line when the next tag would pass the
 * right padding, with spacing between tags and between lines. A tag is either a normal label or
 * the single editable input tag, which appendInputTag keeps as the last child; submitTag turns the
 * input's text into a normal tag and opens a fresh input. The listeners attached in the
 * constructor and in TagView call back into these methods, and onTagChangeListener is told about
 * typed tags. The saved state holds the normal tags, the checked tag's index and any pending input
 * text.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags as rounded labels that wrap onto as many lines as needed. After appendInputTag a last,
 * editable tag takes new input: Enter turns it into a tag, and Delete on an empty input first
 * checks and then removes the last tag.
 */
public class TagGroup extends ViewGroup {
	/** Told when a tag is added or removed by typing. */
	public interface OnTagChangeListener {
		void onAppend(TagGroup group, String tag);

		void onDelete(TagGroup group, String tag);
	}

	/**
	 * The two values of TagView.state. appendInputTag adds a STATE_INPUT tag only at the end, and
	 * getTags leaves it out.
	 */
	static final int STATE_NORMAL = 1;
	static final int STATE_INPUT = 2;

	/**
	 * Null means nobody is told.
	 */
	OnTagChangeListener onTagChangeListener;
	private final int horizontalSpacing;
	private final int verticalSpacing;
	/**
	 * Fill of checked tags, and the outline and text colour of normal ones.
	 */
	private final int themeColor = 0xFF67CDB7;

	public TagGroup(Context context) {
		this(context, null);
	}

	public TagGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		horizontalSpacing = dp(8);
		verticalSpacing = dp(8);
		setOnClickListener(new TagGroupClickListener(this));
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Replaces the tags. */
	public void setTags(List<String> tags) {
		// Removes every child, including any input tag and the checked state, before adding the
		// new tags as normal ones.
		removeAllViews();
		for (String tag : tags) {
			addView(new TagView(getContext(), STATE_NORMAL, tag));
		}
	}

	final String[] getTags() {
		List<String> tags = new ArrayList<String>();
		for (int i = 0; i < getChildCount(); i++) {
			TagView tag = (TagView) getChildAt(i);
			if (tag.state == STATE_NORMAL) {
				tags.add(tag.getText().toString());
			}
		}
		return tags.toArray(new String[tags.size()]);
	}

	final TagView getInputTag() {
		if (getChildCount() > 0) {
			TagView last = (TagView) getChildAt(getChildCount() - 1);
			if (last.state == STATE_INPUT) {
				return last;
			}
		}
		return null;
	}

	final TagView getLastNormalTagView() {
		// Skips the input tag when there is one: with three normal tags plus an input it returns
		// index 2, and with only an input, -1 gives null.
		int index = getInputTag() == null ? getChildCount() - 1 : getChildCount() - 2;
		return index < 0 ? null : (TagView) getChildAt(index);
	}

	final TagView getCheckedTag() {
		for (int i = 0; i < getChildCount(); i++) {
			TagView tag = (TagView) getChildAt(i);
			if (tag.checked) {
				return tag;
			}
		}
		return null;
	}

	/** Adds an empty, editable tag at the end and focuses it. */
	final void appendInputTag() {
		// Only one input tag at a time: a call while one exists does nothing.
		if (getInputTag() != null) {
			return;
		}
		TagView input = new TagView(getContext(), STATE_INPUT, null);
		addView(input);
		input.requestFocus();
	}

	/** Turns the text typed so far into a tag and opens a new input. */
	final void submitTag() {
		TagView input = getInputTag();
		// Text that is empty or only spaces is not submitted, and the input stays open.
		if (input != null && input.isInputAvailable()) {
			input.endInput();
			if (onTagChangeListener != null) {
				// getText already holds the trimmed text that endInput set.
				onTagChangeListener.onAppend(this, input.getText().toString());
			}
			// The ended view stays in place as a normal tag and a new input is added after it, so
			// the input stays last.
			appendInputTag();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int maxRight = widthSize - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int widestLine = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// Wraps only if this tag would pass the right edge and the line already holds a tag,
			// so a tag wider than the line sits alone on its own line. For example, maxRight 300,
			// x 250 and an 80-wide tag give 330 > 300, so the tag starts a new line.
			if (x + w > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			x += w;
			// The line width is recorded before the trailing spacing is added, so the widest line
			// does not count a gap after its last tag.
			widestLine = Math.max(widestLine, x);
			x += horizontalSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int height = y + lineHeight + getPaddingBottom();
		// An exact spec keeps the full width; otherwise the group shrinks to its widest line.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
				: widestLine + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the same wrapping rule as onMeasure, but against the width actually given; the two
		// must stay in step or tags overlap or get cut off.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x + w > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + horizontalSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.tags = getTags();
		TagView checked = getCheckedTag();
		// Stored as a child index. Normal tags come before the input, so after setTags rebuilds
		// them the same index finds the same tag.
		state.checkedPosition = checked == null ? -1 : indexOfChild(checked);
		TagView input = getInputTag();
		// Null means there was no input tag; an empty string means an open but empty input, and it
		// is restored that way.
		state.input = input == null ? null : input.getText().toString();
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		List<String> tags = new ArrayList<String>();
		for (String tag : saved.tags) {
			tags.add(tag);
		}
		setTags(tags);
		// The bounds check keeps a stale index from reaching a missing child.
		if (saved.checkedPosition >= 0 && saved.checkedPosition < getChildCount()) {
			((TagView) getChildAt(saved.checkedPosition)).setChecked(true);
		}
		// The input is reopened after the normal tags, so it is last again.
		if (saved.input != null) {
			appendInputTag();
			getInputTag().setText(saved.input);
		}
	}

	static class SavedState extends BaseSavedState {
		/**
		 * These defaults describe a group with no tags, nothing checked and no input.
		 */
		String[] tags = new String[0];
		int checkedPosition = -1;
		String input;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Reads in the order writeToParcel writes: tags, checked index, input.
			tags = in.createStringArray();
			checkedPosition = in.readInt();
			input = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeStringArray(tags);
			dest.writeInt(checkedPosition);
			dest.writeString(input);
		}

		/**
		 * Android rebuilds the state from a Parcel through this static CREATOR.
		 */
		public static final Parcelable.Creator CREATOR = new TagGroupSavedStateCreator();
	}

	/** One tag: a label, or in input state the editable last tag. */
	class TagView extends TextView {
		int state;
		boolean checked;

		TagView(Context context, int state, CharSequence text) {
			super(context);
			this.state = state;
			setPadding(dp(12), dp(4), dp(12), dp(4));
			setGravity(Gravity.CENTER);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			setText(text);
			// The listener gets the state as it is when the tag is created.
			setOnLongClickListener(new TagLongClickListener(this, TagGroup.this, state));
			if (state == STATE_INPUT) {
				setHint("添加标签");
				setFocusable(true);
				setFocusableInTouchMode(true);
				setSingleLine(true);
				setInputType(InputType.TYPE_CLASS_TEXT);
				// The editor-action, key and text listeners are installed only on the input tag.
				setImeOptions(EditorInfo.IME_ACTION_NONE);
				setOnEditorActionListener(new TagEditorActionListener(this, TagGroup.this));
				setOnKeyListener(new TagKeyListener(this, TagGroup.this));
				addTextChangedListener(new TagTextWatcher(this, TagGroup.this));
			}
			updateLook();
		}

		/** There is typed text that can become a tag. */
		boolean isInputAvailable() {
			// For example, "  " is not available, while " a " is.
			return state == STATE_INPUT && !TextUtils.isEmpty(getText().toString().trim());
		}

		/** Makes the input tag a normal, fixed tag. */
		void endInput() {
			state = STATE_NORMAL;
			setFocusable(false);
			setFocusableInTouchMode(false);
			setInputType(InputType.TYPE_NULL);
			setHint(null);
			// Stores the trimmed text, so " a " becomes the tag "a".
			setText(getText().toString().trim());
			updateLook();
		}

		void setChecked(boolean checked) {
			this.checked = checked;
			updateLook();
		}

		/**
		 * Builds a new background each time because state and checked together decide fill, stroke
		 * and text colour: the input is transparent with a dashed outline, a checked tag is
		 * filled, and others are outlined.
		 */
		private void updateLook() {
			GradientDrawable background = new GradientDrawable();
			background.setCornerRadius(dp(14));
			if (state == STATE_INPUT) {
				background.setColor(Color.TRANSPARENT);
				background.setStroke(dp(1), 0xFFAAAAAA, dp(4), dp(2));
				setTextColor(0xFF333333);
			} else if (checked) {
				background.setColor(themeColor);
				setTextColor(Color.WHITE);
			} else {
				background.setColor(Color.WHITE);
				background.setStroke(dp(1), themeColor);
				setTextColor(themeColor);
			}
			setBackgroundDrawable(background);
		}
	}
}
