package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.menu.ScreenListener;

final class WebsiteLinkListener implements ScreenListener {
    final MainMenuController owner;

    WebsiteLinkListener(MainMenuController owner) { this.owner = owner; }

    @Override
    public final void onMessage(final String msg) {
        // About screen link messages go to the host as "website"; they are dropped without a
        // listener.
        if (owner.listener != null) {
            owner.listener.request("website", msg);
        }
    }
}
