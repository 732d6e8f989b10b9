package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Any click on the car view resets zoom and position, whatever its exact target.
 */
final class ControllerResetListener extends ClickListener
{
    final TouchController owner;

    ControllerResetListener(TouchController touchcontroller)
    {
        super();
        owner = touchcontroller;
    }

    @Override
    public final void clicked(InputEvent inputevent, float f, float f1)
    {
        owner.resetCamera();
    }
}
