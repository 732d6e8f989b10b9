/*
 * Shows the level's best time as a centred label stretched over the preview's top bar. On reset,
 * the text is rewritten only when the stored value differs from the one shown.
 */
package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;

public final class LevelNumberWidget extends MapPreview {

    private final Label label;
    /**
     * Starts at 0 rather than the value the constructor displays, so the first reset with a
     * nonzero best time sets the same text again.
     */
    private int shownValue;

    public LevelNumberWidget(LevelEntry level) {
        super(level);
        label = new Label(String.valueOf(level.getBestTime()),
                TextureAssets.getInstance().labelStyle6);
        label.setAlignment(Align.center);
        add(label);
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
        label.setWidth(topBar.getWidth());
        label.setHeight(topBar.getHeight());
        label.setPosition(topBar.getX(), topBar.getY());
    }

    @Override
    public void reset() {
        if (shownValue != level.getBestTime()) {
            label.setText(String.valueOf(level.getBestTime()));
            shownValue = level.getBestTime();
        }
    }

}
