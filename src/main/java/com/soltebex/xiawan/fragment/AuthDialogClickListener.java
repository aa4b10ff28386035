/*
 * Handles the confirm button of the dialog that DrawReqCallback shows when a withdrawal request
 * comes back with an auth status other than 1 or 3. It closes the dialog and then opens an
 * identity screen chosen by that same status.
 */
package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.AuthFailedActivity;
import com.soltebex.xiawan.activity.AuthIdentityActivity;
import com.soltebex.xiawan.beans.DrawReqBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class AuthDialogClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final DataObject dataObject;
    final DrawReqCallback parent;

    AuthDialogClickListener(DrawReqCallback drawReqCallback, ConfirmDialog confirmDialog, DataObject dataObject) {
        this.parent = drawReqCallback;
        this.dialog = confirmDialog;
        this.dataObject = dataObject;
    }

    public final void onClick(View view) {
        // The dialog is closed first on every click, whatever the status turns out to be.
        this.dialog.dismiss();
        // Status 0 opens AuthIdentityActivity and status 2 opens AuthFailedActivity; any other
        // status only closes the dialog.
        if (((DrawReqBean) this.dataObject.getData()).getAuth_status() == 0) {
            this.parent.fragment.startActivity(new Intent(this.parent.fragment.activity2, AuthIdentityActivity.class));
        } else if (((DrawReqBean) this.dataObject.getData()).getAuth_status() == 2) {
            this.parent.fragment.startActivity(new Intent(this.parent.fragment.activity2, AuthFailedActivity.class));
        }
    }
}
