/*
 * Flips the clicked view's selected state and stores the same new value as the select flag of the
 * option at the captured position, so the view and the data stay in step.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class OptionSelectListener implements OnClickListener {
    private final GameCreateActivity.SignUpAdapter holder;
    private final int position;

    OptionSelectListener(GameCreateActivity.SignUpAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean curSel = v.isSelected();
        v.setSelected(!curSel);
        holder.activity.signUpOptions.get(position).setSelect(!curSel);
    }
}
