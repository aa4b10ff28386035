/*
 * Applies a game type chosen in the type popup: it stores the type, shows its name or the default
 * label for ALL, and closes the popup. It then calls refresh rather than filtering the loaded list
 * locally.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.beans.GameInfo;

final class TypeFilterClickListener implements View.OnClickListener {

	final GameSortFragment.TypeFilterAdapter holder;
	final int typeId;

	TypeFilterClickListener(GameSortFragment.TypeFilterAdapter holder,
			int typeId) {
		this.holder = holder;
		this.typeId = typeId;
	}

	@Override
	public final void onClick(View v) {
		holder.owner.selectedType = GameInfo.GAME_TYPE.getById(typeId);
		holder.owner.typeText.setText(holder.owner.selectedType == GameInfo.GAME_TYPE.ALL ? "类型"
				: holder.owner.selectedType.getTypeName());

		holder.owner.typePopup.popupWindow.dismiss();
		holder.owner.typeButton.setSelected(false);

		holder.owner.refresh();
	}
}
