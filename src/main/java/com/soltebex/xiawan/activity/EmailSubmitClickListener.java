/*
 * Validates the typed address with StringUtils.isEmail; a valid one closes the dialog and sends
 * the game's members to it by server request, an invalid one shows a toast.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.Toast;

import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.PoastToast;

final class EmailSubmitClickListener implements View.OnClickListener {
    final GameJoinDetailActivity activity;

    EmailSubmitClickListener(GameJoinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String email = this.activity.dialogInput.getText().toString();
        if (StringUtils.isEmail(email)) {
            this.activity.exportDialog.dismiss();
            ServerApi.getInstance(this.activity).sendGameMembers(this.activity.gameInfo.getGame_id(), email, this.activity.requestCallback);
        } else {
            // The dialog stays open on invalid input so the address can be corrected.
            PoastToast.createToast(this.activity.context, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
        }
    }
}
