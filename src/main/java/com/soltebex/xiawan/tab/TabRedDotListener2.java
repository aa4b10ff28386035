/*
 * Keeps the games entry's red dot on the "my" page in step with the red-dot manager's unread
 * count. The dot shows only while a user is logged in.
 */
package com.soltebex.xiawan.tab;

import com.soltebex.xiawan.manager.RedDotManager;

final class TabRedDotListener2 implements RedDotManager.RedDotListener {
    final MyIndexFragment host;

    TabRedDotListener2(MyIndexFragment host) {
        this.host = host;
    }

    @Override
    public final void onCleared() {
        // The indicator may not exist yet, so a null indicator turns updates into no-ops.
        if (host.gamesIndicator != null)
            host.gamesIndicator.setRedDotVisible(false);
    }

    @Override
    public final void onCountChanged(int unreadCount) {
        boolean hasUnread;
        if (host.gamesIndicator != null) {
            // A logged-out user never sees the dot. For example, a count of 3 shows it when logged
            // in and hides it when logged out.
            if (host.app.accountManager.isLoggedIn()) {
                hasUnread = false;
                if (unreadCount > 0) {
                    hasUnread = true;
                }
                host.gamesIndicator.setRedDotVisible(hasUnread);
            } else {
                host.gamesIndicator.setRedDotVisible(false);
            }
        }
    }
}
