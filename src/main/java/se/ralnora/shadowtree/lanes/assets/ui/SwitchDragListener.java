package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Used for button press detection on the ToggleSwitch and related events.
 */
final class SwitchDragListener extends ClickListener {
    /** The owning toggle switch. */
    final ToggleSwitch owner;

    /** Starting position. */
    private float startX = 0;

    /** Whether the knob has been dragged. */
    private boolean dragged = false;

    /**
     * Instantiates a new switch drag listener.
     *
     * @param owner Listener's owner.
     */
    SwitchDragListener(final ToggleSwitch owner) {
        super();

        this.owner = owner;
    }

    /**
     * Starts tracking a drag or click.
     *
     * @param event Touch event.
     * @param x X-position of touch.
     * @param y Y-position of touch.
     * @param pointer Pointer number (ignored).
     * @param button Button (ignored).
     *
     * @return Always true, to receive the following events.
     */
    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
            final int button) {
        // The knob's start position is recorded so touchUp can measure how far it was dragged.
        this.startX = this.owner.knob.getX();
        this.dragged = false;

        return true;
    }

    /**
     * Continues tracking the drag and moves the knob to the pointer's
     * x position, kept within the slider.
     *
     * @param event Touch event.
     * @param x X-position of touch.
     * @param y Y-position of touch.
     * @param pointer Pointer number (ignored).
     */
    @Override
    public final void touchDragged(final InputEvent event, final float x, final float y, final int pointer) {
        this.dragged = true;
        // x is relative to the switch. The knob is centered under the pointer, then clamped to
        // [offX, onX].
        float newX = x - this.owner.knob.getWidth() / 2;

        if (newX < this.owner.offX) {
            newX = this.owner.offX;
        }
        else if (newX > this.owner.onX) {
            newX = this.owner.onX;
        }

        this.owner.knob.setX(newX);
    }

    /**
     * Settles the switch state when the pointer is released.
     *
     * @param event Touch event.
     * @param x X-position of touch.
     * @param y Y-position of touch.
     * @param pointer Pointer number (ignored).
     * @param button Button (ignored).
     */
    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // A plain tap flips the state. A drag under 10 px snaps the knob back by re-applying the
        // current state. A longer drag settles on the nearer end, and an exact tie goes to on; for
        // example, with offX 26, onX 78 and the knob at 52, the distances are 26 and 26, so the
        // switch turns on.
        if (!this.dragged) {
            this.owner.setOn(!this.owner.isOn());
        }
        else if (Math.abs(this.startX - this.owner.knob.getX()) < 10) {
            this.owner.setOn(this.owner.isOn());
        }
        else {
            // If the knob is closer to left edge than the right edge, set off.
            if (this.owner.knob.getX() - this.owner.offX < this.owner.onX - this.owner.knob.getX()) {
                this.owner.setOn(false);
            }
            else {
                this.owner.setOn(true);
            }
        }
    }
}
