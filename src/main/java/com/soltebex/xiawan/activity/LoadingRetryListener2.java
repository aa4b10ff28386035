/*
 * Retry action of the loading view on the game detail screen: with a network it requests the
 * member list again and the comment page at the current commentOffset; offline it only shows a
 * toast.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.AnanLoadingView;
import com.soltebex.xiawan.widget.PoastToast;

final class LoadingRetryListener2 implements AnanLoadingView.RetryListener {

  final GameShowActivity activity;

  LoadingRetryListener2(GameShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRetry() {
    if (!AppUtil.isNetworkAvailable(activity.context)) {
      PoastToast.createToast(activity.context, R.string.unwork_checked).show();
      return;
    }
    activity.requestMembers();
    // Passes commentOffset as a string, so the same page is requested again.
    GameShowActivity.loadCommentPage(activity, String.valueOf(activity.commentOffset));
  }
}
