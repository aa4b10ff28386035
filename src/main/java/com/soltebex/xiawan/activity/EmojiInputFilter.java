/*
 * Rejects typed or pasted text when it contains any character matched by the compiled pattern, and
 * shows a toast instead. One toast reference is kept, so each new rejection cancels the previous
 * toast before showing a fresh one.
 */
package com.soltebex.xiawan.activity;

import android.text.InputFilter;
import android.text.Spanned;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于在创建活动输入框的过滤器，用于过滤emoji输入。
 */
final class EmojiInputFilter implements InputFilter {

	final GameCreateActivity activity;

	Pattern pattern;
	PoastToast toast;

	EmojiInputFilter(GameCreateActivity activity) {
		this.activity = activity;
		String patternStr = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]";
		pattern = Pattern.compile(patternStr, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		toast = null;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The pattern is searched over the whole source, not just start..end, so one match
		// anywhere discards the entire insertion.
		Matcher matcher = pattern.matcher(source);
		if (matcher.find()) {
			if (toast == null) {
				toast = PoastToast.createToast(activity, R.string.create_game_emojifilter);
				toast.show();
			} else {
				toast.cancel();
				toast = PoastToast.createToast(activity, R.string.create_game_emojifilter);
				toast.show();
			}
			// Under the InputFilter contract, an empty string replaces the inserted range with
			// nothing, while the null below keeps the input as typed.
			return "";
		}
		return null;
	}
}
