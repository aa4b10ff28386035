/*
 * Opens the add-club screen from SelectCreatorActivity when the view is tapped. The activity
 * serves both as the Intent's context and as the component that launches it.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class AddClubClickListener2 implements View.OnClickListener {
    final SelectCreatorActivity activity;

    AddClubClickListener2(SelectCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AddClubActivity.class);
        activity.startActivity(intent);
    }
}
