package com.soltebex.xiawan.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A list dialog of actions (e.g. delete / reply / share): an optional title, then one row per item.
 * Tapping a row closes the dialog and runs the item's listener.
 */
public final class DialogBuilder {

	/** One row: its text and what a tap does. */
	public static final class DialogItem {
		final String text;
		final View.OnClickListener listener;

		public DialogItem(String text, View.OnClickListener listener) {
			this.text = text;
			this.listener = listener;
		}
	}

	private final Dialog dialog;

	public DialogBuilder(Context context, String title, List<DialogItem> items) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		int pad = DensityUtils.dpToPx(16f, context);
		if (!TextUtils.isEmpty(title)) {
			list.addView(newRow(context, title, pad, Color.GRAY));
		}
		for (DialogItem item : items) {
			TextView row = newRow(context, item.text, pad, Color.BLACK);
			row.setOnClickListener(new DialogItemClickListener(dialog, item.listener));
			list.addView(row);
		}
		dialog.setContentView(list);
	}

	private static TextView newRow(Context context, String text, int pad, int color) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextSize(16f);
		row.setTextColor(color);
		row.setPadding(pad * 2, pad, pad * 2, pad);
		return row;
	}

	public void show() {
		dialog.show();
	}
}
