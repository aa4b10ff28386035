/*
 * Chains the login shake: when one shake animation ends, it calls LoginActivity.shake again with
 * the attempt count raised by one and the same two flags. How many times it repeats is up to
 * shake; start and cancel do nothing.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

final class LoginShakeAnimatorListener implements
        ViewPropertyAnimatorListener {
    final int attempt;
    final boolean showError;
    final boolean allowRetry;
    final LoginActivity activity;

    LoginShakeAnimatorListener(LoginActivity activity,
            int attempt, boolean showError, boolean allowRetry) {
        this.activity = activity;
        this.attempt = attempt;
        this.showError = showError;
        this.allowRetry = allowRetry;
    }

    @Override
    public final void onAnimationStart(View view) {
    }

    @Override
    public final void onAnimationEnd(View view) {
        LoginActivity.shake(this.activity, this.attempt + 1, this.showError,
                this.allowRetry);
    }

    @Override
    public final void onAnimationCancel(View view) {
    }
}
