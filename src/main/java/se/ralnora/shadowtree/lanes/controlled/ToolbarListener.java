package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;

/**
 * Dispatches backdrop toolbar and info panel clicks by identity of the event target.
 */
final class ToolbarListener extends ClickListener
{
    final GameplayScreen owner;

    ToolbarListener(GameplayScreen gameplayscreen)
    {
        super();
        owner = gameplayscreen;
    }

    @Override
    public final void clicked(InputEvent inputevent, float f, float f1)
    {
        Actor actor = inputevent.getListenerActor();
        if (actor == owner.view.getBackdrop().getPauseButton()) {
            GameplayScreen gameplayscreen = owner;
            boolean flag1;
            // The flag passed on is the inverse of the current enabled state.
            if (!owner.isEnabled())
                flag1 = true;
            else
                flag1 = false;
            gameplayscreen.finishTutorial(flag1);
        } else
        if (actor == owner.view.getBackdrop().getSoundButton()) {
            // Flips the stored sound setting first, so the icon update reads the new value.
            owner.settings.setSoundEnabled(!owner.settings.isSoundEnabled());
            owner.updateSoundIcon();
        } else
        if (actor == owner.view.getBackdrop().getOverlayButton()) {
            // Disables input and clears the focus node before stopping sounds. The timer label is
            // changed to Continue.
            owner.tutorialState.setValue(4);
            owner.setEnabled(false);
            owner.model3.setFocusNode(null);
            owner.view.getTimer().setMessage("Continue");
            owner.view.setRaceMode(true, owner.model3.getDifficulty());
            SoundManager soundmanager = owner.settings;
            SoundManager.stopAll();
        } else
        if (actor == owner.view.getInfoPanel().getButton()) {
            owner.view.hideMessage();
            // After the message is hidden, input is re-enabled only when the tutorial state reads
            // 0. Otherwise checkTrainTutorial decides what happens.
            if (owner.tutorialState.getValue() == 0)
                owner.setEnabled(true);
            else
                owner.checkTrainTutorial();
        }
    }
}
