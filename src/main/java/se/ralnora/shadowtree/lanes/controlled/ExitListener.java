/*
 * Restarts the round when a click's listener actor is the view's message banner; a click on any
 * other actor is ignored.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ExitListener extends ClickListener
{
    final GameplayScreen owner;

    ExitListener(GameplayScreen screen)
    {
        super();
        owner = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        if (event.getListenerActor() == owner.view.getMessageBanner())
            owner.startRound();
    }
}
