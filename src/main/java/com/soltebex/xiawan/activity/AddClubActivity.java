/*
 * Lets the user apply to add a club. onCreate binds two edit fields for the club name and number
 * and gives the finish button an AddClubSubmitClick that holds the activity. addClub reads both
 * fields and the logged-in user's school id, then sends code, school_id and name as a GET request.
 * The reply goes to requestCallback.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.StatusResult;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.widget.AnanEditText;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AddClubActivity extends SwipeBackActivity {
    AnanEditText clubNameEdit;
    AnanEditText clubNumberEdit;

    private TextView finishButton;

    // 提交申请: 俱乐部编号、学校和名称
    static void addClub(AddClubActivity activity) {
        // Needs a logged-in user whose school id is a decimal string; a null user or a non-numeric
        // id throws here, before any request is sent.
        int schoolId = Integer.parseInt(FanrApp.getInstance().accountManager.getUser().getSchool_id());
        // Both fields are trimmed, so "  12 " is sent as "12"; an empty field is not rejected here
        // and goes out as an empty value.
        String code = activity.clubNumberEdit.getText().toString().trim();
        String name = activity.clubNameEdit.getText().toString().trim();
        HttpCallback callback = activity.requestCallback;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        // The id is parsed and turned back into text, so "007" would be sent as "7".
        params.put("school_id", String.valueOf(schoolId));
        params.put("name", name);
        Type type = new StatusResult().getType();
        // The result arrives through requestCallback and is parsed with the StatusResult
        // type.
        HttpExecutor.execute(new HttpResponse2(8004, "m=club&a=addClub", params, callback, type,
                HttpRequest.HttpMethod.GET));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.title_add_club);
        setContentView(R.layout.activity_add_club);
        finishButton = (TextView) findViewById(R.id.tv_finish_btn);
        clubNameEdit = (AnanEditText) findViewById(R.id.et_club_name);
        clubNumberEdit = (AnanEditText) findViewById(R.id.et_club_number);
        finishButton.setOnClickListener(new AddClubSubmitClick(this));
    }

    //提交申请后的结果
    HttpCallback requestCallback = new AddClubResultCallback(this);
}
