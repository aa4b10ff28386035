/*
 * Removes the sign-up option at the position captured when this listener was built, then calls
 * notifyDataSetChanged on signUpAdapter so the list redraws.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class OptionRemoveListener implements OnClickListener {
    private final GameCreateActivity.SignUpAdapter holder;
    private final int position;

    OptionRemoveListener(GameCreateActivity.SignUpAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The index comes from construction, not from the clicked view.
        holder.activity.signUpOptions.remove(position);
        holder.activity.signUpAdapter.notifyDataSetChanged();
    }
}
