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
        if (target == owner.screen.getStatsPage().getPrimaryButton()) {
            if (owner.listener != null) {
                owner.listener.request("website", Strings.get("pleasereviewLink"));
                GameSettings.getInstance().markRated();
            }
        } else if (target == owner.screen.getStatsPage().getSecondaryButton()) {
            GameSettings.getInstance().incrementRateCounter();
        }

        // After either button, pendingState 1 opens the help menu; any other value returns to the
        // track menu.
        if (owner.pendingState == 1) {
            // Same help menu setup as the main menu help button; keep both in step. Difficulties
            // other than 2 and 1 select the hardcore button.
            if (owner.screen.showHelpMenu()) {
                owner.screen.getHelpMenu().setSelectListener(owner.levelSelectListener);

                owner.screen.getHelpMenu().getArcadeButton().addListener(owner.modeListener);
                owner.screen.getHelpMenu().getReachGoalButton().addListener(owner.modeListener);
                owner.screen.getHelpMenu().getSimulationButton().addListener(owner.modeListener);

                // Set current selection
                int difficulty = owner.model.getDifficulty();
                if (difficulty == 2) {
                    owner.screen.getHelpMenu().getArcadeButton().setToggled(true);
                } else if (difficulty == 1) {
                    owner.screen.getHelpMenu().getReachGoalButton().setToggled(true);
                } else {
                    owner.screen.getHelpMenu().getSimulationButton().setToggled(true);
                }

                owner.screen.getHelpMenu().showDifficulty(owner.model.getDifficulty());
                owner.screen.getHelpMenu().refresh();
            }

            // Show slider!
            owner.screen.getHelpMenu().showSlider();

        } else {
            // Return to the main menu
            owner.resetScreen();
        }
    }
}
