/*
 * Shows a game-over overlay: a dimming full-size background and a 500-wide panel stacking a score
 * table, an optional high-score banner and two buttons. The constructor lays pieces out at fixed
 * offsets. refreshScores must run after each game to rebuild the scores and show or hide the
 * banner. reset followed by act calls fades the button group in. layoutChildren stretches the
 * background and centres the panel horizontally.
 */
package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.List;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.LabeledButton;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;
import se.ralnora.shadowtree.lanes.hud.scoreboard.ScoreTable;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.goals.BestTimeGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.TimeLimitGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.Goal;

public final class GameOverScreen extends LayoutTable {
	private final LaneModel game;

	private final Actor background;
	private final Table panel;

	private final ScoreTable scoreView;

	/**
	 * divider1, highScoreBar and highScoreLabel are positioned in the constructor but join the
	 * panel only when refreshScores shows the banner.
	 */
	private final Actor divider1;
	private final Actor highScoreBar;
	private final Label highScoreLabel;

	private final Table buttons;
	private final Actor divider2;
	private final Actor againButton;
	private final Actor exitButton;

	private float elapsed = 0.0F;

	public GameOverScreen(LaneModel game) {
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
				.getEnvironment(), 500, false);
		this.scoreView.setWidth(500.0F);
		this.scoreView.setPosition(0.0F, 0.0F);
		this.scoreView.setShowTimes(false);
		this.panel.addActor(this.scoreView);

		// Offsets stack from the score table's initial height S: divider1 at S, the bar at S+4,
		// divider2 at S+52, Play Again at S+56, its divider at S+131 and Exit at S+135, for a
		// panel height of S+210.
		int y = (int) this.scoreView.getHeight();

		this.divider1 = new Image(TextureAssets.getInstance().whiteBlock);
		this.divider1.setColor(TextureAssets.darkTealTranslucent);
		this.divider1.setSize(500.0F, 4.0F);
		this.divider1.setPosition(0.0F, y);

		y += this.divider1.getHeight();

		this.highScoreBar = new Image(TextureAssets.getInstance().whiteBlock);
		this.highScoreBar.setColor(TextureAssets.tealTranslucent);
		this.highScoreBar.setSize(500.0F, 48.0F);
		this.highScoreBar.setPosition(0.0F, y);

		y += this.highScoreBar.getHeight();

		this.highScoreLabel = new Label("New high score!", TextureAssets
				.getInstance().labelStyle8);
		// Inset 4 pixels and centred vertically in the 48-pixel bar.
		this.highScoreLabel
				.setPosition(
						this.highScoreBar.getX() + 4.0F,
						this.highScoreBar.getY()
								+ (this.highScoreBar.getHeight() - this.highScoreLabel
										.getHeight()) / 2.0F);

		this.buttons = new Table();
		this.buttons.setTransform(false);
		this.buttons.setPosition(0.0F, 0.0F);
		this.panel.addActor(this.buttons);

		this.divider2 = new Image(TextureAssets.getInstance().whiteBlock);
		this.divider2.setColor(TextureAssets.darkTealTranslucent);
		this.divider2.setSize(500.0F, 4.0F);
		this.divider2.setPosition(0.0F, y);
		this.buttons.addActor(this.divider2);

		y += this.divider2.getHeight();

		this.againButton = new LabeledButton(TextureAssets.getInstance()
				.getRegion("icon_again"), "Play Again");
		this.againButton.setSize(500.0F, 75.0F);
		this.againButton.setPosition(0.0F, y);
		this.buttons.addActor(this.againButton);

		y += this.againButton.getHeight();

		Actor buttonDivider = new Image(TextureAssets.getInstance().whiteBlock);
		buttonDivider.setColor(TextureAssets.darkTealTranslucent);
		buttonDivider.setSize(500.0F, 4.0F);
		buttonDivider.setPosition(0.0F, y);
		this.buttons.addActor(buttonDivider);

		y += buttonDivider.getHeight();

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
		// With the default 720 width the panel's x is (720 - 500) / 2 = 110, and its y leaves 150
		// pixels between the panel's far edge and the screen's height.
		this.panel.setPosition((getWidth() - this.panel.getWidth()) / 2.0F,
				getHeight() - this.panel.getHeight() - 150.0F);
	}

	public void refreshScores() {
		// The last TimeLimitGoal and the last BestTimeGoal in the list win. A tie does not
		// show the banner, and with neither entry both stay 0.
		List<Goal> goals = this.game.getSpawner().getGoals();
		int highScore = 0;
		int score = 0;

		for (int i = 0; i < goals.size(); i++) {
			if (goals.get(i) instanceof TimeLimitGoal)
				highScore = ((TimeLimitGoal) goals.get(i)).getScore();
			else if (goals.get(i) instanceof BestTimeGoal) {
				score = ((BestTimeGoal) goals.get(i)).getScore();
			}

		}

		// build may change the table's height, so its y is set afterwards from the divider it must
		// end against.
		this.scoreView.build();

		// Show the high score banner only when the record was beaten.
		if (highScore > score) {
			this.panel.addActor(this.highScoreBar);
			this.panel.addActor(this.divider1);
			this.panel.addActor(this.highScoreLabel);

			this.scoreView.setY(this.divider1.getY() - this.scoreView.getHeight());
		} else {
			this.panel.removeActor(this.highScoreBar);
			this.panel.removeActor(this.divider1);
			this.panel.removeActor(this.highScoreLabel);

			// The table's far edge meets divider2; with S = 300, divider2 is at 352, and a rebuilt
			// height of 300 puts the table at y 52.
			this.scoreView.setY(this.divider2.getY() - this.scoreView.getHeight());
		}
	}

	/**
	 * Must be called before each showing: it hides the buttons and restarts the fade clock.
	 */
	public void reset() {
		this.elapsed = 0.0F;

		this.buttons.setColor(0.0F, 0.0F, 0.0F, 0.0F);
		this.buttons.setVisible(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Fade the buttons in between two and four seconds.
		if (this.elapsed < 4.0F) {
			// Once elapsed reaches 4 it stops advancing, so later frames skip the fade.
			this.elapsed += delta;

			if (this.elapsed > 2.0F) {
				this.buttons.setVisible(true);

				// At 3 seconds alpha is 0.5. The step that takes elapsed to 4 or past clamps alpha
				// to 1, so the fade always ends fully opaque.
				float alpha = (this.elapsed - 2.0F) / 2.0F;

				if (alpha > 1.0F) {
					alpha = 1.0F;
				}

				this.buttons.setColor(0.0F, 0.0F, 0.0F, alpha);
			}
		}
	}

	public Actor getAgainButton() {
		return this.againButton;
	}

	public Actor getExitButton() {
		return this.exitButton;
	}
}
