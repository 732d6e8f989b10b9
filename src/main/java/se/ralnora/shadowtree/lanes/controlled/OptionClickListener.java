/*
 * Click listener for the four road rage buttons in settings. It maps the clicked button to an
 * index from 0 to 3, toggles only that button, and stores the index in GameSettings.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.GameSettings;

final class OptionClickListener extends ClickListener {
    final MainMenuController owner;

    OptionClickListener(MainMenuController owner) { this.owner = owner; }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        Actor target = event.getListenerActor();

        // Starting from the stored value means that a target matching no button stores the current
        // setting again unchanged.
        int index = GameSettings.getInstance().getRoadRage();

        if (target == owner.screen.getSettings().getOffButton()) {
            index = 0;
        } else if (target == owner.screen.getSettings().getEasyButton()) {
            index = 1;
        } else if (target == owner.screen.getSettings().getNormalButton()) {
            index = 2;
        } else if (target == owner.screen.getSettings().getHardButton()) {
            index = 3;
        }

        // Example: clicking Hard gives 3, which toggles Hard and clears Off, Easy and Normal.
        owner.screen.getSettings().getOffButton().setToggled(index == 0);
        owner.screen.getSettings().getEasyButton().setToggled(index == 1);
        owner.screen.getSettings().getNormalButton().setToggled(index == 2);
        owner.screen.getSettings().getHardButton().setToggled(index == 3);

        GameSettings.getInstance().setRoadRage(index);
    }
}
