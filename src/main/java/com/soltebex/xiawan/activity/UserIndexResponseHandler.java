/*
 * Dispatches the user index screen's server replies by request code. Code 400113 loads the
 * profile, 7014 and 7013 fill the interest and trend tag groups, and 700111 fills the game list.
 * Each branch reads and replaces state on UserIndexActivity directly, then updates its views. The
 * two tag branches share one pattern: an empty result shows either an empty panel or a hint
 * depending on UserIndexActivity.isCurrentUser, and a non-empty result shows the tag names.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.Toast;

import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.MyGameComment;
import com.soltebex.xiawan.beans.TagBean;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.beans._MyCreatedGame;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.ArrayList;
import java.util.List;

final class UserIndexResponseHandler extends HttpCallback {
    UserIndexResponseHandler(UserIndexActivity activity) {
        this.activity = activity;
    }

    final UserIndexActivity activity;

    @Override
    public void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
        case 400113:
            if (response.result != null && ((DataObject) response.result).isOk()) {
                DataObject d = (DataObject) response.result;
                UserBean fetched = (UserBean) d.getData();
                // A null result, a not-ok result and null data all end in the same failure toast.
                if (fetched != null) {
                    // The fetched bean gets the id already held in activity.user before it
                    // replaces that object, so activity.user keeps the id of the profile being
                    // shown.
                    fetched.setId(activity.user.getId());
                    activity.user = fetched;
                    UserIndexActivity.showUserInfo(activity);
                } else {
                    PoastToast.createToast(activity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                PoastToast.createToast(activity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
            }
            break;

        case 7014:
            // A failed 7014 response changes nothing, and the tag views stay as they were.
            if (response.result != null && ((DataObject) response.result).isOk()) {
                List<TagBean> list = (List<TagBean>) ((DataObject) response.result).getData();
                if (list.isEmpty()) {
                    // The empty panel is shown when isCurrentUser is true; otherwise only the
                    // empty hint is shown, and the tag group is hidden in both cases.
                    if (UserIndexActivity.isCurrentUser(activity, activity.user.getId())) {
                        activity.interestEmptyHint.setVisibility(View.GONE);
                        activity.interestEmptyPanel.setVisibility(View.VISIBLE);
                    } else {
                        activity.interestEmptyHint.setVisibility(View.VISIBLE);
                        activity.interestEmptyPanel.setVisibility(View.GONE);
                    }
                    activity.interestTagGroup.setVisibility(View.GONE);
                } else {
                    activity.interestTagGroup.setVisibility(View.VISIBLE);
                    activity.interestEmptyHint.setVisibility(View.GONE);
                    activity.interestEmptyPanel.setVisibility(View.GONE);
                    List<String> tags = new ArrayList<String>();
                    for (TagBean tag : list) {
                        tags.add(tag.getName());
                    }
                    // Existing child views are removed first; then setTags receives only the tag
                    // names, in the order the server returned them.
                    activity.interestTagGroup.removeAllViews();
                    activity.interestTagGroup.setTags(tags);
                }
            }
            break;

        // Mirrors the 7014 branch, but for the trend tag group and its own empty hint and panel.
        case 7013:
            if (response.result != null && ((DataObject) response.result).isOk()) {
                List<TagBean> list = (List<TagBean>) ((DataObject) response.result).getData();
                if (list.isEmpty()) {
                    if (UserIndexActivity.isCurrentUser(activity, activity.user.getId())) {
                        activity.trendEmptyHint.setVisibility(View.GONE);
                        activity.trendEmptyPanel.setVisibility(View.VISIBLE);
                    } else {
                        activity.trendEmptyHint.setVisibility(View.VISIBLE);
                        activity.trendEmptyPanel.setVisibility(View.GONE);
                    }
                    activity.trendTagGroup.setVisibility(View.GONE);
                } else {
                    activity.trendTagGroup.setVisibility(View.VISIBLE);
                    activity.trendEmptyHint.setVisibility(View.GONE);
                    activity.trendEmptyPanel.setVisibility(View.GONE);
                    List<String> tags = new ArrayList<String>();
                    for (TagBean tag : list) {
                        tags.add(tag.getName());
                    }
                    activity.trendTagGroup.removeAllViews();
                    activity.trendTagGroup.setTags(tags);
                }
            }
            break;

        case 700111:
            if (response.result != null) {
                DataObject d = (DataObject) response.result;
                int size = activity.games.size();
                _MyCreatedGame data = (_MyCreatedGame) d.getData();
                if (data != null) {
                    // Games and comment totals are merged by UserIndexActivity.mergeComments into
                    // a new list. That list replaces activity.games and is handed to the adapter.
                    List<GameInfo> createdGameList = data.getList();
                    List<MyGameComment> commentList = ((_MyCreatedGame) d.getData()).getNews_total();
                    if (createdGameList.size() > 0) {
                        activity.games = UserIndexActivity.mergeComments(createdGameList, commentList);
                        activity.gameAdapter.setItems(activity.games);
                        activity.emptyHint.setVisibility(View.GONE);
                    } else {
                        // An empty game list keeps the previous games and adapter items and only
                        // shows the empty hint.
                        activity.emptyHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Null data shows a failure toast and hides the empty hint.
                    PoastToast.createToast(activity, "获取活动列表失败", Toast.LENGTH_SHORT).show();
                    activity.emptyHint.setVisibility(View.GONE);
                }
            }
            break;
        }
    }
}
