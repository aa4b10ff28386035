/*
 * Click handler that shows the balance tips text in the shared TipsDialog, using the wallet
 * fragment's activity fragment manager and string resource.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.dialog.TipsDialog;

final class BalanceTipClickListener implements View.OnClickListener {
    final WalletFragment fragment;

    BalanceTipClickListener(WalletFragment walletFragment) {
        this.fragment = walletFragment;
    }

    public final void onClick(View view) {
        TipsDialog.getInstance().showDialog(this.fragment.activity2.getSupportFragmentManager(), this.fragment.getString(R.string.tips_balance));
    }
}
