/*
 * Lets the user submit an identity check made of a real name, a school chosen in
 * SchoolListActivity, and one or two photos. Photos are picked from a camera-or-album dialog.
 * PhotoResultHandler receives each picker result, appends the path to pictures and redraws the two
 * image slots through refreshPictures. On publish, after validation, pictures is copied into
 * uploadPaths and uploadImages starts an upload of its first entry. The single callback object is
 * handed both to the upload task and to the authUser request made by submitAuth, which sends the
 * name, the school id and whatever uploadedPaths holds as a JSON array.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.ImagePickerBase;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.http.UploadTask;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.BitmapUtils;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.PreferenceRightDetailView;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AuthIdentityActivity extends SwipeBackActivity implements
		View.OnClickListener {

	/**
	 * Request code for the school picker; PhotoResultHandler skips this code so the activity's own
	 * onActivityResult handles the school result.
	 */
	private static final int REQ_SELECT_SCHOOL = 11101;
	EditText nameEt;
	private PreferenceRightDetailView schoolPanel;

	private View publishButton;
	ImageView firstPic;
	ImageView secondPic;
	View firstDelete;
	View secondDelete;

	/**
	 * Local file paths of picked photos in pick order; index 0 is drawn in firstPic and index 1 in
	 * secondPic, and only these two are ever displayed.
	 */
	List<String> pictures = new ArrayList<String>();
	SchoolBean school;

	/**
	 * Refilled from pictures on each publish; uploadImages always sends index 0, so the list must
	 * be non-empty when it is called.
	 */
	List<String> uploadPaths = new ArrayList<String>();
	/**
	 * submitAuth serialises this list as the JSON array of photo paths; publish clears it before a
	 * new upload round.
	 */
	List<String> uploadedPaths = new ArrayList<String>();
	/**
	 * The same callback instance is passed to UploadTask and to ServerApi.authUser, so both
	 * responses arrive at one handler.
	 */
	HttpCallback callback = new AuthSubmitCallback(this);
	AlertDialog photoDialog;
	private View photoDialogView;
	private View.OnClickListener photoDialogListener = new AuthPhotoSourceListener(
			this);

	// Shows the picked pictures in the two slots, with an "add" slot after them
	static void refreshPictures(AuthIdentityActivity activity) {
		int size = activity.pictures.size();

		// With no pictures the first slot becomes the add button and the second slot is hidden, so
		// a photo can only be added into the first slot.
		if (size == 0) {
			activity.firstPic.setImageResource(R.drawable.auth_add_pic_sel);
			activity.firstDelete.setVisibility(View.GONE);
			activity.secondPic.setVisibility(View.GONE);
			activity.secondDelete.setVisibility(View.GONE);
		}

		if (size > 0) {
			ImageLoaderUtils.displayGamePost(activity.firstPic,
					ImageDownloader.Scheme.FILE.wrap(activity.pictures.get(0)));
			activity.firstDelete.setVisibility(View.VISIBLE);
			if (size >= 2) {
				activity.secondPic.setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayGamePost(activity.secondPic,
						ImageDownloader.Scheme.FILE.wrap(activity.pictures
								.get(1)));
				activity.secondDelete.setVisibility(View.VISIBLE);
			} else {
				activity.secondPic.setVisibility(View.VISIBLE);
				activity.secondPic
						.setImageResource(R.drawable.auth_add_pic_sel);
				activity.secondDelete.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Calls school.getId() unconditionally, so school must be non-null; the publish checks
	 * guarantee this. Example: name "A", school id 7, uploadedPaths ["p1","p2"] sends "A", "7" and
	 * ["p1","p2"] as a JSON string.
	 */
	static void submitAuth(AuthIdentityActivity activity) {
		String name = activity.nameEt.getText().toString();
		int schoolId = activity.school.getId();
		JSONArray array = new JSONArray();
		for (String path : activity.uploadedPaths) {
			array.put(path);
		}
		ServerApi.getInstance(activity).authUser(name,
				"" + schoolId, array.toString(), activity.callback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_identity_activity);
		// Defaults the result to cancelled, so leaving the screen reports a cancel unless
		// RESULT_OK is set later.
		setResult(Activity.RESULT_CANCELED);
		setTitleText(R.string.auth_identity);

		schoolPanel = (PreferenceRightDetailView) findViewById(R.id.school_panel);
		nameEt = (EditText) findViewById(R.id.name_et);

		firstPic = (ImageView) findViewById(R.id.first_pic);
		secondPic = (ImageView) findViewById(R.id.second_pic);
		firstDelete = findViewById(R.id.first_delete);
		secondDelete = findViewById(R.id.second_delete);
		publishButton = findViewById(R.id.btn_publish);

		schoolPanel.setOnClickListener(this);
		firstPic.setOnClickListener(this);
		secondPic.setOnClickListener(this);
		firstDelete.setOnClickListener(this);
		secondDelete.setOnClickListener(this);
		publishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_panel:
			Intent intent = new Intent();
			intent.setClass(AuthIdentityActivity.this,
					SchoolListActivity.class);
			startActivityForResult(intent, REQ_SELECT_SCHOOL);
			break;
		case R.id.first_pic:// 第一张图片
			// A filled slot opens a preview of its photo; an empty slot opens the photo source
			// dialog instead.
			if (pictures.size() > 0) {
				GameUtils.openPhotoPreview(this, pictures.get(0));
			} else {
				showPhotoDialog();
			}
			break;
		case R.id.second_pic:// 第二张图片
			if (pictures.size() > 1) {
				GameUtils.openPhotoPreview(this, pictures.get(1));
			} else {
				showPhotoDialog();
			}
			break;
		case R.id.first_delete:// 删除第一张图片
			// Removal happens only after the user confirms; the listener receives the dialog so it
			// can act on it.
			ConfirmDialog firstdialog = ConfirmDialog.getInstance();
			firstdialog.highlightCancel();
			firstdialog.showDialog(getSupportFragmentManager(),
					getString(R.string.tips_delete_photo),
					new AuthImageRemoveFirstListener(this, firstdialog));
			break;
		case R.id.second_delete:// 删除第二张图片
			ConfirmDialog seconddialog = ConfirmDialog.getInstance();
			seconddialog.highlightCancel();
			seconddialog.showDialog(getSupportFragmentManager(),
					getString(R.string.tips_delete_photo),
					new AuthImageRemoveSecondListener(this, seconddialog));
			break;
		case R.id.btn_publish:
			// Checks run in order: name, school, at least one picture, network; the first failure
			// shows a toast and stops the publish.
			if (TextUtils.isEmpty(nameEt.getText().toString())) {
				PoastToast.createToast(AuthIdentityActivity.this, "请输入真实姓名",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (school == null) {
				PoastToast.createToast(AuthIdentityActivity.this, "请选择学校",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (pictures.isEmpty()) {
				PoastToast.createToast(AuthIdentityActivity.this,
						"请至少上传一张相关照片", Toast.LENGTH_SHORT).show();
				break;
			} else if (!AppUtil.isNetworkAvailable(this)) {
				PoastToast.createToast(this, R.string.toast_network_unavailable)
						.show();
				break;
			} else {
				// Both lists are cleared so a repeated publish starts from the current pictures,
				// not from an earlier round.
				uploadPaths.clear();
				uploadedPaths.clear();
				uploadPaths.addAll(pictures);
				uploadImages();
				showLoadingDialog();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Uploads only the head of uploadPaths; an empty list would throw IndexOutOfBoundsException,
	 * which the publish check against empty pictures prevents.
	 */
	final void uploadImages() {
		HttpResponse2 mResponse = new HttpResponse2(HttpConfig.getUploadImageUrl(),
				uploadPaths.get(0), callback);
		UploadTask mTask = new UploadTask(mResponse, AuthIdentityActivity.this);
		mTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_SELECT_SCHOOL:
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK the returned intent is expected to carry a SchoolBean under the
				// "school" key; its name is shown in the panel.
				school = (SchoolBean) data.getSerializableExtra("school");
				schoolPanel.setContentText(school.getSchool());
			}
			break;
		default:
			break;
		}
	}

	private void showPhotoDialog() {
		// The dialog and its view are built once and reused, so the listeners on the album and
		// camera icons are attached only once.
		if (photoDialog == null) {
			photoDialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_select_photo, null);
			photoDialog = new AlertDialog.Builder(this).create();
			photoDialogView.findViewById(R.id.iv_album_selected)
					.setOnClickListener(photoDialogListener);
			photoDialogView.findViewById(R.id.iv_camera_selected)
					.setOnClickListener(photoDialogListener);
		}
		// setContentView and the size are applied after show(); the width is the screen width
		// minus 60 px (1080 px screen gives 1020 px) and the height is 180 dp converted to pixels.
		photoDialog.show();
		photoDialog.setContentView(photoDialogView);
		int x = DensityUtils.getScreenSize(this).x - 60;
		int y = DensityUtils.dpToPx(180.0F, this);
		photoDialog.getWindow().setLayout(x, y);
	}

	/**
	 * Inner class: it writes into the enclosing activity's pictures list and triggers its redraw.
	 */
	public final class PhotoResultHandler extends ImagePickerBase {

		private Context context;
		private Uri outputUri;
		private int outputSize;

		public PhotoResultHandler(Context context) {
			this.context = context;
		}

		@Override
		public final ImagePickerBase useDefaultRequestCode() {
			// Only sets outputSize to 300 and returns this for chaining.
			outputSize = 300;
			return this;
		}

		@Override
		public final ImagePickerBase setUri(Uri uri) {
			// Stores the camera output Uri that request 101 later resolves to a path, so it must
			// be set before the camera result arrives.
			this.outputUri = uri;
			return this;
		}

		@Override
		public final boolean onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// the school picker result is handled by the activity itself
			if (requestCode != REQ_SELECT_SCHOOL) {
				switch (resultCode) {
				case Activity.RESULT_OK:
					String imagePath = null;
					switch (requestCode) {

					// Request 101 resolves the stored outputUri; request 102 resolves the Uri in
					// the returned intent and then clears the app's cache manager.
					case 101:// 拍照
						imagePath = BitmapUtils.getPathFromUri(context, outputUri);
						break;
					case 102:// 从相册选择
						imagePath = BitmapUtils.getPathFromUri(context,
								data.getData());
						AuthIdentityActivity.this.app.cacheManager.clear();
						break;
					default:
						break;
					}

					// The new path is appended after any existing ones and both slots are redrawn.
					pictures.add(imagePath);
					refreshPictures(AuthIdentityActivity.this);
					break;
				default:
					break;
				}
			}
			// Returns true for every request code and result, including the skipped school
			// request.
			return true;
		}
	}
}
