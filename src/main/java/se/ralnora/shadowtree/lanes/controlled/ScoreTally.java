package se.ralnora.shadowtree.lanes.controlled;

import java.util.List;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.hud.scoreboard.ScoreTable;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;
import se.ralnora.shadowtree.lanes.model.VehicleSpawner;
import se.ralnora.shadowtree.lanes.model.actors.goals.Goal;

/**
 * Tiny class to handle score upkeep for level finished screen.
 * Basically does the work required to animate the tally.
 *
 */
public final class ScoreTally {

	private final ScoreTable view;
	private final VehicleSpawner spawner;

	private boolean counting = true;
	private float timer = 0;
	private float tickInterval = 0.05f;
	private float pauseDuration = 0.5f;
	private int starsShown = 0;
	private int starCount = 0;
	private int stepSize = 0;
	private int score = 0;
	private int index = 0;
	private Goal currentItem;
	private List<Goal> items;
	private int remainingCount;
	private final SoundManager soundManager;
	private LevelEntry level;

	public ScoreTally(final ScoreTable view, final VehicleSpawner spawner) {
		this.view = view;
		this.spawner = spawner;
		this.soundManager = SoundManager.getInstance();
	}

	/**
	 * Resets the tally, appends the crash and progress goals when present, works out total and stars,
	 * and saves the best result before any animation runs.
	 */
	public final void start(final LevelEntry level) {
		this.view.highlightRow(-1);
		// Make sure counters are updated
		this.spawner.update();
		this.level = level;
		// If counting is false we'll transition to showing stars earned because we're done
		this.counting = true;
		this.score = 0;
		this.items = new java.util.ArrayList<Goal>(this.spawner.getGoals());
		// Also add crash goal
		if (spawner.getCrashGoal() != null) {
			this.items.add(spawner.getCrashGoal());
		}
		// Also add progress goal
		if (spawner.getProgressGoal() != null) {
			this.items.add(spawner.getProgressGoal());
		}
		// Start from beginning
		this.starsShown = 0;
		this.index = 0;
		this.view.setTotal(score);
		this.timer = 0;
		this.tickInterval = timer;
		this.stepSize = 0;
		// Select the first item
		selectItem();
		
		// Get total score
		int total = 0;
		for (int i = 0; i < items.size(); i++) {
			Goal item = items.get(i);
			total += item.getScore();
			
			if (GameSettings.getInstance().isGameAnnounced()) {
				System.out.println(item.getLabel() + " : " + item.getCount());
			}
		}
		
		if (GameSettings.getInstance().isGameAnnounced()) {
			System.out.println("Total score: " + total);
		}
		
		// See if we've passed any targets
		if (total >= spawner.getTarget3()) {
			// Targets are checked from highest down, so a total meeting several gets the highest
			// star count. Below target1 gives none.
			this.starCount = 3; // We managed 3 stars!
		} else if (total >= spawner.getTarget2()) {
			this.starCount = 2;
		} else if (total >= spawner.getTarget1()) {
			this.starCount = 1;
		} else {
			this.starCount = 0;
		}

		this.level.setBestScore(starCount, true);
		
		LevelRegistry.getInstance().saveLevels();
		GameSettings.getInstance().save();
	}

	public final void update(float delta) {

		this.timer += delta;
		if (counting) {
			if (timer >= tickInterval) {
				timer = 0;
				// We're counting! Adjust timer and proceed.
				if (remainingCount <= 0) {
					// Find new item to count up from! It might be a zero item so make sure it's an item with a count, or proceed to stars
					while (index < items.size() - 1) {
						// Zero-count items are skipped. Index 0 is never checked here, so a zero
						// first item is passed over on its first tick.
						index++;
						if (index < items.size() && items.get(index).getCount() == 0) {
							continue;
						}

						// Found a non-zero item! Select it and exit
						selectItem();
						return;
					}

					// Done counting; set timer so the first star shows on the next update
					timer = pauseDuration;
					counting = false;
					this.view.highlightRow(-1);
					return;
				}

				// Clamp so the last step never overshoots. Count 35 with step 3 gives eleven steps
				// of 3, then one of 2.
				stepSize = Math.min(remainingCount, stepSize);
				// Multiplicator!
				score += stepSize * currentItem.getMultiplier();
				remainingCount -= stepSize;
				this.view.setTotal(score);
				this.soundManager.playSound(SoundManager.score);

			}
		} else {
			// One star per pause of more than 0.5 s. The first two play star1 and star2, any later
			// one star3.
			if (timer > pauseDuration) {
				timer = 0;
				// We're supposed to show stars
				if (starsShown < starCount) {
					this.view.showStar(starsShown);
					switch (starsShown) {
					case 0:
						soundManager.playSound(SoundManager.star1);
						break;
					case 1:
						soundManager.playSound(SoundManager.star2);
						break;
					default:
						soundManager.playSound(SoundManager.star3);
					}
					starsShown++;
				}

			}
		}

	}

	private void selectItem() {
		this.currentItem = items.get(index);
		this.remainingCount = currentItem.getCount();

		this.view.highlightRow(index);

		// Step a tenth of the count per tick, at least one
		this.stepSize = (int)(currentItem.getCount() * 0.05f * 2);

		// Counts under 10 round to step 0. Count 7 then steps by one every 2/7 s, about two
		// seconds in all. Count 0 keeps step 0.
		if (stepSize == 0 && currentItem.getCount() > 0) {
			stepSize = 1;
			tickInterval = 2f / currentItem.getCount();
		} else {
			tickInterval = 0.05f;
		}

	}

}
