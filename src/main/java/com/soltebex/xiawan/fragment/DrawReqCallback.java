/*
 * Handles the server reply to a withdrawal request made by WalletFragment. A reply is accepted
 * only with request code 900113, a non-null OK DataObject and data present; otherwise a failure
 * toast is shown. An accepted reply stores the key lines and oauth time on the app object and
 * updates the user's auth status. It then opens the cash-draw screen, shows an in-progress tip, or
 * asks for identity verification through AuthDialogClickListener.
 */
package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.CashDrawActivity;
import com.soltebex.xiawan.beans.DrawReqBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;
import com.soltebex.xiawan.widget.dialog.TipsDialog;

import java.io.Serializable;

final class DrawReqCallback extends HttpCallback {
    final WalletFragment fragment;

    DrawReqCallback(WalletFragment walletFragment) {
        this.fragment = walletFragment;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        // The loading view is hidden before any check, so it also goes away when the request
        // failed.
        this.fragment.showContent();
        if (response.requestCode != 900113 || response.result == null || !((DataObject) response.result).isOk() || ((DataObject) response.result).getData() == null) {
            PoastToast.createToast(this.fragment.activity2, (int) R.string.get_draw_req_failed).show();
            return;
        }
        DataObject dataObject = (DataObject) response.result;
        int auth_status = ((DrawReqBean) dataObject.getData()).getAuth_status();
        // Key handling is skipped when the key is empty, leaving deviceId and deviceToken at their
        // earlier values.
        if (!TextUtils.isEmpty(((DrawReqBean) dataObject.getData()).getPrivate_key())) {
            String private_key = ((DrawReqBean) dataObject.getData()).getPrivate_key();
            String[] split = private_key.split("\n");
            // Inner lines are joined into deviceId, which is reset first. Example: "A\nB\nC\nD"
            // gives "BC".
            if (split.length >= 3) {
                this.fragment.app2.deviceId = "";
                // skip the first and last lines of the key block
                for (int i = 1; i < split.length - 1; i++) {
                    FanrApp fanrApp = this.fragment.app2;
                    fanrApp.deviceId = fanrApp.deviceId + split[i];
                }
            } else {
                this.fragment.app2.deviceId = private_key;
            }
            this.fragment.app2.deviceToken = ((DrawReqBean) dataObject.getData()).getOauth_time();
        }
        this.fragment.app2.accountManager.getUser().setAuth_status(auth_status);
        if (auth_status == 1) {
            Intent intent = new Intent(this.fragment.activity2, CashDrawActivity.class);
            intent.putExtra("KEY_DRAW_REQ_BEAN", (Serializable) dataObject.getData());
            // Request code 1 identifies the cash-draw screen's result when it comes back to the
            // fragment.
            this.fragment.startActivityForResult(intent, 1);
        } else if (auth_status == 3) {
            TipsDialog.getInstance().showDialog(this.fragment.activity2.getSupportFragmentManager(), this.fragment.getString(R.string.draw_auth_ongoing_tips));
        } else {
            // Every status other than 1 and 3 lands here; the listener then picks the target
            // screen from the same data, and other statuses just close the dialog.
            ConfirmDialog dialog = ConfirmDialog.getInstance();
            dialog.showDialog(this.fragment.activity2.getSupportFragmentManager(), this.fragment.getString(R.string.draw_alert_auth), new AuthDialogClickListener(this, dialog, dataObject));
        }
    }
}
