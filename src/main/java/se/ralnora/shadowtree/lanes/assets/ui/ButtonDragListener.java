/*
 * Moves the owning GameStage's handImage with the pointer. Hovering centres the image's origin on
 * the pointer, and pressing turns it opaque white and lifts it by handLift. Dragging keeps the
 * lift, and releasing drops it back at 0.8 alpha with no lift. The listener keeps no state of its
 * own: handImage and handLift live on the owner and are read on every event.
 */
package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ButtonDragListener extends InputListener {
	final GameStage owner;

	ButtonDragListener(GameStage owner) {
		this.owner = owner;
	}

	@Override
	public final boolean mouseMoved(InputEvent event, float x, float y) {
		if (owner.handImage != null) {
			owner.handImage.setPosition(x - owner.handImage.getOriginX(),
					y - owner.handImage.getOriginY());
		}

		return super.mouseMoved(event, x, y);
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		if (owner.handImage != null) {
			owner.handImage.setColor(Color.WHITE);
			owner.handLift = 20;

			moveWithOffset(x, y);

			// Returning true makes scene2d send this pointer's later touchDragged and touchUp
			// events here; with no image the press is declined.
			return true;
		}

		return false;
	}

	@Override
	public final void touchDragged(InputEvent event, float x, float y,
			int pointer) {
		if (owner.handImage != null) {
			moveWithOffset(x, y);
		}
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if (owner.handImage != null) {
			owner.handImage.setColor(new Color(1.0F, 1.0F, 1.0F, 0.8F));
			owner.handLift = 0;

			moveWithOffset(x, y);
		}
	}

	// Lifts the image above the pointer by the current offset.
	private void moveWithOffset(float x, float y) {
		owner.handImage.setPosition(x - owner.handImage.getOriginX(),
				y - owner.handImage.getOriginY() + owner.handLift);
	}
}
