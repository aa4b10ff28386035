/*
 * Shown after a club is created: it displays the club code from the "code" extra, copies that code
 * to the clipboard when the user taps the number or the copy button, and opens a share window
 * built from the logo, name and id extras. The finish button opens MyClubActivity and closes this
 * screen. On entry it may also open user guide 4, based on a cached flag.
 */
package com.soltebex.xiawan.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.widget.ShareMenuWindow;

public class ClubFinishActivity extends BaseActivity implements View.OnClickListener {
    private TextView shareButton;
    private TextView finishButton;
    private TextView copyButton;
    ClipboardManager clipboardManager;
    private String clubName;
    private String clubLogo;
    private String clubDetail;
    private String clubIdText;

    /**
     * 转发弹出框
     */
    private ShareMenuWindow shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_finish);
        setTitleText("创建社团");
        finishButton = (TextView) findViewById(R.id.tv_finish_btn);
        copyButton = (TextView) findViewById(R.id.tv_copy);
        shareButton = (TextView) findViewById(R.id.tv_share_btn);
        shareButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // One ClipData holding the code is shared by both copy listeners.
        String clubTeamNum = getIntent().getStringExtra("code");
        TextView numberTextView = (TextView) findViewById(R.id.tv_number);
        numberTextView.setText(clubTeamNum);
        final ClipData clipData = ClipData.newPlainText("number", clubTeamNum);
        numberTextView.setOnClickListener(new CopyClipFirstClickListener(this, clipData));
        copyButton.setOnClickListener(new CopyClipSecondClickListener(this, clipData));

        clubDetail = getIntent().getStringExtra("detail");
        clubLogo = getIntent().getStringExtra("logo");
        clubName = getIntent().getStringExtra("clubname");
        clubIdText = getIntent().getStringExtra("club_id");

        // The guide opens while the flag reads true, which is its default when unset, and the flag
        // is cleared right after the guide is launched.
        boolean notShow = AppCache.getInstance(app).getBoolean(
                "Key_user_guide_4", true);
        if (notShow) {
            Intent intent = new Intent(this, UserGuideActivity.class);
            intent.putExtra("which_to_show", 4);
            startActivity(intent);
            AppCache.getInstance(app).clearBoolean("Key_user_guide_4");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the club list screen and removes this one from the back stack.
            case R.id.tv_finish_btn:
                intent = new Intent(this, MyClubActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.tv_share_btn:
                // The share window is created and measured once, then reused on later taps.
                if (shareDialog == null) {
                    shareDialog = new ShareMenuWindow(this, clubLogo, clubName, clubIdText);
                    shareDialog.measureScreen();
                }
                shareDialog.showShareWindow(v, 100);
                break;
        }
    }
}
