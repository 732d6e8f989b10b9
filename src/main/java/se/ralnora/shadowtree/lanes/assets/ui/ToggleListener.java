package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;

/**
 * Tracks presses on a ToggleTable; on exit the button is only released if it
 * is not toggled.
 */
final class ToggleListener extends ClickListener {
	/** Owning toggleable. */
	final ToggleTable owner;

	/** Is the button pressed? */
	private boolean pressed = false;

	/**
	 * Instantiates a new toggle listener.
	 *
	 * @param owner Listener's owner.
	 */
	ToggleListener(final ToggleTable owner) {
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
		// The click sound plays on every release. Releasing does not change the toggled flag; only
		// setToggled does.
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
		// A toggled button keeps its pressed look when the pointer leaves. Only an untoggled
		// button is released on exit.
		if (!this.owner.toggled) this.owner.onRelease();
	}
}
