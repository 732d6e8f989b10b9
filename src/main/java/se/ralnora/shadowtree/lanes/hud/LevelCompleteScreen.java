/*
 * Shows a level-complete overlay: a dimming background and a 500-wide panel with a score table
 * above Next Level, Play Again and Exit buttons separated by 4-pixel dividers. updateButtons must
 * run once the controller knows whether a next level exists. It drops or restores the Next Level
 * button, restacks the buttons after it and rebuilds the scores. reset and act fade the button
 * group in the same way GameOverScreen does.
 */
package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.ui.LabeledButton;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.hud.scoreboard.ScoreTable;
import se.ralnora.shadowtree.lanes.model.LaneModel;

public final class LevelCompleteScreen extends LayoutTable {
	private final LaneModel game;
	private final Actor background;
	private final Table panel;
	private final Table buttons;
	private final ScoreTable scoreView;
	private final Actor nextButton;
	private final Actor againButton;
	private final Actor exitButton;
	/**
	 * Offset of the first button slot, which Play Again takes over when Next Level is removed.
	 */
	private final float nextButtonY;
	private float elapsed = 0.0F;

	public LevelCompleteScreen(LaneModel game) {
		setTransform(false);
		this.game = game;

		this.background = new Image(TextureAssets.getInstance().whiteBlock);
		this.background.setColor(0.0F, 0.0F, 0.0F, 0.4F);
		addActor(this.background);

		this.panel = new Table();
		this.panel.setTransform(false);
		this.panel.setWidth(500.0F);
		addActor(this.panel);

		this.scoreView = new ScoreTable(game.getSpawner(), game
				.getEnvironment(), 500, true);
		this.scoreView.setWidth(500.0F);
		this.scoreView.setPosition(0.0F, 0.0F);
		this.scoreView.setShowTimes(false);
		this.panel.addActor(this.scoreView);

		// With initial score height S: a divider at S, Next Level at S+4, a divider at S+79, Play
		// Again at S+83, a divider at S+158 and Exit at S+162, for a panel height of S+237.
		int y = (int) this.scoreView.getHeight();

		this.buttons = new Table();
		this.buttons.setTransform(false);
		this.buttons.setPosition(0.0F, 0.0F);
		this.panel.addActor(this.buttons);

		Actor divider = new Image(TextureAssets.getInstance().whiteBlock);
		divider.setColor(TextureAssets.darkTealTranslucent);
		divider.setSize(500.0F, 4.0F);
		divider.setPosition(0.0F, y);
		this.buttons.addActor(divider);

		y += divider.getHeight();

		this.nextButtonY = y;
		this.nextButton = new LabeledButton(TextureAssets.getInstance()
				.getRegion("icon_play"), "Next Level");
		this.nextButton.setSize(500.0F, 75.0F);
		this.nextButton.setPosition(0.0F, y);
		this.buttons.addActor(this.nextButton);

		y += this.nextButton.getHeight();

		divider = new Image(TextureAssets.getInstance().whiteBlock);
		divider.setColor(TextureAssets.darkTealTranslucent);
		divider.setSize(500.0F, 4.0F);
		divider.setPosition(0.0F, y);
		this.buttons.addActor(divider);

		y += divider.getHeight();

		this.againButton = new LabeledButton(TextureAssets.getInstance()
				.getRegion("icon_again"), "Play Again");
		this.againButton.setSize(500.0F, 75.0F);
		this.againButton.setPosition(0.0F, y);
		this.buttons.addActor(this.againButton);

		y += this.againButton.getHeight();

		divider = new Image(TextureAssets.getInstance().whiteBlock);
		divider.setColor(TextureAssets.darkTealTranslucent);
		divider.setSize(500.0F, 4.0F);
		divider.setPosition(0.0F, y);
		this.buttons.addActor(divider);

		y += divider.getHeight();

		this.exitButton = new LabeledButton(TextureAssets.getInstance()
				.getRegion("icon_exit"), "Exit");
		this.exitButton.setSize(500.0F, 75.0F);
		this.exitButton.setPosition(0.0F, y);
		this.buttons.addActor(this.exitButton);

		y += this.exitButton.getHeight();
		this.panel.setHeight(y);

		setSize(720.0F, 1200.0F);
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();

		this.background.setSize(getWidth(), getHeight());
		this.panel.setPosition((getWidth() - this.panel.getWidth()) / 2.0F,
				getHeight() - this.panel.getHeight() - 150.0F);
	}

	public void reset() {
		this.elapsed = 0.0F;

		this.buttons.setColor(0.0F, 0.0F, 0.0F, 0.0F);
		this.buttons.setVisible(false);
	}

	public void updateButtons() {
		// Hide the next level button when there is no next level.
		if (this.game.getController().getNextLevel() == null) {
			this.buttons.removeActor(this.nextButton);
			// Play Again moves to S+4 and Exit then follows at S+83.
			this.againButton.setY(this.nextButtonY);
		} else {
			this.buttons.addActor(this.nextButton);
			// The full stack again: Play Again starts 4 pixels past Next Level's far edge, leaving
			// room for the divider between them.
			this.againButton.setY(this.nextButton.getY()
					+ this.nextButton.getHeight() + 4.0F);
		}

		this.exitButton.setY(this.againButton.getY() + this.againButton.getHeight()
				+ 4.0F);

		// Rebuild the scores while keeping their bottom edge in place.
		this.scoreView.setY(this.scoreView.getY() + this.scoreView.getHeight());
		this.scoreView.build();
		this.scoreView.setY(this.scoreView.getY() - this.scoreView.getHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Fade the buttons in between two and four seconds.
		if (this.elapsed < 4.0F) {
			this.elapsed += delta;

			if (this.elapsed > 2.0F) {
				this.buttons.setVisible(true);

				// At 2.5 seconds alpha is 0.25; the step that reaches 4 or more clamps it to 1.
				float alpha = (this.elapsed - 2.0F) / 2.0F;

				if (alpha > 1.0F) {
					alpha = 1.0F;
				}

				this.buttons.setColor(0.0F, 0.0F, 0.0F, alpha);
			}
		}
	}

	public ScoreTable getScoreView() {
		return this.scoreView;
	}

	public Actor getNextButton() {
		return this.nextButton;
	}

	public Actor getAgainButton() {
		return this.againButton;
	}

	public Actor getExitButton() {
		return this.exitButton;
	}
}
