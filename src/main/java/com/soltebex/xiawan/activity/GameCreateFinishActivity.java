/*
 * Shows the screen reached once an activity has been created, with a finish button and five share
 * buttons. Every click goes through onClick: the finish button opens MyGamesActivity, and each
 * share button passes a platform name to shareTo. shareTo builds the share link and text from the
 * GameInfo in the launching intent and hands them to GameUtils.shareToPlatform together with a
 * ShareResultListener.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;

public class GameCreateFinishActivity extends BaseActivity implements View.OnClickListener {
    private TextView finishButton;
    private TextView wechatButton;
    private TextView wechatMomentsButton;
    private TextView sinaWeiboButton;
    private TextView qqButton;
    private TextView qzoneButton;
    HttpCallback requestCallback = new ShareResultCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_create_finish);
        setTitleText("新建活动");

        finishButton = (TextView) findViewById(R.id.tv_finish_btn);
        finishButton.setOnClickListener(this);
        wechatButton = (TextView) findViewById(R.id.tv_wechat);
        wechatButton.setOnClickListener(this);
        wechatMomentsButton = (TextView) findViewById(R.id.tv_wechatmoments);
        wechatMomentsButton.setOnClickListener(this);
        sinaWeiboButton = (TextView) findViewById(R.id.tv_sinaweibo);
        sinaWeiboButton.setOnClickListener(this);
        qqButton = (TextView) findViewById(R.id.tv_qq);
        qqButton.setOnClickListener(this);
        qzoneButton = (TextView) findViewById(R.id.tv_qzone);
        qzoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_finish_btn:
                // finish() removes this screen from the back stack, so pressing back in
                // MyGamesActivity does not return here.
                startActivity(new Intent(GameCreateFinishActivity.this, MyGamesActivity.class));
                finish();
                break;
            case R.id.tv_wechat:
                // Each case passes a fixed platform name that shareTo forwards unchanged as the
                // last argument of GameUtils.shareToPlatform.
                shareTo("Wechat");
                break;
            case R.id.tv_wechatmoments:
                shareTo("WechatMoments");
                break;
            case R.id.tv_sinaweibo:
                shareTo("SinaWeibo");
                break;
            case R.id.tv_qq:
                shareTo("QQ");
                break;
            case R.id.tv_qzone:
                shareTo("QZone");
                break;
        }
    }

    private void shareTo(String name){
        // Precondition: the launching intent carries a GameInfo under "gameinfo". It is read again
        // from the intent on every share click rather than kept in a field.
        GameInfo gameInfo = (GameInfo) getIntent().getSerializableExtra("gameinfo");
        String avatar = AppUtil.toAbsoluteUrl(gameInfo.getDesc_pic());
        // No separator is added, so the configured web server URL is joined directly to the
        // parameters; with game id 12 and school 3 the appended part is "game_id=12&school=3".
        String gameUrl = FanrApp.getInstance().getConfig().getUrl_web_server() +
                "game_id=" + gameInfo.getGame_id() +
                "&school=" + gameInfo.getSchool_id();
        // The same resource string fills both the fourth and sixth arguments, with the game name,
        // link and absolute picture URL in the other positions.
        String title = getString(R.string.game_share_content);
        GameUtils.shareToPlatform(this, gameInfo.getGame_name(), gameUrl, title, avatar, title,
                new ShareResultListener(this, gameInfo), name);
    }
}
