/*
 * Makes links inside comment text tappable: when the comment adapter binds its comment content
 * view, this sets a LinkMovementMethod on that TextView.
 */
package com.soltebex.xiawan.activity;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.adapter.CommentAdapter;

final class GameShowCommentLinkListener implements CommentAdapter.ViewBinder {
    final GameShowActivity activity;

    GameShowCommentLinkListener(GameShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean setViewValue(View view, Object value) {
        if (view.getId() == R.id.comment_content)
            ((TextView) view).setMovementMethod(LinkMovementMethod
                    .getInstance());
        // False is returned for every view, including the comment content view, so no view is
        // reported as handled here.
        return false;
    }
}
