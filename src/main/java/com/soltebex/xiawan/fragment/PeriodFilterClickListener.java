/*
 * Handles a tap on one period option. It records the choice, puts its name or the default label on
 * the period button, closes the popup, and filters the loaded games again locally without sending
 * a new request.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.util.GameFilterUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;

final class PeriodFilterClickListener implements View.OnClickListener {

	final GameSortFragment.PeriodFilterAdapter holder;
	final int periodId;

	PeriodFilterClickListener(GameSortFragment.PeriodFilterAdapter holder,
			int periodId) {
		this.holder = holder;
		this.periodId = periodId;
	}

	@Override
	public final void onClick(View v) {
		holder.owner.selectedPeriod = GameFilterUtils.FilterPeriod
				.createById(periodId);
		holder.owner.periodText.setText(holder.owner.selectedPeriod == GameFilterUtils.FilterPeriod.ALL ? "时间"
				: holder.owner.selectedPeriod.name);
		holder.owner.periodPopup.popupWindow.dismiss();
		holder.owner.periodButton.setSelected(false);

		// Resetting shownGames from allGames before filtering applies each current choice exactly
		// once; here period runs first, while the fee listener runs fee first.
		holder.owner.shownGames.clear();
		holder.owner.shownGames.addAll(holder.owner.allGames);

		holder.owner.selectedPeriod.filter(holder.owner.shownGames);
		holder.owner.selectedFee.filter(holder.owner.shownGames);

		holder.owner.adapter.setItems(holder.owner.shownGames);
		GameSortFragment.updateListBackground(holder.owner);

		// An empty result hides the footer through the no-more state.
		if (holder.owner.shownGames.isEmpty()) {
			holder.owner.listView.setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
		}
	}
}
