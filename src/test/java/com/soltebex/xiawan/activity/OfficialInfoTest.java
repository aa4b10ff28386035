/*
 * Opens the organiser's information page as a user reaches it and checks what it shows. A helper
 * registers a user with ReaderAccounts, sets their profile description, creates a game through the
 * server's API, opens JoinListActivity for that game with the creator's uid, taps the organiser
 * row once it has loaded and builds OfficialInfoActivity from the intent that tap started. The
 * tests then check the title, the introduction text and the avatar.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The organiser's information page (OfficialInfoActivity), from the organiser row of a game's member list. */
@RunWith(RobolectricTestRunner.class)
public class OfficialInfoTest extends BackendTest {
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh app pointed at the shared server.
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
	}

	/** The organiser page a game's member list opens for a game by a new user with this profile text. */
	private OfficialInfoActivity openOrganiser(String phone, String description) throws Exception {
		String verify = ReaderAccounts.register(server, phone);
		ReaderAccounts.api(server, "m=user&a=userModify", "verify", verify, "description", description);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
		long day = 24L * 3600 * 1000;
		// The game runs from one day to two days ahead of now, so it lies in the future when
		// created.
		String gameId = ReaderAccounts.api(server, "m=gamev2&a=gameCreate", "verify", verify, "title", "周末徒步",
				"begin_time", f.format(new Date(System.currentTimeMillis() + day)), "end_time",
				f.format(new Date(System.currentTimeMillis() + 2 * day)), "school_id", "1", "type", "1")
				.get("game_id").getAsString();
		// The creator's server-side id, passed to the member list as a string.
		String uid = String.valueOf(server.state.userByAccount(phone).id);

		Intent intent = new Intent(app, JoinListActivity.class).putExtra("game_id", gameId).putExtra("creator_uid", uid);
		JoinListActivity members = Robolectric.buildActivity(JoinListActivity.class, intent).setup().get();
		// Polls until the member list has loaded its organiser, since the organiser row cannot be
		// tapped before then.
		waitUntil(() -> members.admin != null);
		members.adminView.performClick();
		Intent next = shadowOf(members).getNextStartedActivity();
		assertEquals(OfficialInfoActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(OfficialInfoActivity.class, next).setup().get();
	}

	@Test
	public void theOrganisersNameAndIntroductionShow() throws Exception {
		OfficialInfoActivity info = openOrganiser("13900001402", "<p>爱好<b>徒步</b></p>");
		assertEquals(server.state.userByAccount("13900001402").nickname, info.getTitleBar().titleView.getText().toString());
		// The HTML is rendered as text, so "<p>爱好<b>徒步</b></p>" reads "爱好徒步"; trim drops any
		// whitespace the rendering adds around it.
		assertEquals("爱好徒步", ((TextView) info.findViewById(R.id.tv_intro)).getText().toString().trim());
		assertNotNull(((ImageView) info.findViewById(R.id.iv_official_avatar)).getDrawable());
	}

	@Test
	public void anEmptyIntroductionShowsThePlaceholder() throws Exception {
		OfficialInfoActivity info = openOrganiser("13900001403", "");
		// An empty description shows the fixed placeholder text instead of an introduction.
		assertEquals("该组织还没有写简介哦...", ((TextView) info.findViewById(R.id.tv_intro)).getText().toString());
	}
}
