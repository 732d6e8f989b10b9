package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;

public final class LevelNumberWidget extends MapPreview {

    private final Label label;
    /**
     * Starts at 0 while the label already shows the best time, so the first reset with a nonzero
     * time rewrites the label and records it.
     */
    private int shownValue;

    public LevelNumberWidget(LevelEntry level) {
        super(level);
        label = new Label(String.valueOf(level.getBestTime()),
                TextureAssets.getInstance().labelStyle6);
        label.c(1);
        e(label);
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
        // The label takes the top bar's values, so its text is placed within the bar.
        label.d(topBar.m());
        label.e(topBar.n());
        label.a(topBar.k(), topBar.l());
    }

    @Override
    public void reset() {
        if (shownValue != level.getBestTime()) {
            label.a(String.valueOf(level.getBestTime()));
            shownValue = level.getBestTime();
        }
    }

}
