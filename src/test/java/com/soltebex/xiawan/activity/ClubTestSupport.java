/*
 * Shared helpers for the club tests. loginNew makes a 北京大学 user the way a first start would: the
 * school list picks the school, the server registers the phone through its own actions, and
 * LoginActivity logs it in. club puts a club straight into the server's state. The remaining
 * helpers answer screens the tested activity starts (the album, cropping, results), read the
 * custom toast, click rows in dialogs and find views by their exact text.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import stubs.server.State;

/** What the club tests share: a user of 北京大学 at the program's start, photos from the camera, dialogs. */
public final class ClubTestSupport {
	private ClubTestSupport() {
	}

	/**
	 * As on a first start: the school list of 北京 picks 北京大学; then phone (password "secret1",
	 * registered through the server's own actions at that school) logs in on LoginActivity.
	 */
	public static void loginNew(FanrApp app, BackendServer server, String phone) throws Exception {
		// The city must carry code 010, so the school list loads 北京's schools.
		CityItem city = new CityItem();
		city.setCity("北京");
		city.setCode("010");
		SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class,
				new Intent().putExtra("city", city)).setup().get();
		// The position equal to the header count is the first row below any headers.
		schools.schoolList.performItemClick(null, schools.schoolList.getHeaderViewsCount(), 0);
		int school = app.accountManager.getSchool().getId();
		// The order matters: the SMS code must exist before userRegister can use it, and
		// userRegister2 then completes the account with the school and a nick name.
		call(server, "/fc/validate/obtain.action?number=" + phone);
		String code = server.state.smsCodes.get(phone);
		call(server, "/api?m=user&a=userRegister&account=" + phone + "&password=secret1&code=" + code);
		call(server, "/api?m=user&a=userRegister2&account=" + phone + "&password=secret1&school_id=" + school
				+ "&nick_name=" + URLEncoder.encode("同学" + phone.substring(9), "UTF-8"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret1");
		login.findViewById(R.id.tv_login_btn).performClick();
		waitUntil(() -> app.accountManager.isLoggedIn());
		// Each call takes one started intent off Robolectric's list; the loop ends once it returns
		// null and the list is empty.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// the main screen the school list opened: not what the club tests look at
		}
	}

	static void call(BackendServer server, String path) throws Exception {
		// A plain GET; reading the whole body makes the request happen.
		try (InputStream in = new URL(server.state.base + path).openStream()) {
			in.readAllBytes();
		}
	}

	/** A club of school 1 held by the server, as if made earlier by someone else. */
	public static State.Club club(BackendServer server, int id, String name, int creator) {
		State.Club c = new State.Club();
		c.id = id;
		c.name = name;
		c.desc = "<p>" + name + "的简介</p>";
		c.schoolId = 1;
		c.schoolName = "北京大学";
		c.cityId = 10;
		// The code is "C" plus the id, so club 3001 gets "C3001".
		c.uniqueCode = "C" + id;
		c.createUid = creator;
		// The put is made while holding the state object's lock.
		synchronized (server.state) {
			server.state.clubs.put(id, c);
		}
		return c;
	}

	/**
	 * Answers the album screen the activity just opened (ImagePicker "album"): a photo picked there
	 * comes back through the album manager, as the photo grid hands it back.
	 */
	static void answerAlbum(Activity activity) throws Exception {
		Intent album = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlbumListActivity.class.getName(), album.getComponent().getClassName());
		// A 400 by 300 PNG in a temp file, with the left half (x below 200) in one colour and the
		// right half in another.
		File file = File.createTempFile("photo", ".png");
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 300; y++) {
				image.setRGB(x, y, x < 200 ? 0x3366cc : 0xffcc00);
			}
		}
		ImageIO.write(image, "png", file);
		// The album screen is not run; the file path is passed straight to the pick callback the
		// cache manager holds, with false as the first argument.
		FanrApp.getInstance().cacheManager.pickCallback.onImagePicked(false, file.getAbsolutePath());
	}

	/** The text of the toast shown last (the app's toasts carry their own view). */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}

	/** Runs the crop screen the activity just started and hands its result back. */
	static void answerCrop(Activity activity) throws Exception {
		// The crop screen must already have been started for a result by the activity.
		ShadowActivity.IntentForResult crop = forResult(activity);
		HeadPhotoActivity head = Robolectric.buildActivity(HeadPhotoActivity.class, crop.intent).setup().get();
		AppTestSupport.screenshot(head, "club-logo-crop");
		head.getTitleRightView().performClick();
		// The crop screen's own result code and intent are handed back to the activity unchanged.
		shadowOf(activity).receiveResult(crop.intent, shadowOf(head).getResultCode(), shadowOf(head).getResultIntent());
	}

	/** The activity the screen just started for a result (taken off both lists Robolectric keeps). */
	static ShadowActivity.IntentForResult forResult(Activity activity) {
		// Taking the intent off both lists keeps later getNextStartedActivity calls from seeing it
		// again.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Clicks the row with this text in the list dialog shown last. */
	static void clickDialogRow(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A missing row gives null here, and the click then throws.
		View row = find(dialog.getWindow().getDecorView(), text);
		row.performClick();
	}

	/**
	 * A depth-first search in child order that returns the first TextView whose text equals the
	 * given text exactly, or null.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

}
