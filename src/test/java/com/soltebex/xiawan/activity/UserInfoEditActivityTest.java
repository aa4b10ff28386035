/*
 * Drives the profile-editing screen under Robolectric against the stub backend. setUp starts a
 * fresh app bound to the server, logs in a new user and builds the activity, so every test begins
 * signed in. Each row is edited through its own dialog, popup or picked screen. saved() then waits
 * for the success toast and clears the toasts, so the next row's wait cannot be met by an older
 * toast. At the end the server's user record and the user held in AppCache are both compared with
 * what was entered.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static com.soltebex.xiawan.activity.Accounts.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.cache.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;

/** Editing my info: every row is saved on the server and in the cached user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoEditActivityTest extends BackendTest {
	private FanrApp app;
	private State.User user;
	private UserInfoEditActivity edit;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		user = Accounts.logIn(server, app);
		edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
	}

	/**
	 * Reads the user the app keeps in its cache; after each save it must match the server's record
	 * field for field.
	 */
	private UserBean cached() {
		return AppCache.getInstance(app).getUser();
	}

	/** Types into the row's input dialog and confirms. */
	private void input(int row, String text) {
		// The click opens the row's input dialog, which getLatestDialog then finds because it is
		// the most recently shown one.
		edit.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_input_et)).setText(text);
		dialog.findViewById(R.id.dialog_ok_tv).performClick();
	}

	private void saved() throws Exception {
		// On timeout the AssertionError is rethrown with the latest toast text, so an error
		// message from the server shows up in the failure.
		try { waitUntil(() -> edit.getString(R.string.setting_succeed).equals(toast())); } catch (AssertionError e) { throw new AssertionError("toast: " + toast()); }
		// Clearing the toasts makes the next saved() wait for a fresh success toast instead of
		// matching this one.
		ShadowToast.reset();
	}

	@Test
	public void savesEveryRowOnTheServerAndInTheCachedUser() throws Exception {
		input(R.id.user_info_item_1, "新昵称");
		saved();
		// A four-digit number is refused on the client with a toast and the dialog stays open, so
		// the test corrects the same field and confirms again.
		input(R.id.user_info_item_3, "1234");
		assertEquals("请输入正确的手机号码", toast());
		EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_et);
		field.setText("13912345678");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_tv).performClick();
		saved();
		input(R.id.user_info_item_5, "me@example.com");
		saved();

		// The sex row opens a radio dialog with no OK button: choosing female saves at once, and
		// the server stores it as 2.
		edit.findViewById(R.id.user_info_item_2).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_female)).performClick();
		saved();

		edit.findViewById(R.id.user_info_item_7).performClick();
		Dialog birthday = ShadowDialog.getLatestDialog();
		ViewGroup picker = birthday.findViewById(R.id.date_picker);
		// Child 2 of the picker is taken as the row holding the first week of days.
		ViewGroup firstWeek = (ViewGroup) picker.getChildAt(2);
		View day = firstWeek.getChildAt(6); // the last day of the first week is always in the month
		day.performClick();
		birthday.findViewById(R.id.btn_ok).performClick();
		saved();

		edit.findViewById(R.id.user_info_item_8).performClick();
		// Hometown opens as a popup window, found through the application's shadow; confirming
		// without moving anything saves the default choice, which is only checked to be non-empty.
		PopupWindow hometown = shadowOf(app).getLatestPopupWindow();
		hometown.getContentView().findViewById(R.id.btn_ok).performClick();
		saved();

		edit.findViewById(R.id.user_info_item_4).performClick();
		// The school row starts the school list for a result; the helper searches it, and the
		// chosen SchoolBean is fed back under the "school" extra.
		Intent pick = shadowOf(edit).getNextStartedActivity();
		SchoolBean school = SchoolListActivityTest.pickBySearch(pick, "fudan");
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("school", school));
		saved();

		assertEquals("新昵称", user.nickname);
		assertEquals("13912345678", user.mobile);
		assertEquals("me@example.com", user.email);
		assertEquals(2, user.sex);
		// Only the yyyy-MM-dd shape is checked, because the picked day depends on the month the
		// test runs in.
		assertTrue(user.birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
		assertFalse(user.hometown.isEmpty());
		assertEquals(school.getId(), user.schoolId);
		UserBean cached = cached();
		assertEquals("新昵称", cached.getUser_nickname());
		assertEquals("13912345678", cached.getUser_mobile());
		assertEquals("me@example.com", cached.getUser_email());
		assertEquals(2, cached.getSex());
		assertEquals(user.birthday, cached.getBirthday());
		assertEquals(user.hometown, cached.getHometown());
		assertEquals(school.getSchool(), cached.getSchool_name());
	}

	@Test
	public void uploadsACroppedAvatar() throws Exception {
		// The camera path needs mounted external storage and a media store, so both are set up
		// before the avatar row is clicked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceMediaStore.install();
		edit.findViewById(R.id.rl_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera_selected).performClick();
		Intent capture = shadowOf(edit).getNextStartedActivity();
		RegisterActivityTest.takePhoto(capture);
		shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
		RegisterActivityTest.crop(edit, shadowOf(edit).getNextStartedActivity());
		saved();
		// The part of the avatar URL after "/files/" (7 characters) is the key under which the
		// stub server keeps the uploaded file.
		assertTrue(server.state.files.containsKey(user.avatar.substring(user.avatar.indexOf("/files/") + 7)));
		assertEquals(user.avatar, cached().getAvatar());
	}
}
