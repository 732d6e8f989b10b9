/*
 * Handles raw touches on the view overlay for TouchController. When the zoomed setting is on,
 * touch down, up and drag go to the gesture detector, so GestureController decides what happens.
 * Otherwise a touch down in state 0 starts a fresh light selection and in states 3 or 4 focuses
 * the nearest path node, and drags continue that action.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.GameSettings;

final class TouchInputListener extends ClickListener
{
    final TouchController owner;

    TouchInputListener(TouchController controller)
    {
        super();
        owner = controller;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        if (owner.settings.isZoomed())
        {
            owner.gestureDetector.touchDown(x, y, pointer, button);
            // Returns true so that the drag and up events feeding the detector keep arriving.
            return true;
        }
        // In any state other than 0, 3 or 4 the touch is not handled.
        boolean handled = true;
        if (owner.roundState.getValue() == 0)
        {
            owner.selectedNodes.clear();
            owner.targeting = false;
            owner.selectNearestTarget(owner.toMapX(x, y), owner.toMapY(x, y));
        } else
        if (owner.roundState.getValue() == 3 || owner.roundState.getValue() == 4)
            owner.focusNearestNode(owner.toMapX(x, y), owner.toMapY(x, y));
        else
            handled = false;
        return handled;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        if (owner.settings.isZoomed())
            owner.gestureDetector.touchUp(x, y, pointer, button);
    }

    @Override
    public final void touchDragged(InputEvent event, float x, float y, int pointer)
    {
        if (owner.settings.isZoomed())
            owner.gestureDetector.touchDragged(x, y, pointer);
        else
        if (owner.roundState.getValue() == 0)
        {
            // A drag extends the selection only while targeting is set, and selectNearestTarget
            // clears it after a vehicle or signal hit.
            if (owner.targeting)
                owner.selectNearestTarget(owner.toMapX(x, y), owner.toMapY(x, y));
        } else
        if (owner.roundState.getValue() == 3 || owner.roundState.getValue() == 4)
            owner.focusNearestNode(owner.toMapX(x, y), owner.toMapY(x, y));
    }

    public final void setCursor(float x, float y, int pointer)
    {
        // Only x and y are stored in the shared settings. The pointer argument is not used.
        GameSettings.getInstance().setCursor(x, y);
    }
}
