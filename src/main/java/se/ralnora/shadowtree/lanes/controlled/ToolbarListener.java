/*
 * Each control bar button acts on the owning GameplayScreen. Pause toggles running, sound flips
 * the sound manager setting, and the overlay button moves the round to state 4 and shows race
 * mode. The tutorial dialog's button hides the current message.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;

/**
 * Dispatches control bar and tutorial dialog clicks by identity of the event target.
 */
final class ToolbarListener extends ClickListener
{
    final GameplayScreen owner;

    ToolbarListener(GameplayScreen screen)
    {
        super();
        owner = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        Actor actor = event.getListenerActor();
        if (actor == owner.view.getControlBar().getPauseButton()) {
            boolean running;
            // Running becomes the opposite of the current enabled state, so the same button both
            // pauses and resumes.
            if (!owner.isEnabled())
                running = true;
            else
                running = false;
            owner.setRunning(running);
        } else
        if (actor == owner.view.getControlBar().getSoundButton()) {
            owner.soundManager.setSoundEnabled(!owner.soundManager.isSoundEnabled());
            // The icon is updated after the toggle so that it shows the new setting.
            owner.updateSoundIcon();
        } else
        if (actor == owner.view.getControlBar().getOverlayButton()) {
            // Entering state 4 disables the screen, clears the focus node, labels the banner
            // Continue and stops every sound.
            owner.roundState.setValue(4);
            owner.setEnabled(false);
            owner.model.setFocusNode(null);
            owner.view.getMessageBanner().setMessage("Continue");
            owner.view.setRaceMode(true, owner.model.getDifficulty());
            SoundManager.stopAll();
        } else
        if (actor == owner.view.getTutorialDialog().getGotItButton()) {
            owner.view.hideMessage();
            // After the message is hidden, input is re-enabled only when the round state reads
            // 0. Otherwise checkTrainTutorial decides what happens.
            if (owner.roundState.getValue() == 0)
                owner.setEnabled(true);
            else
                owner.checkTrainTutorial();
        }
    }
}
