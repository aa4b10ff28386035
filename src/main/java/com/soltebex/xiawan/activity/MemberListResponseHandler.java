/*
 * Routes the activity's HTTP responses by request code. A member list response replaces the
 * activity's members, shows the button panel only when members exist, and refreshes the adapter; a
 * send response toasts success or the server message. Other codes and null results do nothing
 * further, and a list response that is not ok only logs its message.
 */
package com.soltebex.xiawan.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.soltebex.xiawan.beans.GameMember;
import com.soltebex.xiawan.beans.GameMemberListInfo;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.List;

final class MemberListResponseHandler extends HttpCallback {
    final GameJoinDetailActivity activity;

    MemberListResponseHandler(GameJoinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(HttpResponse2 httpResponse) {
        DataObject dataObject;
        switch (httpResponse.requestCode) {
            case 303: //member list
                // Loading is hidden before the null check, so it stops even when the list result
                // is missing.
                this.activity.hideLoading();
                if (httpResponse.result != null) {
                    dataObject = (DataObject) httpResponse.result;
                    if (dataObject.isOk()) {
                        GameMemberListInfo info = (GameMemberListInfo) dataObject.getData();
                        List<GameMember> members = info.getMembers();
                        // Clear then addAll keeps the same list object, so anything holding a
                        // reference to it sees the new members.
                        this.activity.members.clear();
                        this.activity.members.addAll(members);
                        View linearLayout = this.activity.buttonPanel;
                        // Zero members gives GONE for the panel; one or more gives VISIBLE.
                        int i = this.activity.members.isEmpty() ? View.GONE : View.VISIBLE;
                        linearLayout.setVisibility(i);
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                    Log.i(GameJoinDetailActivity.TAG, dataObject.getMsg());
                    return;
                }
                return;
            case 334: //send members
                if (httpResponse.result != null) {
                    // Unlike the list case, loading is hidden only when this result is non-null.
                    this.activity.hideLoading();
                    DataObject result = (DataObject) httpResponse.result;
                    if (result.isOk()) {
                        PoastToast.createToast(this.activity, "邮件已发送", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        PoastToast.createToast(this.activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
