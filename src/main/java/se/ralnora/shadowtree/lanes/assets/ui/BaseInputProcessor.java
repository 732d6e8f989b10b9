/*
 * Abstract InputProcessor whose event methods are all final and return false, so subclasses cannot
 * override them and every event it receives is reported as not handled.
 */
package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.InputProcessor;

/**
 * Input processor that handles no events.
 */
public abstract class BaseInputProcessor implements InputProcessor {

	/**
	 * Final so no subclass can change it; returning false lets the caller offer the event to other
	 * processors.
	 */
	@Override
	public final boolean keyDown(final int keycode) {
		return false;
	}

	@Override
	public final boolean keyUp(final int keycode) {
		return false;
	}

	@Override
	public final boolean keyTyped(final char character) {
		return false;
	}

	@Override
	public final boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		return false;
	}

	@Override
	public final boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
		return false;
	}

	@Override
	public final boolean touchDragged(final int screenX, final int screenY, final int pointer) {
		return false;
	}

	@Override
	public final boolean mouseMoved(final int screenX, final int screenY) {
		return false;
	}

	@Override
	public final boolean scrolled(final float amountX, final float amountY) {
		return false;
	}
}
