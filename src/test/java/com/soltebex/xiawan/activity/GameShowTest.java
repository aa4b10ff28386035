/*
 * Tests the game detail page against one seeded game that already has a comment from another user.
 * The helpers do three things. They open the page, waiting for the comments as well. They build
 * any comment row through the list adapter. They drive RichInputActivity as a result-returning
 * activity and pass its result back with receiveResult. The comment test adds a comment and a
 * reply and deletes the reply, so it changes the shared comment list that the other tests read.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.GameFixtures;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.FaceManager;
import com.soltebex.xiawan.widget.EmotionGridView;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

/** A game's detail page: what it shows, likes, comments with replies and deletion. */
@RunWith(RobolectricTestRunner.class)
public class GameShowTest extends BackendTest {
	private static int game;

	@BeforeClass
	public static void seed() throws Exception {
		String organiser = GameFixtures.register(server, "13800000021");
		// The assertions show that type 5 appears on the page as 演出.
		game = GameFixtures.createGame(server, organiser, "迎新晚会", "type", "5");
		GameFixtures.register(server, "13800000022");
		String other = GameFixtures.register(server, "13800000023");
		// This seed comment guarantees the page has a comment, which open waits for.
		GameFixtures.api(server, "gamev2", "gameCommentCreate", "verify", other, "game_id", String.valueOf(game),
				"content", comment("期待！"));
	}

	/**
	 * Puts the same text under own and new_own in a JSON object, then encodes it as UTF-8 Base64
	 * without line breaks, e.g. 期待！ becomes the encoding of {"own":"期待！","new_own":"期待！"}.
	 */
	static String comment(String text) {
		String json = "{\"own\":\"" + text + "\",\"new_own\":\"" + text + "\"}";
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	static GameShowActivity open(FanrApp app, int gameId) throws Exception {
		Intent intent = new Intent(app, GameShowActivity.class).putExtra("game_id", String.valueOf(gameId));
		GameShowActivity show = Robolectric.buildActivity(GameShowActivity.class, intent).setup().get();
		// Unlike GameEnrollTest.open, this also waits for at least one loaded comment, so it needs
		// a game that has comments.
		waitUntil(() -> show.headerHolder != null && show.gameAdmin != null && show.commentList.size() > 0);
		return show;
	}

	@Test
	public void detailPageShowsTheGameItsOrganiserMembersAndComments() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		// Opening the page counts as a read, so the count is taken before open and checked
		// afterwards.
		int reads = server.state.games.get(game).reads;
		GameShowActivity show = open(app, game);
		assertEquals("迎新晚会", show.headerHolder.titleView.getText().toString());
		assertEquals("用户0021", show.headerHolder.organizerView.getText().toString());
		assertEquals("演出", show.headerHolder.typeView.getText().toString());
		assertEquals("已有1人报名参加", show.memberCountView.getText().toString());
		assertTrue(show.headerHolder.costView.getText().toString().contains("免费"));
		assertTrue(show.joinButton.getText().toString(), show.joinButton.isEnabled()
				&& show.joinButton.getText().toString().startsWith(app.getString(R.string.btn_game_join)));
		assertEquals(1, show.commentList.size());
		assertEquals("期待！", show.commentList.get(0).get("comment_content").toString());
		waitUntil(() -> server.state.games.get(game).reads == reads + 1);
	}

	@Test
	public void likeAndUnlike() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000022");
		GameShowActivity show = open(app, game);
		State.Game g = server.state.games.get(game);
		int me = app.accountManager.getUser().getId();
		show.heartPraiseView.performClick();
		// The wait covers both the server's like set and the page's flag, since the request is
		// asynchronous.
		waitUntil(() -> g.likes.contains(me) && show.isLiked);
		// The label is the praise string followed by the count.
		assertEquals(app.getString(R.string.game_praise) + "1", show.headerHolder.praiseCountView.getText().toString());
		show.heartPraiseView.performClick();
		waitUntil(() -> !g.likes.contains(me) && !show.isLiked);
		assertEquals(app.getString(R.string.game_praise) + "0", show.headerHolder.praiseCountView.getText().toString());
	}

	/** The row of comment i as the list draws it. */
	static View row(GameShowActivity show, int i) {
		// getRefreshableView gives the inner ListView; adapter positions include the header views,
		// so comment i sits at header count plus i, and passing no convertView builds a fresh row.
		ListView list = show.listView.getRefreshableView();
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** The header's comment hint opens the full-screen input, whose text comes back to the page (1071). */
	static RichInputActivity writeComment(GameShowActivity show) {
		// peek leaves the request queued so submit can take it later together with its request
		// code.
		show.headerHolder.commentPanel.performClick();
		Intent started = shadowOf(show).peekNextStartedActivityForResult().intent;
		assertEquals(RichInputActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(RichInputActivity.class, started).setup().get();
	}

	static void submit(GameShowActivity show, RichInputActivity input) {
		// Confirming through the menu sets the input's result; the queued request is then consumed
		// and its result delivered to the page.
		shadowOf(input).clickMenuItem(R.id.action_ok);
		shadowOf(show).receiveResult(shadowOf(show).getNextStartedActivityForResult().intent,
				shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	@Test
	public void commentWithAnEmoticonReplyAndDeleteMyComment() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000022");
		GameShowActivity show = open(app, game);
		State.Game g = server.state.games.get(game);
		int before = g.comments.size();

		RichInputActivity input = writeComment(show);
		input.inputView.setText("一起去");
		// The cursor goes after the three characters so the emoticon is appended at the end.
		input.inputView.setSelection(3);
		input.findViewById(R.id.iv_emo).performClick();
		// Running the main looper lets the emoticon fragment attach its view before the grid is
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		EmotionGridView faces = findGrid(input.emoFragment.getView());
		View cell = faces.getChildAt(0);
		// The centre of the first cell is touched with separate down and up events, because the
		// grid reacts to touch events, not clicks.
		float x = (cell.getLeft() + cell.getRight()) / 2f, y = (cell.getTop() + cell.getBottom()) / 2f;
		faces.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		faces.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// The cell's tag is the face entry whose code was inserted.
		String face = ((FaceManager.FaceEntry) cell.getTag()).code;
		assertEquals("一起去" + face, input.inputView.getText().toString());
		submit(show, input);
		// Two list entries means the seed comment plus the new one; this relies on the list
		// holding only the seed comment at the start.
		waitUntil(() -> g.comments.size() == before + 1 && show.commentList.size() == 2);
		assertEquals(app.getString(R.string.activity_detail_comment_success), GameFixtures.toast());
		State.Comment mine = g.comments.get(before);
		assertTrue(mine.text, mine.text.startsWith("一起去"));
		// The stored text keeps more than the typed words, so the emoticon reached the server.
		assertTrue(mine.text, mine.text.length() > "一起去".length());

		// The list shows the newest first, so row 1 is the seed comment by the other user, and
		// tapping it opens the reply panel addressed to that user.
		row(show, 1).findViewById(R.id.comment_content).performClick();
		assertEquals(View.VISIBLE, show.commentInputPanel.getVisibility());
		assertEquals(app.getString(R.string.reply_somebody, "用户0023"), show.commentInput.getHint().toString());
		show.commentInput.setText("同去");
		show.findViewById(R.id.post_comment).performClick();
		waitUntil(() -> g.comments.size() == before + 2 && show.commentList.size() == 3);
		State.Comment reply = g.comments.get(before + 1);
		// The reply points at the seed comment, which is the first comment on the server.
		assertEquals(String.valueOf(g.comments.get(0).id), reply.repliedId);
		assertTrue(show.commentList.get(0).get("comment_content").toString().startsWith(
				app.getString(R.string.reply_somebody, "用户0023")));

		// Row 0 is now the user's own reply; tapping it opens a dialog whose last item is taken as
		// delete.
		row(show, 0).findViewById(R.id.comment_content).performClick();
		ViewGroup items = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		items.getChildAt(items.getChildCount() - 1).performClick();
		// After deletion, the server marks the reply with status 2 and the list drops back to two
		// entries.
		waitUntil(() -> reply.status == 2 && show.commentList.size() == 2);
	}

	@Test
	public void anEmptyCommentOrReplyIsNotSent() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameFixtures.login(app, "13800000022");
		GameShowActivity show = open(app, game);
		int before = server.state.games.get(game).comments.size();
		// Submitting the input untouched sends empty text back, which the page refuses with a
		// toast.
		submit(show, writeComment(show));
		assertEquals(app.getString(R.string.activity_detail_comment_none_empty), GameFixtures.toast());
		// The last row is the oldest comment, the seed one; replying to it with nothing typed is
		// refused the same way.
		row(show, show.commentList.size() - 1).findViewById(R.id.comment_content).performClick();
		show.findViewById(R.id.post_comment).performClick();
		assertEquals(app.getString(R.string.activity_detail_comment_none_empty), GameFixtures.toast());
		// Neither refusal reached the server.
		assertEquals(before, server.state.games.get(game).comments.size());
	}

	/**
	 * Searches depth-first and returns the first EmotionGridView found, or null if there is none.
	 */
	private static EmotionGridView findGrid(View v) {
		if (v instanceof EmotionGridView) {
			return (EmotionGridView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EmotionGridView found = findGrid(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
