/*
 * Click listener for the level selector's mode buttons. The clicked button is toggled on and the
 * other two off, and the model difficulty becomes 2, 1 or 3 for arcade, reach goal or simulation.
 * showDifficulty runs after every click with the model's current value. A target that matches no
 * button leaves both the toggles and the difficulty as they were.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Shared by the level selector's three mode buttons, told apart by event target.
 */
final class ModeClickListener extends ClickListener {
    final MainMenuController owner;

    ModeClickListener(MainMenuController owner) {
        this.owner = owner;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        Actor target = event.getListenerActor();

        if (target == owner.screen.getLevelSelector().getArcadeButton()) {
            owner.screen.getLevelSelector().getArcadeButton().setToggled(true);
            owner.screen.getLevelSelector().getReachGoalButton().setToggled(false);
            owner.screen.getLevelSelector().getSimulationButton().setToggled(false);
            // 2 is also the value BaseLaneController checks to skip crash updates.
            owner.model.setDifficulty(2);
        } else if (target == owner.screen.getLevelSelector().getReachGoalButton()) {
            owner.screen.getLevelSelector().getArcadeButton().setToggled(false);
            owner.screen.getLevelSelector().getReachGoalButton().setToggled(true);
            owner.screen.getLevelSelector().getSimulationButton().setToggled(false);
            owner.model.setDifficulty(1);
        } else if (target == owner.screen.getLevelSelector().getSimulationButton()) {
            owner.screen.getLevelSelector().getArcadeButton().setToggled(false);
            owner.screen.getLevelSelector().getReachGoalButton().setToggled(false);
            owner.screen.getLevelSelector().getSimulationButton().setToggled(true);
            // The selector setup toggles the simulation button for any difficulty other than 2 and
            // 1, so 3 opens on this button again.
            owner.model.setDifficulty(3);
        }
        owner.screen.getLevelSelector().showDifficulty(owner.model.getDifficulty());
    }
}
