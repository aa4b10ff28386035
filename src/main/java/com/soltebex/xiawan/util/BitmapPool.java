/*
 * Recycles a bitmap passed to onBitmapReady unless it is the same instance held by an occupied
 * entry of a one-slot pool. The method is synchronized, so the check and the recycle run under the
 * instance lock.
 */
package com.soltebex.xiawan.util;

import android.graphics.Bitmap;

import com.soltebex.xiawan.widget.BitmapCallback;

public final class BitmapPool
        implements BitmapCallback {
    private final PoolEntry[] pool = new PoolEntry[1];

    public BitmapPool() {
        for (int i = 0; i < this.pool.length; i++)
            this.pool[i] = new PoolEntry();
    }

    @Override
    public final synchronized void onBitmapReady(Bitmap bit) {
        for (PoolEntry entry : this.pool) {
            if (entry.index != -1) {
                if (entry.bitmap == bit) {
                    return;
                }
            }
        }
        bit.recycle();
    }

    public static final class PoolEntry {
        /**
         * -1 marks the entry as empty, and an empty entry's bitmap protects nothing from
         * recycling.
         */
        int index = -1;
        Bitmap bitmap = null;
    }

}
