/*
 * Fills the edit profile screen from the account's user and routes each row tap to its editor.
 * Nickname, mobile and email use showInputDialog with field codes 0, 2 and 3. Sex, birthday and
 * hometown use dialogs or popups that are built on first use and reused. The listener classes
 * write the new value into this page's fields and call submitUserInfo, and SaveResultHandler then
 * refreshes the rows through initViews.
 */
package com.soltebex.xiawan.userinfo;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.AuthSucceedActivity;
import com.soltebex.xiawan.activity.BaseActivity;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.citypicker.CityPickerPopup;
import com.soltebex.xiawan.widget.datepicker.cons.DPMode;
import com.soltebex.xiawan.widget.datepicker.views.DatePicker;

import java.util.Calendar;

/**
 * 编辑个人资料界面
 */
public final class UserInfoPage extends UserInfoEditor implements View.OnClickListener {

	/**
	 * Read once in the constructor; initViews and onClick both display and compare values from
	 * this object.
	 */
	private UserBean user;

	// 性别
	private View sexView;

	private RadioGroup sexGroup;
	Dialog sexDialog;

	// 生日
	Dialog birthdayDialog;
	/**
	 * Pending birthday set by BirthdayPickedListener; it becomes birthday only on confirm.
	 */
	String birthday2;

	private DatePicker datePicker;

	// 家乡
	private CityPickerPopup cityPicker;

	public UserInfoPage(BaseActivity activity, View view) {
		super(activity, view);

		this.activity.setTitleText(R.string.info);
		this.user = app.accountManager.getUser();

		headTitle.setText("头像");

		// An empty avatar gives an empty address. A relative path gets the download base in front,
		// so "x.png" becomes getDownloadUrl() + "x.png", and a full http or https address is used
		// unchanged.
		String url = !TextUtils.isEmpty(user.getAvatar()) ?
				((user.getAvatar().startsWith("http://") || user.getAvatar().startsWith("https://")) ? user.getAvatar() : HttpConfig.getDownloadUrl() + user.getAvatar()) : "";

		ImageLoaderUtils.displayAvatar(avatarView, url);

		infoItem1.setTitleText("昵称");
		infoItem2.setTitleText("性别");
		infoItem3.setTitleText("手机");
		infoItem4.setTitleText("学校");
		infoItem5.setTitleText("邮箱");

		initViews();

		avatarLayout.setOnClickListener(this);
		infoItem1.setOnClickListener(this);
		infoItem2.setOnClickListener(this);
		infoItem3.setOnClickListener(this);
		infoItem4.setOnClickListener(this);
		infoItem5.setOnClickListener(this);
		infoItem6.setOnClickListener(this);
		infoItem7.setOnClickListener(this);
		infoItem8.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rl_avatar: // 修改头像布局
			this.showPhotoDialog();

			break;

		case R.id.user_info_item_1: // 修改昵称
			showInputDialog(0, user.getUser_nickname());
			break;

		case R.id.user_info_item_2: // 修改性别
			// The current sex is read from the account manager's user, not the user field cached
			// in the constructor.
			int sex = FanrApp.getInstance().accountManager.getUser().getSex();

			// The layout is inflated once, and later taps reuse the same group and its checked
			// state.
			if (sexGroup == null) {
				sexView = LayoutInflater.from(context).inflate(R.layout.dialog_set_sex, null);
				sexGroup = (RadioGroup) sexView.findViewById(R.id.rg_sex);
			}

			// Sex 0 checks nothing. Any other value needs a button whose tag is its string form,
			// e.g. 2 matches tag "2"; a value with no such button makes the cast fail on null.
			if (sex != 0) {
				((RadioButton) sexGroup.findViewWithTag(String.valueOf(sex))).setChecked(true);
			}

			// On first open the checked state above is restored before the change listener is
			// attached, so restoring it does not itself submit.
			if (sexDialog == null) {
				sexDialog = new Dialog(activity, R.style.login_dialog);
				sexDialog.setContentView(sexView);
				sexGroup.setOnCheckedChangeListener(new SexCheckedListener(this));

				SexDialogDismissListener dismissListener = new SexDialogDismissListener(this);
				sexView.findViewById(R.id.rb_male).setOnClickListener(dismissListener);
				sexView.findViewById(R.id.rb_female).setOnClickListener(dismissListener);
			}

			sexDialog.show();
			// The layout is set after show(). For example, a 1080 px wide screen gives a dialog
			// 1020 px wide and 180 dp tall, converted to pixels.
			sexDialog.getWindow().setLayout(
					DensityUtils.getScreenSize(activity).x - 60, DensityUtils.dpToPx(180.0F, context));

			break;

		case R.id.user_info_item_3: // 修改手机
			showInputDialog(2, user.getUser_mobile());
			break;

		case R.id.user_info_item_4:

			// Status 1 or 3 shows a toast and keeps the school list closed; any other status,
			// including 0, opens it.
			if (1 == user.getAuth_status()) {
				PoastToast.createToast(context, R.string.can_not_edit_school).show();

			} else if (3 == user.getAuth_status()) {
				PoastToast.createToast(context, R.string.can_not_edit_school_ongoing).show();

			} else {
				openSchoolList();

			}

			break;

		case R.id.user_info_item_5: // 修改邮箱
			showInputDialog(3, user.getUser_email());
			break;

		case R.id.user_info_item_7: // 修改生日


			// Built once, so the picker keeps its last position and birthday2 keeps the last pick
			// between openings.
			if (birthdayDialog == null) {
				birthdayDialog = new Dialog(activity);
				birthdayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				birthdayDialog.setCanceledOnTouchOutside(true);

				View datePickerView = LayoutInflater.from(activity).inflate(R.layout.dialog_date_picker, null);
				datePicker = (DatePicker) datePickerView.findViewById(R.id.date_picker);

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());

				// The picker starts 18 years before the current year. Calendar.MONTH is zero-based
				// and is passed on unchanged, so in March setDate receives 2.
				int year	= calendar.get(Calendar.YEAR) - 18;
				int month	= calendar.get(Calendar.MONTH);

				datePicker.setDate(year, month); // 初始化
				datePicker.setMode(DPMode.SINGLE);	// 设置日期选择模式
				datePicker.setOnDatePickedListener(new BirthdayPickedListener(this));
				birthdayDialog.setContentView(datePickerView);

				datePickerView.findViewById(R.id.btn_ok).setOnClickListener(new BirthdayConfirmListener(this));
				datePickerView.findViewById(R.id.btn_cancel).setOnClickListener(new BirthdayCancelListener(this));
			}

			birthdayDialog.show();

			break;

		case R.id.user_info_item_8:
			// The popup and its listener are created once; each later tap only shows it again.
			if (cityPicker == null) {
				cityPicker = new CityPickerPopup(activity);
				cityPicker.tipsView.setText("请设置您的家乡");

				cityPicker.pickListener = new CityPickedListener(this);
			}

			// 从底部弹出城市选择
			cityPicker.popupWindow.showAtLocation(cityPicker.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			// The popup is updated after showAtLocation, and then the soft keyboard is hidden on
			// the popup's activity.
			cityPicker.popupWindow.update();
			AppUtil.hideKeyboard(cityPicker.activity);

			break;

		case R.id.user_info_item_6:
			Intent it = new Intent(activity, AuthSucceedActivity.class);
			activity.startActivity(it);

			break;
		default:
			break;
		}
	}

	/*********************************************************************************************/

	@Override
	protected void initViews() {
		// Rebuilds every row from the user object; SaveResultHandler calls this after a save, so
		// the rows show whatever that object holds then.
		infoItem1.setContentText(user.getUser_nickname());


		if (user.getSex() == 1) {
			infoItem2.setContentText("男");

		} else if (user.getSex() == 2) {
			infoItem2.setContentText("女");

		} else {
			// Any sex value other than 1 or 2, including 0, clears the text.
			infoItem2.setContentText(null);

		}

		infoItem3.setContentText(user.getUser_mobile());
		infoItem4.setContentText(user.getSchool_name());

		infoItem5.setVisibility(View.VISIBLE);
		infoItem5.setContentText(user.getUser_email());

		// The auth row appears only for auth status 1, the same value that blocks editing the
		// school.
		infoItem6.setVisibility(user.getAuth_status() == 1 ? View.VISIBLE : View.GONE);

		infoItem7.setVisibility(View.VISIBLE);
		infoItem7.setContentText(user.getBirthday());

		this.infoItem8.setVisibility(View.VISIBLE);
		this.infoItem8.setContentText(user.getHometown());

		// Same address rule as in the constructor, applied again so a new avatar shows after a
		// save.
		String url = !TextUtils.isEmpty(user.getAvatar()) ?
				((user.getAvatar().startsWith("http://") || user.getAvatar().startsWith("https://")) ? user.getAvatar() : HttpConfig.getDownloadUrl() + user.getAvatar()) : "";

		ImageLoaderUtils.displayAvatar(avatarView, url);
	}
}
