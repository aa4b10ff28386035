/*
 * Shows the auth_commit_succeed_activity layout under the true_name_auth title, with no other
 * logic.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

public class AuthCommitSucceedActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set before the content view here.
        setTitleText(R.string.true_name_auth);
        setContentView(R.layout.auth_commit_succeed_activity);
    }
}
