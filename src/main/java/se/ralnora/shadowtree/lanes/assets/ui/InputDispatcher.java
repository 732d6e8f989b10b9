/*
 * Fans each input event out to every BaseInputProcessor in its list, in list order, and reports
 * the event as handled if at least one processor returned true. No processor's result stops the
 * loop, so later processors still see an event that an earlier one consumed. Touch and move
 * coordinates are passed on unchanged, so when InputStage calls it they are already stage
 * coordinates.
 */
package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches all input events to a list of input processors, which are allowed
 * to handle the event as they wish.
 */
public final class InputDispatcher implements InputProcessor {

	/** List of input processors. */
	private List<BaseInputProcessor> processors = new ArrayList<BaseInputProcessor>();

	/**
	 * Instantiates a new input dispatcher.
	 */
	public InputDispatcher() {
	}

	@Override
	public final boolean keyDown(final int keycode) {
		// Stays false when the list is empty, so an empty dispatcher never consumes an event.
		boolean retval = false;

		// The size is read on each pass and the loop never breaks on true, so the result is the OR
		// of all returns; for example, returns of false, true, false give true.
		for (int i = 0; i < this.processors.size(); ++i) {
			if (this.processors.get(i).keyDown(keycode))
				retval = true;
		}

		return retval;
	}

	@Override
	public final boolean keyUp(final int keycode) {
		boolean retval = false;

		for (int i = 0; i < this.processors.size(); ++i) {
			if (this.processors.get(i).keyUp(keycode))
				retval = true;
		}

		return retval;
	}

	@Override
	public final boolean keyTyped(final char character) {
		boolean retval = false;

		for (int i = 0; i < this.processors.size(); ++i) {
			if (this.processors.get(i).keyTyped(character))
				retval = true;
		}

		return retval;
	}

	@Override
	public final boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		boolean retval = false;

		// Coordinates go to each processor exactly as received; no conversion happens here.
		for (int i = 0; i < this.processors.size(); ++i) {
			if (this.processors.get(i).touchDown(screenX, screenY, pointer, button))
				retval = true;
		}

		return retval;
	}

	@Override
	public final boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
		boolean retval = false;

		for (int i = 0; i < this.processors.size(); ++i) {
			if (this.processors.get(i).touchUp(screenX, screenY, pointer, button))
				retval = true;
		}

		return retval;
	}

	@Override
	public final boolean touchDragged(final int screenX, final int screenY, final int pointer) {
		boolean retval = false;

		for (int i = 0; i < this.processors.size(); ++i) {
			if (this.processors.get(i).touchDragged(screenX, screenY, pointer))
				retval = true;
		}

		return retval;
	}

	@Override
	public final boolean mouseMoved(final int screenX, final int screenY) {
		boolean retval = false;

		for (int i = 0; i < this.processors.size(); ++i) {
			if (this.processors.get(i).mouseMoved(screenX, screenY))
				retval = true;
		}

		return retval;
	}

	@Override
	public final boolean scrolled(final float amountX, final float amountY) {
		boolean retval = false;

		for (int i = 0; i < this.processors.size(); ++i) {
			if (this.processors.get(i).scrolled(amountX, amountY))
				retval = true;
		}

		return retval;
	}
}
