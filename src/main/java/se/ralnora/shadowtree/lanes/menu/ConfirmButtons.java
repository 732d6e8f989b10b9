/*
 * Holds a primary and a secondary TextButton on an InfoPanel and returns them as plain Actors
 * through two getters.
 */
package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;

import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.TextButton;

public final class ConfirmButtons extends InfoPanel {

    private TextButton primaryButton;
    private TextButton secondaryButton;

    public final Actor getPrimaryButton() {
        return primaryButton;
    }

    public final Actor getSecondaryButton() {
        return secondaryButton;
    }
}
