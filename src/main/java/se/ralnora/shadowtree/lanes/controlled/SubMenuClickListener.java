package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.GameSettings;

/**
 * Handles the settings' submenu buttons, matched by event target; other targets do nothing.
 */
final class SubMenuClickListener extends ClickListener {
    final MainMenuController owner;

    SubMenuClickListener(MainMenuController owner) {
        this.owner = owner;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        Actor target = event.getListenerActor();

        if (target == owner.screen.getSettings().getResetButton()) {

            // Show clear progress
            if (owner.screen.showClearProgress()) {
                // Both reset dialog buttons share the controller's resetDialogListener.
                owner.screen.getResetDialog().getYesButton().addListener(owner.resetDialogListener);
                owner.screen.getResetDialog().getNoButton().addListener(owner.resetDialogListener);
            }

            return;
        }

        if (target == owner.screen.getSettings().getInputCodeButton()) {
            // A new CheatCodeListener is made each time the input code screen shows. It is bound to the
            // host listener at that moment and shared by all level buttons.
            if (owner.screen.showInputCode()) {
                // Add new cheat listener
                CheatCodeListener cheatListener = new CheatCodeListener(owner.listener, owner.screen.getInputCode());
                Actor[] levels = owner.screen.getInputCode().getDigitButtons();
                for (int i = 0; i < levels.length; i++) {
                    levels[i].addListener(cheatListener);
                }

            }
            return;
        }

        if (target == owner.screen.getSettings().getPrivacyButton()) {
            owner.screen.showPrivacyInfo();
            return;
        }

        if (target == owner.screen.getSettings().getGraphicsButton()) {

            // Each effect switch takes its stored setting, then shares effectsToggleListener.
            // Nothing is wired if showGraphicsOptions fails.
            if (owner.screen.showGraphicsOptions()) {
                owner.screen.getGraphicsOptions().getCandySwitch().setOn(GameSettings.getInstance().isCandyEnabled());
                owner.screen.getGraphicsOptions().getCandySwitch().setListener(owner.effectsToggleListener);
                owner.screen.getGraphicsOptions().getSkidsSwitch().setOn(GameSettings.getInstance().isSkidsEnabled());
                owner.screen.getGraphicsOptions().getSkidsSwitch().setListener(owner.effectsToggleListener);
                owner.screen.getGraphicsOptions().getSmokeSwitch().setOn(GameSettings.getInstance().isSmokeEnabled());
                owner.screen.getGraphicsOptions().getSmokeSwitch().setListener(owner.effectsToggleListener);
                owner.screen.getGraphicsOptions().getLightsSwitch().setOn(GameSettings.getInstance().isLightsEnabled());
                owner.screen.getGraphicsOptions().getLightsSwitch().setListener(owner.effectsToggleListener);
                owner.screen.getGraphicsOptions().getShadowsSwitch().setOn(GameSettings.getInstance().isShadowsEnabled());
                owner.screen.getGraphicsOptions().getShadowsSwitch().setListener(owner.effectsToggleListener);
                owner.screen.getGraphicsOptions().getWeatherSwitch().setOn(GameSettings.getInstance().isWeatherEnabled());
                owner.screen.getGraphicsOptions().getWeatherSwitch().setListener(owner.effectsToggleListener);
            }

            return;
        }
    }
}
