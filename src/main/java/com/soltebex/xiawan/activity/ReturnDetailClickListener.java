/*
 * Finishes with RESULT_OK (-1), returning the activity's stored detailHtml under "detail" instead
 * of the editor's current HTML.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class ReturnDetailClickListener implements View.OnClickListener {
    final GameIntroductionActivity activity;

    ReturnDetailClickListener(GameIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("detail", this.activity.detailHtml);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
