package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登陆完成到达广播接受器
 */
final class LoginBroadcastReceiver extends BroadcastReceiver {

  final ArticleDetailActivity activity;

  LoginBroadcastReceiver(ArticleDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if ("com.soltebex.xiawan.logined".equals(intent.getAction())) {
      // History is cleared so back cannot reach the page loaded before login; the URL is then
      // rebuilt through buildShareUrl.
      activity.webView.clearHistory();
      activity.url = ArticleDetailActivity.buildShareUrl(activity);
      activity.webView.loadUrl(activity.url);
    }
  }
}
