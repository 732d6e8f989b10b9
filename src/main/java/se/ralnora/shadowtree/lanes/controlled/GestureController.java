/*
 * Turns board gestures into zoom, pan and taps while touches are routed here by the zoomed
 * setting. touchDown records a baseline. zoom scales the board relative to that baseline and
 * accumulates a centring offset, and pinch moves the board by the first finger's travel. Both set
 * the position through clampCamera from the same baseline + pan + offset sum. Once a gesture has
 * zoomed or pinched, tap and pan are declined until the next touch down. Otherwise they perform
 * the same selection and focusing as unzoomed touches.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.input.GestureDetector.GestureAdapter;
import com.badlogic.gdx.math.Vector2;

final class GestureController extends GestureAdapter
{
    final TouchController owner;
    private float startZoom;
    private float touchX;
    private float touchY;
    private float startX;
    private float startY;
    /**
     * Set by the first pan of a gesture, which is when the selection at the touch-down point is
     * made.
     */
    private boolean panned;
    private boolean zoomed;
    /**
     * True while both fingers of a pinch stay within 40 px of each other and no zoom has started.
     * While it is true, zoom is blocked.
     */
    private boolean twoFingerTap;
    private boolean panning;
    /**
     * The shift accumulated from keeping the board centred during zoom, half of each change in
     * size.
     */
    private float offsetX;
    private float offsetY;
    private float panY;
    private float panX;
    private final Vector2 scratch = new Vector2();

    GestureController(TouchController controller)
    {
        super();
        owner = controller;
    }

    /**
     * Snapshots the road's getScaleX(), position and the touch point as the gesture start. It resets all
     * per-gesture state, and later zoom and pan apply relative to it.
     */
    @Override
    public final boolean touchDown(float x, float y, int pointer, int button)
    {
        startZoom = owner.view.getBoard().getScaleX();
        startX = owner.view.getBoard().getX();
        startY = owner.view.getBoard().getY();
        panned = false;
        touchX = x;
        touchY = y;
        zoomed = false;
        twoFingerTap = false;
        panning = false;
        offsetX = 0.0F;
        offsetY = 0.0F;
        panX = 0.0F;
        panY = 0.0F;
        return true;
    }

    @Override
    public final boolean zoom(float initialDistance, float distance)
    {
        // Zooming starts only after the finger distance has changed by more than 22 px. Once
        // started, it continues for the rest of the gesture even for smaller changes.
        if(!twoFingerTap && (zoomed || Math.abs(initialDistance - distance) > 22.0f))
        {
            // new zoom relative to the one at touch down, kept within 1..3
            float newZoom = (distance / initialDistance) * startZoom;
            if(newZoom < 1F)
                newZoom = 1.0F;
            else
            if(newZoom > 3F)
                newZoom = 3F;
            float oldWidth = owner.view.getBoard().getWidth() * owner.view.getBoard().getScaleX();
            float oldHeight = owner.view.getBoard().getHeight() * owner.view.getBoard().getScaleY();
            owner.view.getBoard().setScale(newZoom);
            float newWidth = owner.view.getBoard().getWidth() * owner.view.getBoard().getScaleX();
            float newHeight = owner.view.getBoard().getHeight() * owner.view.getBoard().getScaleY();
            // Half of the growth keeps the centre in place. For example, width 720 going from
            // scale 1 to 1.5 grows by 360, which adds 180, and in portrait that 180 is subtracted
            // from x.
            offsetX = offsetX + (newWidth - oldWidth) / 2.0F;
            offsetY = offsetY + (newHeight - oldHeight) / 2.0F;
            // In landscape the board is turned, so the offsets swap axes: offsetY is added to x
            // and offsetX is subtracted from y.
            if(owner.view.getWidth() > owner.view.getHeight())
                owner.clampCamera(startX + panX + offsetY, startY + panY - offsetX);
            else
                owner.clampCamera(startX + panX - offsetX, startY + panY - offsetY);
            zoomed = true;
        }
        return true;
    }

    @Override
    public final boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
    {
        float dx = pointer1.x - initialPointer1.x;
        float dy = pointer1.y - initialPointer1.y;
        float initialDistance = scratch.set(initialPointer1).sub(initialPointer2).len();
        float distance = scratch.set(pointer1).sub(pointer2).len();
        // Two fingers held close together (both distances under 40 px) before any zoom count as a
        // two-finger tap, and that blocks zoom.
        if(!zoomed && initialDistance < 40F && distance < 40F)
            twoFingerTap = true;
        else
            twoFingerTap = false;
        // Pan uses only the first pointer's movement. It is replaced, not accumulated, because it
        // is measured from the start of the pinch.
        panX = dx;
        panY = dy;
        if(owner.view.getWidth() > owner.view.getHeight())
            owner.clampCamera(startX + panX + offsetY, startY + panY - offsetX);
        else
            owner.clampCamera(startX + panX - offsetX, startY + panY - offsetY);
        // Marks the gesture so that later tap and pan calls are declined.
        panning = true;
        return true;
    }

    @Override
    public final boolean tap(float x, float y, int count, int button)
    {
        // A gesture that zoomed or pinched does not also count as a tap.
        if(zoomed || panning)
        {
            return false;
        }
        boolean handled = true;
        if(owner.roundState.getValue() == 0)
        {
            owner.selectedNodes.clear();
            owner.targeting = false;
            owner.selectNearestTarget(owner.toMapX(x, y), owner.toMapY(x, y));
        } else
        if(owner.roundState.getValue() == 3 || owner.roundState.getValue() == 4)
            owner.focusNearestNode(owner.toMapX(x, y), owner.toMapY(x, y));
        else
            handled = false;
        return handled;
    }

    @Override
    public final boolean pan(float x, float y, float deltaX, float deltaY)
    {
        boolean handled = true;
        if(zoomed || panning)
        {
            return false;
        }
        // In zoomed mode the touch down only reached the detector. So the selection or focus at
        // the original touch point happens on the first pan, before the current point is followed.
        if(!panned)
        {
            panned = true;
            if(owner.roundState.getValue() == 0)
            {
                owner.selectedNodes.clear();
                owner.targeting = false;
                owner.selectNearestTarget(owner.toMapX(touchX, touchY), owner.toMapY(touchX, touchY));
            } else
            if(owner.roundState.getValue() == 3 || owner.roundState.getValue() == 4)
                owner.focusNearestNode(owner.toMapX(touchX, touchY), owner.toMapY(touchX, touchY));
        }
        // The rules match unzoomed drags: lights follow only while targeting is set, and focus
        // follows in states 3 and 4.
        if(owner.roundState.getValue() == 0)
        {
            if(owner.targeting)
                owner.selectNearestTarget(owner.toMapX(x, y), owner.toMapY(x, y));
        } else
        if(owner.roundState.getValue() == 3 || owner.roundState.getValue() == 4)
            owner.focusNearestNode(owner.toMapX(x, y), owner.toMapY(x, y));
        return handled;
    }
}
