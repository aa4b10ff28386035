/*
 * Checks MyGamesActivity's two pages, games joined and games created, against games made through
 * the stub server's own API, then edits and deletes a created game from its row menu. The server
 * state is set up over HTTP with OrganiserSupport before the activity is built, and each step then
 * waits on both the list views and the server's State. The edit screen is built from the intent
 * the list started for a result, and its result is handed back so the list reloads.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.fragment.CreatedGamesFragment;
import com.soltebex.xiawan.fragment.JoinedGamesFragment;
import com.soltebex.xiawan.widget.FanrRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My games: the games I joined and the ones I created; editing and deleting one of mine. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest extends BackendTest {
	/** The list of the page of MyGamesActivity that the fragment of this type shows, once it has a row. */
	static ListView page(MyGamesActivity games, Class<? extends Fragment> type) throws Exception {
		// The pages live as child fragments of the pager fragment; the loop keeps the last one of
		// the wanted type, and if none matches, page stays null and the next line throws
		// NullPointerException.
		Fragment pager = games.getSupportFragmentManager().findFragmentById(R.id.my_games_fragment);
		Fragment page = null;
		for (Fragment f : pager.getChildFragmentManager().getFragments()) {
			page = type.isInstance(f) ? f : page;
		}
		ListView list = ((FanrRefreshListView) page.getView().findViewById(R.id.lv_game_list)).getRefreshableView();
		// Polls until the list has more than one child view, since the page fills asynchronously.
		waitUntil(() -> list.getChildCount() > 1);
		return list;
	}

	static String title(ListView list, int row) {
		// Reads a laid-out child rather than the adapter, so only rows currently on screen can be
		// read.
		return ((TextView) list.getChildAt(row).findViewById(R.id.tv_game_title)).getText().toString();
	}

	@Test
	public void listsJoinedAndCreatedGamesAndDeletesMine() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		OrganiserSupport.signIn(app, server);
		String me = app.accountManager.getUser().getVerify();
		int mine = OrganiserSupport.createGame(server, me, "我办的活动");
		String other = OrganiserSupport.token(server, OrganiserSupport.register(server));
		int theirs = OrganiserSupport.createGame(server, other, "别人的活动");
		// The signed-in user joins the other account's game, so it shows on the joined page.
		OrganiserSupport.api(server, me, "m=gamev2&a=gameJoin", "game_id=" + theirs
				+ "&nickname=me&mobile=13900000000");

		MyGamesActivity games = Robolectric.buildActivity(MyGamesActivity.class).setup().get();
		// The joined page shows only the other account's game, not the one the user created.
		assertEquals("别人的活动", title(page(games, JoinedGamesFragment.class), 0));
		ListView created = page(games, CreatedGamesFragment.class);
		assertEquals("我办的活动", title(created, 0));

		created.getChildAt(0).findViewById(R.id.iv_game_menu).performClick();
		OrganiserSupport.choose("删除");
		OrganiserSupport.choose("确定");
		// Deleting marks the game with status 2 on the server rather than removing it; the list
		// then drops to an adapter count of 1.
		waitUntil(() -> server.state.games.get(mine).status == 2);
		waitUntil(() -> created.getAdapter().getCount() == 1);
	}

	@Test
	public void editsMyGameFromTheListAndTheServerMayRefuse() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		OrganiserSupport.signIn(app, server);
		int id = OrganiserSupport.createGame(server, app.accountManager.getUser().getVerify(), "旧标题");
		MyGamesActivity games = Robolectric.buildActivity(MyGamesActivity.class).setup().get();
		ListView created = page(games, CreatedGamesFragment.class);

		created.getChildAt(0).findViewById(R.id.iv_game_menu).performClick();
		OrganiserSupport.choose("编辑");
		// The peek leaves the started intent queued and only reads it to build the edit screen.
		Intent edit = shadowOf(games).peekNextStartedActivityForResult().intent;
		GameCreateActivity create = Robolectric.buildActivity(GameCreateActivity.class, edit).setup().get();
		assertEquals("旧标题", create.nameEdit.getText().toString());
		create.nameEdit.setText("新标题");
		create.publishButton.performClick();
		waitUntil(() -> create.isFinishing());
		assertEquals("活动修改成功", OrganiserSupport.lastToast());
		assertEquals("新标题", server.state.games.get(id).name);
		// Hands the finished editor's result back to the games activity so the created list shows
		// the new title.
		GameCreateTest.returnResult(games, create);
		waitUntil(() -> "新标题".equals(title(created, 0)));

		// shielded by an operator meanwhile: the server refuses the change
		created.getChildAt(0).findViewById(R.id.iv_game_menu).performClick();
		OrganiserSupport.choose("编辑");
		GameCreateActivity again = Robolectric.buildActivity(GameCreateActivity.class,
				shadowOf(games).getNextStartedActivityForResult().intent).setup().get();
		// Status 4 is set after the editor has loaded the game, so the refusal comes only when the
		// change is published.
		server.state.games.get(id).status = 4;
		again.nameEdit.setText("再改");
		again.publishButton.performClick();
		waitUntil(() -> "活动修改失败".equals(OrganiserSupport.lastToast()));
		// On refusal the editor stays open and the publish button can be tapped again, and the
		// server keeps the earlier title.
		assertTrue(!again.isFinishing() && again.publishButton.isClickable());
		assertEquals("新标题", server.state.games.get(id).name);
	}
}
