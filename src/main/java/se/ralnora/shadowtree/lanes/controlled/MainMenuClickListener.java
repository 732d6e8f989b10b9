package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;

final class MainMenuClickListener extends ClickListener {
    final MainMenuController owner;

    MainMenuClickListener(MainMenuController owner) { this.owner = owner; }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        Actor target = event.getListenerActor();

        // Select level
        if (target == owner.screen.getMainMenu().getQuickPlayButton()) {
            if (owner.listener != null) {
                // Main menu play button - close menu
                owner.model.setController(LevelRegistry.getInstance().getRandomLevel());
                LevelRegistry.loadMap(owner.model);
                owner.listener.onCancel();
            }

            return;
        }

        // Level selector
        if (target == owner.screen.getMainMenu().getSelectMapButton()) {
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
            return;
        }

        // Settings
        if (target == owner.screen.getMainMenu().getSettingsButton()) {
            owner.syncSettings();
            return;
        }

        // Help
        if (target == owner.screen.getMainMenu().getHelpButton()) {
            owner.setMenuAdsVisible(false);
            owner.screen.showHelp();

            return;
        }

        // About
        if (target == owner.screen.getMainMenu().getAboutButton()) {
            owner.setMenuAdsVisible(false); // Hide menuads

            if (owner.screen.showAbout()) {
                owner.screen.getAbout().setListener(owner.linkListener);
            }

            return;
        }

        // Report a bug menu
        if (target == owner.screen.getMainMenu().getBugReportButton()) {
            // Post bugreport link + track stats
            if (owner.listener != null) {

                String stats = StatsReport.build();

                owner.listener.request("bugreport", "Please give a description of the problem at the bottom. " +
                        "The following data can be used to identify any potential problem, " +
                        "so please do NOT edit it!\n" + stats + "\n\nGive a description of the problem, please try to use English.\n" +
                        "Description:");
            }

            return;
        }

        // Rate game
        if (target == owner.screen.getMainMenu().getRateButton()) {
            if (owner.listener != null) {
                owner.listener.request("website", Strings.get("pleasereviewLink"));
            }

            return;
        }

        // Version info
        if (target == owner.screen.getChangelog().getOkButton()) {
            owner.resetScreen();
        }
    }
}
