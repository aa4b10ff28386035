/*
 * Shows the current club's description, stored as HTML, as styled text on a plain titled screen.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

public class ClubDescriptionActivity extends SwipeBackActivity {
    private TextView descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_description);
        setTitleText(R.string.club_description);
        descriptionView = (TextView) findViewById(R.id.tv_club_desc);
        // The description comes from the account manager's current club, so a club must be set
        // before this screen opens.
        descriptionView.setText(Html.fromHtml(FanrApp.getInstance().accountManager.getCurrentClub().getDesc()));
    }

}
