package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.GameSettings;

final class RateClickListener extends ClickListener {
    final MainMenuController owner;

    RateClickListener(MainMenuController owner) { this.owner = owner; }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        Actor target = event.getListenerActor();

        // The review link opens and the game is marked rated only when a host listener exists.
        // "Later" bumps the rate counter.
        if (target == owner.screen.getConfirmButtons().getPrimaryButton()) {
            if (owner.listener != null) {
                owner.listener.request("website", Strings.get("pleasereviewLink"));
                GameSettings.getInstance().markRated();
            }
        } else if (target == owner.screen.getConfirmButtons().getSecondaryButton()) {
            GameSettings.getInstance().incrementRateCounter();
        }

        // After either button, pendingState 1 opens the level selector; any other value returns to the
        // main menu.
        if (owner.pendingState == 1) {
            // Same level selector setup as the main menu select map button; keep both in step. Difficulties
            // other than 2 and 1 select the hardcore button.
            if (owner.screen.showLevelSelector()) {
                owner.screen.getLevelSelector().setSelectListener(owner.levelSelectListener);

                owner.screen.getLevelSelector().getArcadeButton().addListener(owner.modeListener);
                owner.screen.getLevelSelector().getReachGoalButton().addListener(owner.modeListener);
                owner.screen.getLevelSelector().getSimulationButton().addListener(owner.modeListener);

                // Set current selection
                int difficulty = owner.model.getDifficulty();
                if (difficulty == 2) {
                    owner.screen.getLevelSelector().getArcadeButton().setToggled(true);
                } else if (difficulty == 1) {
                    owner.screen.getLevelSelector().getReachGoalButton().setToggled(true);
                } else {
                    owner.screen.getLevelSelector().getSimulationButton().setToggled(true);
                }

                owner.screen.getLevelSelector().showDifficulty(owner.model.getDifficulty());
                owner.screen.getLevelSelector().refresh();
            }

            // Show scroller!
            owner.screen.getLevelSelector().showScroller();

        } else {
            // Return to the main menu
            owner.resetScreen();
        }
    }
}
