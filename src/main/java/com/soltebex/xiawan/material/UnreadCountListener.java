package com.soltebex.xiawan.material;

import com.soltebex.xiawan.manager.RedDotManager;

/**
 * Stores each new count on the fragment and redraws the games dot. Clear events do nothing.
 */
final class UnreadCountListener implements RedDotManager.RedDotListener {

    final SideMenuFragment fragment;

    UnreadCountListener(SideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCountChanged(int count) {
        fragment.unreadCount = count;
        fragment.updateUnreadDot();
    }

    @Override
    public final void onCleared() {
    }
}
