/*
 * Turns a rejected reply into readable text through ErrorMessages, from the status as a string and
 * the server's msg. The text is then shown on whatever screen FanrApp reports as current.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.activity.BaseActivity;
import com.soltebex.xiawan.widget.dialog.TipsDialog;

/**
 * Replies the server rejected (status 60042, e.g. the account may not post): the server's own
 * message is shown in a tips dialog on the screen in front, rather than in a passing toast.
 */
public final class HttpErrorHandler {
    public static void handle(DataObject reply) {
        String message = ErrorMessages.parseErrorMessage(String.valueOf(reply.getStatus()), reply.getMsg());
        BaseActivity screen = FanrApp.getInstance().getCurrentActivity();
        // With no current screen, or one that is finishing, the message is dropped, because a
        // dialog cannot be attached there.
        if (screen != null && !screen.isFinishing()) {
            TipsDialog.getInstance().showDialog(screen.getSupportFragmentManager(), message);
        }
    }
}
