/*
 * Fills the wallet screen from the server reply to the wallet info request. Only replies with
 * request code 900112 are handled; a missing or failed result sets loading state 2 and leaves the
 * screen as it was. A good reply replaces the draw-cash records and shows the balance and a list
 * title. It then refreshes the history adapter, sets the list footer handler and reveals the
 * content.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.DrawCashHistory;
import com.soltebex.xiawan.beans.DrawCashRecord;
import com.soltebex.xiawan.beans.MyWalletInfo;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.CollectionUtils;
import com.soltebex.xiawan.widget.AnanFooterRefreshListView;

import java.util.List;

final class WalletInfoCallback extends HttpCallback {
    final WalletFragment fragment;

    WalletInfoCallback(WalletFragment walletFragment) {
        this.fragment = walletFragment;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        if (response.requestCode == 900112) {
            if (response.result == null) {
                this.fragment.setLoadingProgress(2);
                return;
            }
            DataObject dataObject = (DataObject) response.result;
            if (!dataObject.isOk()) {
                this.fragment.setLoadingProgress(2);
                return;
            }
            // Records are cleared only after the reply is known to be good, so a failed refresh
            // keeps the earlier list.
            this.fragment.records.clear();
            this.fragment.walletInfo = (MyWalletInfo) dataObject.getData();
            // The balance is divided by 100 before formatting, so 1234 is shown as 12.34 in the
            // yuan string.
            this.fragment.balanceText.setText(this.fragment.getString(R.string.yuan, Float.valueOf(this.fragment.walletInfo.getBalance() / 100.0f)));
            if (CollectionUtils.isEmpty(this.fragment.walletInfo.getHistory())) {
                this.fragment.drawListTitle.setText(this.fragment.getString(R.string.draw_cash_history_empty));
            } else {
                // Each inner list of history entries becomes one record, which starts closed.
                for (List<DrawCashHistory> list : this.fragment.walletInfo.getHistory()) {
                    DrawCashRecord drawCashRecord = new DrawCashRecord();
                    drawCashRecord.setList(list);
                    drawCashRecord.setOpen(false);
                    this.fragment.records.add(drawCashRecord);
                }
                // Only the first record starts expanded.
                if (this.fragment.records.size() > 0) {
                    ((DrawCashRecord) this.fragment.records.get(0)).setOpen(true);
                }
                this.fragment.drawListTitle.setText(this.fragment.getString(R.string.draw_cash_history));
            }
            this.fragment.historyAdapter.notifyDataSetChanged();
            this.fragment.recordList.setNoMoreHandler(AnanFooterRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
            this.fragment.showContent();
        }
    }
}
