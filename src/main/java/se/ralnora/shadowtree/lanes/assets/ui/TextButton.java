package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * Pressable button showing a centered text.
 */
public final class TextButton extends PressableTable {
    /** The background. */
    private final Actor background;

    /** The button label. */
    private final Label label;

    /**
     * Creates a text button with all its graphics.
     *
     * @param labelText The text on the button.
     */
    public TextButton(final String labelText) {
		this.setTransform(false);
		this.setLayoutEnabled(false);

		this.background = new Image(TextureAssets.getInstance().whiteBlock);
		this.background.setColor(TextureAssets.tealTranslucent);
		this.add(this.background);

		this.label = new Label(labelText, TextureAssets.getInstance().labelStyle8);
		this.label.setAlignment(Align.center);
		this.add(this.label);

		// At construction the size may be zero, so this first pass is provisional. LayoutTable's
		// setSize runs layoutChildren again.
		this.layoutChildren();
    }

    @Override
    public final void layoutChildren() {
        this.background.setSize(this.getWidth(), this.getHeight());
        // The background is as wide as the button, so its x is always 0.
        this.background.setPosition(this.getWidth() - this.background.getWidth(), 0);

        // The label covers the whole button, and its center alignment places the text in the
        // middle.
        this.label.setSize(this.getWidth(), this.getHeight());
    }

    @Override
    protected final void onPress() {
        this.tint(TextureAssets.teal);
    }

    @Override
    protected final void onRelease() {
        this.tint(TextureAssets.tealTranslucent);
    }

    /**
     * Tints the button background.
     *
     * @param color The color to tint with.
     */
    private void tint(final Color color) {
        this.background.setColor(color);
    }
}
