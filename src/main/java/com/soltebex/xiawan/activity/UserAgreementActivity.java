/*
 * Shows the user agreement text from a string resource, with its HTML markup turned into styled
 * text.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

public class UserAgreementActivity extends SwipeBackActivity {

    private TextView agreementView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("用户协议");
        setContentView(R.layout.activity_user_agreement);
        agreementView = (TextView) findViewById(R.id.user_agreement_tv);
        // Html.fromHtml parses the resource's markup so the TextView shows it as formatting rather
        // than as tags.
        agreementView.setText(Html.fromHtml(getString(R.string.user_agreement)));
    }

}
