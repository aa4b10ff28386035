/*
 * Hosts the form for publishing a new campus activity or re-editing an existing one, with all
 * state held in a single GameInfo that every step reads and writes. onCreate takes that object
 * from the intent's "key_game_info" extra (re-edit) or from the current user's JSON draft in
 * SharedPreferences, and parses a second copy, draftInfo, as the baseline that onBackPressed
 * compares against. Choices made in other screens and dialogs come back through onActivityResult,
 * onTextChanged and helper listeners, and collectFormData copies the visible fields back into
 * gameInfo before drafts are saved or compared. uploadDescImages hands off to uploadPicAndSubmit
 * when the description has no images; uploadPicAndSubmit uploads the poster or calls submitGame
 * directly, and all of these report to the shared uploadCallback. For new games, onPause saves a
 * draft unless skipAutoSave is set, and onDestroy deletes the draft once draftDirty is set.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.ImagePickerBase;
import com.soltebex.xiawan.activityresult.TextListener;
import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.UploadTask;
import com.soltebex.xiawan.receiver.CloseSelfReceiver;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.BitmapUtils;
import com.soltebex.xiawan.util.DialogBuilder;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.ImagePicker;
import com.soltebex.xiawan.util.JsonUtils;
import com.soltebex.xiawan.util.PhotoSaver;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.AnanEditText;
import com.soltebex.xiawan.widget.AnanSettingSwitch;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;
import com.soltebex.xiawan.widget.timeselector.TimeRangePicker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建活动
 *
 */
public class GameCreateActivity extends BaseActivity implements View.OnClickListener,TextListener {
	public static String TAG = GameCreateActivity.class.getSimpleName();
	/**
	 * Request codes for startActivityForResult: onClick sends codeNine for the school list,
	 * codeTen for the creator picker and codeEleven for the description editor, and
	 * onActivityResult matches on those same three values.
	 */
	public final int codeSeven = 7;
	public final int codeNine = 9;
	public final int codeEight = 8;
	public final int codeTen = 10;
	public final int codeEleven = 11;
	private View typeRow;
	private View schoolRow;
	private View creatorRow;
	private View detailRow;
	private View startTimeRow;
	View endTimeRow;
	private View cameraButton;
	private View albumButton;
	TextView publishButton;
	EditText nameEdit;
	EditText locationEdit;
	TextView typeText;
	TextView schoolText;
	TextView creatorText;
	TextView detailText;
	TextView startTimeText;
	TextView endTimeText;
	private ImageView postImage;
	ScrollView scrollView;

	/**
	 * Enrollment settings block; onCreate shows it only when the loaded GameInfo has enroll
	 * switched on.
	 */
	View sponsorPanel;
	/**
	 * 主办方时间
	 */
	// 截止时间
	TextView sponsorTimeText;
	// 最大参与人数
	private EditText memberLimitEdit;
	// 4、是否需要主办方确认
	AnanSettingSwitch needSponsorSwitch;
	/**
	 * Tapping this row opens the enrollment deadline picker through DeadlineClickListener.
	 */
	private LinearLayout endTimeLayout;

	/**
	 * Shown instead of the fee editor when re-editing, because fee groups cannot be changed then.
	 */
	private View reeditFeeHint;
	// 报名栏动画
	Animation animation;

	// 报名栏选项Grid
	private GridView signUpGrid;

	/**
	 * 报名费用
	 */
	View addFeeButton;
	/**
	 * Holds one inflated panel_game_fee_add view per fee group; onClick caps it at five rows, and
	 * collectFormData reads the rows back in order.
	 */
	LinearLayout feePanel;
	/**
	 * Overall member-limit input; it is visible only while there are no fee rows, since the fee
	 * rows' limits then decide the total.
	 */
	View feeLimitPanel;
	TextView feeHintText;
	// 分组计费栏
	private View feeContainer;
	private View stepThreePanel;

	private CloseSelfReceiver closeReceiver;

	private Map<String, Drawable> drawableCache = new HashMap<String, Drawable>();

	/******************************** 数据 **********************************/
	boolean isReEdit;
	// 用于活动暂存
	GameInfo gameInfo;
	// 上一次暂存的草稿
	GameInfo draftInfo;

	/**
	 * Stays null until a type is picked or a stored type with a non-zero id is loaded;
	 * collectFormData writes the type back only when this is non-null.
	 */
	GameInfo.GAME_TYPE gameType;
	// 选择的学校id跟学校
	private SchoolBean school;
	// 活动状态（进行中、即将开始）
	GameInfo.STATE gameState;

	/**
	 * Positions 0 to 3 are fixed (name, phone, department, sex), and collectFormData reads indexes
	 * 2 and 3 by position; custom entries start at index 4, and the adapter allows at most nine
	 * entries in total.
	 */
	ArrayList<UserOptions> signUpOptions = new ArrayList<UserOptions>();

	/************************ 标记 *******************************/
	// 跳过附加费用分组
	boolean skipFeeCollect = false;
	// 5、表示草稿是否已被利用
	boolean draftDirty = false;

	/******************************** 草稿处理  **********************************/
	private static final String GAME_INFO_SP = "game_draft";

	/**
	 * Drafts are stored per account, so user id 42 reads and writes the key "info_42"; the user
	 * must be logged in, which onCreate checks before any call.
	 */
	private static String draftKey() {
		return "info_" + FanrApp.getInstance().accountManager.getUser().getId();
	}

	/******************************** Emoji屏蔽  **********************************/
	InputFilter nameFilter = new EmojiInputFilter(GameCreateActivity.this);

    /**
     * Sets up the form from either the re-edit object or the draft, fills every view from gameInfo
     * and wires the listeners; if no user is logged in, it finishes and relaunches the app through
     * its launch intent instead.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_create);
		// Nearly all setup below reads the account's user or school, so it runs only when a user
		// is logged in.
		if (app.accountManager.getUser() != null) {
			GameInfo tmpInfo = (GameInfo) getIntent().getSerializableExtra("key_game_info");
			// 重编辑
			isReEdit = tmpInfo != null ;
			if (isReEdit) {
				gameInfo = tmpInfo;
				setTitleText(getResources().getString(R.string.re_edit_activity));
			}
			// 具备活动草稿
			else {
				// A new game resumes the last draft saved under this user's key, if there is one.
				SharedPreferences sp = getSharedPreferences(GAME_INFO_SP, Context.MODE_PRIVATE);
				if (sp.contains(draftKey())) {
					String Info = sp.getString(draftKey(), null);
					if (!TextUtils.isEmpty(Info)) {
						Gson gson = new Gson();
						// Parsing the JSON twice gives two independent objects, so edits to
						// gameInfo leave draftInfo untouched as the "unchanged" baseline that
						// onBackPressed compares against.
						gameInfo = gson.fromJson(Info, GameInfo.class);
						// 载入原草稿
						draftInfo = gson.fromJson(Info, GameInfo.class);
					}
				}
				// No draft or an empty draft string gives a blank form, with a blank baseline to
				// compare against.
				if (gameInfo == null) {
					gameInfo = new GameInfo();
					draftInfo = new GameInfo();
				}
				setTitleText(getResources().getString(R.string.creat_activity));
			}
			// Creates publishButton; uploadPicAndSubmit later calls setClickable on it.
			createTitleRightView();
			if (isReEdit) {
				// gameState is only computed for re-edits; onClick uses it to block start-time
				// changes on a crowdfunding game that is already running.
				gameState = GameUtils.getGameState(gameInfo);
			}
			// 2、初始化布局
			GameInfo.GAME_TYPE safeType = GameInfo.GAME_TYPE.getById(gameInfo.getType());
			// A type id of 0 counts as no type chosen, so gameType stays null, the type text stays
			// empty and no default poster is drawn.
			if(safeType.getTypeId() != 0) {
				gameType = safeType;
			}
			// City id is stored as the school code string because collectFormData parses the code
			// back into an int city id; with no school name on the game, the account's default
			// school is used.
			if (!TextUtils.isEmpty(gameInfo.getSchool_name())) {
				school = new SchoolBean();
				school.setId(gameInfo.getSchool_id());
				school.setSchool(gameInfo.getSchool_name());
				school.setCode("" + gameInfo.getCity_id());
				school.setCity(gameInfo.getCity_name());
			} else {
				school = app.accountManager.getSchool();
			}

			typeRow = findViewById(R.id.rl_game_type);
			schoolRow = findViewById(R.id.rl_game_school);
			creatorRow = findViewById(R.id.rl_game_creator);
			detailRow = findViewById(R.id.rl_game_detail);
			startTimeRow = findViewById(R.id.rl_start_time);
			endTimeRow = findViewById(R.id.rl_end_time);
			nameEdit = (EditText) findViewById(R.id.tv_game_name);
			locationEdit = (EditText) findViewById(R.id.tv_game_location);
			typeText = (TextView) findViewById(R.id.tv_game_type);
			schoolText = (TextView) findViewById(R.id.tv_game_school);
			creatorText = (TextView) findViewById(R.id.tv_game_creator);
			detailText = (TextView) findViewById(R.id.tv_game_detail);
			startTimeText = (TextView) findViewById(R.id.tv_game_time_start);
			endTimeText = (TextView) findViewById(R.id.tv_game_time_end);
			postImage = (ImageView) findViewById(R.id.iv_game_post);
			albumButton = findViewById(R.id.select_photo_from_album);
			cameraButton = findViewById(R.id.select_photo_from_camera);
			scrollView = (ScrollView) findViewById(R.id.sv_full);
			sponsorPanel = findViewById(R.id.ll_game_sponsor_panel);
			memberLimitEdit = (EditText) findViewById(R.id.et_member_limit);
			needSponsorSwitch = (AnanSettingSwitch) findViewById(R.id.game_need_sponsor);
			endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);

			// 4.1 主办方时间
			// 截止时间
			sponsorTimeText = (TextView) findViewById(R.id.tv_game_sponsor_time);

			// 6 报名栏选择
			signUpGrid = (GridView) findViewById(R.id.game_sign_up_options);
			// 7 费用栏
			// 费用列表
			feePanel = (LinearLayout) findViewById(R.id.fee_add_panel);

			addFeeButton = findViewById(R.id.game_fee_add);
			feeLimitPanel = findViewById(R.id.panel_fee_limit);
			addFeeButton.setOnClickListener(this);

			reeditFeeHint = findViewById(R.id.reedit_fee_hint);
			// 分组计费栏
			feeContainer = findViewById(R.id.game_fee_panel);
			// 费用栏提示
			feeHintText = (TextView) findViewById(R.id.game_fee_hint);
			stepThreePanel = findViewById(R.id.stup_3);

			// 设置初始数据
			nameEdit.setText(gameInfo.getGame_name());
			// setFilters replaces any filters the layout already set, so only nameFilter applies
			// to both the name and the location fields.
			nameEdit.setFilters(new InputFilter[] { nameFilter });
			locationEdit.setText(gameInfo.getCoordinate_name());
			locationEdit.setFilters(new InputFilter[] { nameFilter });
			// 活动类型
			typeText.setText(gameType != null ? gameType.getTypeName() : "");
			// 学校
			if (TextUtils.isEmpty(gameInfo.getSchool_name())) {
				// The account may have no school, in which case the school text is left empty.
				if (school != null) {
					schoolText.setText(school.getSchool());
				}
			} else {
				schoolText.setText(gameInfo.getSchool_name());
			}

			// 创建者
			if (isReEdit) {
				// club_id 0 means the game was created by the user personally; otherwise the
				// club's name is shown. It is set as a hint and the arrow is hidden because the
				// creator cannot change on re-edit, and onClick ignores the creator row in that
				// case.
				String creatorName;
				if (gameInfo.getClub_id() == 0) {
					creatorName = FanrApp.getInstance().accountManager.getUser()
							.getUser_nickname();
				} else {
					// 编辑时仅有俱乐部名称信息
					creatorName = gameInfo.getClub_info().getName();
				}
				creatorText.setHint(creatorName);
				// 禁用修改按钮
				findViewById(R.id.iv_creator_arrow_right).setVisibility(
						View.GONE);
			} else {
				// 默认为发起人
				creatorText.setText(FanrApp.getInstance().accountManager.getUser()
						.getUser_nickname());
				// A new game always starts with the user as creator, which clears any club id left
				// in the draft.
				gameInfo.setClub_id(0);
			}

			if (!TextUtils.isEmpty(gameInfo.getGame_desc())) {
				detailText.setText(Html.fromHtml(gameInfo.getGame_desc())
						.toString().replaceAll("\ufffc", ""));
			}
			// 开始时间
			String startTime = formatTime(gameInfo.getBegin_time());
			startTimeText.setText(startTime);
			// 结束时间
			String endTime = formatTime(gameInfo.getEnd_time());
			endTimeText.setText(endTime);

			// 图片预览
			if (isReEdit) {
				// A re-edit shows the server poster. A new game shows its local file unless the
				// path is one of the generated default posters, which are rebuilt from the type
				// instead.
				String picUrl = AppUtil.toAbsoluteUrl(gameInfo.getDesc_pic());
				ImageLoaderUtils.displayImage2(postImage, picUrl,
						ImageLoaderUtils.gamePostFallbackOptions);
			} else {
				// 本地图片或者默认图片
				if (!TextUtils.isEmpty(gameInfo.getPic_local())
						&& !gameInfo.getPic_local().contains(
								"default_vertical_post_")) {
					Bitmap bitmap = BitmapFactory.decodeFile(gameInfo
							.getPic_local());
					postImage.setImageBitmap(bitmap);
				} else {
					if (gameType != null) {
						showDefaultPoster(gameType);
					}
				}
			}

			// 响应事件
			typeRow.setOnClickListener(this);
			schoolRow.setOnClickListener(this);
			creatorRow.setOnClickListener(this);
			detailRow.setOnClickListener(this);
			startTimeRow.setOnClickListener(this);
			endTimeRow.setOnClickListener(this);
			albumButton.setOnClickListener(this);
			cameraButton.setOnClickListener(this);

			// 4.1 主办方确认 &&重编辑状态不允许修改
			needSponsorSwitch.setChecked(gameInfo.isEnroll());
			needSponsorSwitch.setEnabled(!isReEdit);
			needSponsorSwitch.setVisibility(isReEdit ? View.GONE : View.VISIBLE);
			sponsorPanel.setVisibility(gameInfo.isEnroll() ? View.VISIBLE
					: View.GONE);
			// 4.2 报名截止时间
			if (gameInfo.getEnroll_deadline() != null) {
				// With no stored deadline, the deadline defaults to the start time (minute format,
				// or empty if there is none).
				sponsorTimeText.setText(gameInfo.getEnroll_deadline());
			} else {
				sponsorTimeText
						.setText(formatTime(gameInfo.getBegin_time()));
			}
			endTimeLayout.setOnClickListener(new DeadlineClickListener(this));
			// 4.3 人数限制
			if (gameInfo.getLimit_number() != 0) {
				// 0 means no limit, which leaves the field empty rather than showing "0".
				memberLimitEdit.setText("" + gameInfo
						.getLimit_number());
			}

			// 未开启订阅且年级栏为空时---允许设置人数限制
			if (!gameInfo.isSubscription() && (gameInfo.getGrade_list() == null
					|| gameInfo.getGrade_list().isEmpty())) {
				// The member limit can be set only for games without fee groups; loadGradeFees
				// hides this panel again if the draft carries any fee rows.
				feeLimitPanel.setVisibility(View.VISIBLE);
				feeHintText.setVisibility(isReEdit ? View.GONE : View.VISIBLE);
			} else {
				feeLimitPanel.setVisibility(View.GONE);
				feeHintText.setVisibility(View.GONE);
			}
			// 主办方需要确认监听
			needSponsorSwitch
					.setCheckedListener(new EnrollCheckedListener(this));

			// 报名栏初始化填充
			loadSignUpOptions();
			// 费用栏初始化填充
			if (isReEdit) {
				// Fee groups are not editable on re-edit, so draft fee rows are only loaded for
				// new games.
				reeditFeeHint.setVisibility(View.VISIBLE);
				feeContainer.setVisibility(View.GONE);
			} else {
				loadGradeFees();
			}

			// The recommendation banner shows unless the cached "web_recommend" flag is false; a
			// missing flag counts as true.
			boolean showWebAd = AppCache.getInstance(app).getBoolean("web_recommend", true);
			if (showWebAd) {
				final View rlWeb = findViewById(R.id.rl_web_recommend);
				rlWeb.setVisibility(View.VISIBLE);
				View close = rlWeb.findViewById(R.id.iv_close);
				close.setOnClickListener(new RecommendCloseListener(this, rlWeb));
			}
		} else {
			this.finish();
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					this.getPackageName());
			this.startActivity(intent);
		}
	}

	/**
	 * 解析活动详情中的图片并逐张上传，无图片时直接上传海报并发布
	 */
	void uploadDescImages() {
		// The loading dialog stays up across the image uploads; uploadPicAndSubmit and submitGame
		// show it again.
		super.showLoadingDialog();
		ArrayList<String> imagePaths = new ArrayList<String>();
		ImageCollector imageGetter = new ImageCollector(this, imagePaths);
		// fromHtml calls the image getter once per img tag; the getter is given imagePaths, which
		// afterwards holds the images that need uploading. The span result itself is discarded.
		Html.fromHtml(gameInfo.getGame_desc(), imageGetter, null);
		System.out.println(gameInfo.getGame_desc());
		if (imagePaths.isEmpty()) {
			uploadPicAndSubmit();
		}
		// The counter is reset before any upload starts; each GameCreateUploadCallback gets both
		// its own image path and the full list.
		pendingImageCount = 0;
		for (String imagePath : imagePaths) {
			// Each image is re-saved through PhotoSaver first, and the upload is given that new
			// file's absolute path.
			String absolutePath = PhotoSaver.saveRotatedPhoto(imagePath).getAbsolutePath();
			HttpResponse2 request = new HttpResponse2(HttpConfig.getUploadImageUrl(),
					absolutePath, new GameCreateUploadCallback(this, imagePath, imagePaths));
			new UploadTask(request, this).execute();
		}
	}

	/**
	 * Rebuilds one fee row per GameFee in the draft's grade list. Zero price or limit leaves the
	 * input empty, so blank entries stay blank after a save and reload. When the list is null
	 * nothing changes, and the panel visibility set in onCreate stands.
	 */
	private void loadGradeFees() {
		List<GameFee> fees = gameInfo.getGrade_list();
		if (fees != null) {
			for (GameFee fee : fees) {
				View feeView = LayoutInflater.from(this).inflate(R.layout.panel_game_fee_add, null);
				FeeRow feeRow = new FeeRow(feeView);
				feeRow.nameInput.setText(fee.getFee_name());
				if (fee.getFee() != 0) {
					feeRow.priceInput.setText(String.valueOf(fee.getFee()));
				}
				if (fee.getLimit() != 0) {
					feeRow.limitInput.setText(String.valueOf(fee.getLimit()));
				}
				feeRow.descInput.setText(fee.getDesc());
				// 删除按钮响应
				View deleteButton = feeView.findViewById(R.id.btn_fee_delete);
				// Each row's delete button gets a listener that is given the row view to remove.
				deleteButton.setOnClickListener(new GameCreateDirectClick(this, feeView));
				feePanel.addView(feeView);
			}

			// 4.3 人数限制
			if (feePanel.getChildCount() > 0) {
				// Any fee rows mean the total limit comes from the rows, so the separate limit
				// input and its hint are hidden.
				feeLimitPanel.setVisibility(View.GONE);
				feeHintText.setVisibility(View.GONE);
			} else {
				feeLimitPanel.setVisibility(View.VISIBLE);
				feeHintText.setVisibility(isReEdit ? View.GONE : View.VISIBLE);
			}
			// 重编辑状态--取消编辑
			feePanel.setEnabled(isReEdit ? false : true);
		}
	}

	/**
	 * 删除费用项前弹出确认框
	 */
	void confirmDeleteFee(View feeView) {
		// The dialog's confirm listener gets both the dialog and the row view, so the row is
		// removed only after the user confirms.
		ConfirmDialog dialog = ConfirmDialog.getInstance();
		dialog.showDialog(getSupportFragmentManager(), getString(R.string.ack_delete_fee_item),
				new RemoveItemClickListener(this, dialog, feeView));
	}

	/**
	 * Rebuilds the sign-up field list: name and phone are always required, department and sex
	 * follow the flags stored on gameInfo, and each custom entry from the stored JSON is added as
	 * selected after them. Clearing first means the four fixed options always sit at indexes 0 to
	 * 3.
	 */
	private void loadSignUpOptions() {
		signUpOptions.clear();
		UserOptions nameOption = new UserOptions(
				getString(R.string.sign_up_item_name), true);
		UserOptions phoneOption = new UserOptions(
				getString(R.string.sign_up_item_phone), true);
		UserOptions departOption = new UserOptions(
				getString(R.string.sign_up_item_department),
				gameInfo.shouldWriteDepartment());
		UserOptions sexOption = new UserOptions(
				getString(R.string.sign_up_item_sex), gameInfo.shouldWriteSex());
		signUpOptions.add(nameOption);
		signUpOptions.add(phoneOption);
		signUpOptions.add(departOption);
		signUpOptions.add(sexOption);
		signUpAdapter = new SignUpAdapter();
		signUpGrid.setAdapter(signUpAdapter);
		// 取消selected效果
		signUpGrid.setSelector(new ColorDrawable(0));
		// The transparent selector and the null item listener leave all taps to the per-view
		// listeners that SignUpAdapter sets.
		signUpGrid.setOnItemClickListener(null);

		// 添加自定义
		try {
			// The custom string is a JSON array of objects with a "name" key, which is the shape
			// buildCustomJson writes. Text that is not such an array throws JSONException, which
			// is caught here, leaving only the four fixed options.
			JSONArray customArray = new JSONArray(gameInfo.getCustom());
			for (int i = 0; i < customArray.length(); i++) {
				JSONObject customJson = customArray.getJSONObject(i);
				String name = JsonUtils.getJsonString(customJson, "name");
				UserOptions customOptions = new UserOptions(name, true);
				signUpOptions.add(customOptions);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		signUpAdapter.notifyDataSetChanged();
	}

	/**
	 * Converts a server time with seconds into the minute format the time rows show. Null gives
	 * "", and text that does not parse is logged and also gives "".
	 */
	private static String formatTime(String timeText) {
		if (timeText == null) {
			return "";
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		String timeString = "";
		try {
			timeString = minuteFormat.format(sdf.parse(timeText)).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeString;
	}

	/**
	 * 设置系统默认海报
	 *
	 * @param gameType
	 *            活动类型
	 */
	public final void showDefaultPoster(GameInfo.GAME_TYPE gameType) {
		String filePath = buildDefaultPosterPath(gameType);
		ImageLoaderUtils.displayGamePost(postImage,
				ImageDownloader.Scheme.FILE.wrap(filePath));
	}

	/**
	 * 不同类型海报
	 */
	private String buildDefaultPosterPath(GameInfo.GAME_TYPE gameType) {
		// Default posters are cached as PNG files named by type id, so type id 3 maps to
		// default_vertical_post_3.png. The "default_vertical_post_" part is what onCreate and
		// uploadPicAndSubmit look for to tell a default poster from a user photo.
		File sdCardFile = new File(AppUtil.getVcardImageDir(),
				"default_vertical_post_" + gameType.getTypeId() + ".png");
		String destPath = sdCardFile.getAbsolutePath();
		// An existing file is reused, and pic_local points at it so the default poster is uploaded
		// like any other local poster.
		if (sdCardFile.exists()) {
			gameInfo.setPic_local(destPath);
			return destPath;
		}
		try {
			// Otherwise the bundled resource is decoded and written to the file. PNG is lossless,
			// so the quality value 80 has no effect; on an IOException the path is still returned
			// but pic_local is not updated.
			sdCardFile.createNewFile();
			Bitmap bmp = BitmapUtils.decodeResource(getResources(), gameType.getDefaultPostResId());
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(sdCardFile));
			bmp.compress(Bitmap.CompressFormat.PNG, 80, bos);
			bos.flush();
			bos.close();
			gameInfo.setPic_local(destPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return destPath;
	}

	/**
	 * Keeps the last non-null listener passed to startForResult; a null listener leaves the
	 * previous one in place.
	 */
	private PreferenceManager.OnActivityResultListener activityResultListener;

	@Override
	public final void startForResult(Intent intent, int requestCode,
								 PreferenceManager.OnActivityResultListener listener) {
		if (listener != null)
			activityResultListener = listener;

		super.startForResult(intent, requestCode, listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stores the chosen school; gameInfo's school, city id and city name are only updated
		// later by collectFormData.
		if (resultCode == RESULT_OK && requestCode == codeNine) {
			// 学校名称列表
			school = (SchoolBean) data.getSerializableExtra("school");
			schoolText.setText(school.getSchool());
		}

		// result_type 1 is a club, and any other value falls back to the user personally, with
		// club id 0.
		if (resultCode == RESULT_OK && requestCode == codeTen) {
			switch (data.getIntExtra("result_type", 0)) {
			// 结果为俱乐部
			case 1:
				MyClubBean clubBean = (MyClubBean) data
						.getSerializableExtra("result");
				creatorText.setText(clubBean.getName());
				// The club id arrives as a string and is parsed with Integer.parseInt, so it must
				// be numeric.
				gameInfo.setClub_id(Integer.parseInt(clubBean.getClub_id()));
				break;
			// 结果为个人
			default:
				creatorText.setText(FanrApp.getInstance().accountManager.getUser()
						.getUser_nickname());
				gameInfo.setClub_id(0);
				break;
			}
		}

		if (resultCode == RESULT_OK && requestCode == codeEleven) {
			// gameInfo keeps the full HTML for upload, while the row shows only its plain text
			// without image placeholders.
			String gameDetail = (String) data.getSerializableExtra("detail");
			gameInfo.setGame_desc((String) data
					.getSerializableExtra("detail"));
			detailText.setText(Html.fromHtml(gameDetail).toString()
					.replaceAll("\ufffc", ""));
		}
	}

	/**
	 * Leaving the screen for any reason saves the current form as the draft for new games;
	 * collectFormData must run first so the saved JSON matches what is on screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!isReEdit && !skipAutoSave) {
			collectFormData();
			saveDraft(gameInfo);
		}
	}

	// 标题栏返回
	@Override
	protected final boolean shouldFinish() {
		// Routes the title-bar back button through the same unsaved-changes check as the hardware
		// back key; returning false leaves finishing to onBackPressed.
		onBackPressed();
		return false;
	}

	/**
	 * Set by privilegePopup so onPause stops writing drafts after publishing.
	 */
	boolean skipAutoSave = false;

	/**
	 * The new game is published: its draft is neither saved again on the way out nor kept.
	 */
	final void privilegePopup() {
		// With draftDirty set, onDestroy removes the stored draft, and skipAutoSave stops onPause
		// from writing it back first.
		skipAutoSave = true;
		draftDirty = true;
	}

	/**
	 * Fires the target view's own click listener as if the user had tapped it.
	 */
	final void triggerClickEvent(View target) {
		target.performClick();
	}

	/**
	 * For new games, compares the collected form with the loaded draft one field at a time; if
	 * nothing changed it finishes, otherwise it asks whether to save a draft or exit. Re-edits
	 * simply finish. Each if (!isModified) block stops comparing once a change is found.
	 */
	@Override
	public void onBackPressed() {
		if (!isReEdit) {
			collectFormData();
		  	// A missing object counts as modified, which also makes every later block skip the
		  	// draftInfo dereferences.
		  	boolean isModified =  draftInfo == null || gameInfo == null;
			if (!isModified) {
				if (draftInfo.getGame_name() != null
						&& !draftInfo.getGame_name().equals(gameInfo.getGame_name())) {
					isModified = true;
				}
				if (gameInfo.getGame_name() != null
						&& !gameInfo.getGame_name().equals(draftInfo.getGame_name())) {
					if (!TextUtils.isEmpty(draftInfo.getGame_name())
							|| !TextUtils.isEmpty(gameInfo.getGame_name())) {
						isModified = true;
					}
				}
			}
			if (!isModified) {
				if (draftInfo.getCoordinate_name() != null
						&& !draftInfo.getCoordinate_name().equals(
						gameInfo.getCoordinate_name())) {
					isModified = true;
				}
				if (gameInfo.getCoordinate_name() != null
						&& !gameInfo.getCoordinate_name().equals(
						draftInfo.getCoordinate_name())) {
					if (!TextUtils.isEmpty(draftInfo.getCoordinate_name())
							|| !TextUtils.isEmpty(gameInfo.getCoordinate_name())) {
						isModified = true;
					}
				}
			}
			// Type is compared as an int id, so 0 against a picked type counts as a change.
			if (!isModified && draftInfo.getType() != gameInfo.getType()) {
				isModified = true;
			}
			if (!isModified) {
				if (draftInfo.getGame_desc() != null
						&& !draftInfo.getGame_desc().equals(
						gameInfo.getGame_desc())) {
					isModified = true;
				}
				if (gameInfo.getGame_desc() != null
						&& !gameInfo.getGame_desc().equals(
						draftInfo.getGame_desc())) {
					if (!TextUtils.isEmpty(draftInfo.getGame_desc())
							|| !TextUtils.isEmpty(gameInfo.getGame_desc())) {
						isModified = true;
					}
				}
			}
			if (!isModified) {
				if (draftInfo.getBegin_time() != null
						&& !draftInfo.getBegin_time().equals(
						gameInfo.getBegin_time())) {
					isModified = true;
				}
				if (gameInfo.getBegin_time() != null
						&& !gameInfo.getBegin_time().equals(
						draftInfo.getBegin_time())) {
					if (!TextUtils.isEmpty(draftInfo.getBegin_time())
							|| !TextUtils.isEmpty(gameInfo.getBegin_time())) {

						isModified = true;
					}
				}
			}
			if (!isModified) {
				if (draftInfo.getEnd_time() != null
						&& !draftInfo.getEnd_time().equals(
						gameInfo.getEnd_time())) {
					isModified = true;
				}
				if (gameInfo.getEnd_time() != null
						&& !gameInfo.getEnd_time().equals(
						draftInfo.getEnd_time())) {
					if (!TextUtils.isEmpty(draftInfo.getEnd_time())
							|| !TextUtils.isEmpty(gameInfo.getEnd_time())) {
						isModified = true;
					}
				}
			}
			if (!isModified) {
				if (draftInfo.getPic_local() != null
						&& !draftInfo.getPic_local().equals(
						gameInfo.getPic_local())) {
					isModified = true;
				}
				if (gameInfo.getPic_local() != null
						&& !gameInfo.getPic_local().equals(
						draftInfo.getPic_local())) {
					if (!TextUtils.isEmpty(draftInfo.getPic_local())
							|| !TextUtils.isEmpty(gameInfo.getPic_local())) {
						isModified = true;
					}
				}
			}
			// Enroll counts as changed whenever it differs in either direction; there is no
			// empty-string exemption as with the text fields.
			if (!isModified) {
				if (draftInfo.getEnroll() != null
						&& !draftInfo.getEnroll().equals(
						gameInfo.getEnroll())) {
					isModified = true;
				}
				if (gameInfo.getEnroll() != null
						&& !gameInfo.getEnroll().equals(
						draftInfo.getEnroll())) {
					isModified = true;
				}
			}
			// The sign-up, deadline, limit and fee fields are compared only when the draft had
			// enrollment on.
			if (!isModified && draftInfo.isEnroll()) {
				if (draftInfo.getCustom() != null
						&& !draftInfo.getCustom().equals(
						gameInfo.getCustom())) {
					isModified = true;
				}
				if (gameInfo.getCustom() != null
						&& !gameInfo.getCustom().equals(
						draftInfo.getCustom())) {
					if (!TextUtils.isEmpty(draftInfo.getCustom())
							|| !TextUtils.isEmpty(gameInfo.getCustom())) {
						isModified = true;
					}
				}
				if (draftInfo.getDepartment() != null
						&& !draftInfo.getDepartment().equals(
						gameInfo.getDepartment())) {
					isModified = true;
				}
				if (gameInfo.getDepartment() != null
						&& !gameInfo.getDepartment().equals(
						draftInfo.getDepartment())) {
					isModified = true;
				}
				if (draftInfo.getSex() != null
						&& !draftInfo.getSex().equals(
						gameInfo.getSex())) {
					isModified = true;
				}
				if (gameInfo.getSex() != null
						&& !gameInfo.getSex().equals(
						draftInfo.getSex())) {
					isModified = true;
				}
				if (draftInfo.getEnroll_deadline() != null
						&& !draftInfo.getEnroll_deadline().equals(
						gameInfo.getEnroll_deadline())) {
					isModified = true;
				}
				if (gameInfo.getEnroll_deadline() != null
						&& !gameInfo.getEnroll_deadline().equals(
						draftInfo.getEnroll_deadline())) {
					if (!TextUtils.isEmpty(draftInfo.getEnroll_deadline())
							|| !TextUtils.isEmpty(gameInfo
							.getEnroll_deadline())) {
						isModified = true;
					}
				}
				// limit_number is the collected total: the member limit field when there are no
				// fee rows, otherwise the sum of the rows' limits.
				if (draftInfo.getLimit_number() != gameInfo
						.getLimit_number()) {
					isModified = true;
				}
				// List.equals compares the fee lists element by element with GameFee.equals, and
				// checking in both directions covers a null list on either side.
				if (draftInfo.getGrade_list() != null
						&& !draftInfo.getGrade_list().equals(
						gameInfo.getGrade_list())) {
					isModified = true;
				}
				if (gameInfo.getGrade_list() != null
						&& !gameInfo.getGrade_list().equals(
						draftInfo.getGrade_list())) {
					isModified = true;
				}
			}

			// A school equal to the account's default school name is not a change when the draft
			// had no school name, because onCreate fills in that default for fresh forms. It
			// counts as a change only against a different non-empty draft school; any other school
			// differing from the draft counts as a change.
			if (!isModified) {
				SchoolBean defaultSchool = app.accountManager.getSchool();
				String defaultSchoolId = defaultSchool != null ? defaultSchool
						.getSchool() : null;
				if (TextUtils.equals(gameInfo.getSchool_name(), defaultSchoolId)) {
					if (!TextUtils.isEmpty(draftInfo.getSchool_name())
							&& !TextUtils.equals(gameInfo.getSchool_name(),
							draftInfo.getSchool_name())) {
						isModified = true;
					}
				} else if (!TextUtils.equals(gameInfo.getSchool_name(),
						draftInfo.getSchool_name())) {
					isModified = true;
				}
			}
			if (!isModified) {
				finish();
			} else {
				// The save/exit dialog needs a logged-in user; without one, back does nothing
				// here.
				if (app.accountManager.getUser() != null) {
					// 暂存或退出
					ArrayList<DialogBuilder.DialogItem> items = new ArrayList<DialogBuilder.DialogItem>();
					items.add(new DialogBuilder.DialogItem(
							"存为草稿", new SaveAndExitListener(this)));
					items.add(new DialogBuilder.DialogItem(
							"退出", new RestoreAndExitListener(this)));
					new DialogBuilder(
							GameCreateActivity.this,
							getString(R.string.hint), items).show();
				}
			}
		} else {
			finish();
		}
	}

	/**
	 * 发布后（非重编辑状态）清除草稿
	 */
	@Override
	protected void onDestroy() {
		// Also removes the saved draft for a published new game, as described below.
		super.onDestroy();
		// 注销广播
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(closeReceiver);
		// Marks the shared upload and submit callback as cancelled once the activity is destroyed.
		if (uploadCallback != null) {
			uploadCallback.cancelled = true;
		}
		// Only the current user's draft key is removed; drafts of other accounts stay.
		if (!isReEdit && draftDirty) {
			SharedPreferences preferences = getSharedPreferences(GAME_INFO_SP,
					0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(draftKey());
			editor.commit();
		}
	}

	/**
	 * 保存草稿
	 *
	 * @param newgameInfo
	 *            草稿
	 */
	public final void saveDraft(GameInfo newgameInfo) {
		// Serializes the whole GameInfo to JSON under this user's key, replacing any earlier
		// draft; commit writes synchronously, and mode 0 is MODE_PRIVATE.
		SharedPreferences preferences = getSharedPreferences(GAME_INFO_SP, 0);
		SharedPreferences.Editor editor = preferences.edit();
		String timeString = new Gson().toJson(newgameInfo);
		String key = draftKey();
		editor.putString(key, timeString);
		editor.commit();
	}

	/**
	 * 上传图片，成功后在回调中填充图片数据获取全局图片路径
	 */
	final void uploadPicAndSubmit() {
		// Without a network, shows a toast, hides the loading dialog, makes publish clickable
		// again and stops before any request.
		if(!AppUtil.isNetworkAvailable(this)) {
			PoastToast.createToast(this, getString(R.string.toast_network_unavailable), Toast.LENGTH_SHORT)
					.show();
			super.dismissLoadingDialog();
			publishButton.setClickable(true);
			return;
		}
		// With a poster, its upload response goes to uploadCallback; without one, submitGame sends
		// the game straight away.
		super.showLoadingDialog();

		// 有图片，上传图片
		if (!TextUtils.isEmpty(gameInfo.getPic_local())) {
			// 对图片进行压缩处理--网络请求只识别路径，所以存为新文件
			String photoPath =null;
			// 海报图片进行压缩处理，默认系统资源不处理
			if(!gameInfo.getPic_local().contains("default_vertical_post_")) {
				// User photos are re-saved through PhotoSaver because the upload request only
				// takes a file path; if that yields an empty path, the original file is sent.
				photoPath = PhotoSaver
						.saveRotatedPhoto(gameInfo.getPic_local())
						.getAbsolutePath();
				// 压缩失败，上传原图
				if (photoPath == null || TextUtils.isEmpty(photoPath)) {
					// Generated default posters are uploaded as they are.
					photoPath = gameInfo.getPic_local();
				}
			} else {
				photoPath = gameInfo.getPic_local();
			}

			// The same callback also receives the create or modify response from submitGame.
			HttpResponse2 request = new HttpResponse2(
					HttpConfig.getUploadImageUrl(), photoPath, uploadCallback);
			new UploadTask(request, this).execute();
		}
		// 无图片，直接发布活动
		else {
			submitGame();
		}
	}

	/**
	 * Builds the form parameters from gameInfo and the logged-in user and posts them to the modify
	 * endpoint for a re-edit or the create endpoint for a new game. Null fields are placed in the
	 * map as null.
	 */
	final void submitGame() {
		super.showLoadingDialog();
		// 发布活动
		HashMap<String, String> params = new HashMap<String, String>();

		// 编辑的话要传game_id
		if (isReEdit) {
			// The server identifies the game being modified by game_id, which is sent only for
			// re-edits.
			params.put("game_id", gameInfo.getGame_id());
		}
		params.put("uid", "" + FanrApp.getInstance().accountManager.getUser().getId());
		params.put("user_type", ""
				+ FanrApp.getInstance().accountManager.getUser().getUser_type());
		params.put("name", FanrApp.getInstance().accountManager.getUser()
				.getUser_nickname());
		params.put("title", gameInfo.getGame_name());
		params.put("desc", gameInfo.getGame_desc());
		params.put("desc_pic", gameInfo.getDecodedDest_pic());
		params.put("begin_time", gameInfo.getBegin_time());
		params.put("end_time", gameInfo.getEnd_time());
		params.put("coordinate_name", gameInfo.getCoordinate_name());
		params.put("type", "" + gameInfo.getType());
		params.put("enroll", gameInfo.getEnroll());
		params.put("department", gameInfo.getDepartment());
		params.put("sex", gameInfo.getSex());
		params.put("custom", gameInfo.getCustom());
		params.put("enroll_deadline", gameInfo.getEnroll_deadline());
		params.put("limit_number", "" + gameInfo.getLimit_number());
		params.put("city_id", "" + gameInfo.getCity_id());
		params.put("city_name", gameInfo.getCity_name());
		params.put("school_id", "" + gameInfo.getSchool_id());
		params.put("school_name", gameInfo.getSchool_name());
		// 新建时传俱乐部ID
		if (!isReEdit) {
			// club_id goes only with new games and only when a club was picked; 0 means personal.
			if(gameInfo.getClub_id() != 0) {
				params.put("club_id", "" + gameInfo.getClub_id());
			}
		}
		Gson gson = new Gson();
		// A non-empty fee group list marks the game as a subscription and is sent as a JSON array
		// of GameFee objects.
		if (gameInfo.getGrade_list() != null
				&& gameInfo.getGrade_list().size() > 0) {
			params.put("issubscription", "1");
			params.put("grade_list", gson.toJson(gameInfo.getGrade_list()));
		}
		// The response type from DataObjectTypeToken and the request ids 308 (modify) and 305
		// (create) let uploadCallback tell the responses apart.
		Type objectType = new DataObjectTypeToken(this).getType();
		// Each call builds one new request object that is passed to HttpExecutor.execute.
		HttpExecutor.execute(isReEdit ? new HttpResponse2(308,
				"m=gamev2&a=gameModify", params, uploadCallback, objectType,
				HttpRequest.HttpMethod.POST) : new HttpResponse2(305,
				"m=gamev2&a=gameCreate", params, uploadCallback, objectType,
				HttpRequest.HttpMethod.POST));
	}

	/**
	 * 上传图片与发布活动的回调
	 */
	private HttpCallback uploadCallback = new CreateGameCallback(this);

	/**
	 * Dispatches taps on the form rows, photo buttons and the add-fee button; each picker hands
	 * its result back through onActivityResult or its own callback.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_game_type:
			// 选择活动类型
			final AlertDialog dialog = new AlertDialog.Builder(this).show();
			// The dialog is shown before setContentView, which then replaces its content with the
			// six type icons; all of them share one GameTypeSelectClick listener that holds the
			// dialog.
			dialog.setContentView(R.layout.dialog_game_type_picker);
			View jzView = dialog.findViewById(R.id.iv_jz);
			View sxView = dialog.findViewById(R.id.iv_sx);
			View jyView = dialog.findViewById(R.id.iv_jy);
			View bsView = dialog.findViewById(R.id.iv_bs);
			View ycView = dialog.findViewById(R.id.iv_yc);
			View qtView = dialog.findViewById(R.id.iv_qt);
			View.OnClickListener listener = new GameTypeSelectClick(this, dialog);
			jzView.setOnClickListener(listener);
			sxView.setOnClickListener(listener);
			jyView.setOnClickListener(listener);
			bsView.setOnClickListener(listener);
			ycView.setOnClickListener(listener);
			qtView.setOnClickListener(listener);

			break;
		case R.id.rl_game_school:
			// The chosen school comes back in onActivityResult under codeNine.
			this.startActivityForResult(new Intent(this,
					SchoolListActivity.class), codeNine);
			break;
		case R.id.rl_game_creator:
            // The creator is fixed on re-edit, so the picker opens only for new games.
            if (!isReEdit) {
                startActivityForResult(new Intent(this,
                        SelectCreatorActivity.class), codeTen);
            }
			break;
		case R.id.rl_game_detail:
			// The editor gets the current HTML, and its result comes back under codeEleven.
			Intent detailIntent = new Intent(this,
					GameIntroductionActivity.class);
			detailIntent.putExtra("detail", gameInfo.getGame_desc());
			this.startActivityForResult(detailIntent, codeEleven);
			break;
		case R.id.rl_start_time:
			// 众筹活动进行中，不能修改开始时间
			if (gameInfo.isCrowdFunding()
					&& gameState == GameInfo.STATE.ON_GOING) {
				// Blocks the time picker for a running crowdfunding game; gameState is only set on
				// re-edit, so new games are never blocked.
				PoastToast.createToast(GameCreateActivity.this,
						"已开始的众筹活动不能修改时间", Toast.LENGTH_SHORT).show();
				return;
			}
			// The picker starts from the time already shown, and GameCreateTimeCallback receives
			// the chosen time.
			TimeRangePicker timePicker = new TimeRangePicker(
					GameCreateActivity.this, startTimeText.getText().toString());
			timePicker.showTip("请设置开始时间");
			timePicker.callback = new GameCreateTimeCallback(this);
			break;
		case R.id.rl_end_time:
			// Shares the same listener object stored in endTimeClickListener.
			endTimeClickListener.onClick(v);
			break;
		case R.id.select_photo_from_album:
			// The picker reports through PhotoSelectCallback, which passes the final cropped file
			// path to this activity's onTextChanged.
			ImagePicker.pickImage("album", AppUtil.getRootActivity(this), new PhotoSelectCallback(this, this));
			break;
		case R.id.select_photo_from_camera:
			ImagePicker.pickImage("camera", AppUtil.getRootActivity(this), new PhotoSelectCallback(this, this));
			break;

		case R.id.game_fee_add:
			// A count of 4 or fewer still allows one more row, so at most five fee groups exist;
			// with five rows only the toast appears.
			if (feePanel.getChildCount() <= 4) {
				addFeePanel();
				break;
			}
			PoastToast.createToast(this, "只能添加5项", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles taps on the end-time row; onClick forwards them to this listener.
	 */
	View.OnClickListener endTimeClickListener = new GameCreateEndTimeClick(
			this);

	/**
	 * Entry in the custom sign-up JSON; Gson writes it as an object with a name key, the key
	 * loadSignUpOptions reads back.
	 */
	class UserDefinedItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public UserDefinedItem(String name) {
			this.name = name;
		}

		@SuppressWarnings("unused")
		String name;
	}

	@Override
	public final void showLoadingDialog() {
		super.showLoadingDialog();
	}

	@Override
	public final void dismissLoadingDialog() {
		super.dismissLoadingDialog();
	}

	int pendingImageCount = 0; // 待上传的详情图片计数

	/**
	 * Checks the two shown times and toasts the first problem. The start must not be before the
	 * reference time (skipped on re-edit), the end must be after now, the end must be later than
	 * the start, and the span may be at most 180 days, which is 15,552,000,000 ms. Returns true if
	 * either text fails to parse.
	 */
	public final boolean validateTimes() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		// Calendar.HOUR is the 12-hour field, so setting it to 0 gives the start of the current
		// half-day: at 15:40 the reference becomes 12:00 today, so a 13:00 start passes and an
		// 11:00 start is rejected; at 09:00 it becomes 00:00 today.
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date startDate;
		Date endDate;
		try {
			// The texts are in minute format, as set by formatTime and the time pickers.
			startDate = sdf.parse(startTimeText.getText().toString());
			endDate = sdf.parse(endTimeText.getText().toString());
			// 开始时间必须大于现在时间
			Date nowDate = new Date(calendar.getTimeInMillis());
			if (nowDate.after(startDate) && !isReEdit) {
				PoastToast.createToast(this,
						getString(R.string.please_select_the_start_time_before_now),
								Toast.LENGTH_SHORT)
						.show();
				return false;
			}
			// 结束时间必须大于现在时间
			Date now = Calendar.getInstance().getTime();
			// The end time is checked against the real current time, not the rounded one.
			if (now.after(endDate)) {
				PoastToast.createToast(this,
						getString(R.string.please_select_the_end_time_after_now),
								Toast.LENGTH_SHORT).show();
				return false;
			}
			if (endDate.before(startDate)) {
				PoastToast.createToast(this,
						getString(R.string.start_late_end_time),
								Toast.LENGTH_SHORT).show();
				return false;
			}
			// Equal times get their own message; before() is strict, so they pass the check above.
			if (endDate.equals(startDate)) {
				PoastToast.createToast(this,
						getString(R.string.start_equal_end_time),
								Toast.LENGTH_SHORT).show();
				return false;
			}
			// 如果活动结束时间过久
			if (endDate.getTime() - startDate.getTime() > 180 * 24 * 3600
                    * 1000L) {
				PoastToast.createToast(this,	getString(R.string
								.game_time_within_180_days), Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		} catch (ParseException e) {
			// An unparsable or empty time skips every check, and the method returns true.
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Drives the photo flow in two stages: the camera or album result opens GamePreviewActivity,
	 * and the preview's result returns the cropped file path to the listener. It passes itself to
	 * startForResult, so the same object handles both stages.
	 */
	public final class PhotoSelectCallback extends ImagePickerBase {
		private Context context;
		private TextListener listener;
		private int requestCode;
		private Uri uri;

		public PhotoSelectCallback(Context context, TextListener listener) {

			this.context = context;
			this.listener = listener;
		}

		/**
		 * Returns true for every input, so the result is always reported as handled.
		 */
		@Override
		public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			final int PHOTO_SELECT_RESULT_CODE = 2012;
			final int TAKE_PHOTO_RESULT_CODE = 2013;
			// Codes 101 and 102 are the camera and album results; 2013 and 2012 are the preview
			// screen results started from them.
			switch (resultCode) {
				case Activity.RESULT_OK:
					switch (requestCode) {
						// 拍照后跳转预览
						case 101: {
							// A camera result carries no data Uri, so the output Uri stored
							// through setUri is passed to the preview.
							Intent intent = new Intent(context, GamePreviewActivity.class);
							intent.putExtra("BITMATSRC", uri);
							intent.putExtra("OBTAINTYPE", TAKE_PHOTO_RESULT_CODE);
							((GameCreateActivity) context).startForResult(intent, TAKE_PHOTO_RESULT_CODE, this);
							return true;
						}
						// 选择图片后跳转预览
						case 102: {
							Intent intent = new Intent(context, GamePreviewActivity.class);
							intent.putExtra("BITMATSRC", data.getData());
							intent.putExtra("OBTAINTYPE", PHOTO_SELECT_RESULT_CODE);
							((GameCreateActivity) context).startForResult(intent, PHOTO_SELECT_RESULT_CODE, this);
							return true;
						}
						// Both preview results carry the cropped file path in the "BITMATSRC"
						// extra.
						case TAKE_PHOTO_RESULT_CODE:
						case PHOTO_SELECT_RESULT_CODE: {
							// 预览裁切后
							String filePath = data.getStringExtra("BITMATSRC");
							listener.onTextChanged(filePath);
							return true;
						}
						default:
							return true;
					}
				// Result code 100 relaunches the camera picker with a new callback, except when it
				// comes back on the album preview request.
				case 100:
					if (requestCode != PHOTO_SELECT_RESULT_CODE) {
						ImagePicker.pickImage("camera", AppUtil.getRootActivity((Activity) context),
								new PhotoSelectCallback(context, GameCreateActivity.this));
					}
					break;
				default:
					break;
			}
			return true;
		}

		/**
		 * Only sets the requestCode field to 300 and returns this for chaining.
		 */
		@Override
		public final ImagePickerBase useDefaultRequestCode() {
			requestCode = 300;
			return this;
		}

		/**
		 * Stores the camera output Uri that the camera case later forwards to the preview.
		 */
		@Override
		public final ImagePickerBase setUri(Uri uri) {
			this.uri = uri;
			return this;
		}
	}

	/**
	 * Receives the cropped poster path from PhotoSelectCallback and makes it the local poster.
	 */
	@Override
	public final void onTextChanged(String filePath) {
		// An empty path keeps the current poster.
		if (!TextUtils.isEmpty(filePath)) {
			gameInfo.setPic_local(filePath);
			// 加载新图
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(false)
					.showImageOnFail(R.drawable.microtemporal_activity_def_image)
					.showImageForEmptyUri(R.drawable.microtemporal_activity_def_image)
					.showImageOnLoading(R.drawable.microtemporal_activity_def_image)
					.build();
			// Memory and disk caching are off, so the file is read fresh each time and a new crop
			// saved under the same path still shows.
			ImageLoaderUtils.displayImage2(postImage,
					ImageDownloader.Scheme.FILE.wrap(filePath), options);
		}
	}

	/**
	 * Called from onCreate; reuses the base title bar's right view as the publish button, whose
	 * listener holds this activity.
	 */
	@Override
	protected final View createTitleRightView() {
		publishButton = getTitleRightView();
		publishButton.setText("发布");
		publishButton.setOnClickListener(new SubmitClickListener(this));
		return publishButton;
	}

	/**
	 * 分组费用列表
	 */
	List<GameFee> feeList = new ArrayList<GameFee>();

	/**
	 * 收集数据
	 */
	public final void collectFormData() {
		// Copies the visible form into gameInfo; it runs before every draft save and every
		// back-press comparison.
		gameInfo.setGame_name(nameEdit.getText().toString());
		gameInfo.setCoordinate_name(locationEdit.getText().toString());
		if (gameType != null) {
			gameInfo.setType(gameType.getTypeId());
		}

		// city_id is parsed from the school's code, which must therefore be numeric; onCreate
		// stores the city id there as a string.
		if (school != null) {
			gameInfo.setSchool_id(school.getId());
			gameInfo.setSchool_name(school.getSchool());
			gameInfo.setCity_id(Integer.parseInt(school.getCode()));
			gameInfo.setCity_name(school.getCity());
		}
		// Times are shown to the minute, so ":00" restores the seconds format that formatTime
		// parses.
		if (!TextUtils.isEmpty(startTimeText.getText().toString())) {
			gameInfo.setBegin_time(startTimeText.getText().toString() + ":00");
		}
		if (!TextUtils.isEmpty(endTimeText.getText().toString())) {
			gameInfo.setEnd_time(endTimeText.getText().toString() + ":00");
		}

		// 4、主办方需要确认   &&  跳过费用栏数据收集
		if (needSponsorSwitch.isChecked()) {
			// Enrollment fields are collected only while the switch is on; when it is off, the
			// values already on gameInfo stay unchanged.
			int totalLimit = 0;
			// Fee rows are not read on re-edit, and not on a call made just after skipFeeCollect
			// was set.
			if (!isReEdit && !skipFeeCollect
					) {
				List<GameFee> feeList = new ArrayList<GameFee>();
				if (feePanel.getChildCount() > 0) {
					for (int i = 0; i < feePanel.getChildCount(); i++) {
						FeeRow feeRow = new FeeRow(feePanel.getChildAt(i));
						GameFee fee = new GameFee();
						// 允许价格为空
						fee.setFee_name(feeRow.nameInput.getText().toString());
						if (!TextUtils.isEmpty(feeRow.priceInput.getText().toString()))
							fee.setFee(Integer.parseInt(feeRow.priceInput.getText()	.toString()));
						// 允许人数限制为空
						if (!TextUtils.isEmpty(feeRow.limitInput.getText().toString())) {
							fee.setLimit(Integer.parseInt(feeRow.limitInput.getText()
									.toString()));
						}
						fee.setDesc(feeRow.descInput.getText().toString());
						feeList.add(fee);
						// 总限制为分组之和
						totalLimit = fee.getLimit()
								+ totalLimit;
					}
				}
				// The total limit is the sum of the rows' limits, so rows of 10 and 5 give 15.
				gameInfo.setGrade_list(feeList);
				gameInfo.setLimit_number(totalLimit);
			}

			// 补充自定义填写栏
			// 无费用分组时才使用填写的限制人数
			gameInfo
					.setDepartment(signUpOptions.get(2).select ? "1" : "0");
			// Department and sex are stored as "1" or "0", read from the fixed positions 3 and 2
			// of signUpOptions.
			gameInfo.setSex(signUpOptions.get(3).select ? "1" : "0");
			// Custom entries are rebuilt from index 4 onward of signUpOptions.
			gameInfo.setCustom(buildCustomJson());
			// With no fee rows, the typed member limit replaces the sum (blank means 0); with
			// rows, the sum stays.
			if (feePanel.getChildCount() == 0) {
				gameInfo.setLimit_number(TextUtils.isEmpty(memberLimitEdit.getText()
						.toString()) ? 0
						: Integer.parseInt(memberLimitEdit.getText().toString()));
			}
			// 保存活动报名截止时间
			gameInfo.setEnroll_deadline(sponsorTimeText.getText().toString());
		}

		// The skip flag covers only one collection and is reset even when enrollment is off.
		skipFeeCollect = false;
	}

	/**
	 * 报名截止时间是否晚于活动结束时间，未设置或无法解析时返回true
	 */
	final boolean checkSponsorTime() {
		// Starts true, so an empty deadline passes.
		boolean isAfter = true;
		if (!TextUtils.isEmpty(sponsorTimeText.getText().toString())) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.CHINA);
			// Compares at minute precision; after() is strict, so a deadline equal to the end time
			// gives false.
			try {
				// If either text fails to parse, the exception is logged and isAfter stays true.
				isAfter = dateFormat.parse(sponsorTimeText.getText().toString())
						.after(dateFormat.parse(endTimeText.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return isAfter;
	}

	/**
	 * 构建自定义JSON文本 排除前四项
	 *
	 * @return 自定义项JSON
	 */
	private String buildCustomJson() {
		// 排除前四项
		List<UserDefinedItem> customList = new ArrayList<UserDefinedItem>();
		// Entries from index 4 on are the user's custom fields; the four fixed ones are stored as
		// flags instead.
		for (int i = 4; i < signUpOptions.size(); i++) {
			customList.add(new UserDefinedItem(signUpOptions.get(i).getName()));
		}
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		return gson.toJson(customList);
	}

	/**
	 * Opens a text input for a new custom sign-up field; TextContentResultListener, created with
	 * this listener, receives the entered text.
	 */
	final class UserDefinedOptionClickListener implements View.OnClickListener {
		final GameCreateActivity activity = GameCreateActivity.this;

		@Override
		public final void onClick(View v) {
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			// Nothing opens once nine options exist, matching the adapter, which hides the add
			// cell at nine.
			if (signUpOptions.size() < 9) {
				AppUtil.startContentInput(GameCreateActivity.this,
						getString(R.string.user_defined),
						getString(R.string.comment_et_hint),
						getString(R.string.finish), new TextContentResultListener(this));
			}
		}
	}

	/**
	 * Shows one cell per sign-up option plus a trailing "add custom" cell until nine options
	 * exist. For example, 4 fixed + 2 custom options give 7 cells, and the last one is the add
	 * cell.
	 */
	final class SignUpAdapter extends BaseAdapter {
		final GameCreateActivity activity = GameCreateActivity.this;

		@Override
		public final int getCount() {
			// At nine options the add cell disappears and the count equals the option count.
			return signUpOptions.size() == 9 ? signUpOptions.size()
					: (signUpOptions.size() + 1);
		}

		@Override
		public final Object getItem(int position) {
			// getItem and getItemId are not used by this grid, whose clicks are handled by
			// per-view listeners.
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycled views keep old state, so each branch below resets visibility, enabled state and
		 * listeners for its position.
		 */
		@Override
		public final View getView(int position, View convertView,
								  ViewGroup parent) {
			final SignUpViewHolder holder;
			// The holder stored in the view tag avoids repeated findViewById calls when a cell is
			// recycled.
			if (convertView == null) {
				convertView = LayoutInflater.from(GameCreateActivity.this)
						.inflate(R.layout.game_sign_up_item, null);
				holder = new SignUpViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.game_sign_up_tv);
				holder.addIcon = convertView.findViewById(R.id.game_sign_up_add);
				holder.removeIcon = convertView
						.findViewById(R.id.game_sign_up_remove);
				convertView.setTag(holder);
			} else {
				holder = (SignUpViewHolder) convertView.getTag();
			}
			final int finalPosition = position;

			// 最后一项，添加自定义
			if (signUpOptions.size() != 9 && position == getCount() - 1) {
				// The add cell hides the name and remove views and shows only the add icon.
				holder.addIcon.setVisibility(View.VISIBLE);
				holder.nameText.setVisibility(View.GONE);
				holder.removeIcon.setVisibility(View.GONE);
				// 添加自定义项
				holder.addIcon
						.setOnClickListener(new UserDefinedOptionClickListener());
			} else {
				holder.addIcon.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.VISIBLE);
				// 设置名称
				holder.nameText.setText(signUpOptions.get(position).name);
				holder.nameText.setSelected(signUpOptions.get(position).select);
				switch (position) {
					// 姓名与手机 强制打钩置灰
					case 0:
					// Name and phone are always required: shown selected but disabled, with no
					// remove icon.
					case 1: {
						holder.removeIcon.setVisibility(View.GONE);
						holder.nameText.setEnabled(false);
					}
					break;
					// 学院与性别 打钩可选
					case 2:
					// Department and sex can be toggled; OptionSelectListener gets the adapter and
					// the position to flip.
					case 3: {
						holder.removeIcon.setVisibility(View.GONE);
						holder.nameText.setEnabled(true);
						// 选择某项
						holder.nameText
								.setOnClickListener(new OptionSelectListener(this, finalPosition));
					}
					break;
					// 其他允许项删除
					default: {
						// Custom entries show the remove icon, and a tap on the name removes that
						// position.
						holder.removeIcon.setVisibility(View.VISIBLE);
						holder.nameText.setEnabled(true);
						// 删除某项
						holder.nameText
								.setOnClickListener(new OptionRemoveListener(this,
										finalPosition));
					}
					break;
				}
			}
			return convertView;
		}

		/**
		 * Caches the three child views of one grid cell.
		 */
		final class SignUpViewHolder {
			View addIcon;
			TextView nameText;
			View removeIcon;
		}

	}

	/**
	 * Created again by each loadSignUpOptions call.
	 */
	SignUpAdapter signUpAdapter;

	/**
	 * One sign-up field: its label and whether entrants must fill it in; the adapter and
	 * collectFormData read the fields directly.
	 */
	class UserOptions implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private boolean select;

		public UserOptions(String name, boolean select) {
			super();
			this.name = name;
			this.select = select;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}

		public boolean getSelect() {
			return select;
		}

	}

	/**
	 * Wraps the four inputs of one fee row view. It holds no data of its own, so a new FeeRow can
	 * be built over the same view whenever the values are needed.
	 */
	final class FeeRow {
		// 费用名称
		AppCompatEditText nameInput;
		// 费用价格
		AppCompatEditText priceInput;
		// 人数限制
		AppCompatEditText limitInput;
		// 费用备注说明
		AnanEditText descInput;

		/**
		 * Every construction also installs a ScrollParentTouchListener on the description input,
		 * so building a FeeRow just to read values replaces that listener with a new one.
		 */
		public FeeRow(View feeView) {
			nameInput = (AppCompatEditText) feeView.findViewById(R.id.et_fee_name);
			priceInput = (AppCompatEditText) feeView.findViewById(R.id.et_fee_price);
			limitInput = (AppCompatEditText) feeView.findViewById(R.id.et_fee_num_limit);
			descInput = (AnanEditText) feeView.findViewById(R.id.et_game_fee_desc);
			descInput.setOnTouchListener(new ScrollParentTouchListener(this, GameCreateActivity.this));
		}

		/**
		 * Name and price are required, while limit and description may be blank; only the first
		 * missing field is reported.
		 */
		public final boolean validateFeeRow() {
			if (TextUtils.isEmpty(nameInput.getText().toString())) {
				PoastToast.createToast(GameCreateActivity.this, "请输入费用名称",
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (TextUtils.isEmpty(priceInput.getText().toString())) {
				PoastToast.createToast(GameCreateActivity.this, "请输入费用价格",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}

	}

	/**
	 * Adds one empty fee row with its delete listener and hides the overall member limit, since
	 * the row limits now supply it.
	 */
	private void addFeePanel() {
		View feeView = LayoutInflater.from(this).inflate(R.layout.panel_game_fee_add, null);
		// 绑定输入框
		new FeeRow(feeView);
		// 删除按钮响应
		View deleteButton = feeView.findViewById(R.id.btn_fee_delete);
		deleteButton.setOnClickListener(new GameCreateDirectClick(this, feeView));
		// The first row uses the layout's default params; later rows get a 20dp top and 8dp bottom
		// margin to keep them apart.
		if (feePanel.getChildCount() > 0) {
			LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			pa.setMargins(0, DensityUtils.dpToPx(20.0F, this), 0, DensityUtils.dpToPx(8.0F, this));
			feePanel.addView(feeView, pa);
		} else {
			feePanel.addView(feeView);
		}

		// 4.3 人数限制
		if (feePanel.getChildCount() > 0) {
			// Any rows mean the separate member-limit input and its hint are hidden, as in
			// loadGradeFees.
			feeLimitPanel.setVisibility(View.GONE);
			feeHintText.setVisibility(View.GONE);
		} else {
			feeLimitPanel.setVisibility(View.VISIBLE);
			feeHintText.setVisibility(isReEdit ? View.GONE : View.VISIBLE);
		}
	}

}
