/*
 * Handles the server's reply to an add-club request for AddClubActivity. On success it shows a
 * toast, sends a local broadcast with a club-added action and closes the activity. On failure it
 * picks a toast by status code.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class AddClubResultCallback extends HttpCallback {

    private final AddClubActivity activity;

    AddClubResultCallback(AddClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
            // Only request code 8004 is handled, and a reply with any other code is ignored.
            case 8004:
                DataObject<Object> result = (DataObject<Object>) response.result;
                if (result.isOk()) {
                    activity.showToast("添加社团成功");
                    // The broadcast goes out before finish, so screens listening for this action
                    // learn of the new club while the activity is still closing.
                    LocalBroadcastHelper.send(activity, "com.soltebex.xiawan.game.my_club_add");
                    activity.finish();
                } else {
                    // Statuses 30012 and 30003 show the same mismatch toast. Any status not
                    // checked here shows nothing, and the activity stays open.
                    if (result.getStatus() == 30002)
                        activity.showToast("你已添加该社团");
                    if (result.getStatus() == 30011)
                        activity.showToast("不能添加外校社团");
                    if (result.getStatus() == 30012)
                        activity.showToast("名称和社团码不匹配，请重新输入");
                    if (result.getStatus() == 30003)
                        activity.showToast("名称和社团码不匹配，请重新输入");
                }
                break;
            default:
                break;
        }

    }

}
