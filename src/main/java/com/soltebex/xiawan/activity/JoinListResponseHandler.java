/*
 * Handles the join list reply with request code 303. A null or failed result puts the loading view
 * in state 2. A good result appends the members, keeps the first admin if there is one, writes the
 * total into the title and hands the list to the member adapter.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameMemberListInfo;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class JoinListResponseHandler extends HttpCallback {
    final JoinListActivity activity;

    JoinListResponseHandler(JoinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
        default:
            break;
        case 303:
            if ((response.result == null)
                    || (!((DataObject) response.result).isOk())) {
                this.activity.setLoadingState(2);
            } else {
                this.activity.hideLoading();
                DataObject dataObject = (DataObject) response.result;
                GameMemberListInfo memberListInfo = (GameMemberListInfo) dataObject
                        .getData();
                // Members are appended, not replaced, so each good load adds to what the list
                // already holds.
                this.activity.members.addAll(memberListInfo
                        .getMembers());
                int count = this.activity.members.size();
                if ((memberListInfo.getAdmin() != null)
                        && (!memberListInfo.getAdmin().isEmpty())) {
                    this.activity.admin = memberListInfo
                            .getAdmin().get(0);
                    // showGameAdmin runs before the stored admin is checked for null.
                    JoinListActivity.showGameAdmin(this.activity);
                    // The admin counts toward the title only when the first admin entry is not
                    // null; e.g. 12 members plus an admin show (13).
                    if (this.activity.admin != null)
                        count++;
                }
                this.activity.setTitleText(this.activity.getResources()
                        .getString(R.string.join_person) + "(" + count + ")");
                this.activity.memberAdapter.setItems(this.activity.members);
            }
            break;
        }
    }

}
