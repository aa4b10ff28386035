/*
 * Robolectric tests, with native graphics for the screenshots, of a club's home screen and its
 * description page, and of claiming a club. openHome starts ClubHomeIndexActivity from a
 * server-held club's fields. The claim path goes from the home screen to ClaimClubActivity for a
 * result. It covers the two validation toasts, a photo from the album, the upload, and the home
 * screen receiving the OK result.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.State;

/** Jobs 2 and 6: a club's home page and description page; claiming a club that has no owner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubHomeTest extends BackendTest {
	/**
	 * Status is always "1"; the other extras are copied from the club as the server holds it.
	 */
	private static ClubHomeIndexActivity openHome(State.Club c) {
		Intent intent = new Intent().putExtra("club_id", String.valueOf(c.id)).putExtra("clubname", c.name)
				.putExtra("desc", c.desc).putExtra("status", "1").putExtra("school", c.schoolName);
		return Robolectric.buildActivity(ClubHomeIndexActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsContactsAndOpensTheDescriptionPage() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		// Club 3001 is created by user 999, not by the test's user.
		State.Club c = ClubTestSupport.club(server, 3001, "书法社", 999);
		c.adminName = "李四";
		c.adminPhone = "13900000001";
		c.adminQq = "12345";
		c.desc = "<p>以字会友</p>";
		ClubHomeIndexActivity home = openHome(c);
		// The home screen loads the club asynchronously; it is ready once the account manager
		// holds a current club.
		waitUntil(() -> app.accountManager.getCurrentClub() != null);
		AppTestSupport.screenshot(home, "club-home");
		assertEquals("书法社", text(home, R.id.tv_user_name));
		assertEquals("北京大学", text(home, R.id.tv_club_school));
		assertEquals("李四", text(home, R.id.tv_admin_name));
		assertEquals("13900000001", text(home, R.id.tv_admin_phone));
		// The club has no admin email, so the screen shows "--".
		assertEquals("--", text(home, R.id.tv_admin_email));

		home.findViewById(R.id.header).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ClubDescriptionActivity.class.getName(), next.getComponent().getClassName());
		ClubDescriptionActivity desc = Robolectric.buildActivity(ClubDescriptionActivity.class, next).setup().get();
		// The description is stored as HTML; the page must show only its text, compared after
		// trimming.
		assertEquals("以字会友", text(desc, R.id.tv_club_desc).trim());
	}

	@Test
	public void aClubWithoutOwnerIsClaimedWithAPhoto() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		ClubTestSupport.loginNew(app, server, "13800000021");
		// Club 11 is one the server's state already holds.
		State.Club c = server.state.clubs.get(11);
		ClubHomeIndexActivity home = openHome(c);
		waitUntil(() -> app.accountManager.getCurrentClub() != null);
		// The claim row must be visible for this club before it is tapped.
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_goto_anth).getVisibility());
		home.findViewById(R.id.tv_goto_auth).performClick();
		// The claim screen is started for a result, and its intent is kept to hand the result back
		// later.
		ShadowActivity.IntentForResult start = ClubTestSupport.forResult(home);
		ClaimClubActivity claim = Robolectric.buildActivity(ClaimClubActivity.class, start.intent).setup().get();

		claim.findViewById(R.id.btn_publish).performClick();
		// The name is checked before anything else, so an empty form gives the name toast first.
		assertEquals("请输入真实姓名", ClubTestSupport.toast());
		claim.nameEdit.setText("王五");
		claim.phoneEdit.setText("13800000021");
		claim.findViewById(R.id.btn_publish).performClick();
		// With name and phone filled in, the missing photo is the next thing refused.
		assertEquals("请至少上传一张相关照片", ClubTestSupport.toast());

		claim.findViewById(R.id.first_pic).performClick();
		claim.photoDialog.findViewById(R.id.iv_album_selected).performClick();
		// answerAlbum feeds a picked photo back; the first slot's delete button then shows.
		ClubTestSupport.answerAlbum(claim);
		assertEquals(View.VISIBLE, claim.findViewById(R.id.first_delete).getVisibility());
		claim.findViewById(R.id.btn_publish).performClick();
		// The claim is published asynchronously; the screen finishes once the server has accepted
		// it.
		waitUntil(claim::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(claim).getResultCode());
		assertEquals(1, c.claimStatus);
		assertEquals("王五", c.claimName);
		// The stored picture list must contain an upload URL on the test server; the list itself
		// is the failure message.
		assertTrue(c.claimPics, c.claimPics.contains(server.state.base + "/files/upload/"));

		// Handing the OK result back must switch the home screen to its claim-in-progress row.
		shadowOf(home).receiveResult(start.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_auth_ongoing).getVisibility());
	}
}
