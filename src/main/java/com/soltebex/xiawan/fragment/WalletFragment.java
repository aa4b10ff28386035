/*
 * Shows the user's wallet and withdrawal history inside BaseFragment's loading frame. onAttach
 * caches the host activity and app, and createContentView inflates fragment_my_wallet.
 * onContentReady then binds the views, installs the adapter and retry listener, and starts the
 * wallet request. DrawCashHistoryAdapter draws one row per DrawCashRecord in records and derives
 * each row's status from that record's history entries. A RESULT_OK with request code 1 reloads
 * everything.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.DrawCashHistory;
import com.soltebex.xiawan.beans.DrawCashRecord;
import com.soltebex.xiawan.beans.MyWalletInfo;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.widget.AnanFooterRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WalletFragment extends BaseFragment {
	
	TextView balanceText = null;
	private TextView btnDrawCash = null;
	TextView drawListTitle = null;
	private LayoutInflater inflater = null;
	AnanFooterRefreshListView recordList;
	DrawCashHistoryAdapter historyAdapter;
	private View rootView4;
	private View balanceTipsView;
	/**
	 * Set in onAttach; the server calls and the row inflater depend on these, so they are only
	 * usable once the fragment is attached.
	 */
	FragmentActivity activity2;
	FanrApp app2;
	/**
	 * Backing list of the history adapter; getCount and getView both read from it by position.
	 */
	List<DrawCashRecord> records = new ArrayList<DrawCashRecord>();
	MyWalletInfo walletInfo;
	
	protected static final String TAG3 = WalletFragment.class.getSimpleName();

	/**
	 * Shows the loading view, then requests the current user's withdrawal history, which comes
	 * with the wallet info. The result goes to WalletInfoCallback.
	 */
	static void loadDrawCashHistory(final WalletFragment fragment) {
		fragment.showLoading();
		ServerApi.getInstance(fragment.activity2).getMyWallet(new WalletInfoCallback(fragment));
	}

	/**
	 * Asks the server for a withdrawal (code 900113) with the last oauth_time; DrawReqCallback
	 * clears the loading view and opens the next step.
	 */
	static void drawCash(WalletFragment fragment) {
		fragment.showLoading();
		fragment.setLoadingProgress(1);
		ServerApi.getInstance(fragment.activity2).drawMoney(fragment.app2.deviceToken,
				new DrawReqCallback(fragment));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View createContentView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView4 = getLayoutInflater(savedInstanceState).inflate(
				R.layout.fragment_my_wallet, container, false);

		return rootView4;
	}
	
	@Override
	protected final void onContentReady() {
		super.onContentReady();
		
		// activity2 is already set here, because onAttach runs before onCreateView, which calls
		// onContentReady.
		inflater = LayoutInflater.from(activity2);
		

		balanceText = (TextView) rootView4.findViewById(R.id.tv_my_wallet_balance);
		btnDrawCash = (TextView) rootView4.findViewById(R.id.btn_draw_cash);
		recordList = (AnanFooterRefreshListView) rootView4.findViewById(R.id.lv_draw_hisotry);
		drawListTitle = (TextView) rootView4.findViewById(R.id.tv_draw_lv_title);
		balanceTipsView = rootView4.findViewById(R.id.view_balance_tips_info);
		
		balanceTipsView.setOnClickListener(new BalanceTipClickListener(this));
		btnDrawCash.setOnClickListener(new WalletClickListener(this));
		historyAdapter = new DrawCashHistoryAdapter();
		recordList.setAdapter(historyAdapter);
		setLoadingListener(new ReloadListener(this));
		// onContentReady runs once per fragment instance, since BaseFragment caches the root view,
		// so this first request is not repeated when the view is recreated.
		loadDrawCashRecords();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity and its application a FanrApp, or these casts
		// throw ClassCastException.
		activity2 = (FragmentActivity) getActivity();
		app2 = (FanrApp) activity2.getApplication();
	}

	/**
	 * Same request as the static loadDrawCashHistory, made on this instance; it runs on first
	 * display and after a matching activity result.
	 */
	final void loadDrawCashRecords() {
		showLoading();
		ServerApi.getInstance(activity2).getMyWallet(new WalletInfoCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK reloads; every other result is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				loadDrawCashRecords();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Holds one row's child views; getView stores it as the row's tag.
	 */
	private static final class WalletRecordViewHolder {
		RelativeLayout clickArea = null;
		TextView statusText = null;
		ImageView arrow = null;
		TextView timeText = null;
		TextView moneyText = null;
		TextView beginStatus = null;
		TextView failedTips = null;
		TextView middleStatus = null;
		TextView endStatus = null;
		TextView processSuccessText = null;
		ImageView statusIcon = null;
		LinearLayout detailArea = null;
	}
	final class DrawCashHistoryAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return records.size();
		}

		@Override
		public final Object getItem(final int position) {
			return null;
		}

		@Override
		public final long getItemId(final int position) {
			return 0;
		}

		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent) {
			View root = convertView;
			WalletRecordViewHolder holder = null;
			if (convertView != null && convertView.getTag() == null) {
				holder = (WalletRecordViewHolder) convertView.getTag();
			} else {
				root = inflater.inflate(R.layout.view_draw_history_item, null);
				holder = new WalletRecordViewHolder();
				holder.clickArea = (RelativeLayout) root
						.findViewById(R.id.view_click_area);
				holder.statusText = (TextView) root
						.findViewById(R.id.tv_draw_status);
				holder.arrow = (ImageView) root.findViewById(R.id.arrow);
				holder.timeText = (TextView) root
						.findViewById(R.id.tv_draw_time);
				holder.moneyText = (TextView) root
						.findViewById(R.id.tv_draw_money);
				holder.beginStatus = (TextView) root
						.findViewById(R.id.tv_draw_begin_status);
				holder.failedTips = (TextView) root
						.findViewById(R.id.tv_draw_failed_tips);
				holder.middleStatus = (TextView) root
						.findViewById(R.id.tv_draw_middle_status);
				holder.endStatus = (TextView) root
						.findViewById(R.id.tv_draw_end_status);
				holder.processSuccessText = (TextView) root
						.findViewById(R.id.tv_draw_process_success);
				holder.statusIcon = (ImageView) root
						.findViewById(R.id.iv_draw_status);
				holder.detailArea = (LinearLayout) root
						.findViewById(R.id.view_draw_detail_area);
				root.setTag(holder);
			}

			// Holds the highest operation_type seen so far; it starts at 0, so an entry of type 0
			// still becomes endHistory.
			int innerOperationType = 0;

			final LinearLayout detailArea = holder.detailArea;
            final ImageView arrowIcon = holder.arrow;

			// The expanded state comes from the record's isOpen flag, not from the view, so it
			// follows the record when rows are rebound.
			if (records.get(position).isOpen()) {
				detailArea.setVisibility(View.VISIBLE);
				arrowIcon
						.setImageResource(R.drawable.arrow_down_open);
			} else {
				detailArea.setVisibility(View.GONE);
				arrowIcon
						.setImageResource(R.drawable.arrow_down_close);
			}

			holder.clickArea.setOnClickListener(new ExpandToggleListener(this, detailArea, arrowIcon));
			
			final List<DrawCashHistory> historyList = records.get(position).getList();

			DrawCashHistory submitHistory = null;
			DrawCashHistory processHistory = null;
			DrawCashHistory endHistory = null;
			// Example: entries of types 0, 1 and 2 give submitHistory the type-0 entry and
			// processHistory the type-1 entry; endHistory and innerOperationType take the type-2
			// entry. Because of >=, when two entries share a type, the later one wins.
			for (final DrawCashHistory history : historyList) {
				if (history.getOperation_type() >= innerOperationType) {
					innerOperationType = history.getOperation_type();
					endHistory = history;
				}

				if (history.getOperation_type() == 0) {
					submitHistory = history;
				}else if(history.getOperation_type() == 1){
					processHistory = history;
				}
			}
			
			String statusText = "";
			
			// endHistory is read here without a check, so each record needs at least one entry
			// with a type of 0 or more.
			holder.timeText.setText(endHistory.getCreate_time());
			// out_balance is in cents: 1250 is passed as 12.5f to the yuan string and shown with a
			// leading minus.
			holder.moneyText.setText("-" + getString(R.string.yuan, (endHistory.getOut_balance()/100f)) + "");
			
			// With neither a submit nor a process entry, the detail area is hidden and the status
			// text is set to empty below.
			if(submitHistory == null && processHistory == null){
				detailArea.setVisibility(View.GONE);
			}else{
				
				// Types 0 and 1 show as pending, 2 as success and 3 as failure; any other highest
				// type leaves the icon and the detail texts unchanged.
				switch (innerOperationType) {
				case 0:
				case 1:
					holder.statusIcon.setImageResource(R.drawable.draw_pending);
					holder.processSuccessText.setVisibility(View.VISIBLE);
					statusText = "系统处理中...";
					
					final String begin_status = submitHistory != null
							? getString(R.string.draw_cash_submit, submitHistory.getCreate_time()) : "";
					String middle_status = "";
					if(processHistory != null)
						middle_status = getString(R.string.draw_cash_process, processHistory.getCreate_time());
					
					holder.beginStatus.setText(begin_status);
					if(processHistory != null)
						holder.middleStatus.setText(middle_status);
					// While the withdrawal is pending, the end line shows the
					// draw_cash_success_tips text rather than a time.
					holder.endStatus.setText(getString(R.string.draw_cash_success_tips));
					holder.failedTips.setVisibility(View.GONE);
					break;
				case 2:
					holder.statusIcon.setImageResource(R.drawable.draw_success);
					statusText = "提现成功";
					holder.processSuccessText.setVisibility(View.GONE);
					
					if(submitHistory != null)
						holder.beginStatus.setText(getString(R.string.draw_cash_submit, submitHistory.getCreate_time()));
					
					if(processHistory != null)
						holder.middleStatus.setText(getString(R.string.draw_cash_process, processHistory.getCreate_time()));
					
					if(endHistory != null)
						holder.endStatus.setText(getString(R.string.draw_cash_success, endHistory.getCreate_time()));
					
					holder.failedTips.setVisibility(View.GONE);
					break;
				case 3:
					holder.statusIcon.setImageResource(R.drawable.draw_failed);
					statusText = "提现失败";
					holder.processSuccessText.setVisibility(View.GONE);
					if(submitHistory != null)
						holder.beginStatus.setText(getString(R.string.draw_cash_submit, submitHistory.getCreate_time()));
					if(processHistory != null)
						holder.middleStatus.setText(getString(R.string.draw_cash_process, processHistory.getCreate_time()));
					if(endHistory != null)
						holder.endStatus.setText(endHistory.getCreate_time());
					
					// A failed withdrawal shows endHistory's mark in failedTips, and that view is
					// made visible only in this case.
					holder.failedTips.setText(endHistory.getMark());
					holder.failedTips.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
			
			holder.statusText.setText(statusText);

			return root;
		}
	}




}
