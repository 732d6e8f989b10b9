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
        if (target == owner.screen.getTrackMenu().getQuickPlayButton()) {
            if (owner.listener != null) {
                // Track menu play button - close menu
                owner.model.setController(LevelRegistry.getInstance().getRandomLevel());
                LevelRegistry.loadMap(owner.model);
                owner.listener.onCancel();
            }

            return;
        }

        // Help menu
        if (target == owner.screen.getTrackMenu().getSelectMapButton()) {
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
            return;
        }

        // Car menu
        if (target == owner.screen.getTrackMenu().getSettingsButton()) {
            owner.syncSettings();
            return;
        }

        // Options menu
        if (target == owner.screen.getTrackMenu().getHelpButton()) {
            owner.setMenuAdsVisible(false);
            owner.screen.showOptionsMenu();

            return;
        }

        // Stats menu
        if (target == owner.screen.getTrackMenu().getAboutButton()) {
            owner.setMenuAdsVisible(false); // Hide menuads

            if (owner.screen.showScoreMenu()) {
                owner.screen.getScoreMenu().setListener(owner.linkListener);
            }

            return;
        }

        // Report a bug menu
        if (target == owner.screen.getTrackMenu().getBugReportButton()) {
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
        if (target == owner.screen.getTrackMenu().getRateButton()) {
            if (owner.listener != null) {
                owner.listener.request("website", Strings.get("pleasereviewLink"));
            }

            return;
        }

        // Version info
        if (target == owner.screen.getExtraMenu().getOkButton()) {
            owner.resetScreen();
        }
    }
}
