/*
 * Saves the interest tag choice by sending only what changed between the activity's two tag sets.
 * Tags in initialTags but not in selectedTags go to the add list, and tags only in selectedTags go
 * to the delete list. The lists are sent as JSON, and the reply comes to the activity's
 * tagsCallback under request code 7012.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.google.gson.Gson;
import com.soltebex.xiawan.beans.InterestTagEditInfo;
import com.soltebex.xiawan.beans.TagBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.StringTokenThree;

import java.lang.reflect.Type;
import java.util.HashMap;

final class InterestTagsSaveClickListener implements View.OnClickListener {
    final InterestTagsActivity activity;

    InterestTagsSaveClickListener(InterestTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // An empty choice is refused before any loading is shown.
        if (this.activity.initialTags.isEmpty()) {
            this.activity.showToast("\u8bf7\u9009\u62e9\u5174\u8da3\u6807\u7b7e");
            return;
        }
        this.activity.showLoading();
        InterestTagEditInfo editInfo = new InterestTagEditInfo();
        // Membership uses TagBean equality; e.g. selectedTags {1,2,3} and initialTags {2,3,4} give
        // add [4] and del [1].
        for (TagBean tag : this.activity.initialTags) {
            if (!this.activity.selectedTags.contains(tag))
                editInfo.getAdd().add(Integer.valueOf(tag.getId()));
        }
        for (TagBean tag : this.activity.selectedTags) {
            if (!this.activity.initialTags.contains(tag))
                editInfo.getDel().add(Integer.valueOf(tag.getId()));
        }
        // When nothing changed, no request is sent: the screen reports success and closes at once.
        if (editInfo.getAdd().isEmpty()
                && editInfo.getDel().isEmpty()) {
            this.activity.showToast("\u8bbe\u7f6e\u6210\u529f");
            this.activity.finish();
        } else {
            String json = new Gson().toJson(editInfo);
            HttpCallback callback = this.activity.tagsCallback;
            HashMap<String, String> params = new HashMap<>();
            // The whole edit travels as one JSON string in the data parameter of a GET request.
            params.put("data", json);
            Type type = new StringTokenThree().getType();
            HttpExecutor.execute(new HttpResponse2(7012,
                    "m=gamev2&a=gameInterestModify", params, callback, type,
                    HttpRequest.HttpMethod.GET));
        }
    }
}
