/*
 * Click handler that starts the wallet's cash withdrawal through the static
 * WalletFragment.drawCash, passing the fragment it was built with.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class WalletClickListener implements View.OnClickListener {
    final WalletFragment fragment;

    WalletClickListener(WalletFragment walletFragment) {
        this.fragment = walletFragment;
    }

    public final void onClick(View view) {
        WalletFragment.drawCash(this.fragment);
    }
}
