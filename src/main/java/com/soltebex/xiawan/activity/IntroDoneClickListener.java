/*
 * Finishes the introduction editor with RESULT_OK (-1), returning the editor's current content as
 * HTML in the "detail" extra.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class IntroDoneClickListener implements View.OnClickListener {
    final GameIntroductionActivity activity;

    IntroDoneClickListener(GameIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("detail", this.activity.richEditor.toHtml());
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
