/*
 * An EditText that limits its text by UTF-8 byte length, with a budget of three bytes for each
 * allowed character (maxChars * 3). The constructors and setMaxChars compute maxBytes and install
 * a single ByteLengthFilter through applyByteLimit. That filter checks each edit and, only in char
 * mode, trims inserted text to fit. It reports the remaining bytes to the optional listener.
 * getRemainingCount turns the same byte budget back into a count of three-byte units.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.soltebex.xiawan.R;

import java.nio.charset.Charset;

public class AnanEditText extends EditText {
	private OnLimitListener listener;
	private int maxChars = -1;
	private boolean charMode = false;
	private int maxBytes;

	public final boolean isCharMode() {
		return charMode;
	}

	public AnanEditText(Context context) {
		super(context);
	}

	public AnanEditText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,
				R.styleable.AnanEditText, 0, 0);
		maxChars = a.getInt(0, -1);
		charMode = a.getBoolean(1, false);
		// The default maxChars of -1 gives -3 here, which applyByteLimit treats as no limit.
		maxBytes = maxChars * 3;
		applyByteLimit(maxBytes);
	}

	public AnanEditText(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,
				R.styleable.AnanEditText, defStyle, 0);
		maxChars = a.getInt(0, -1);
		charMode = a.getBoolean(1, false);
		maxBytes = maxChars * 3;
		applyByteLimit(maxBytes);
	}

	public final void setMaxChars(int maxChars) {
		this.maxChars = maxChars;
		maxBytes = maxChars * 3;
		applyByteLimit(maxBytes);
	}

	/**
	 * Keeps the longest leading run of value whose UTF-8 size fits maxBytes; e.g. maxChars 2 gives
	 * 6 bytes, so "abcdefg" becomes "abcdef"; a negative maxChars sets value unchanged.
	 */
	public final void setTextWithLimit(String value, int maxChars) {
		setMaxChars(maxChars);
		maxBytes = maxChars * 3;
		if (maxChars >= 0) {
			String str = "";
			String currentText = "";
			for (int i = 0; i < value.length(); i++) {
				str = str + value.charAt(i);
				if (byteLength(str) > maxBytes)
					break;
				currentText = str;
			}
			setText(currentText);
		} else {
			setText(value);
		}
	}

	private void applyByteLimit(int maxBytes) {
		if (maxBytes >= 0) {
			// setFilters replaces every existing filter, so this filter is the only one on the
			// view.
			setFilters(new InputFilter[] { new ByteLengthFilter(maxBytes) });
		} else {
			setFilters(new InputFilter[] { new ByteLengthFilter(Integer.MAX_VALUE) });
		}
	}

	public final int getRemainingCount() {
		String value = getText().toString();
		int leftBytes = maxBytes
				- value.getBytes(Charset.forName("utf-8")).length;
		// Example: maxBytes 30 with 2 bytes used leaves 28, and 28 % 3 != 0 gives 28/3 - 1 = 8; an
		// overrun of -4 gives -4/3 + 1 = 0.
		return leftBytes >= 0 ? leftBytes % 3 == 0 ? (leftBytes / 3) : (leftBytes / 3 - 1)
				: (leftBytes % 3 == 0) ? (leftBytes / 3) : (leftBytes / 3 + 1);
	}

	public interface OnLimitListener {
		void onRemainingChanged(int remaining);
	}

	public final void setOnLimitListener(OnLimitListener listener) {
		this.listener = listener;
	}

	private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];

	final class ByteLengthFilter implements InputFilter {
		private int maxBytes;

		public ByteLengthFilter(int maxBytes) {
			this.maxBytes = maxBytes;
		}

		@Override
		public final CharSequence filter(CharSequence source, int start,
				int end, Spanned dest, int dstart, int dend) {

			// Rebuilds the text as it would look after the edit: the kept text before dstart, the
			// new source slice, then the kept text after dend.
			String prefix = dest.toString().substring(0, dstart);
			String suffix = dest.toString().substring(dend);
			CharSequence sc = source.subSequence(start, end);

			String value = prefix + sc + suffix;
			// Outside char mode an oversized edit is not trimmed; it falls through, is reported,
			// and is accepted.
			if (byteLength(value) > maxBytes && isCharMode()) {
				// keep the longest leading part of the input that still fits
				CharSequence keptSC = "";
				// Grows the inserted slice one char at a time and returns the last prefix that
				// still fit, possibly empty.
				for (int i = 0; i < sc.length(); i++) {
					CharSequence currentSC = sc.subSequence(0, i + 1);
					String currentValue = prefix + currentSC + suffix;
					if (byteLength(currentValue) > maxBytes) {
						// The value passed is remaining bytes from the outer maxBytes, not
						// characters.
						if (listener != null)
							listener.onRemainingChanged(AnanEditText.this.maxBytes
									- byteLength(prefix + keptSC + suffix));
						return keptSC;
					}
					keptSC = currentSC;
				}
				return keptSC;
			}

			if (listener != null)
				listener.onRemainingChanged(AnanEditText.this.maxBytes
						- byteLength(value));
			// Returning null tells the framework to keep the source text unchanged.
			return null;
		}
	}

	private static int byteLength(String value) {
		return value.getBytes(Charset.forName("utf-8")).length;
	}
}
