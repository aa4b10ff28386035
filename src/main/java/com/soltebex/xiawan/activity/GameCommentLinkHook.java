/*
 * View binder for the comment list. It gives the comment-content TextView a LinkMovementMethod,
 * and it returns false on both paths.
 */
package com.soltebex.xiawan.activity;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.adapter.CommentAdapter;

final class GameCommentLinkHook implements CommentAdapter.ViewBinder {

	final GameCommentActivity activity;

	GameCommentLinkHook(GameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean setViewValue(View view, Object url) {
		if (view.getId() == R.id.comment_content) {
			((TextView) view).setMovementMethod(LinkMovementMethod.getInstance());
			return false;
		}
		return false;
	}
}
