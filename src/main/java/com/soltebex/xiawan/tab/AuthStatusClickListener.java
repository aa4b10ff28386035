/*
 * Opens the identity-verification screen that matches the signed-in user's auth status when the
 * host fragment's auth control is clicked.
 */
package com.soltebex.xiawan.tab;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.AuthCommitSucceedActivity;
import com.soltebex.xiawan.activity.AuthFailedActivity;
import com.soltebex.xiawan.activity.AuthIdentityActivity;
import com.soltebex.xiawan.activity.AuthSucceedActivity;

final class AuthStatusClickListener
        implements View.OnClickListener {
    final MyIndexFragment host;

    AuthStatusClickListener(MyIndexFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // No signed-in user means the click does nothing.
        if (this.host.app.accountManager.getUser() != null) {
            Intent intent = null;
            // Status 0 opens AuthIdentityActivity, 1 AuthSucceedActivity, 2 AuthFailedActivity and
            // 3 AuthCommitSucceedActivity. Any other value leaves intent null, so no screen opens.
            switch (this.host.app.accountManager.getUser().getAuth_status()) {
                case 0:
                    intent = new Intent(this.host.getActivity(), AuthIdentityActivity.class);
                    break;
                case 1:
                    intent = new Intent(this.host.getActivity(), AuthSucceedActivity.class);
                    break;
                case 2:
                    intent = new Intent(this.host.getActivity(), AuthFailedActivity.class);
                    break;
                case 3:
                    intent = new Intent(this.host.getActivity(), AuthCommitSucceedActivity.class);
                    break;
                default:
                    break;
            }
            if (intent != null) {
                this.host.startActivity(intent);
            }
        }
    }
}
