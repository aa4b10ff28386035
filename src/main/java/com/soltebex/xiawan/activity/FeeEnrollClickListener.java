/*
 * Handles a tap on a fee row's enroll button: a full fee shows a toast and stops, otherwise the
 * activity goes to payment or free enrollment for this row.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.widget.PoastToast;

final class FeeEnrollClickListener implements View.OnClickListener {
    final GameFeeListActivity.FeeAdapter adapter;

    final GameFee fee;

    final int position;

    FeeEnrollClickListener(GameFeeListActivity.FeeAdapter adapter, GameFee fee, int position) {
        this.adapter = adapter;
        this.fee = fee;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // A limit of 0 is never full; otherwise limit 20 with getUids 20 gives 0 and blocks
        // enrollment, while getUids 19 gives 1 and passes.
        if (this.fee.getLimit() != 0 && this.fee.getLimit() - this.fee.getUids() <= 0) {
            PoastToast.createToast(this.adapter.context, R.string.full_enroll).show();
            return;
        }
        // Fees above 0 go to payment and all others to the free enrollment form. Both get this
        // row's position.
        if (this.fee.getFee() > 0.0f) {
            this.adapter.activity.startFeePay(this.position);
            return;
        }
        this.adapter.activity.startEnroll(this.position);
    }
}
