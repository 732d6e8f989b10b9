package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.input.GestureDetector.GestureAdapter;
import com.badlogic.gdx.math.Vector2;

/**
 * Pinch zoom and two-finger pan for the road. Single-finger taps and pans select only when the
 * gesture has not zoomed or panned.
 */
final class GestureController extends GestureAdapter
{
    final TouchController owner;
    private float startZoom;
    private float touchX;
    private float touchY;
    private float startX;
    private float startY;
    private boolean panned;
    private boolean zoomed;
    private boolean twoFingerTap;
    private boolean panning;
    private float offsetX;
    private float offsetY;
    private float panY;
    private float panX;
    private final Vector2 scratch = new Vector2();

    GestureController(TouchController touchcontroller)
    {
        super();
        owner = touchcontroller;
    }

    /**
     * Snapshots the road's getScaleX(), position and the touch point as the gesture start. It resets all
     * per-gesture state, and later zoom and pan apply relative to it.
     */
    @Override
    public final boolean touchDown(float f, float f1, int pointer, int button)
    {
        startZoom = owner.stage.getRoad().getScaleX();
        startX = owner.stage.getRoad().getX();
        startY = owner.stage.getRoad().getY();
        panned = false;
        touchX = f;
        touchY = f1;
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
    public final boolean zoom(float f, float f1)
    {
        // Zooming starts once the two values differ by more than 22, then keeps following. A
        // detected two-finger tap blocks it.
        if(!twoFingerTap && (zoomed || Math.abs(f - f1) > 22.0f))
        {
            // new zoom relative to the one at touch down, kept within 1..3
            float f2 = (f1 / f) * startZoom;
            if(f2 < 1F)
                f2 = 1.0F;
            else
            if(f2 > 3F)
                f2 = 3F;
            // Sizes before and after rescaling are compared, and half the growth goes into the
            // offset. E.g. width 720 to 1080 adds 180.
            float f3 = owner.stage.getRoad().getWidth() * owner.stage.getRoad().getScaleX();
            float f4 = owner.stage.getRoad().getHeight() * owner.stage.getRoad().getScaleY();
            owner.stage.getRoad().setScale(f2);
            float f5 = owner.stage.getRoad().getWidth() * owner.stage.getRoad().getScaleX();
            float f6 = owner.stage.getRoad().getHeight() * owner.stage.getRoad().getScaleY();
            offsetX = offsetX + (f5 - f3) / 2.0F;
            offsetY = offsetY + (f6 - f4) / 2.0F;
            // In landscape the offsets swap axes to match the turned road.
            if(owner.stage.getWidth() > owner.stage.getHeight())
                owner.clampCamera(startX + panX + offsetY, startY + panY - offsetX);
            else
                owner.clampCamera(startX + panX - offsetX, startY + panY - offsetY);
            zoomed = true;
        }
        return true;
    }

    @Override
    public final boolean pinch(Vector2 vector2, Vector2 vector2_3_, Vector2 vector2_4_, Vector2 vector2_5_)
    {
        float f = vector2_4_.x - vector2.x;
        float f1 = vector2_4_.y - vector2.y;
        float f2 = scratch.set(vector2).sub(vector2_3_).len();
        float f3 = scratch.set(vector2_4_).sub(vector2_5_).len();
        // If neither pointer's value reaches 40 before any zoom, this counts as a two-finger tap,
        // which blocks zooming.
        if(!zoomed && f2 < 40F && f3 < 40F)
            twoFingerTap = true;
        else
            twoFingerTap = false;
        // Pan is set as an absolute difference each call, not accumulated.
        panX = f;
        panY = f1;
        if(owner.stage.getWidth() > owner.stage.getHeight())
            owner.clampCamera(startX + panX + offsetY, startY + panY - offsetX);
        else
            owner.clampCamera(startX + panX - offsetX, startY + panY - offsetY);
        panning = true;
        return true;
    }

    @Override
    public final boolean tap(float f, float f1, int count, int button)
    {
        // Once the gesture has zoomed or panned, taps are ignored so the release doesn't also
        // select.
        if(zoomed || panning)
        {
            return false;
        }
        boolean flag = true;
        if(owner.inputState.getValue() == 0)
        {
            owner.selectedNodes.clear();
            owner.targeting = false;
            owner.selectNearestTarget(owner.toMapX(f, f1), owner.toMapY(f, f1));
        } else
        if(owner.inputState.getValue() == 3 || owner.inputState.getValue() == 4)
            owner.selectNodes(owner.toMapX(f, f1), owner.toMapY(f, f1));
        else
            flag = false;
        return flag;
    }

    @Override
    public final boolean pan(float f, float f1, float f2, float f3)
    {
        boolean flag = true;
        if(zoomed || panning)
        {
            return false;
        }
        // The first pan step selects at the original touch point, so the drag starts where the
        // finger went down.
        if(!panned)
        {
            panned = true;
            if(owner.inputState.getValue() == 0)
            {
                owner.selectedNodes.clear();
                owner.targeting = false;
                owner.selectNearestTarget(owner.toMapX(touchX, touchY), owner.toMapY(touchX, touchY));
            } else
            if(owner.inputState.getValue() == 3 || owner.inputState.getValue() == 4)
                owner.selectNodes(owner.toMapX(touchX, touchY), owner.toMapY(touchX, touchY));
        }
        if(owner.inputState.getValue() == 0)
        {
            if(owner.targeting)
                owner.selectNearestTarget(owner.toMapX(f, f1), owner.toMapY(f, f1));
        } else
        if(owner.inputState.getValue() == 3 || owner.inputState.getValue() == 4)
            owner.selectNodes(owner.toMapX(f, f1), owner.toMapY(f, f1));
        return flag;
    }
}
