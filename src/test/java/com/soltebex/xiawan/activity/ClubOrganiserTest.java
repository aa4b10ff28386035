/*
 * A Robolectric test of choosing a club as a new game's organiser. A logged-in member's club is
 * offered in SelectCreatorActivity. A stale identification code is refused, and the user then
 * re-adds the club through AddClubActivity with the current code. The picked club is handed back
 * to GameCreateActivity, the game is published, and the club's home screen must list it.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.MyClubBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.State;

/** Job 8: a club I belong to is offered as a game's organiser, and the club's page lists the club's games. */
@RunWith(RobolectricTestRunner.class)
public class ClubOrganiserTest extends BackendTest {
	@Test
	public void myClubIsOfferedAsOrganiserOnceItsCodeChecksAndListsTheClubsGames() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		ClubTestSupport.loginNew(app, server, "13800000041");
		int uid = app.accountManager.getUser().getId();
		State.Club c = ClubTestSupport.club(server, 3401, "摄影社", 999);
		// The user is entered in the club's members map with value 2.
		c.members.put(uid, 2);
		// This is the server's current code; the app is later given another one.
		c.uniqueCode = "NEW401";

		// A new game's form; its organiser row starts the picker for a result.
		GameCreateActivity create = GameCreateTest.fillForm();
		create.nameEdit.setText("夜拍");
		create.findViewById(R.id.rl_game_creator).performClick();
		SelectCreatorActivity select = GameCreateTest.open(create, SelectCreatorActivity.class);
		// The picker loads clubs asynchronously and must offer exactly this one.
		waitUntil(() -> select.clubs.size() == 1);

		// The club's code changed since the user joined (the app still holds the old one): refused.
		select.clubs.get(0).setUnique_code("OLD401");
		// The club is picked at position 1.
		select.creatorList.performItemClick(null, 1, 0);
		// The stale code empties the picker's list and shows the re-check toast.
		waitUntil(() -> select.clubs.isEmpty());
		assertEquals("请重新校验社团识别码", ClubTestSupport.toast());
		AddClubActivity add = Robolectric.buildActivity(AddClubActivity.class,
				ClubTestSupport.forResult(select).intent).setup().get();
		// The membership is removed so that AddClubActivity adds the user to the club again.
		c.members.remove(uid);
		add.clubNameEdit.setText("摄影社");
		add.clubNumberEdit.setText("NEW401");
		add.findViewById(R.id.tv_finish_btn).performClick();
		// Both must happen: the add screen finishes and the picker reloads the club.
		waitUntil(() -> add.isFinishing() && select.clubs.size() == 1);

		select.creatorList.performItemClick(null, 1, 0);
		waitUntil(select::isFinishing);
		Intent result = shadowOf(select).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// result_type must be 1, with the club bean under "result".
		assertEquals(1, result.getIntExtra("result_type", 0));
		assertEquals("3401", ((MyClubBean) result.getSerializableExtra("result")).getClub_id());
		// returnResult hands the picker's result back to the form, which then shows the club's
		// name.
		GameCreateTest.returnResult(create, select);
		assertEquals("摄影社", create.creatorText.getText().toString());

		create.publishButton.performClick();
		waitUntil(create::isFinishing);
		Intent intent = new Intent().putExtra("club_id", "3401").putExtra("clubname", "摄影社").putExtra("desc", c.desc);
		Activity home = Robolectric.buildActivity(ClubHomeIndexActivity.class, intent).setup().get();
		// The game list loads asynchronously, so the wait is for a view whose text is exactly the
		// game's name.
		waitUntil(() -> ClubTestSupport.find(home.getWindow().getDecorView(), "夜拍") != null);
		assertNotNull(ClubTestSupport.find(home.getWindow().getDecorView(), "夜拍"));
	}
}
