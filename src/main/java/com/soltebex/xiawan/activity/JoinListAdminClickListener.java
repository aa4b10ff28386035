/*
 * Opens OfficialInfoActivity for the join list's admin, passing the activity's admin field as the
 * serializable extra gameAdmin. JoinListResponseHandler fills that field from the member response.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class JoinListAdminClickListener implements View.OnClickListener {
    final JoinListActivity activity;

    JoinListAdminClickListener(JoinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity,
                OfficialInfoActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("gameAdmin", activity.admin);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
