package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * Pressable button with an icon and a label.
 */
public final class LabeledButton extends PressableTable {
	/** The icon image. */
	private final Image icon;

	/** The button label. */
	private final Label label;

	/** The left background margin image (default unpressed). */
	private final Actor leftAccent;

	/** The background divider image (between icon and label, default unpressed). */
	private final Actor divider;

	/** The right background margin image (default unpressed). */
	private final Actor rightAccent;

	/**
	 * Creates a labeled button with all its graphics.
	 *
	 * @param iconRegion The fixed icon.
	 * @param labelText The label text.
	 */
	public LabeledButton(final TextureRegion iconRegion, final String labelText) {
		this.icon = new Image(iconRegion);
		this.label = new Label(labelText, TextureAssets.getInstance().labelStyle8);

		// With transform off, the table draws its children without its own transform, so rotating
		// or scaling this table has no effect on them.
		this.setTransform(false);
		this.setLayoutEnabled(false);

		this.leftAccent = new Image(TextureAssets.getInstance().whiteBlock);
		this.leftAccent.setColor(TextureAssets.tealTranslucent);
		this.add(this.leftAccent);

		this.add(this.icon);

		this.divider = new Image(TextureAssets.getInstance().whiteBlock);
		this.divider.setColor(TextureAssets.darkTealTranslucent);
		this.add(this.divider);

		this.rightAccent = new Image(TextureAssets.getInstance().whiteBlock);
		this.rightAccent.setColor(TextureAssets.tealTranslucent);
		this.add(this.rightAccent);

		this.add(this.label);

		// At construction the table's size may still be zero, so this first pass is provisional.
		// Any later setSize, setWidth or setHeight runs layoutChildren again.
		this.layoutChildren();
	}

	@Override
	public final void layoutChildren() {
		// Fixed layout: an 80-wide left column holding the icon, a 4-wide divider at x=80, and the
		// right accent filling the rest. For a width of 400, the right accent is 316 wide at x=84
		// and the label sits at x=104.
		this.leftAccent.setSize(80, this.getHeight());
		// The icon is centered in the 80-wide column. For example, a 48-wide icon lands at x=16.
		this.icon.setPosition((80 - this.icon.getWidth()) / 2, (this.getHeight() - this.icon.getHeight()) / 2);

		this.divider.setSize(4, this.getHeight());
		this.divider.setPosition(80, 0);

		this.rightAccent.setSize(this.getWidth() - 80 - 4, this.getHeight());
		this.rightAccent.setPosition(this.getWidth() - this.rightAccent.getWidth(), 0);
		this.label.setPosition(this.rightAccent.getX() + 20, (this.getHeight() - this.label.getHeight()) / 2);
	}

	@Override
	protected final void onPress() {
		// Only the two accents are tinted; the divider keeps its darker color.
		this.tint(TextureAssets.teal);
	}

	@Override
	protected final void onRelease() {
		this.tint(TextureAssets.tealTranslucent);
	}

	/**
	 * Tints the button.
	 *
	 * @param color The color to tint with.
	 */
	private void tint(final Color color) {
		this.leftAccent.setColor(color);
		this.rightAccent.setColor(color);
	}
}
