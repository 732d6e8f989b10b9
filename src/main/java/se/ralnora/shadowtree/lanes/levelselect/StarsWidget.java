/*
 * Shows three stars over the preview's top bar, filled for each point of the level's best score.
 * On reset they are refreshed only when that score has changed.
 */
package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;

public final class StarsWidget extends MapPreview {

    private final Drawable filledStar = new TextureRegionDrawable(
            TextureAssets.getInstance().getRegion("star_full"));
    private final Drawable emptyStar = new TextureRegionDrawable(
            TextureAssets.getInstance().getRegion("star_empty"));
    private final Image[] stars = new Image[] {
            new Image(emptyStar),
            new Image(emptyStar),
            new Image(emptyStar)
    };
    private int starCount;

    public StarsWidget(LevelEntry level) {
        super(level);
        starCount = level.getBestScore();
        updateStars();
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();

        int padding = 8;
        // x is chosen so the middle star is centred. For example, with a top bar 192 wide and
        // stars 32 wide, x is 80 - 8 - 32 = 40, placing the stars at 40, 80 and 120.
        int x = (int) ((topBar.getWidth() - stars[0].getWidth()) / 2 - padding - stars[0].getWidth());
        for (int i = 0; i < stars.length; i++) {
            stars[i].setPosition(x + (stars[0].getWidth() + padding) * i,
                    topBar.getY() + (topBar.getHeight() - stars[i].getHeight()) / 2);
        }
    }


    private void updateStars() {
        for (int i = 0; i < stars.length; i++) {
            if (stars[i] != null) {
                // Removing and re-adding each star moves it to the end of the child list, so it
                // draws above the bar.
                removeActor(stars[i]);
            }
            // A best score of 3 or more fills all three stars; a score of 0 or less leaves them
            // all empty.
            if (i < level.getBestScore()) {
                stars[i].setDrawable(filledStar);
            } else {
                stars[i].setDrawable(emptyStar);
            }
            addActor(stars[i]);
        }
        layoutChildren();
    }

    @Override
    public void reset() {
        if (starCount != level.getBestScore()) {
            updateStars();
            starCount = level.getBestScore();
        }
    }
}
