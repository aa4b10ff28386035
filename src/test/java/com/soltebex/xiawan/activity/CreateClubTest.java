/*
 * Drives club creation against the stub backend `server` and then checks what `server.state`
 * recorded. `fillForm` logs in a new user and asks for an SMS code. `pickLogo` uploads a logo
 * through the album and crop answers. The main test then goes into `ClubIntroductionActivity`
 * through a for-result intent, submits, and follows into `ClubFinishActivity` to check copy, share
 * and finish. Each test uses its own phone number and club name, so the searches of `server.state`
 * by name find only that test's club.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.State;

/** Job 3: create a club (SMS code, logo, rich description with an image), then ClubFinishActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateClubTest extends BackendTest {
	/**
	 * Returns the screen only once a code has been sent, so callers can read the right code from
	 * `server.state.smsCodes` under the same phone number.
	 */
	private static CreateClubActivity fillForm(FanrApp app, String phone, String name) throws Exception {
		AppTestSupport.useServer(app, server);
		ClubTestSupport.loginNew(app, server, phone);
		CreateClubActivity create = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
		create.clubNameEdit.setText(name);
		create.manNameEdit.setText("张三");
		create.phoneEdit.setText(phone);
		create.sendCodeView.performClick();
		// Both conditions are needed. The disabled send view shows the countdown has started, and
		// the map entry shows the request reached the server and a code exists to read back.
		waitUntil(() -> !create.sendCodeView.isEnabled() && server.state.smsCodes.containsKey(phone));
		return create;
	}

	/**
	 * Goes through the head-photo panel and the album choice in `photoDialog`; `answerAlbum` and
	 * `answerCrop` supply the picked and cropped image. It returns only when `logoUrl` is
	 * non-null, which the first test checks is an uploaded-file address on the stub server.
	 */
	private static void pickLogo(CreateClubActivity create) throws Exception {
		create.findViewById(R.id.panel_head_photo).performClick();
		create.photoDialog.findViewById(R.id.iv_album_selected).performClick();
		ClubTestSupport.answerAlbum(create);
		ClubTestSupport.answerCrop(create);
		waitUntil(() -> create.logoUrl != null);
	}

	@Test
	public void createsAClubWithLogoAndPicturedDescriptionThenShowsItsCode() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		CreateClubActivity create = fillForm(app, "13800000011", "天文社");
		// Types back the code the server stored, so the submit below passes the code check that
		// the second test makes fail with a wrong code.
		create.regCodeEdit.setText(server.state.smsCodes.get("13800000011"));
		pickLogo(create);
		assertTrue(create.logoUrl.startsWith(server.state.base + "/files/upload/"));

		create.findViewById(R.id.rl_game_detil).performClick();
		// The captured intent is used twice: to build the introduction screen and to hand its
		// result back below, so the result matches the request the create screen made.
		ShadowActivity.IntentForResult edit = ClubTestSupport.forResult(create);
		ClubIntroductionActivity intro = Robolectric.buildActivity(ClubIntroductionActivity.class, edit.intent)
				.setup().get();
		intro.richEditor.setText("一起看星星");
		// Moves the cursor to the end, so the picture inserted next lands after the text rather
		// than before it.
		intro.richEditor.setSelection(intro.richEditor.length());
		intro.findViewById(R.id.rl_game_desc_rich_picture).performClick();
		ClubTestSupport.answerAlbum(intro);
		intro.getTitleRightView().performClick();
		// The two activities were built separately, so the introduction's result code and intent
		// are passed back by hand before the create screen's detail text is checked.
		shadowOf(create).receiveResult(edit.intent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
		assertTrue(((TextView) create.findViewById(R.id.et_club_detail)).getText().toString().contains("一起看星星"));

		create.findViewById(R.id.tv_finish_btn).performClick();
		// Submitting is asynchronous; a started activity is the sign that the server has answered.
		waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
		State.Club club = null;
		// Keeps the last club named "天文社" in iteration order; it stays null if none exists, which
		// the next line rejects.
		for (State.Club c : server.state.clubs.values()) {
			club = c.name.equals("天文社") ? c : club;
		}
		assertNotNull(club);
		assertEquals(create.logoUrl, club.logo);
		// The description is HTML. The text check strips tags through `Html.fromHtml`, and the
		// `img` check proves the picture chosen in the introduction was uploaded to the stub
		// server. The raw description is the failure message.
		assertTrue(club.desc, Html.fromHtml(club.desc).toString().contains("一起看星星") && club.desc.contains("<img src=\"" + server.state.base
				+ "/files/upload/"));
		assertEquals("13800000011", club.adminPhone);

		Intent done = shadowOf(create).getNextStartedActivity();
		assertEquals(ClubFinishActivity.class.getName(), done.getComponent().getClassName());
		ClubFinishActivity finish = Robolectric.buildActivity(ClubFinishActivity.class, done).setup().get();
		// The finish screen shows the club's `uniqueCode` as the server assigned it, and the copy
		// button puts that same code on the clipboard.
		assertEquals(club.uniqueCode, ((TextView) finish.findViewById(R.id.tv_number)).getText().toString());
		finish.findViewById(R.id.tv_copy).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(club.uniqueCode, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制到剪切板成功", ClubTestSupport.toast());

		finish.findViewById(R.id.tv_share_btn).performClick();
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.tv_sina_weibo).performClick();
		// `OnekeyShare.SHARED` collects each share request. The last entry must carry the new
		// club's id in its link text.
		waitUntil(() -> !OnekeyShare.SHARED.isEmpty());
		Map<String, Object> shared = OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1);
		assertTrue(String.valueOf(shared), String.valueOf(shared).contains("club_id=" + club.id));

		finish.findViewById(R.id.tv_finish_btn).performClick();
		assertEquals(MyClubActivity.class.getName(),
				shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
		// Finishing opens `MyClubActivity` and closes the finish screen.
		assertTrue(finish.isFinishing());
	}

	@Test
	public void aMissingLogoAndAWrongSmsCodeAreRefused() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		CreateClubActivity create = fillForm(app, "13800000012", "棋社");
		// Sets the description field directly instead of using the introduction screen, so the
		// logo is the only part missing on the first submit.
		create.descText = "<p>下棋</p>";
		create.regCodeEdit.setText("000000");
		create.findViewById(R.id.tv_finish_btn).performClick();
		// The missing logo is refused before any request is sent, so the toast is checked at once
		// without waiting.
		assertEquals("社团Logo不能为空", ClubTestSupport.toast());

		pickLogo(create);
		create.findViewById(R.id.tv_finish_btn).performClick();
		// A wrong code is refused by the server, so the toast arrives asynchronously and is waited
		// for. No club with this name may exist afterwards, and the screen stays open.
		waitUntil(() -> "验证码输入错误".equals(ClubTestSupport.toast()));
		assertTrue(server.state.clubs.values().stream().noneMatch(c -> c.name.equals("棋社")));
		assertTrue(!create.isFinishing());
	}
}
