package com.soltebex.xiawan.material;

/**
 * When posted, calls logPushStatus on the activity that owns the receiver.
 */
final class DeferredRunnable implements Runnable {

    final MaterialActivity.CallbackReceiver owner;

    DeferredRunnable(MaterialActivity.CallbackReceiver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.logPushStatus();
    }
}
