package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.assets.LaneListener;

/**
 * Every stage event resets the camera, the same as the tilt indicator click.
 */
final class ResetListener
    implements LaneListener
{
    final TouchController owner;

    ResetListener(TouchController controller)
    {
        owner = controller;
    }

    @Override
    public final void onBoardRotated()
    {
        owner.resetCamera();
    }
}
