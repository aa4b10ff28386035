/*
 * Dispatches HTTP results for the game comment screen by request code. Code 311 delivers a
 * CommentListInfo page that is merged into the activity's comments, commenters and adapter rows.
 * Code 310 follows posting a comment and 313 follows deleting one; both adjust the game's comment
 * count and reload the list. A null result ends each case with no other change, except that 311
 * hides loading first.
 */
package com.soltebex.xiawan.activity;

import android.widget.Toast;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameCommentBean;
import com.soltebex.xiawan.beans.gsonwrap.CommentListInfo;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.HttpErrorHandler;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.List;
import java.util.Map;

final class GameCommentResponseHandler extends HttpCallback {

	final GameCommentActivity activity;

	GameCommentResponseHandler(GameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse2 response) {
		switch (response.requestCode) {
		case 311:
			// Loading is hidden before the null check, so a failed request still clears it.
			activity.hideLoading();
			if (response.result == null) {
				break;
			}
			DataObject<CommentListInfo> rd0 = (DataObject<CommentListInfo>) response.result;
			if (rd0.isOk()) {
				List<GameCommentBean> comments = rd0.getData().getList();
				List<CommentListInfo.Commenter> commenters = rd0.getData().getUser_info();
				// count_per_hit serves as the full page size. With 20 and a page of 12 comments,
				// the list switches to its no-more state with a footer; a page of 20 only
				// completes the load-more.
				int last_floor = rd0.getData().getCount_per_hit();
				int max_floor = rd0.getData().getMax_floor();
			

				if (comments != null) {
					if (comments.size() < last_floor) {
						activity.listView.setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_FOOTER_VIEW);
					} else {
						activity.listView.loadMoreComplete();
					}

					if (comments.size() > 0) {
						// pageIndex 0 marks a first page, so the count header is set and old
						// comments and rows are dropped before appending; later pages only append.
						if (activity.pageIndex == 0) {
							activity.commentCountView.setText(activity.getString(R.string.game_detail_comment_count, max_floor));
							activity.comments.clear();
							activity.adapterData.clear();
						}

						// Every fetched comment is appended first, and any with status 2 is then
						// removed again and gets no row. Commenters are appended as given, without
						// that filter.
						activity.comments.addAll(comments);
						activity.commenters.addAll(commenters);
						for (GameCommentBean gcb : comments) {

							if (gcb.getStatus() == 2) {
								activity.comments.remove(gcb);
								continue;
							}

							// When buildCommentItem returns null, the comment stays in comments
							// but gets no adapter row.
							Map map = GameCommentActivity.buildCommentItem(activity, gcb);
							if (map != null) {
								activity.adapterData.add(map);
							}
						}
						activity.commentAdapter.notifyDataSetChanged();
						// Only after a later page does the list move its selection to position 1.
						if (activity.pageIndex != 0)
							activity.listView.setSelection(1);
						// Becomes the id of the last fetched comment, which onLoadMore sends
						// as the next cursor.
						activity.pageIndex = comments.get(comments.size() - 1).getComment_id();
					} else if (comments.size() == 0 && max_floor == 0) {
						// An empty page with max_floor 0 shows a count of 0 and empties both
						// lists. An empty page with max_floor above 0 changes nothing.
						activity.commentCountView.setText(activity.getString(R.string.game_detail_comment_count, max_floor));
						activity.comments.clear();
						activity.adapterData.clear();

						activity.commentAdapter.notifyDataSetChanged();
					}
				}

			} else {
				// A non-ok status stops further loading without a footer and shows an error toast.
				activity.listView.setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
				PoastToast.createToast(activity, R.string.activity_detail_get_comment_error).show();
			}
			break;

		case 310:
			if (response.result == null) {
				break;
			}
			DataObject<String> rd1 = (DataObject<String>) response.result;
			if (rd1.isOk()) {
				rd1.getData();
				PoastToast.createToast(activity, R.string.activity_detail_comment_success).show();
				// The local count goes up by one before markCommentChanged and refreshCommentCount
				// read it.
				activity.gameInfo.setComment_count(activity.gameInfo.getComment_count() + 1);
				GameCommentActivity.markCommentChanged(activity);
				GameCommentActivity.refreshCommentCount(activity);
				activity.commentInput.setText("");
				// After a reply, the draft kept under the target commenter's uid is dropped and
				// the reply target cleared before the list reloads.
				if (activity.replyTarget != null) {
					activity.draftComments.remove(activity.replyTarget.getCommenter_uid());
					GameCommentActivity.clearReplyTarget(activity);
				}
				GameCommentActivity.refreshComments(activity);
			} else if (rd1.getStatus() == 60042) {
				// Status 60042 goes to HttpErrorHandler instead of a toast.
				HttpErrorHandler.handle(rd1);
			} else {
				// Any other failure status shows the server's message as given.
				PoastToast.createToast(activity, rd1.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		case 313: {

			if (response.result == null) {
				break;
			}
			DataObject<String> rd3 = (DataObject<String>) response.result;
			if (rd3.isOk()) {
				PoastToast.createToast(activity, R.string.activity_comment_delete_success).show();
				// Deletion lowers the count and reloads the list so the deleted row goes away.
				activity.gameInfo.setComment_count(activity.gameInfo.getComment_count() - 1);
				GameCommentActivity.markCommentChanged(activity);
				GameCommentActivity.refreshCommentCount(activity);
				GameCommentActivity.refreshComments(activity);
			} else {
				// A failed delete leaves the count and list untouched and shows the server's
				// message.
				PoastToast.createToast(activity, rd3.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}
}
