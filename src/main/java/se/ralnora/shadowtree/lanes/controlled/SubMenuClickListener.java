package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.GameSettings;

/**
 * Handles the car menu's submenu buttons, matched by event target; other targets do nothing.
 */
final class SubMenuClickListener extends ClickListener {
    final MainMenuController owner;

    SubMenuClickListener(MainMenuController owner) {
        this.owner = owner;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        Actor target = event.getListenerActor();

        if (target == owner.screen.getCarMenu().getResetButton()) {

            // Show sound menu
            if (owner.screen.showSoundMenu()) {
                // Both sound menu buttons share the controller's resetDialogListener.
                owner.screen.getResetDialog().getYesButton().addListener(owner.resetDialogListener);
                owner.screen.getResetDialog().getNoButton().addListener(owner.resetDialogListener);
            }

            return;
        }

        if (target == owner.screen.getCarMenu().getInputCodeButton()) {
            // A new CheatCodeListener is made each time the level menu shows. It is bound to the
            // host listener at that moment and shared by all level buttons.
            if (owner.screen.showLevelMenu()) {
                // Add new cheat listener
                CheatCodeListener cheatListener = new CheatCodeListener(owner.listener, owner.screen.getLevelMenu());
                Actor[] levels = owner.screen.getLevelMenu().getDigitButtons();
                for (int i = 0; i < levels.length; i++) {
                    levels[i].addListener(cheatListener);
                }

            }
            return;
        }

        if (target == owner.screen.getCarMenu().getPrivacyButton()) {
            owner.screen.showStatsMenu();
            return;
        }

        if (target == owner.screen.getCarMenu().getGraphicsButton()) {

            // Each effect switch takes its stored setting, then shares effectsToggleListener.
            // Nothing is wired if showColorMenu fails.
            if (owner.screen.showColorMenu()) {
                owner.screen.getColorMenu().getCandySwitch().setOn(GameSettings.getInstance().isCandyEnabled());
                owner.screen.getColorMenu().getCandySwitch().setListener(owner.effectsToggleListener);
                owner.screen.getColorMenu().getSkidsSwitch().setOn(GameSettings.getInstance().isSkidsEnabled());
                owner.screen.getColorMenu().getSkidsSwitch().setListener(owner.effectsToggleListener);
                owner.screen.getColorMenu().getSmokeSwitch().setOn(GameSettings.getInstance().isSmokeEnabled());
                owner.screen.getColorMenu().getSmokeSwitch().setListener(owner.effectsToggleListener);
                owner.screen.getColorMenu().getLightsSwitch().setOn(GameSettings.getInstance().isLightsEnabled());
                owner.screen.getColorMenu().getLightsSwitch().setListener(owner.effectsToggleListener);
                owner.screen.getColorMenu().getShadowsSwitch().setOn(GameSettings.getInstance().isShadowsEnabled());
                owner.screen.getColorMenu().getShadowsSwitch().setListener(owner.effectsToggleListener);
                owner.screen.getColorMenu().getWeatherSwitch().setOn(GameSettings.getInstance().isWeatherEnabled());
                owner.screen.getColorMenu().getWeatherSwitch().setListener(owner.effectsToggleListener);
            }

            return;
        }
    }
}
