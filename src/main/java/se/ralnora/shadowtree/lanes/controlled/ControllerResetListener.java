package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Any click on the tilt indicator resets zoom and position, whatever its exact target.
 */
final class ControllerResetListener extends ClickListener
{
    final TouchController owner;

    ControllerResetListener(TouchController controller)
    {
        super();
        owner = controller;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        owner.resetCamera();
    }
}
