/*
 * Walks registration and password reset through the real screens against the test server, reading
 * SMS codes straight from server state. Activities never start each other here: each step takes
 * the intent the previous screen recorded and builds the next activity from it. Results such as
 * the cropped photo or the picked school are handed back by hand with receiveResult. takePhoto and
 * crop are public or package helpers, so other tests can use this photo path too.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.SchoolBean;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.State;

/** Registering with phone and SMS code, the user agreement, completing the profile; the forgotten password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest extends BackendTest {
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
	}

	/** The screen the login screen's button opens. */
	private static Intent fromLogin(int button) {
		// Clicking only records the intent the login screen would start; the caller builds the
		// target activity from it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(button).performClick();
		return shadowOf(login).getNextStartedActivity();
	}

	/** A picture as the camera would save it where the intent asks. */
	public static void takePhoto(Intent capture) throws Exception {
		// The camera returns no data and writes to the address the app put in EXTRA_OUTPUT, so the
		// picture goes there. Parent folders are made first because that path may not exist yet.
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 400 by 300 solid-colour bitmap saved as a JPEG at quality 90 gives the crop screen a
		// real image to work on.
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		new File(out.getPath()).getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
	}

	/** Runs the crop screen the intent opens and hands its result back to the activity. */
	static void crop(Activity from, Intent cropIntent) throws Exception {
		HeadPhotoActivity crop = Robolectric.buildActivity(HeadPhotoActivity.class, cropIntent).setup().get();
		AppTestSupport.screenshot(crop, "head-photo-crop"); // the crop window is where it was drawn
		// The first view in the title bar's right container confirms the crop; the assertion below
		// checks that this finishes the activity.
		crop.getTitleBar().rightContainer.getChildAt(0).performClick();
		assertTrue(crop.isFinishing());
		// Results do not travel between activities built this way, so the crop's result code and
		// intent are delivered to the opener directly.
		shadowOf(from).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	@Test
	public void registersWithAnSmsCodeAndCompletesTheProfile() throws Exception {
		Intent open = fromLogin(R.id.tv_reg_account);
		assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();

		reg.findViewById(R.id.tv_user_agreement).performClick();
		Intent agreement = shadowOf(reg).getNextStartedActivity();
		UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
		// More than 100 characters only proves the agreement text was loaded.
		assertTrue(((TextView) page.findViewById(R.id.user_agreement_tv)).getText().length() > 100);

		String phone = Accounts.newPhone();
		((EditText) reg.findViewById(R.id.et_reg_phone)).setText(phone);
		reg.findViewById(R.id.tv_send_valify).performClick();
		// The toast confirms the server issued a code; after that the send button must be
		// disabled.
		waitUntil(() -> reg.getString(R.string.get_valify_code_success).equals(toast()));
		assertFalse(reg.findViewById(R.id.tv_send_valify).isEnabled());
		((EditText) reg.findViewById(R.id.et_reg_valify)).setText(server.state.smsCodes.get(phone));
		((EditText) reg.findViewById(R.id.et_reg_pwd)).setText("secret1");
		// The code typed above came from server state, so no real SMS is involved.
		reg.findViewById(R.id.tv_reg_btn).performClick();
		// A successful registration logs the user in, and the app's user id must equal the one the
		// server assigned.
		waitUntil(() -> app.accountManager.isLoggedIn());
		State.User user = server.state.userByAccount(phone);
		assertEquals(user.id, app.accountManager.getUser().getId());

		Intent next = shadowOf(reg).getNextStartedActivity();
		UploadProfileActivity profile = Robolectric.buildActivity(UploadProfileActivity.class, next).setup().get();
		// The photo dialog needs mounted external storage and the device media store before the
		// camera choice starts its capture intent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceMediaStore.install();
		profile.findViewById(R.id.panel_head_photo).performClick();
		Dialog photoDialog = ShadowDialog.getLatestDialog();
		photoDialog.findViewById(R.id.iv_camera_selected).performClick();
		Intent capture = shadowOf(profile).getNextStartedActivity();
		takePhoto(capture);
		// Data is null because the picture already sits at the EXTRA_OUTPUT path; the next intent
		// the profile starts is the crop screen.
		shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
		crop(profile, shadowOf(profile).getNextStartedActivity());
		// headPhotoPath is filled after the crop result arrives. The later assertions show it then
		// holds the server address of the uploaded picture.
		waitUntil(() -> profile.headPhotoPath != null);

		((EditText) profile.findViewById(R.id.user_name_et)).setText("小明");
		profile.findViewById(R.id.user_info_sex).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_female)).setChecked(true);
		profile.findViewById(R.id.user_info_school).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(SchoolListActivity.class.getName(), pick.getComponent().getClassName());
		SchoolBean school = SchoolListActivityTest.pickBySearch(pick, "fudan");
		// The school goes back under the "school" key, as SchoolListActivity's own result does.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("school", school));

		profile.findViewById(R.id.tv_finish_btn).performClick();
		waitUntil(profile::isFinishing);
		assertEquals("小明", user.nickname);
		// The female radio button is stored on the server as 2.
		assertEquals(2, user.sex);
		assertEquals(school.getId(), user.schoolId);
		assertEquals(profile.headPhotoPath, user.avatar);
		// "/files/" is seven characters long, so the substring is the key after it: an avatar
		// ending in /files/upload/a.jpg gives upload/a.jpg, which must be in the server's file
		// map.
		assertTrue(server.state.files.containsKey(user.avatar.substring(user.avatar.indexOf("/files/") + 7)));
		assertEquals("小明", app.accountManager.getUser().getUser_nickname());
	}

	@Test
	public void resetsAForgottenPasswordWithAnSmsCode() throws Exception {
		String phone = Accounts.newPhone();
		// The account exists before the reset screen opens; only its password is changed.
		Accounts.register(server, phone, "secret1");
		Intent open = fromLogin(R.id.tv_forget_pwd);
		ModifyPwdActivity reset = Robolectric.buildActivity(ModifyPwdActivity.class, open).setup().get();
		((EditText) reset.findViewById(R.id.et_reg_phone)).setText(phone);
		((EditText) reset.findViewById(R.id.et_reg_pwd)).setText("newpass2");
		reset.findViewById(R.id.tv_reg_btn).performClick();
		// Submitting before asking for a code is refused with err_send_varify, without waiting on
		// the server.
		assertEquals(reset.getString(R.string.err_send_varify), toast());

		reset.findViewById(R.id.tv_send_valify).performClick();
		waitUntil(() -> server.state.smsCodes.containsKey(phone) && reset.getString(R.string.get_valify_code_success).equals(toast()));
		((EditText) reset.findViewById(R.id.et_reg_valify)).setText("000000".equals(server.state.smsCodes.get(phone)) ? "111111" : "000000");
		reset.findViewById(R.id.tv_reg_btn).performClick();
		waitUntil(() -> "验证码输入错误".equals(toast()));

		((EditText) reset.findViewById(R.id.et_reg_valify)).setText(server.state.smsCodes.get(phone));
		// Now the real code is typed in; on success the screen finishes and shows
		// change_pwd_sucess.
		reset.findViewById(R.id.tv_reg_btn).performClick();
		waitUntil(reset::isFinishing);
		assertEquals(reset.getString(R.string.change_pwd_sucess), toast());

		// Logging in with the new password shows the server stored it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("newpass2");
		login.findViewById(R.id.tv_login_btn).performClick();
		waitUntil(() -> app.accountManager.isLoggedIn());
	}
}
