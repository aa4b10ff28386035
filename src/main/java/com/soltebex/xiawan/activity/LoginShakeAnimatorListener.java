package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Carries the shake state from one animation to the next.
 */
final class LoginShakeAnimatorListener implements
        ViewPropertyAnimatorListener {
    final int attempt;
    final boolean showError;
    final boolean allowRetry;
    final LoginActivity activity;

    LoginShakeAnimatorListener(LoginActivity paramLoginActivity,
            int paramInt, boolean paramBoolean1, boolean paramBoolean2) {
        this.activity = paramLoginActivity;
        this.attempt = paramInt;
        this.showError = paramBoolean1;
        this.allowRetry = paramBoolean2;
    }

    @Override
    public final void onAnimationStart(View paramView) {
    }

    @Override
    public final void onAnimationEnd(View paramView) {
        // Calls showInputError again with the same flags and the attempt number one higher.
        LoginActivity.shake(this.activity, this.attempt + 1, this.showError,
                this.allowRetry);
    }

    @Override
    public final void onAnimationCancel(View paramView) {
    }
}
