/*
 * Routes clicks on the game detail action buttons, reached through LoginClickListener's
 * onLoggedInClick. Sponsor opens the payment screen with the game; praise toggles the like. Join
 * depends on the game's state, whether it needs payment, and the user's relation to it: a finished
 * game only toasts; a paid game opens the fee list, or refuses cancellation once paid; a free game
 * asks to quit if joined, or opens enrollment while places remain.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.LoginClickListener;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.widget.PoastToast;

final class GameShowActionClickListener2 extends LoginClickListener {

  final GameShowActivity activity;

  GameShowActionClickListener2(GameShowActivity activity, Activity loginatyivty) {
    super(loginatyivty);
    this.activity = activity;
  }

  @Override
  public final void onLoggedInClick(View v) {
    switch (v.getId()) {

      case R.id.btn_sponsor:
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("funding_desc", activity.gameInfo.getDescription());
        intent.putExtra("game_info", activity.gameInfo);
        activity.startActivity(intent);
        break;

      case R.id.btn_join:
        // A finished game blocks every join action; a user who had joined gets a separate toast,
        // since the tap would be a cancellation.
        if (GameUtils.getGameState(activity.gameInfo) == GameInfo.STATE.FINISHED) {
          if (activity.gameInfo.getRelation4me() == GameInfo.Relation.MY_JOIN) {
            PoastToast.createToast(activity.context, "已结束的活动不能取消报名", Toast.LENGTH_SHORT).show();

          } else {
            PoastToast.createToast(activity.context, R.string.toast_game_finished).show();
          }
          return;
        }

        if (activity.gameInfo.isSubscription()) { //需要支付

          // A joined but unpaid user and a non-member both see the fee list; any other relation
          // apart from MY_JOIN_PAYED does nothing here.
          if (activity.gameInfo.getRelation4me() == GameInfo.Relation.MY_JOIN || activity.gameInfo.getRelation4me() == GameInfo.Relation.NONE) { //展示费用选择列表

            intent = new Intent(activity, GameFeeListActivity.class);
            intent.putExtra("game_info", activity.gameInfo);
            activity.startActivity(intent);


          } else if (activity.gameInfo.getRelation4me() == GameInfo.Relation.MY_JOIN_PAYED) {
            PoastToast.createToast(activity, "根据活动信息，无法取消报名哦！", Toast.LENGTH_SHORT).show();
          }


        } else { //无需支付
          if (activity.gameInfo.getRelation4me() == GameInfo.Relation.MY_JOIN) {

            // 弹出对话框提示是否取消报名
            GameShowActivity.showQuitConfirmDialog(activity);

          } else if (activity.gameInfo.getRelation4me() == GameInfo.Relation.NONE) {
            //该活动没有满，可以申请
            if (activity.gameInfo.getLimit_number() == 0 || activity.gameInfo.getLimit_number() > activity.gameInfo.getMembers_count()) {
              // A limit of 0 lets enrollment open at any size; otherwise members_count must be
              // below it, e.g. limit 20 with 19 members opens the form, with 20 it toasts full.
              intent = new Intent(activity, GameEnrollActivity.class);
              intent.putExtra("game_id", activity.gameInfo.getGame_id());
              intent.putExtra("custom", activity.gameInfo.getCustom());
              intent.putExtra("sex", activity.gameInfo.shouldWriteSex());
              intent.putExtra("department", activity.gameInfo.shouldWriteDepartment());
              activity.startActivity(intent);
            } else {
              PoastToast.createToast(activity, R.string.full_enroll).show();
              return;
            }

          }
        }

        break;
      // Same action as GameShowHeartPraiseClickListener.
      case R.id.btn_game_heart_praise:
        GameShowActivity.togglePraise(activity);
        break;

    }
  }

}
