package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.GameSettings;

/**
 * Overlay input. While zoomed, raw touches go to the gesture detector instead of selection.
 */
final class TouchInputListener extends ClickListener
{
    final TouchController owner;

    TouchInputListener(TouchController touchcontroller)
    {
        super();
        owner = touchcontroller;
    }

    @Override
    public final boolean touchDown(InputEvent inputevent, float f, float f1, int i, int j)
    {
        if (owner.game.isZoomed())
        {
            owner.gestureDetector.touchDown(f, f1, i, j);
            return true;
        }
        boolean flag = true;
        // State 0 starts a fresh selection, and states 3 and 4 select path nodes. Other states
        // return false, so touchUp and drags for that pointer are not delivered.
        if (owner.inputState.getValue() == 0)
        {
            owner.selectedNodes.clear();
            owner.targeting = false;
            owner.selectNearestTarget(owner.toMapX(f, f1), owner.toMapY(f, f1));
        } else
        if (owner.inputState.getValue() == 3 || owner.inputState.getValue() == 4)
            owner.selectNodes(owner.toMapX(f, f1), owner.toMapY(f, f1));
        else
            flag = false;
        return flag;
    }

    @Override
    public final void touchUp(InputEvent inputevent, float f, float f1, int i, int j)
    {
        if (owner.game.isZoomed())
            owner.gestureDetector.touchUp(f, f1, i, j);
    }

    @Override
    public final void touchDragged(InputEvent inputevent, float f, float f1, int i)
    {
        // While not zoomed, drags in state 0 extend light selection only while targeting is on.
        if (owner.game.isZoomed())
            owner.gestureDetector.touchDragged(f, f1, i);
        else
        if (owner.inputState.getValue() == 0)
        {
            // targeting is false after a vehicle or signal tap, so the drag stops there.
            if (owner.targeting)
                owner.selectNearestTarget(owner.toMapX(f, f1), owner.toMapY(f, f1));
        } else
        if (owner.inputState.getValue() == 3 || owner.inputState.getValue() == 4)
            owner.selectNodes(owner.toMapX(f, f1), owner.toMapY(f, f1));
    }

    public final void a(float f, float f1, int i)
    {
        GameSettings.getInstance().setGravity(f, f1);
    }
}
