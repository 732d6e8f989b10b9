/*
 * Shows a pause overlay: a dimming full-size background and a 500-wide panel with Continue,
 * Restart and Exit buttons at fixed offsets, separated by 4-pixel dividers. Callers wire behaviour
 * through the three getters. layoutChildren stretches the background and centres the panel
 * horizontally.
 */
package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.ui.LabeledButton;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class PauseScreen extends LayoutTable {
	private final Actor background;
	private final Table panel;
	private final Actor continueButton;
	private final Actor restartButton;
	private final Actor exitButton;

	public PauseScreen() {
		setTransform(false);

		this.background = new Image(TextureAssets.getInstance().whiteBlock);
		this.background.setColor(0.0F, 0.0F, 0.0F, 0.4F);
		addActor(this.background);

		this.panel = new Table();
		this.panel.setTransform(false);
		this.panel.setWidth(500.0F);
		addActor(this.panel);

		this.continueButton = new LabeledButton(TextureAssets.getInstance()
				.getRegion("icon_play"), "Continue");
		this.continueButton.setSize(500.0F, 75.0F);
		this.continueButton.setPosition(0.0F, 0.0F);
		this.panel.addActor(this.continueButton);

		// Offsets: a divider at 75, Restart at 79, a divider at 154 and Exit at 158, so the panel
		// height is 233.
		int y = (int) this.continueButton.getHeight();
		Image divider = new Image(TextureAssets.getInstance().whiteBlock);
		divider.setColor(TextureAssets.darkTealTranslucent);
		divider.setSize(500.0F, 4.0F);
		divider.setPosition(0.0F, y);
		this.panel.addActor(divider);

		y += divider.getHeight();
		this.restartButton = new LabeledButton(TextureAssets.getInstance()
				.getRegion("icon_again"), "Restart");
		this.restartButton.setSize(500.0F, 75.0F);
		this.restartButton.setPosition(0.0F, y);
		this.panel.addActor(this.restartButton);

		y += this.restartButton.getHeight();
		divider = new Image(TextureAssets.getInstance().whiteBlock);
		divider.setColor(TextureAssets.darkTealTranslucent);
		divider.setSize(500.0F, 4.0F);
		divider.setPosition(0.0F, y);
		this.panel.addActor(divider);

		y += divider.getHeight();
		this.exitButton = new LabeledButton(TextureAssets.getInstance()
				.getRegion("icon_exit"), "Exit");
		this.exitButton.setSize(500.0F, 75.0F);
		this.exitButton.setPosition(0.0F, y);
		this.panel.addActor(this.exitButton);

		y += this.exitButton.getHeight();
		this.panel.setHeight(y);

		setSize(720.0F, 1200.0F);
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();

		this.background.setSize(getWidth(), getHeight());
		// At the default 720 by 1200 the panel sits at x 110 and y 1200 - 233 - 100 = 867.
		this.panel.setPosition((getWidth() - this.panel.getWidth()) / 2.0F,
				getHeight() - this.panel.getHeight() - 100.0F);
	}

	public Actor getContinueButton() {
		return this.continueButton;
	}

	public Actor getRestartButton() {
		return this.restartButton;
	}

	public Actor getExitButton() {
		return this.exitButton;
	}
}
