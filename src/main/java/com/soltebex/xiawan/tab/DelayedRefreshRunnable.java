/*
 * Runnable that, when run, makes the owning receiver's main activity log its push status.
 */
package com.soltebex.xiawan.tab;

final class DelayedRefreshRunnable implements Runnable {

    final MainActivity.CallbackReceiver owner;

    DelayedRefreshRunnable(MainActivity.CallbackReceiver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.mainActivity.logPushStatus();
    }
}
