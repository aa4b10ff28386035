/*
 * Web page for one article inside InnerBrowser. It reads the ArticleBean from the intent and
 * listens for the local "logined" broadcast until onDestroy. It exposes a JSInterface to page
 * scripts as "xiawan", whose login call opens LoginActivity. A share icon in the title bar gets a
 * listener holding this activity. buildShareUrl builds that article's share link and adds the
 * user's id and verify value when someone is logged in.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ArticleBean;
import com.soltebex.xiawan.browser.InnerBrowser;

import java.io.Serializable;

public class ArticleDetailActivity extends InnerBrowser {

    ArticleBean article;

    // 分享链接, 已登录时附带用户信息
    static String buildShareUrl(ArticleDetailActivity activity) {
        // The base share URL is joined directly with "baike/post_detail", so it must end with a
        // separator; for post 12 this gives the base followed by "baike/post_detail?post_id=12".
        String url = FanrApp.getInstance().getConfig().getUrl_web_share() + "baike/post_detail?post_id="
                + activity.article.getPost_id();
        // A logged-in user adds "&user_id=" and "&verify=" in that order; a guest gets the bare
        // post link.
        if (FanrApp.getInstance().accountManager.isLoggedIn()) {
            String withUser = url + "&user_id=" + FanrApp.getInstance().accountManager.getUser().getId();
            url = withUser + "&verify=" + FanrApp.getInstance().accountManager.getUser().getVerify();
        }
        return url;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Callers must put an ArticleBean under "article"; buildShareUrl reads its post id.
        article = (ArticleBean) getIntent().getSerializableExtra("article");

        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as this
        // activity.
        LocalBroadcastHelper.register(this, loginReceiver, "com.soltebex.xiawan.logined");
        setTitleText("");
    }

    @Override
    protected final void onBrowserSetup() {
        JSInterface jsi = new JSInterface(this);
        // Page scripts call it as window.xiawan, and only its methods marked @JavascriptInterface
        // are exposed.
        this.webView.addJavascriptInterface(jsi, "xiawan");
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away without calling the super implementation.
        finish();
    }

    private BroadcastReceiver loginReceiver = new LoginBroadcastReceiver(this);


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.unregister(this, loginReceiver);
    }

    /**
     * 设置右边的view
     */
    @Override
    protected final View createTitleRightView() {
        ImageView shareView = new ImageView(this);
        shareView.setImageResource(R.drawable.icon_share_sel);
        shareView.setOnClickListener(new ArticleShareClickListener(this));
        return shareView;
    }

    public class JSInterface implements Serializable {
        private static final long serialVersionUID = 1L;
        private Activity context;

        public JSInterface(Activity context) {
            this.context = context;
        }

        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(context, LoginActivity.class);
            // SINGLE_TOP reuses a login screen that is already on top of the stack instead of
            // stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

}
