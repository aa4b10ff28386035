/*
 * Shows the about screen: puts the app's version name into the version text, makes this activity
 * the top icon's click listener, and gives each of the three contact rows its own listener object
 * built around this activity.
 */
package com.soltebex.xiawan.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PreferenceRightDetailView;

public class AboutActivity extends SwipeBackActivity implements View.OnClickListener {
    PreferenceRightDetailView contactUsView;
    PreferenceRightDetailView contactWeiboView;
    PreferenceRightDetailView contactQqView;

    ClipboardManager clipboardManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        setTitleText(R.string.about);

        TextView versionText = (TextView) findViewById(R.id.version_tv);

        topIconView = (ImageView) findViewById(R.id.top_icon);
        topIconView.setOnClickListener(this);


        // The version text is set only when a name comes back; on null the layout's own text stays
        // as it is.
        String ver = AppUtil.getVersionName(this);
        if (ver != null) {
            versionText.setText(ver);
        }

        // Kept in a package-private field, while the row listeners below are handed the activity
        // itself rather than the manager.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        contactUsView = (PreferenceRightDetailView) findViewById(R.id.contact_us);
        contactQqView = (PreferenceRightDetailView) findViewById(R.id.contact_qq);
        contactWeiboView = (PreferenceRightDetailView) findViewById(R.id.contact_weibo);

        // Each row gets a separate listener instance that holds this activity, so one handler
        // class serves one row.
        contactUsView.setOnClickListener(new CopyEmailListener(this));
        contactQqView.setOnClickListener(new CopyQqClickListener(this));
        contactWeiboView.setOnClickListener(new ContactWeiboClickListener(this));
    }

    private long lastClickTime = 0;
    private long previousClickTime = 0; //上上次
    private ImageView topIconView;
    private int clickCount = 0;

    @Override
    public void onClick(final View v) {
    }
}
