/*
 * Runs each settings row against a fresh app: the update check online and offline, About, feedback
 * and logging out. Toast text is read through latestToast, which drains the main looper first.
 * Only the logout test uses the server: it registers over plain HTTP, logs in through
 * LoginActivity and then confirms the logout dialog. A second settings screen then shows that the
 * logout stuck.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;
import com.umeng.fb.FeedbackAgent;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: the update check, About with its contact rows, feedback, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends BackendTest {
	private static String latestToast() {
		// Draining the main looper first makes a posted toast visible to ShadowToast.
		shadowOf(Looper.getMainLooper()).idle();
		// These toasts use their own view, so the text is read from its R.id.text child.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void checkForUpdateSaysThisIsTheLatestVersion() throws Exception {
		// This test does not call useServer; the expected reply is still the latest-version
		// message.
		AppTestSupport.freshApp();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_upgrade).performClick();
		assertEquals("当前已是最新版本", latestToast());
	}

	@Test
	public void checkForUpdateOfflineSaysTheNetworkIsDown() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		// With no active network the check reports unwork_checked.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_upgrade).performClick();
		assertEquals(app.getString(R.string.unwork_checked), latestToast());
	}

	@Test
	public void aboutShowsTheVersionAndCopiesTheContactAddress() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_about).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
		// The About screen must show the versionName the package manager reports for the app.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				((TextView) about.findViewById(R.id.version_tv)).getText().toString());
		// The contact row copies the address to the clipboard and confirms with
		// tips_copy_contact_email.
		about.findViewById(R.id.contact_us).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("xiawan@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(app.getString(R.string.tips_copy_contact_email), latestToast());
	}

	@Test
	public void feedbackIsHandedToTheFeedbackAgentAndTheScreenCloses() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_feedback).performClick();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// Empty feedback is refused with a toast and the screen stays open.
		feedback.getTitleRightView().performClick();
		assertEquals("请输入反馈内容", latestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("活动列表能按时间排序吗");
		// With text filled in, sending succeeds and the screen finishes.
		feedback.getTitleRightView().performClick();
		assertEquals(app.getString(R.string.feedback_send_succeed), latestToast());
		assertTrue(feedback.isFinishing());
		List<String> held = new ArrayList<String>();
		// A new FeedbackAgent's default conversation is read back, and sync passes its messages to
		// held, showing the text was stored.
		new FeedbackAgent(app).getDefaultConversation().sync(held::addAll);
		assertTrue(held.contains("活动列表能按时间排序吗"));
	}

	@Test
	public void logOutAfterConfirmingLeavesNoUser() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		String phone = "13800000073";
		// The account is made with two plain GET requests: the SMS code request first, then
		// registration with the code read from server state. Streams are closed at once because
		// only the side effect matters.
		new URL(server.state.base + "/fc/validate/obtain.action?number=" + phone).openStream().close();
		new URL(server.state.base + "/api?m=user&a=userRegister&account=" + phone + "&password=secret1&code="
				+ server.state.smsCodes.get(phone)).openStream().close();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret1");
		login.findViewById(R.id.tv_login_btn).performClick();
		// Login runs through the real screen and finishes asynchronously, so the test waits for
		// the logged-in state.
		waitUntil(() -> app.accountManager.isLoggedIn());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View exit = settings.findViewById(R.id.tv_account_exit);
		// The exit row shows only while someone is logged in.
		assertEquals(View.VISIBLE, exit.getVisibility());
		exit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the shown confirmation is reached through ConfirmDialog.getInstance and
		// must ask the ack_logout question.
		ConfirmDialog dialog = ConfirmDialog.getInstance();
		assertEquals(app.getString(R.string.ack_logout),
				((TextView) dialog.getDialog().findViewById(R.id.tips_content_tv)).getText().toString());
		// Confirming logs the user out and closes settings.
		dialog.getDialog().findViewById(R.id.dialog_confirm_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.accountManager.isLoggedIn());
		assertTrue(settings.isFinishing());

		// A new settings screen built after logout hides the exit row.
		SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, loggedOut.findViewById(R.id.tv_account_exit).getVisibility());
	}
}
