/*
 * Retry handler for the wallet's loading view: a tap on retry runs loadDrawCashRecords on the
 * wallet fragment again.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class ReloadListener implements AnanLoadingView.RetryListener {
    final WalletFragment fragment;

    ReloadListener(WalletFragment walletFragment) {
        this.fragment = walletFragment;
    }

    @Override
    public final void onRetry() {
        this.fragment.loadDrawCashRecords();
    }
}
