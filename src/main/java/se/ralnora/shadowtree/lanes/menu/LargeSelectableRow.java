package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.ToggleTable;

/**
 * Selectable row with a large font.
 */
public final class LargeSelectableRow extends ToggleTable {
    /** Background that is dynamically tinted */
    private final Actor background;

    /** Label of the row */
    private final Label label;

    private final Actor indicator;

    public LargeSelectableRow(String text) {

        // Called before children are added and before layoutChildren().
        setLayoutEnabled(false);

        // Background image with transparency.
        background = new Image(TextureAssets.getInstance().whiteBlock);
        background.setColor(TextureAssets.tealTranslucent);
        add(background);

        // Label with large font in center.
        label = new Label(text, TextureAssets.getInstance().labelStyle8);
        // Fields must be assigned before layoutChildren() below, which dereferences all three.
        label.setAlignment(Align.center);
        add(label);

        // Bar showing the selection.
        indicator = new Image(TextureAssets.getInstance().whiteBlock);
        // Starts released, matching the state onRelease restores.
        indicator.setVisible(false);
        add(indicator);

        layoutChildren();
    }

    /**
     * Layout smaller components within the row.
     */
    @Override
    public final void layoutChildren() {
        // Background image with transparency.
        background.setSize(getWidth(), getHeight());
        background.setPosition(getWidth() - background.getWidth(), 0);

        // Stretch label over the whole row.
        label.setSize(getWidth(), getHeight());

        // Bar, only visible when selected.
        indicator.setSize(getWidth() - 20, 3);
        // Bar spans getWidth() - 20, leaving 10 at each side, 3 high and 3 above getHeight(). With getWidth() = 300 it
        // spans x = 10 to 290.
        indicator.setPosition((getWidth() - indicator.getWidth()) / 2, getHeight() - indicator.getHeight() - 3);
    }

    @Override
    protected final void onPress() {
        // Full teal while pressed; onRelease returns to tealTranslucent.
        tint(TextureAssets.teal);
        indicator.setVisible(true);
    }

    @Override
    protected final void onRelease() {
        tint(TextureAssets.tealTranslucent);
        indicator.setVisible(false);
    }

    private void tint(final Color color) {
        background.setColor(color);
    }
}
