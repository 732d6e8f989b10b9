/*
 * Handles the buttons of the level complete and game over screens, matching the listener actor by
 * identity. Exit on either screen leaves through baseNotifyComplete, and again reloads the current
 * map and starts a new round. Next exists only on the level complete screen.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;

final class GameButtonListener extends ClickListener
{
    final GameplayScreen owner;

    GameButtonListener(GameplayScreen screen)
    {
        super();
        owner = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        Actor actor = event.getListenerActor();
        if (actor == owner.view.getLevelCompleteScreen().getExitButton() || actor == owner.view.getGameOverScreen().getExitButton()) {
            owner.baseNotifyComplete();
        } else
        if (actor == owner.view.getLevelCompleteScreen().getAgainButton() || actor == owner.view.getGameOverScreen().getAgainButton()) {
            LevelRegistry.loadMap(owner.model);
            owner.startRound();
        } else
        if (actor == owner.view.getLevelCompleteScreen().getNextButton()) {
            LevelEntry next = owner.model.getController().getNextLevel();
            // When getNextLevel gives null the click does nothing. Otherwise the controller is
            // switched before loadMap so that the next level's map is loaded, and then resetRound
            // runs instead of startRound.
            if (next != null) {
                owner.model.setController(next);
                LevelRegistry.loadMap(owner.model);
                owner.resetRound();
            }
        }
    }
}
