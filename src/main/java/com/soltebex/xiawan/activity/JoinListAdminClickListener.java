package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the admin's info screen.
 */
final class JoinListAdminClickListener implements View.OnClickListener {
    final JoinListActivity activity;

    JoinListAdminClickListener(JoinListActivity paramJoinListActivity) {
        this.activity = paramJoinListActivity;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent(activity,
                OfficialInfoActivity.class);
        Bundle localBundle = new Bundle();
        // The admin goes in as a Serializable under "gameAdmin"; the reading side has to use the
        // same key.
        localBundle.putSerializable("gameAdmin", activity.admin);
        localIntent.putExtras(localBundle);
        activity.startActivity(localIntent);
    }
}
