package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;

/**
 * Tracks presses on a PressableTable and releases it when the pointer exits.
 */
final class PressListener extends ClickListener {
	/** Owning pressable. */
	final PressableTable owner;
	/** Is the button pressed? */
	private boolean pressed = false;

	/**
	 * Instantiates a new press listener.
	 *
	 * @param owner Listener's owner.
	 */
	PressListener(final PressableTable owner) {
		super();

		this.owner = owner;
	}

	@Override
	public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
			final int button) {
		// Returning true makes this listener receive the touchUp and drag events that follow for
		// this pointer.
		this.pressed = true;

		return true;
	}

	@Override
	public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		// The click sound plays on every release, whether or not the pointer is still over the
		// button.
		SoundManager.getInstance().playBank(SoundManager.click, 1.0f);

		this.pressed = false;
	}

	@Override
	public final void touchDragged(final InputEvent event, final float x, final float y, final int pointer) {
		// Keep the button pressed while the pointer is held down and dragged.
		if (this.pressed)
			this.owner.onPress();
	}

	@Override
	public final void exit(final InputEvent event, final float x, final float y, final int pointer,
			final Actor toActor) {
		// The button is released on every exit, even while the touch is still held. A later drag
		// while pressed calls onPress again.
		this.owner.onRelease();
	}
}
