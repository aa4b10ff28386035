/*
 * Seeds a game with one member who joined through the API, then follows the detail page's member
 * strip to the member list and on to a profile. Each page loads its data asynchronously, so the
 * test waits at every step before reading or clicking views. No user logs in.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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

/** Who joined a game, and a member's profile from there. */
@RunWith(RobolectricTestRunner.class)
public class JoinListTest extends BackendTest {
	private static int game;

	@BeforeClass
	public static void seed() throws Exception {
		String organiser = GameFixtures.register(server, "13800000111");
		game = GameFixtures.createGame(server, organiser, "羽毛球赛");
		String member = GameFixtures.register(server, "13800000112");
		GameFixtures.api(server, "gamev2", "gameJoin", "verify", member, "game_id", String.valueOf(game),
				"nickname", "小赵", "mobile", "13800000112");
	}

	@Test
	public void membersAndAMembersProfile() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		GameShowActivity show = GameEnrollTest.open(app, game);
		// open does not wait for the member list, so this waits for it separately before tapping
		// the strip.
		waitUntil(() -> show.members != null && show.members.size() > 0);
		show.findViewById(R.id.ll_outline_game_members).performClick();
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(JoinListActivity.class.getName(), intent.getComponent().getClassName());

		JoinListActivity joins = Robolectric.buildActivity(JoinListActivity.class, intent).setup().get();
		ListView list = joins.findViewById(R.id.lv_join_person_list);
		// The adapter can exist before its data, so the test waits until the count exceeds the
		// header rows, which means at least one member row exists.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		shadowOf(list).populateItems();
		// Child indexes start at the first visible position, so the first member row, at adapter
		// position equal to the header count, is child header count minus first visible position.
		int row = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
		assertEquals("小赵", ((TextView) list.getChildAt(row).findViewById(R.id.tv_members_name)).getText().toString());
		list.getChildAt(row).findViewById(R.id.background).performClick();
		intent = shadowOf(joins).getNextStartedActivity();
		assertEquals(UserIndexActivity.class.getName(), intent.getComponent().getClassName());

		UserIndexActivity profile = Robolectric.buildActivity(UserIndexActivity.class, intent).setup().get();
		waitUntil(() -> profile.userNameText.getText().length() > 0);
		// The profile is for the uid carried in the organizer_uid extra, and the name shown is
		// that user's account nickname, not the 小赵 given at enrolment.
		assertEquals(server.state.users.get(intent.getIntExtra("organizer_uid", 0)).nickname,
				profile.userNameText.getText().toString());
	}
}
