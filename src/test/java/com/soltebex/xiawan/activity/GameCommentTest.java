/*
 * Seeds the shared stub server once per class. An organiser creates a game, one user registers to
 * read it, and another posts six comments through the API. The test logs in as the reader and
 * opens the game's detail page, which shows five comments. Its comment area then opens
 * `GameCommentActivity`, where the test posts a comment, replies to a row and deletes that reply.
 * Each step is checked both in `server.state.games` and in the screen's `adapterData`. Destroying
 * the comments screen must leave the detail page's count at seven.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

/** The comments screen of a game, reached from the detail page's "more comments". */
@RunWith(RobolectricTestRunner.class)
public class GameCommentTest extends BackendTest {
	/**
	 * Id of the seeded game, set in `seed` and read by the test.
	 */
	private static int game;

	@BeforeClass
	public static void seed() throws Exception {
		String organiser = GameFixtures.register(server, "13800000031");
		game = GameFixtures.createGame(server, organiser, "辩论赛");
		GameFixtures.register(server, "13800000032");
		String other = GameFixtures.register(server, "13800000033");
		// Six comments, one more than the detail page shows, so the full screen must load at least
		// the sixth.
		for (int i = 1; i <= 6; i++) {
			GameFixtures.api(server, "gamev2", "gameCommentCreate", "verify", other, "game_id", String.valueOf(game),
					"content", GameShowTest.comment("第" + i + "条"));
		}
	}

	/**
	 * Builds a row view straight from the adapter rather than reading an on-screen child. The list
	 * headers are skipped, so `i` counts data rows only; for example, with one header, row 0 is
	 * adapter position 1.
	 */
	private static View row(GameCommentActivity screen, int i) {
		ListView list = screen.listView.getRefreshableView();
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	@Test
	public void commentReplyAndDeleteOnTheCommentsScreen() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000032");
		GameShowActivity show = GameShowTest.open(app, game);
		waitUntil(() -> show.contentView != null && show.commentList.size() == 5);
		show.contentView.performClick();
		Intent intent = shadowOf(show).getNextStartedActivity();
		ActivityController<GameCommentActivity> controller = Robolectric.buildActivity(GameCommentActivity.class, intent)
				.setup();
		GameCommentActivity screen = controller.get();
		waitUntil(() -> screen.adapterData.size() == 6);
		// Comments are listed newest first, so the sixth seeded comment heads the list.
		assertEquals("第6条", screen.adapterData.get(0).get("comment_content").toString());
		State.Game g = server.state.games.get(game);

		shadowOf(screen).clickMenuItem(R.id.action_comment);
		assertEquals(View.VISIBLE, screen.commentInputPanel.getVisibility());
		screen.commentInput.setText("我也来");
		screen.findViewById(R.id.post_comment).performClick();
		// Waits on both sides: the server has stored the seventh comment and the screen has
		// reloaded it.
		waitUntil(() -> g.comments.size() == 7 && screen.adapterData.size() == 7);
		assertEquals("我也来", g.comments.get(6).text);
		assertEquals(app.getString(R.string.game_detail_comment_count, 7), screen.commentCountView.getText().toString());

		// Row 0 is now the comment just posted, so row 1 is the sixth seeded comment. Tapping its
		// content turns the input into a reply to its author.
		row(screen, 1).findViewById(R.id.comment_content).performClick();
		assertEquals(app.getString(R.string.reply_somebody, "用户0033"), screen.commentInput.getHint().toString());
		screen.commentInput.setText("赞同");
		Thread.sleep(2000); // the post button takes one tap in two seconds
		screen.findViewById(R.id.post_comment).performClick();
		waitUntil(() -> g.comments.size() == 8 && screen.adapterData.size() == 8);
		// Index 5 is that sixth seeded comment and index 7 is the reply, so the reply's
		// `repliedId` must be its id.
		assertEquals(String.valueOf(g.comments.get(5).id), g.comments.get(7).repliedId);

		// Row 0 is now the reply by the logged-in user. Tapping it opens a dialog of items, and
		// the last item is tapped; `status` 2 on the server and seven rows on screen show it was
		// deleted.
		row(screen, 0).findViewById(R.id.comment_content).performClick();
		// The dialog's items are the children of the first child of its content view.
		ViewGroup items = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
				.getChildAt(0);
		items.getChildAt(items.getChildCount() - 1).performClick();
		waitUntil(() -> g.comments.get(7).status == 2 && screen.adapterData.size() == 7);

		// Destroying the comments screen is what the detail page's count is checked after. The
		// expected text is formatted with the string "7" here, whereas the earlier check used the
		// number 7.
		controller.pause().stop().destroy();
		waitUntil(() -> show.headerHolder.commentCountView.getText().toString()
				.equals(app.getString(R.string.game_detail_comment_count, "7")));
	}
}
