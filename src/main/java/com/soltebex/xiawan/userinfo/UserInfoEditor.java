/*
 * Base for a profile editing screen that binds a header and eight detail rows and opens dialogs to
 * edit nickname, phone or email. It also picks and crops an avatar and picks a school. Each edit
 * goes into a pending field, and submitUserInfo sends all pending fields with the shared
 * requestCallback to the server API. saveLocalUserInfo copies the non-null pending fields into the
 * cached user and then clears them. The input and photo dialogs are built once and reused, and the
 * helper listener classes act on this editor's package-private fields.
 */
package com.soltebex.xiawan.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.BaseActivity;
import com.soltebex.xiawan.activity.HeadPhotoActivity;
import com.soltebex.xiawan.activity.SchoolListActivity;
import com.soltebex.xiawan.activity.UserInfoEditActivity;
import com.soltebex.xiawan.activityresult.ImagePickerBase;
import com.soltebex.xiawan.activityresult.TextListener;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.http.UploadTask;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.ImagePicker;
import com.soltebex.xiawan.util.PhotoSaver;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.PreferenceRightDetailView;

public abstract class UserInfoEditor extends ContextViewBase implements
		TextListener {

	/**
	 * Handles results for the avatar flow: a picked photo goes to HeadPhotoActivity for cropping,
	 * and the cropped file's path goes to the listener. The context must be a
	 * UserInfoEditActivity, because it is cast to one to start the crop screen.
	 */
	public final class PhotoResultHandler extends ImagePickerBase {

		private TextListener listener;
		private Context context;
		private Uri imageUri;
		private int outputSize;

		public PhotoResultHandler(Context context2, TextListener textListener) {
			this.context = context2;
			this.listener = textListener;
		}

		/**
		 * Sets outputSize to 300 and returns this so calls can be chained.
		 */
		@Override
		public final ImagePickerBase useDefaultRequestCode() {
			outputSize = 300;
			return this;
		}

		@Override
		public final ImagePickerBase setUri(Uri uri) {
			this.imageUri = uri;
			return this;
		}

		@Override
		public final boolean onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Result code 100 restarts the camera picker with a fresh handler unless it came from
			// request 2012. Only RESULT_OK is processed further, and all other result codes are
			// ignored.
			switch (resultCode) {
			case 100:
				if (requestCode != 2012) {
					ImagePicker.pickImage("camera", AppUtil.getRootActivity(
							(Activity) context),
							new PhotoResultHandler(context, UserInfoEditor.this));
				}
				break;
			case Activity.RESULT_OK:
				switch (requestCode) {
				// Request 101 crops the image at imageUri, so setUri must have been called
				// beforehand. The crop screen then starts under request 2013.
				case 101:
					Intent itCamera = new Intent(context,
							HeadPhotoActivity.class);
					itCamera.putExtra("BITMATSRC", imageUri);
					itCamera.putExtra("OBTAINTYPE", 2013);
					((UserInfoEditActivity) context).startForResult(itCamera,
							2013, this);
					break;
				// Request 102 crops the URI carried in the result Intent, at ratio 1, under
				// request 2012.
				case 102:
					Intent itcustom = new Intent(context,
							HeadPhotoActivity.class);
					itcustom.putExtra("BITMATSRC", data.getData());
					itcustom.putExtra("OBTAINTYPE", 2012);
					itcustom.putExtra("RATIO", 1d);
					((UserInfoEditActivity) context).startForResult(itcustom,
							2012, this);
					break;

				// Both crop requests return the saved file path in BITMATSRC, which is passed to
				// the listener's onTextChanged.
				case 2012:
				case 2013:
					String path = data.getStringExtra("BITMATSRC");
					listener.onTextChanged(path);
					break;
				default:
					break;
				}
			}

			// Every result is reported as handled, whatever its codes.
			return true;
		}

	}

	/**
	 * Lazy holder: the main-looper Handler is created only on first use of HandlerHolder and is
	 * shared by every editor.
	 */
	static class HandlerHolder {
		private static Handler instance = new Handler(Looper.getMainLooper());
	}

	/**
	 * 昵称
	 */
	protected final int TYPE_NICKNAME = 0;

	protected final int TYPE_PHONE = 2;

	protected final int TYPE_EMAIL = 3;
	protected final int REQUEST_SCHOOL = 1234;

	protected BaseActivity activity;
	protected TextView headTitle;
	protected View avatarLayout;
	protected ImageView avatarView;
	protected PreferenceRightDetailView infoItem1, infoItem2, infoItem3,
			infoItem4, infoItem5, infoItem6, infoItem7, infoItem8;
	protected String avatarUrl;
	protected String nickname;
	protected String mobile;
	protected String email;
	protected SchoolBean school;
	protected String enrollYear;
	protected String sex;
	protected String birthday;
	protected String hometown;

	/**
	 * One callback serves both profile saves and avatar uploads.
	 */
	protected HttpCallback requestCallback = new SaveResultHandler(this);

	/**
	 * Selects which field the open input dialog edits; showInputDialog sets it and
	 * ConfirmClickListener reads it.
	 */
	int fieldType;

	/**
	 * These views are package-private so the listener classes can reach them, and they stay null
	 * until showInputDialog first runs.
	 */
	EditText inputEdit;
	TextView okButton;
	View clearButton;

	Dialog inputDialog;
	private View inputDialogView;
	private TextView dialogTitle;

	AlertDialog photoDialog;
	private View photoDialogView;

	/**
	 * Copies the submitted changes into the cached user and clears them.
	 */
	static void saveLocalUserInfo(UserInfoEditor editor) {
		// Only non-null pending fields overwrite the stored user, so untouched fields keep their
		// saved values.
		UserBean bean = FanrApp.getInstance().accountManager.getUser();
		if (editor.avatarUrl != null) {
			bean.setAvatar(editor.avatarUrl);
		}
		if (editor.nickname != null) {
			bean.setUser_nickname(editor.nickname);
		}
		if (editor.mobile != null) {
			bean.setUser_mobile(editor.mobile);
		}
		if (editor.email != null) {
			bean.setUser_email(editor.email);
		}
		if (editor.sex != null) {
			// sex must hold a decimal integer string, or parseInt throws NumberFormatException.
			bean.setSex(Integer.parseInt(editor.sex));
		}
		// A new school is also saved on its own and announced by broadcast.
		if (editor.school != null) {
			bean.setSchool_name(editor.school.getSchool());
			bean.setSchool_id("" + editor.school.getId());
			FanrApp.getInstance().accountManager.saveSchool(editor.school);
			AppUtil.sendSchoolChangedBroadcast(editor.app);
		}
		if (editor.birthday != null) {
			bean.setBirthday(editor.birthday);
		}
		if (editor.hometown != null) {
			bean.setHometown(editor.hometown);
		}
		FanrApp.getInstance().accountManager.saveUser(bean);
		// Every pending field is cleared, enrollYear included, so the next submitUserInfo passes
		// null for any field not edited afterward.
		editor.avatarUrl = null;
		editor.nickname = null;
		editor.sex = null;
		editor.mobile = null;
		editor.email = null;
		editor.enrollYear = null;
		editor.school = null;
		editor.birthday = null;
		editor.hometown = null;
	}

	public UserInfoEditor(BaseActivity activity, View view) {
		super(activity, view);
		this.activity = activity;

		// Looks up the header, avatar views and eight detail rows once, and a missing id leaves
		// that field null.
		headTitle = (TextView) this.view.findViewById(R.id.head_txt);
		avatarLayout = this.view.findViewById(R.id.rl_avatar);
		avatarView = (ImageView) this.view.findViewById(R.id.iv_avatar);
		infoItem1 = (PreferenceRightDetailView) this.view
				.findViewById(R.id.user_info_item_1);
		infoItem2 = (PreferenceRightDetailView) this.view
				.findViewById(R.id.user_info_item_2);
		infoItem3 = (PreferenceRightDetailView) this.view
				.findViewById(R.id.user_info_item_3);
		infoItem4 = (PreferenceRightDetailView) this.view
				.findViewById(R.id.user_info_item_4);
		infoItem5 = (PreferenceRightDetailView) this.view
				.findViewById(R.id.user_info_item_5);
		infoItem6 = (PreferenceRightDetailView) this.view
				.findViewById(R.id.user_info_item_6);
		infoItem7 = (PreferenceRightDetailView) this.view
				.findViewById(R.id.user_info_item_7);
		infoItem8 = (PreferenceRightDetailView) this.view
				.findViewById(R.id.user_info_item_8);
	}

	public final void onSchoolResult(int requestCode, int resultCode,
			Intent data) {
		// Handles the picker started by openSchoolList and ignores any other request or result
		// code.
		if (requestCode == REQUEST_SCHOOL && resultCode == Activity.RESULT_OK) {
			school = (SchoolBean) data.getSerializableExtra("school");
			submitUserInfo();
		}
	}

	protected abstract void initViews();

	/**
	 * 弹出输入框
	 */
	protected final void showInputDialog(int type, String initTxt) {
		fieldType = type;
		// The dialog is built on the first call and reused, so later calls only reconfigure the
		// shared views.
		if (inputDialog == null) {
			inputDialog = new Dialog(activity, R.style.login_dialog);
			inputDialog.setCanceledOnTouchOutside(true);
			inputDialogView = LayoutInflater.from(context).inflate(
					R.layout.dialog_input, null);
			inputDialog.setContentView(inputDialogView);
			inputEdit = (EditText) inputDialogView
					.findViewById(R.id.dialog_input_et);
			dialogTitle = (TextView) inputDialogView
					.findViewById(R.id.dialog_title);
			clearButton = inputDialogView.findViewById(R.id.input_clear_iv);
			inputEdit.addTextChangedListener(new InputTextWatcher(this));
			okButton = (TextView) inputDialogView
					.findViewById(R.id.dialog_ok_tv);

			clearButton.setOnClickListener(new ClearInputClickListener(this));
			inputDialogView.findViewById(R.id.dialog_cancel_tv)
					.setOnClickListener(new CancelClickListener(this));
			okButton.setOnClickListener(new ConfirmClickListener(this));
		}

		// Every case resets its settings because the same EditText is reused. Without that, the
		// nickname's 10-character LengthFilter would still apply in the phone dialog. Phone and
		// email therefore install an empty filter array, and the nickname case removes the icon
		// those two add.
		switch (fieldType) {
		case TYPE_NICKNAME:
			dialogTitle.setText("昵  称");
			inputEdit.setHint("请输入昵称");
			inputEdit.setInputType(192);
			inputEdit.setCompoundDrawables(null, null, null, null);
			inputEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							10) });
			break;
		case TYPE_PHONE:
			dialogTitle.setText("手机号码");
			inputEdit.setHint("请输入手机号码");
			inputEdit.setInputType(2);
			inputEdit.setCompoundDrawablesWithIntrinsicBounds(activity
					.getResources().getDrawable(R.drawable.icon_phone), null,
					null, null);
			inputEdit.setFilters(new InputFilter[] {});
			break;
		case TYPE_EMAIL:
			dialogTitle.setText("邮  箱");
			inputEdit.setHint("请输入邮箱");
			inputEdit.setInputType(32);
			inputEdit.setCompoundDrawablesWithIntrinsicBounds(activity
					.getResources().getDrawable(R.drawable.icon_email), null,
					null, null);
			inputEdit.setFilters(new InputFilter[] {});
			break;
		}

		// setText fires InputTextWatcher, so OK and the clear icon match the initial text, and the
		// cursor then goes to its end.
		inputEdit.setText(initTxt);
		inputEdit.setSelection(inputEdit.getText().toString().length());
		inputDialog.show();
		// The keyboard request is delayed 200 ms on the main looper so it runs after the dialog
		// has been shown.
		HandlerHolder.instance.postDelayed(new ShowKeyboardRunnable(this), 200);
	}

	/**
	 * 获取照片的点击事件
	 */
	private View.OnClickListener photoClickListener = new AvatarPickerListener(this);

	protected final void showPhotoDialog() {
		// The photo dialog is built once, and the album and camera buttons share
		// photoClickListener.
		if (photoDialog == null) {
			photoDialogView = LayoutInflater.from(context).inflate(
					R.layout.dialog_select_photo, null);
			photoDialog = new AlertDialog.Builder(activity).create();
			photoDialogView.findViewById(R.id.iv_album_selected)
					.setOnClickListener(photoClickListener);
			photoDialogView.findViewById(R.id.iv_camera_selected)
					.setOnClickListener(photoClickListener);
		}
		photoDialog.show();
		// The custom view is set after show(), once the AlertDialog has its window, and the window
		// is sized afterward.
		photoDialog.setContentView(photoDialogView);
		// Width is screen width minus 60 px, e.g. 1080 − 60 = 1020 px on a 1080 px screen, and
		// height is 180 dp converted to pixels.
		photoDialog.getWindow().setLayout(
				DensityUtils.getScreenSize(activity).x - 60,
				DensityUtils.dpToPx(180.0F, activity));
	}

	protected final void openSchoolList() {
		Intent intent = new Intent(activity, SchoolListActivity.class);
		// onSchoolResult accepts results only for this REQUEST_SCHOOL code.
		activity.startActivityForResult(intent, REQUEST_SCHOOL);
	}

	protected final void submitUserInfo() {
		// Sends every pending field, nulls included, in one modifyUser call that reports to
		// requestCallback.
		ServerApi.getInstance(activity).modifyUser(avatarUrl, nickname, mobile,
				email, school, enrollYear, sex, birthday, hometown,
				requestCallback);
	}

	@Override
	public final void onTextChanged(String path) {
		// Null or empty paths are ignored.
		if (!TextUtils.isEmpty(path)) {
			// The rotated copy is uploaded, and if its path comes back empty the original file is
			// used instead.
			String image = PhotoSaver.saveRotatedPhoto(path).getAbsolutePath();
			if (image == null || TextUtils.isEmpty(image)) {
				image = path;
			}
			// The upload reports to requestCallback like a profile save, and a loading dialog is
			// shown while it runs.
			final HttpResponse2 response = new HttpResponse2(
					HttpConfig.getUploadImageUrl(), image, requestCallback);
			new UploadTask(response, (Activity) context)
					.execute(new Void[] {});
			activity.showLoadingDialog();
		}
	}
}
