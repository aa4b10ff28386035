/*
 * Edits the enrollment settings of an activity held in a GameInfo from the fragment arguments:
 * whether sign-up is needed and its deadline, the member limit, the fields participants fill in,
 * and a list of fee rows. onCreateView copies gameInfo into the views, and saveInput writes them
 * back into the same object, so saveInput only works once the views exist. userOptions keeps name,
 * phone, department and sex at indices 0 to 3, followed by custom fields. Both SignUpAdapter and
 * saveInput rely on those positions. In reedit mode the switch is locked, the fee editor is
 * replaced by a hint, and saveInput leaves grade_list untouched.
 */
package com.soltebex.xiawan.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.JsonUtils;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.AnanEditText;
import com.soltebex.xiawan.widget.AnanSettingSwitch;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameCreateStep3Fragment extends Fragment
		implements
			View.OnClickListener {

	/**
	 * Taken from the "game_info" argument in onCreate and mutated in place by saveInput; saveInput
	 * does nothing while it is null.
	 */
	GameInfo gameInfo;
	private View rootView;

	// 报名方式选择
	AnanSettingSwitch needSponsorSwitch;
	View subscriptionPanel;
	View sponsorPanel;
	private LinearLayout endTimePanel;
	TextView sponsorTimeText;
	// 性别，学号等选择
	private GridView signUpOptionsGrid;
	/**
	 * Index 0 name, 1 phone, 2 department, 3 sex, 4 and up custom fields. There are at most nine
	 * entries, because both the add cell and CustomOptionClickListener stop at nine.
	 */
	ArrayList<UserOptions> userOptions = new ArrayList<UserOptions>();
	SignUpAdapter signUpAdapter;

	// 报名人数上限
	private EditText memberLimitEdit;
	// 报名费用
	LinearLayout feePanel;
	View feeAddButton;
	View feeLimitPanel;
	// 修改时不能编辑费用相关内容，相应的提示
	private View reeditFeeHint;
	private View feePanelView;
	// 无费用报名时的提示语
	TextView feeHintText;

	// 是否为修改活动
	boolean reedit;

	// 为 true 时本次保存不重新读取费用列表
	boolean skipSave;
	List<GameFee> gradeList;
	View.OnClickListener clickListener;

	private Button submitButton;

	static void confirmDeleteFee(GameCreateStep3Fragment fragment, View view) {
		ConfirmDialog dialog = ConfirmDialog.getInstance();
		// The row view is passed together with the dialog to RemoveFeeClickListener.
		dialog.showDialog(fragment.getFragmentManager(), fragment.getString(R.string.ack_delete_fee_item),
				new RemoveFeeClickListener(fragment, dialog, view));
	}

	static boolean markSkipSave(GameCreateStep3Fragment fragment) {
		// Makes the next saveInput keep gameInfo's fee list and limit instead of rereading the fee
		// rows. saveInput clears the flag at its end, so it covers one save only; the method
		// always returns true.
		fragment.skipSave = true;
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments, or this throws; a missing "reedit" key
		// reads as false.
		Bundle arguments = getArguments();
		gameInfo = (GameInfo) arguments
				.get("game_info");
		reedit = arguments.getBoolean("reedit");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so layout parameters on the layout's root element are not
		// applied.
		rootView = inflater.inflate(R.layout.fragment_game_create_step3, null);
		sponsorPanel = rootView.findViewById(R.id.ll_game_sponsor_panel);
		subscriptionPanel = rootView.findViewById(R.id.tv_game_subscription);
		submitButton = (Button) rootView.findViewById(R.id.btn_game_submit);

		memberLimitEdit = (EditText) rootView
				.findViewById(R.id.et_member_limit);
		needSponsorSwitch = (AnanSettingSwitch) rootView
				.findViewById(R.id.game_need_sponsor);
		endTimePanel = (LinearLayout) rootView.findViewById(R.id.ll_end_time);
		sponsorTimeText = (TextView) rootView
				.findViewById(R.id.tv_game_sponsor_time);
		signUpOptionsGrid = (GridView) rootView
				.findViewById(R.id.game_sign_up_options);
		feePanel = (LinearLayout) rootView.findViewById(R.id.fee_add_panel);
		feeAddButton = rootView.findViewById(R.id.game_fee_add);
		feeLimitPanel = rootView.findViewById(R.id.panel_fee_limit);
		feeAddButton.setOnClickListener(this);
		reeditFeeHint = rootView.findViewById(R.id.reedit_fee_hint);
		feePanelView = rootView.findViewById(R.id.game_fee_panel);
		feeHintText = (TextView) rootView.findViewById(R.id.game_fee_hint);

		// Enrollment is locked when re-editing; the sponsor panel and the subscription text are
		// always shown as opposites.
		needSponsorSwitch.setChecked(gameInfo.isEnroll());
		needSponsorSwitch.setEnabled(!reedit);
		sponsorPanel.setVisibility(gameInfo.isEnroll() ? View.VISIBLE
				: View.GONE);
		subscriptionPanel.setVisibility(gameInfo.isEnroll() ? View.GONE
				: View.VISIBLE);
		// Without a saved deadline the begin time is shown, reformatted from yyyy-MM-dd HH:mm:ss
		// to yyyy-MM-dd HH:mm. A null or unparsable begin time leaves the text empty.
		if (gameInfo.getEnroll_deadline() != null) {
			sponsorTimeText.setText(gameInfo.getEnroll_deadline());
		} else {
			sponsorTimeText.setText(formatDate(gameInfo.getBegin_time()));
		}
		endTimePanel.setOnClickListener(new TimeSelectorClickListener(this));

		// 0 is treated as no limit and leaves the field blank.
		if (gameInfo.getLimit_number() != 0) {
			memberLimitEdit.setText("" + gameInfo.getLimit_number());
		}
		// The no-fee limit panel and its hint are hidden for subscription activities or once any
		// fee exists; otherwise the hint appears only when creating.
		if (gameInfo.isSubscription()
				|| (gameInfo.getGrade_list() != null && !gameInfo
						.getGrade_list().isEmpty())) {
			// 非报名活动 或者 设置了费用以后无法设置无费用报名
			feeLimitPanel.setVisibility(View.GONE);
			feeHintText.setVisibility(View.GONE);
		} else {
			feeLimitPanel.setVisibility(View.VISIBLE);
			feeHintText.setVisibility(reedit ? View.GONE : View.VISIBLE);
		}

		submitButton.setOnClickListener(new SubmitClickListener(this, getActivity()));
		needSponsorSwitch.setCheckedListener(new EnrollCheckListener(this));
		initSignUpOptions();

		if (reedit) {
			reeditFeeHint.setVisibility(View.VISIBLE);
			// initFeeViews never runs when re-editing, so no fee rows are built.
			feePanelView.setVisibility(View.GONE);
		} else {
			initFeeViews();
		}
		return (rootView);
	}

	private void initSignUpOptions() {
		// Clearing first keeps the fixed four options at indices 0 to 3 if the view is created
		// again.
		userOptions.clear();
		userOptions.add(new UserOptions(
				getString(R.string.sign_up_item_name), true));
		userOptions.add(new UserOptions(
				getString(R.string.sign_up_item_phone), true));
		userOptions.add(new UserOptions(
				getString(R.string.sign_up_item_department), gameInfo
						.shouldWriteDepartment()));
		userOptions.add(new UserOptions(
				getString(R.string.sign_up_item_sex), gameInfo
						.shouldWriteSex()));
		signUpAdapter = new SignUpAdapter();
		signUpOptionsGrid.setAdapter(signUpAdapter);
		// A transparent selector and no item click listener are used because each cell handles its
		// own clicks in SignUpAdapter.getView.
		signUpOptionsGrid.setSelector(new ColorDrawable(0));
		signUpOptionsGrid.setOnItemClickListener(null);

		JSONArray custom = null;
		try {
			// custom is expected to be a JSON array of objects with a name key, and each becomes a
			// preselected option after the fixed four. On a JSONException the options parsed so
			// far remain and the rest are dropped.
			custom = new JSONArray(gameInfo.getCustom());
			for (int i = 0; i < custom.length(); i++) {
				JSONObject jsonObj = custom.getJSONObject(i);
				String customName = JsonUtils.getJsonString(jsonObj, "name");
				userOptions.add(new UserOptions(customName, true));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		signUpAdapter.notifyDataSetChanged();
	}

	private void initFeeViews() {

		// One fee row is inflated per saved GameFee, and a fee or limit of 0 leaves that field
		// blank. A null list leaves the panels as onCreateView set them.
		List<GameFee> grade_list = gameInfo.getGrade_list();
		if (grade_list != null) {
			for (GameFee gameFee : grade_list) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.panel_game_fee_add, null);
				FeeViewHolder feeViewHolder = new FeeViewHolder(view);
				feeViewHolder.nameEdit.setText(gameFee.getFee_name());
				if(gameFee.getFee() != 0){
					feeViewHolder.priceEdit.setText(String.valueOf(gameFee.getFee()));
				}
				if(gameFee.getLimit() != 0){
					feeViewHolder.limitEdit.setText(String.valueOf(gameFee.getLimit()));
				}
				feeViewHolder.descEdit.setText(gameFee.getDesc());
				view.findViewById(R.id.btn_fee_delete).setOnClickListener(
						new FeeRowClickListener(this, view));
				feePanel.addView(view);
			}
			// Any fee row hides the no-fee limit panel, since saveInput then derives limit_number
			// from the per-fee limits.
			if (feePanel.getChildCount() > 0) {
				feeLimitPanel.setVisibility(View.GONE);
				feeHintText.setVisibility(View.GONE);
			} else {
				feeLimitPanel.setVisibility(View.VISIBLE);
				feeHintText.setVisibility(reedit ? View.GONE : View.VISIBLE);
			}
			feePanel.setEnabled(!reedit);
		}
	}

	private static String formatDate(String time) {
		// Returns an empty string for a null or unparsable time.
		String endDate = "";
		if (time == null)
			return endDate;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		try {
			Date date = format.parse(time);
			endDate = format2.format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return endDate;
	}

	/** 报名截止时间是否在活动结束时间之后 */
	final boolean isSponsorTimeValid() {
		// Returns true when no deadline is chosen or either string fails to parse. Otherwise it is
		// true only when the deadline (minute precision) is strictly after end_time (second
		// precision): 18:00 against 17:00:00 gives true, 17:00 against 17:00:00 gives false.
		if (TextUtils.isEmpty(sponsorTimeText.getText().toString())) { // 未选择截止时间
			return true;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		Date sponsor, end;
		try {
			sponsor = format.parse(sponsorTimeText.getText().toString());
			end = format2.parse(gameInfo.getEnd_time());
			return sponsor.after(end);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return true;
	}

	public final void saveInput() {

		if (gameInfo == null) {
			return;
		}

		// Nothing is written back when enrollment is off; only skipSave is reset.
		if (needSponsorSwitch.isChecked()) { // 选择报名
			// Fee rows are reread only when creating and not skipped, each becoming a GameFee. A
			// blank price or limit is not set, and limit_number becomes the sum of the row limits,
			// e.g. limits 30 and 20 give 50. Integer.parseInt throws on text that is not a valid
			// int.
			if (!reedit && !skipSave) {
				List<GameFee> alist = new ArrayList<GameFee>();
				int count = feePanel.getChildCount();
				int sum = 0;
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						// A new holder per row gives access to its fields; constructing it also
						// reattaches the description touch listener.
						FeeViewHolder viewHolder = new FeeViewHolder(
								feePanel.getChildAt(i));

						GameFee gameFee = new GameFee();
						gameFee.setFee_name(viewHolder.nameEdit.getText()
								.toString());
						if (!TextUtils.isEmpty(viewHolder.priceEdit.getText()
								.toString())) {
							gameFee.setFee(Integer.parseInt(viewHolder.priceEdit
									.getText().toString()));
						}
						if (!TextUtils.isEmpty(viewHolder.limitEdit.getText()
								.toString())) {
							gameFee.setLimit(Integer.parseInt(viewHolder.limitEdit
									.getText().toString()));
						}
						gameFee.setDesc(viewHolder.descEdit.getText()
								.toString());
						alist.add(gameFee);

						sum += gameFee.getLimit();
					}
				}
				gameInfo.setGrade_list(alist);
				gameInfo.setLimit_number(sum);
			}
			// Department and sex are stored as "1" or "0" from the selection state at indices 2
			// and 3.
			gameInfo.setDepartment(userOptions.get(2).select ? "1" : "0");
			gameInfo.setSex(userOptions.get(3).select ? "1" : "0");
			gameInfo.setCustom(serializeCustomOptions());

			// With no fee rows, the member limit field decides limit_number instead, blank meaning
			// 0; this overrides any sum set above.
			if (feePanel.getChildCount() == 0) { // 没设费用时
				// 设置报名上限
				gameInfo.setLimit_number(
						TextUtils.isEmpty(memberLimitEdit.getText().toString())
								? 0
								: Integer.parseInt(memberLimitEdit.getText()
										.toString()));
			}

			// The deadline is saved exactly as the text view displays it.
			gameInfo.setEnroll_deadline(sponsorTimeText.getText().toString());

		}

		// Reached whenever gameInfo is not null, so a skip request is consumed even when
		// enrollment is off.
		skipSave = false;
	}

	private String serializeCustomOptions() {
		List<UserDefinedItem> items = new ArrayList<UserDefinedItem>();
		// Starts at 4 to skip the fixed options. The result is a JSON array such as
		// [{"name":"Grade"}], the same shape initSignUpOptions reads back.
		for (int i = 4; i < userOptions.size(); i++) {
			items.add(new UserDefinedItem(userOptions.get(i).getName()));
		}
		return new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
				.toJson(items);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.game_fee_add :

				// The check runs before adding, so four existing rows still allow a fifth, and the
				// button never adds a sixth.
				if (feePanel.getChildCount() <= 4) {
					final FragmentActivity activity = getActivity();
					LinearLayout parentView = feePanel;
					View feeView = LayoutInflater.from(activity).inflate(
							R.layout.panel_game_fee_add, null);
					// The holder itself is discarded; constructing it attaches the touch listener
					// to the description field.
					new FeeViewHolder(feeView);
					feeView.findViewById(R.id.btn_fee_delete)
							.setOnClickListener(
								new FeeRowDeleteClickListener(this, feeView));
					// Only rows after the first get a 20dp top and 8dp bottom margin to separate
					// them.
					if (feePanel.getChildCount() > 0) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, DensityUtils.dpToPx(20.0F,
								getActivity()), 0,
								DensityUtils.dpToPx(8.0F, getActivity()));
						feePanel.addView(feeView, layoutParams);
					} else {
						feePanel.addView(feeView);
					}
					if (feePanel.getChildCount() > 0) {
						feeLimitPanel.setVisibility(View.GONE);
						feeHintText.setVisibility(View.GONE);
					} else {
						feeLimitPanel.setVisibility(View.VISIBLE);
						feeHintText.setVisibility(reedit
								? View.GONE
								: View.VISIBLE);
					}
				} else {
					PoastToast.createToast(getActivity(),
							"只能添加5项", Toast.LENGTH_SHORT).show();
				}
				break;
			default :
				break;
		}
	}

	/**
	 * One sign-up field; select is read directly by SignUpAdapter and saveInput.
	 */
	class UserOptions implements Serializable {

		private static final long serialVersionUID = 1L;
		private String name;
		private boolean select;

		public UserOptions(String name, boolean selected) {
			this.name = name;
			this.select = selected;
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
	 * Serialised by Gson in serializeCustomOptions, so its name field becomes the JSON key name.
	 */
	class UserDefinedItem implements Serializable {

		private static final long serialVersionUID = 1L;

		public UserDefinedItem(String name) {
			this.name = name;
		}

		String name;

	}

	/** 报名项目选择adapter */
	final class SignUpAdapter extends BaseAdapter {
		// Outer fragment, used by the option click listeners
		final GameCreateStep3Fragment fragment = GameCreateStep3Fragment.this;

		@Override
		public final int getCount() {
			// A trailing add cell is shown until nine options exist, e.g. six options give seven
			// cells.
			return userOptions.size() == 9
					? userOptions.size()
					: userOptions.size() + 1;
		}

		@Override
		public final Object getItem(int arg0) {
			// Items and ids are not used; getView reads userOptions by position directly.
			return null;
		}

		@Override
		public final long getItemId(int arg0) {
			return 0;
		}

		@Override
		public final View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			SignUpViewHolder holder;
			// Recycled cells reuse the SignUpViewHolder stored in their tag.
			if (convertView == null) {
				holder = new SignUpViewHolder();
				convertView = LayoutInflater
						.from(GameCreateStep3Fragment.this.getActivity())
						.inflate(R.layout.game_sign_up_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.game_sign_up_tv);
				holder.addView = convertView
						.findViewById(R.id.game_sign_up_add);
				holder.removeView = convertView
						.findViewById(R.id.game_sign_up_remove);
				convertView.setTag(holder);
			} else {
				holder = (SignUpViewHolder) convertView.getTag();
			}

			// Visibility, text and click listener are set on every bind because a recycled cell
			// may have shown a different kind of item.
			if (userOptions.size() != 9 && position == getCount() - 1) {
				holder.addView.setVisibility(View.VISIBLE);
				holder.nameText.setVisibility(View.GONE);
				holder.removeView.setVisibility(View.GONE);
				holder.addView.setOnClickListener(new CustomOptionClickListener());
			} else {
				holder.addView.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.VISIBLE);
				holder.nameText.setText(userOptions.get(position).name);
				holder.nameText.setSelected(userOptions.get(position).select);
				if (position == 0 || position == 1) { // 姓名，手机必选
					holder.removeView.setVisibility(View.GONE);
					holder.nameText.setEnabled(false);
				} else if (position == 2 || position == 3) {
					// 系别，性别可选填
					holder.removeView.setVisibility(View.GONE);
					// Department and sex toggle through an OptionSelectClickListener bound to this
					// position.
					holder.nameText.setEnabled(true);
					holder.nameText
							.setOnClickListener(new OptionSelectClickListener(
									this, position));
				} else {
					// Custom options show the remove mark and get an OptionRemoveClickListener
					// bound to their position.
					holder.removeView.setVisibility(View.VISIBLE);
					holder.nameText.setEnabled(true);
					holder.nameText
							.setOnClickListener(new OptionRemoveClickListener(
									this, position));
				}
			}
			return convertView;
		}

		final class SignUpViewHolder {

			TextView nameText;
			View addView;
			View removeView;
		}
	}

	final class CustomOptionClickListener implements View.OnClickListener {
		// Outer fragment, used by FeeNameResultListener
		final GameCreateStep3Fragment fragment = GameCreateStep3Fragment.this;

		@Override
		public final void onClick(View arg0) {
			// The input screen opens only below nine options, and its result goes to
			// FeeNameResultListener.
			if (userOptions.size() < 9) {
				AppUtil.startContentInput(getActivity(),
						getString(R.string.user_defined),
						getString(R.string.comment_et_hint),
						getString(R.string.finish), new FeeNameResultListener(this));
			}
		}
	}

	/**
	 * Looks up the four fields of one fee row. Constructing it also installs
	 * ScrollConflictTouchListener on the description field, so each construction sets that
	 * listener again.
	 */
	final class FeeViewHolder {

		public AppCompatEditText nameEdit;
		public AppCompatEditText priceEdit;
		public AppCompatEditText limitEdit;
		public AnanEditText descEdit;

		public FeeViewHolder(View viewGroup) {
			nameEdit = (AppCompatEditText) viewGroup
					.findViewById(R.id.et_fee_name);
			priceEdit = (AppCompatEditText) viewGroup
					.findViewById(R.id.et_fee_price);
			limitEdit = (AppCompatEditText) viewGroup
					.findViewById(R.id.et_fee_num_limit);
			descEdit = (AnanEditText) viewGroup
					.findViewById(R.id.et_game_fee_desc);
			descEdit.setOnTouchListener(new ScrollConflictTouchListener(this, GameCreateStep3Fragment.this));
		}

		public final boolean validate() {
			// Checks the name before the price and toasts only the first empty one; limit and
			// description may stay blank.
			if (TextUtils.isEmpty(nameEdit.getText().toString())) {
				PoastToast.createToast(GameCreateStep3Fragment.this.getActivity(), "请输入费用名称",
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (TextUtils.isEmpty(priceEdit.getText().toString())) {
				PoastToast.createToast(GameCreateStep3Fragment.this.getActivity(), "请输入费用价格",
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				return true;
			}
		}

	}
}
