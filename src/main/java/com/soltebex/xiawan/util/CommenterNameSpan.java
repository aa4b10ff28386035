package com.soltebex.xiawan.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A commenter's name inside a comment: coloured, and a tap opens that user's page. */
final class CommenterNameSpan extends ClickableSpan {
	final int uid;
	final int userType;

	CommenterNameSpan(int uid, int userType) {
		this.uid = uid;
		this.userType = userType;
	}

	@Override
	public final void onClick(View widget) {
		AppUtil.openUserIndex(widget.getContext(), uid, userType);
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		ds.setColor(Color.rgb(0x67, 0xcd, 0xb7));
		ds.setUnderlineText(false);
	}
}
