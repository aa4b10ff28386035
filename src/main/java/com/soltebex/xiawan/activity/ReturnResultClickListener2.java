/*
 * Closes SelectCreatorActivity with RESULT_OK (-1) and result_type 0 and no club, unlike the
 * result_type 1 results that carry a club.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class ReturnResultClickListener2 implements View.OnClickListener {
    final SelectCreatorActivity activity;

    ReturnResultClickListener2(SelectCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("result_type", 0);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
