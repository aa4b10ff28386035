/*
 * Shows why real-name authentication failed: the current user's Notgo_reason value is formatted
 * into the auth_failed_reason text, and the re-auth button gets an AuthFailedRetryListener that
 * holds this activity.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

public class AuthFailedActivity extends SwipeBackActivity {
    private TextView reasonText;
    private View reauthButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(R.string.true_name_auth);

        setContentView(R.layout.auth_failed_activity);
        reasonText = (TextView) findViewById(R.id.reason_tv);
        reauthButton = findViewById(R.id.btn_reauth);

        reauthButton.setOnClickListener(new AuthFailedRetryListener(this));

        // Expects a logged-in user; if getUser returns null, this line throws a
        // NullPointerException.
        String reason = app.accountManager.getUser().getNotgo_reason();
        reasonText.setText(this.getString(R.string.auth_failed_reason, reason));
    }

}
