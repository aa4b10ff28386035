/*
 * Submits the trend-tag edits by comparing the user's working selection, initialTags, with
 * selectedTags and sending only the difference to the server. Tags in initialTags but not in
 * selectedTags become additions carrying id and name, and tags in selectedTags but not in
 * initialTags become deletions by id. The request uses code 7011, which TrendTagsResponseHandler
 * handles by finishing the screen on success.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.google.gson.Gson;
import com.soltebex.xiawan.beans.TagBean;
import com.soltebex.xiawan.beans.TrendTagEditInfo;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.StringTokenTwo;

import java.lang.reflect.Type;
import java.util.HashMap;

final class TrendTagSubmitListener implements View.OnClickListener {
    TrendTagSubmitListener(TrendTagsActivity activity){
        this.activity = activity;
    }
    final TrendTagsActivity activity;
    @Override
    public void onClick(View view) {
        // An empty selection is rejected before any loading indicator is shown.
        if (activity.initialTags.isEmpty()) {
            activity.showToast("请选择动向标签");
        } else {
            activity.showLoading();
            TrendTagEditInfo info = new TrendTagEditInfo();
            // Membership is tested with contains, so TagBean's equals decides what counts as the
            // same tag. Example: selected {A, B} and initial {B, C} give add [C] and del [A].
            for (TagBean tag : activity.initialTags) {
                if (!activity.selectedTags.contains(tag)) {
                    info.getAdd().add(new TrendTagEditInfo.TrendTag(tag.getId(), tag.getName()));
                }
            }
            for (TagBean tag : activity.selectedTags) {
                if (!activity.initialTags.contains(tag)) {
                    info.getDel().add(tag.getId());
                }
            }
            // When nothing changed, the screen closes with a success toast and no request is sent.
            if (info.getAdd().isEmpty() && info.getDel().isEmpty()) {
                activity.showToast("设置成功");
                activity.finish();
            } else {
                // The whole edit is sent as one JSON string in the data parameter of a GET
                // request.
                String json = new Gson().toJson(info);
                HttpCallback callback = activity.tagsCallback;
                HashMap<String, String> params = new HashMap<>();
                params.put("data", json);
                Type type = new StringTokenTwo().getType();
                HttpExecutor.execute(new HttpResponse2(7011, "m=gamev2&a=gameTrendModify",
                        params, callback, type, HttpRequest.HttpMethod.GET));
            }
        }
    }
}
