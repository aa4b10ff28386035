/*
 * Handles a tap on one fee option in the fee popup. It records the chosen fee and puts its name,
 * or the default label for ALL, on the button. It then closes the popup and rebuilds the shown
 * list locally from the full loaded list with both the fee and period filters, without sending a
 * new request.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.util.GameFilterUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;

final class FeeFilterClickListener implements View.OnClickListener {

	final GameSortFragment.FeeFilterAdapter holder;
	final int feeId;

	FeeFilterClickListener(GameSortFragment.FeeFilterAdapter holder, int feeId) {
		this.holder = holder;
		this.feeId = feeId;
	}

	@Override
	public final void onClick(View v) {
		holder.owner.selectedFee = GameFilterUtils.FilterFee
				.createById(feeId);
		holder.owner.feeText.setText(holder.owner.selectedFee == GameFilterUtils.FilterFee.ALL ? "费用"
				: holder.owner.selectedFee.name);
		holder.owner.feePopup.popupWindow.dismiss();
		holder.owner.feeButton.setSelected(false);

		// Starting from a fresh copy of allGames stops earlier choices from stacking, since both
		// filters change shownGames in place and their results are never assigned.
		holder.owner.shownGames.clear();
		holder.owner.shownGames.addAll(holder.owner.allGames);

		holder.owner.selectedFee.filter(holder.owner.shownGames);
		holder.owner.selectedPeriod.filter(holder.owner.shownGames);

		holder.owner.adapter.setItems(holder.owner.shownGames);
		GameSortFragment.updateListBackground(holder.owner);

		// An empty result switches the list to the no-more state that hides the footer.
		if (holder.owner.shownGames.isEmpty()) {
			holder.owner.listView.setNoMoreState(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
		}
	}
}
