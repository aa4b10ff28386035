/*
 * Receives HTTP responses for the game detail screen and dispatches on the request code, writing
 * results into GameShowActivity's fields and views. The detail response (7002) replaces gameInfo
 * and, when the conditions allow, rebuilds the page; the member list (303) sets counts, admin and
 * like state; 310, 313 and 311 post, delete and page comments; 331 and 332 adjust likes; 320
 * leaves the game and 700333 bumps the read count. Most changes to gameInfo are followed by
 * broadcastGameInfoChanged so other screens see the same values. Several cases show the server
 * message as a toast on failure, while others only log it or show the empty hint.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ActivityDetailPraise;
import com.soltebex.xiawan.beans.GameCommentBean;
import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameMemberListInfo;
import com.soltebex.xiawan.beans.gsonwrap.CommentListInfo;
import com.soltebex.xiawan.beans.gsonwrap._GameDetail;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpErrorHandler;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.CollectionUtils;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.List;
import java.util.Map;

final class GameShowDataHandler extends HttpCallback {

  final GameShowActivity activity;

  GameShowDataHandler(GameShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResponse(HttpResponse2 response) {
    switch (response.requestCode) {
      case 303: // 报名成员列表
        // Hidden before the result check, so a null or failed response still clears the loading
        // indicator.
        activity.hideLoading();
        if (response.result != null) {
          DataObject dataObject = (DataObject) response.result;
          if (dataObject.isOk()) {
            GameMemberListInfo gameMemberListInfo = (GameMemberListInfo) dataObject.getData();
            activity.members = gameMemberListInfo.getMembers();
            if (gameMemberListInfo.getAdmin() != null && !gameMemberListInfo.getAdmin().isEmpty()) {
              // Only the first admin entry is kept; a null or empty admin list leaves gameAdmin as
              // it was.
              activity.gameAdmin = gameMemberListInfo.getAdmin().get(0);
            }
            // members_count leaves out the admin, while the text below adds one for an admin: 4
            // members plus an admin store 4 and show 5.
            activity.gameInfo.setMembers_count(activity.members.size());
            activity.updateJoinButton();
            activity.isLiked = gameMemberListInfo.isLiked();
            activity.praiseCount = gameMemberListInfo.getLikes();
            // Runs after isLiked and praiseCount are set from the same response.
            GameShowActivity.updatePraiseCount(activity);
            int totalCount = activity.members.size();
            if (activity.gameAdmin != null) {//发起人作为成员之一
              totalCount++;
            }
            activity.memberCountView.setText("已有" + totalCount + "人报名参加");
            // The panel shows when there is at least one member or an admin.
            if (activity.members.size() > 0 || activity.gameAdmin != null) {

              activity.joinMemberPanel.setVisibility(View.VISIBLE);
            } else {
              activity.joinMemberPanel.setVisibility(View.GONE);

            }
            GameUtils.broadcastGameInfoChanged(activity.gameInfo);
          } else {
            Log.i(GameShowActivity.TAG, dataObject.getMsg());
          }

        }
        break;

      case 7002: // 活动详情

        activity.hideLoading();

        // A null result and a failed one are both only logged here.
        DataObject detailData = (DataObject) response.result;
        if (detailData != null && detailData.isOk()) {
          GameInfo gameInfo = ((_GameDetail) detailData.getData()).getGame_info();

          // Broadcast before grade_list and club_info are attached below.
          GameUtils.broadcastGameInfoChanged(gameInfo);

          activity.gameInfo = gameInfo;
          // Fee grades and club info arrive next to game_info in the response and are attached to
          // it.
          List<GameFee> gameFees = ((_GameDetail) detailData.getData()).getGrade_list();
          activity.gameInfo.setGrade_list(gameFees);
          activity.gameInfo.setClub_info(((_GameDetail) detailData.getData()).getClub_info());

          // Full rebuild only with a non-empty gameId and hasReported false; the funding panel
          // below refreshes in both cases.
          if (!TextUtils.isEmpty(activity.gameId) && !activity.hasReported) {
            Log.i(GameShowActivity.TAG, "=====刷新活动整个活动详情");
            //初始化状态
            activity.gameState = GameUtils.getGameState(activity.gameInfo);
            activity.bindHeaderViews();
            activity.bindGameInfo();
            activity.initCommentList();
            activity.loadData();
          }
          //刷新其他部分的数据
          GameShowActivity.refreshFundingPanel(activity, gameInfo);
        } else {
          Log.i(GameShowActivity.TAG, "刷新活动详情失败");
        }
        break;
      // On success sets status 1 and redraws the status label from it; this case hides no loading
      // indicator.
      case 307:

        if (response.result != null) {
          DataObject dataObject = (DataObject) response.result;
          if (dataObject.isOk()) {
            activity.gameInfo.setStatus(1);
            activity.headerHolder.statusView.setText(GameUtils.getBroadcastGameStatusText(activity, activity.gameInfo));

          } else {
            PoastToast.createToast(activity, dataObject.getMsg(), Toast.LENGTH_SHORT).show();
          }

        }
        break;
      case 310: // 发表评论

        if (response.result != null) {
          DataObject dataObject = (DataObject) response.result;
          if (dataObject.isOk()) {
            PoastToast.createToast(activity, R.string.activity_detail_comment_success).show();

            GameShowActivity.refreshComments(activity);

            //清空草稿
            activity.commentInput.setText("");
            if (activity.replyTarget != null) {
              // The draft is keyed by the reply target's commenter uid, so it is removed before
              // the target is cleared.
              activity.replyDrafts.remove(activity.replyTarget.getCommenter_uid());
              GameShowActivity.clearReplyTarget(activity);
            }
          } else if (dataObject.getStatus() == 60042) {
            HttpErrorHandler.handle(dataObject);
          } else {
            PoastToast.createToast(activity, dataObject.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case 313: // 删除评论
        if (response.result != null) {
          DataObject dataObject = (DataObject) response.result;
          if (dataObject.isOk()) {
            PoastToast.createToast(activity, R.string.activity_comment_delete_success).show();

            // Deletion success reloads the comments instead of removing the row locally.
            GameShowActivity.refreshComments(activity);
          } else {
            PoastToast.createToast(activity, dataObject.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case 311: // 评论列表
        activity.hideLoading();
        if (response.result != null) {
          DataObject dataObject = (DataObject) response.result;
          if (dataObject.isOk()) {
            List<GameCommentBean> list = ((CommentListInfo) dataObject.getData()).getList();
            List<CommentListInfo.Commenter> commentlist = ((CommentListInfo) dataObject.getData()).getUser_info();
            int max_floor = ((CommentListInfo) dataObject.getData()).getMax_floor();
            // max_floor serves both as the shown count and as the stored comment_count.
            activity.headerHolder.commentCountView.setText(activity.getString(R.string.game_detail_comment_count, String.valueOf(max_floor)));
            //更新评论数
            activity.gameInfo.setComment_count(max_floor);
            //评论列表清空
            if (activity.commentOffset == 0) {
              // Offset 0 marks a first page, so earlier commenters and rows are dropped; later
              // pages append to them.
              activity.commenters.clear();
              activity.commentList.clear();
            }
            if (!CollectionUtils.isEmpty(list)) {
              activity.headerHolder.noCommentView.setVisibility(View.GONE);
              //评论人列表也做处理
              activity.commenters.addAll(commentlist);
              // Status 2 entries and null maps are skipped, and the list never exceeds 5 rows
              // across pages: with 3 rows and a page of 4, two are added and the loop stops.
              for (GameCommentBean bean : list) {
                if (bean.getStatus() == 2) {
                  continue;
                }
                if (activity.commentList.size() < 5) {
                  Map map = GameShowActivity.buildCommentItem(activity, bean);
                  if (null != map) {
                    activity.commentList.add(map);
                  }
                } else {
                  break;
                }
              }
              activity.commentAdapter.notifyDataSetChanged();
              // Five rows fill the preview, so the show-more footer appears.
              if (activity.commentList.size() >= 5) {
                // The footer TextView is built once and reused; any existing footers are removed
                // first so it is the only one.
                if (activity.contentView == null) {
                  activity.contentView = new TextView(activity);
                  // 48 dp minimum height, converted to pixels for the screen's density.
                  int minh = DensityUtils.dpToPx(48.0F, activity);
                  activity.contentView.setMinimumHeight(minh);
                  activity.contentView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                  activity.contentView.setTextColor(activity.getResources().getColor(R.color.color_theme));
                  activity.contentView.setText(activity.getString(R.string.show_more_comment));
                  activity.contentView.setGravity(Gravity.CENTER);
                  activity.contentView.setOnClickListener(new GameShowCommentClickListener(GameShowDataHandler.this));
                  if (activity.listView.getFooterViewsCount() > 0) {
                    activity.listView.removeFooterViews();
                  }
                  activity.listView.addFooterView(activity.contentView);
                }
                activity.contentView.setVisibility(View.VISIBLE);
              } else {
                // Fewer than five rows hide the footer, which stays attached for later use.
                if (activity.listView.getFooterViewsCount() > 0 && activity.contentView != null) {
                  activity.contentView.setVisibility(View.GONE);
                }
              }
              if (activity.commentOffset != 0) {//如果不是第一次加载 就回退一个header位置
                // Selection positions count header views.
                activity.listView.setSelection(1);
              }
            } else {
              // Empty page: the adapter is refreshed so rows cleared above disappear, and the
              // empty hint shows.
              activity.commentAdapter.notifyDataSetChanged();
              activity.headerHolder.noCommentView.setVisibility(View.VISIBLE);
            }
          } else {//dataobject is not ok
            // On failure the rows are not cleared, but the empty hint still shows.
            activity.commentAdapter.notifyDataSetChanged();
            activity.headerHolder.noCommentView.setVisibility(View.VISIBLE);
          }
        }
        break;
      case 331: // 点赞

        if (response.result != null) {
          DataObject dataObject = (DataObject) response.result;
          if (dataObject.isOk()) {
            activity.isLiked = true;
            // praiseCount takes the server total, while like_count is a string bumped locally,
            // e.g. "7" becomes "8".
            activity.praiseCount = ((ActivityDetailPraise) dataObject.getData()).getTotal();
            activity.gameInfo.setLike_count(String.valueOf(Integer.parseInt(activity.gameInfo.getLike_count()) + 1));
            GameShowActivity.updatePraiseHeart(activity);
            GameShowActivity.updatePraiseCount(activity);
            GameUtils.broadcastGameInfoChanged(activity.gameInfo);
          } else {
            PoastToast.createToast(activity, dataObject.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case 332: // 取消点赞

        if (response.result != null) {
          DataObject dataObject = (DataObject) response.result;
          if (dataObject.isOk()) {
            activity.isLiked = false;
            activity.praiseCount = ((ActivityDetailPraise) dataObject.getData()).getTotal();
            // Decremented locally in the same string form, e.g. "8" becomes "7".
            int count = Integer.valueOf(activity.gameInfo.getLike_count());
            //更新点赞状态
            activity.gameInfo.setLike_count(String.valueOf(--count));
            GameShowActivity.updatePraiseCount(activity);
            GameShowActivity.updatePraiseHeart(activity);
            GameUtils.broadcastGameInfoChanged(activity.gameInfo);
          } else {
            PoastToast.createToast(activity, dataObject.getMsg(), Toast.LENGTH_SHORT).show();
          }

        }
        break;
      case 320: // 退出活动

        if (response.result != null) {
          DataObject dataObject = (DataObject) response.result;
          if (dataObject.isOk()) {
            activity.gameInfo.setRelation(0);
            // The fresh member list arrives as a 303 response, which recounts members and redraws
            // the panel.
            activity.requestMembers();
            activity.updateJoinButton();
            GameUtils.broadcastGameInfoChanged(activity.gameInfo);
            //通知其他页面已退出活动
            Intent intent = new Intent();
            intent.setAction("com.soltebex.broadcast.game_quite");
            intent.putExtra("game_info", activity.gameInfo);
            // A local broadcast, delivered only to receivers registered with LocalBroadcastManager
            // in this process.
            LocalBroadcastManager.getInstance(FanrApp.getInstance()).sendBroadcast(intent);

          } else {
            PoastToast.createToast(activity, dataObject.getMsg(), Toast.LENGTH_SHORT).show();
          }

        }

        break;
      case 700333: // 阅读数

        // The read count moves only on an ok response; a failure is silent.
        if (response.result != null && ((DataObject) response.result).isOk()) {
          Log.i(GameShowActivity.TAG, "-----GameReadCount++");
          // read_number is stored as a string, e.g. "12" becomes "13".
          activity.gameInfo.setRead_number("" + (Integer.parseInt(activity.gameInfo.getRead_number()) + 1));
          GameUtils.broadcastGameInfoChanged(activity.gameInfo);
        }

        break;
      default:
        break;
    }
  }
}
