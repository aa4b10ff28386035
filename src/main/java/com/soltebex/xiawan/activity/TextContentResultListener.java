/*
 * On an OK result for request code 7, adds a UserOptions built from the returned "TextContent"
 * string and true to signUpOptions, then refreshes the adapter. It returns true for every result,
 * handled or not.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

final class TextContentResultListener implements PreferenceManager.OnActivityResultListener {
    private final GameCreateActivity.UserDefinedOptionClickListener holder;

    TextContentResultListener(GameCreateActivity.UserDefinedOptionClickListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK
                && requestCode == 7) {
            String content = data.getStringExtra("TextContent");
            holder.activity.signUpOptions.add(holder.activity.new UserOptions(content, true));
            holder.activity.signUpAdapter.notifyDataSetChanged();
        }
        return true;
    }
}
