package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;

/**
 * Routes pause screen clicks by comparing the event target by identity with each pause screen actor. Clicks
 * on any other actor do nothing.
 */
final class PauseMenuListener extends ClickListener
{
    final GameplayScreen owner;

    PauseMenuListener(GameplayScreen screen)
    {
        super();
        owner = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        Actor actor = event.getListenerActor();
        if (actor == owner.view.getPauseScreen().getContinueButton()) {
            owner.setRunning(true);
        } else
        if (actor == owner.view.getPauseScreen().getRestartButton()) {
            // The map is reloaded from the current controller before the screen call, so that call
            // sees the reset layout.
            LevelRegistry.loadMap(owner.model);
            owner.startRound();
        } else
        if (actor == owner.view.getPauseScreen().getExitButton()) {
            owner.baseNotifyComplete();
        }
    }
}
