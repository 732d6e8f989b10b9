package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.ToggleTable;

/**
 * Selectable row with a small font.
 */
public final class SmallSelectableRow extends ToggleTable {
    /** Background that is dynamically tinted */
    private final Actor background;

    /** Label of the row */
    private final Label label;

    private final Actor indicator;

    public SmallSelectableRow(String text) {

        // Called before children are added and before layoutChildren().
        setLayoutEnabled(false);

        // Background image with transparency.
        background = new Image(TextureAssets.getInstance().whiteBlock);
        background.setColor(TextureAssets.tealTranslucent);
        add(background);

        // Label in center.
        label = new Label(text, TextureAssets.getInstance().labelStyle6);
        // Fields must all be assigned before the call to layoutChildren() below, because layoutChildren() uses background,
        // label and indicator.
        label.setAlignment(Align.center);
        add(label);

        // Bar showing the selection.
        indicator = new Image(TextureAssets.getInstance().whiteBlock);
        // Starts in the released state, the same tint and indicator flag that onRelease sets.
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
        // The bar is getWidth() - 20 wide, centered so 10 remains at each side, 3 high and 3 above getHeight().
        // With getWidth() = 300 it spans x = 10 to 290.
        indicator.setPosition((getWidth() - indicator.getWidth()) / 2, getHeight() - indicator.getHeight() - 3);
    }

    @Override
    protected final void onPress() {
        // Full teal while pressed; onRelease restores the translucent tint.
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
