/*
 * A scene2d Stage that offers each input event first to its own actors through the superclass,
 * then to a private InputDispatcher, and returns true if either handled it. Pointer events are
 * converted from screen to stage coordinates and truncated to int before they reach the
 * dispatcher, while key and scroll events pass through unchanged.
 */
package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Stage that also forwards input events to an input dispatcher; pointer
 * positions are converted to stage coordinates first.
 */
public class InputStage extends Stage {
	/**
	 * Scratch vector reused by every pointer event, so its value is only meaningful within the
	 * call that set it.
	 */
	private final Vector2 touchPoint = new Vector2(0, 0);
	private InputDispatcher dispatcher = new InputDispatcher();

	@Override
	public boolean keyDown(int keycode) {
		// The dispatcher runs even when the stage already handled the key, so both can react to
		// one event.
		boolean result = super.keyDown(keycode);
		if (this.dispatcher.keyDown(keycode))
			result = true;
		return result;
	}

	@Override
	public boolean keyUp(int keycode) {
		boolean result = super.keyUp(keycode);
		if (this.dispatcher.keyUp(keycode))
			result = true;
		return result;
	}

	@Override
	public boolean keyTyped(char character) {
		boolean result = super.keyTyped(character);
		if (this.dispatcher.keyTyped(character))
			result = true;
		return result;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean result = super.touchDown(screenX, screenY, pointer, button);
		// Converted after super.touchDown and only for the dispatcher. The int cast truncates
		// toward zero, so a stage point of 12.7 becomes 12 and -0.4 becomes 0.
		this.screenToStageCoordinates(this.touchPoint.set(screenX, screenY));
		if (this.dispatcher.touchDown((int) this.touchPoint.x, (int) this.touchPoint.y, pointer, button))
			result = true;
		return result;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean result = super.touchUp(screenX, screenY, pointer, button);
		this.screenToStageCoordinates(this.touchPoint.set(screenX, screenY));
		if (this.dispatcher.touchUp((int) this.touchPoint.x, (int) this.touchPoint.y, pointer, button))
			result = true;
		return result;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean result = super.touchDragged(screenX, screenY, pointer);
		this.screenToStageCoordinates(this.touchPoint.set(screenX, screenY));
		if (this.dispatcher.touchDragged((int) this.touchPoint.x, (int) this.touchPoint.y, pointer))
			result = true;
		return result;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		boolean result = super.mouseMoved(screenX, screenY);
		this.screenToStageCoordinates(this.touchPoint.set(screenX, screenY));
		if (this.dispatcher.mouseMoved((int) this.touchPoint.x, (int) this.touchPoint.y))
			result = true;
		return result;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		boolean result = super.scrolled(amountX, amountY);
		if (this.dispatcher.scrolled(amountX, amountY))
			result = true;
		return result;
	}
}
