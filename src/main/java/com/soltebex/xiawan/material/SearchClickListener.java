package com.soltebex.xiawan.material;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.GameSearchActivity;

/**
 * Opens search directly. Unlike the create and drop-down listeners, it does not extend
 * LoginClickListener.
 */
final class SearchClickListener implements View.OnClickListener {

    final MaterialActivity activity;

    SearchClickListener(MaterialActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, GameSearchActivity.class);
        activity.startActivity(intent);
    }
}
