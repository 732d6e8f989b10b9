/*
 * Draws a pressable banner made of a 4-pixel dark teal line, a teal fill covering the rest of the
 * height and a centred message label over the fill. Pressing makes the fill opaque teal and
 * releasing restores translucent teal, through PressableTable's onPress and onRelease hooks.
 */
package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.assets.ui.PressableTable;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class MessageBanner extends PressableTable {
	private final Actor topLine;
	private final Actor fill;
	private final Label messageLabel;

	public MessageBanner() {
		setTransform(false);

		this.topLine = new Image(TextureAssets.getInstance().whiteBlock);
		this.topLine.setColor(TextureAssets.darkTealTranslucent);
		addActor(this.topLine);

		this.fill = new Image(TextureAssets.getInstance().whiteBlock);
		this.fill.setColor(TextureAssets.tealTranslucent);
		addActor(this.fill);

		this.messageLabel = new Label("", TextureAssets.getInstance().labelStyle8);
		// Centres the text in the fill area.
		this.messageLabel.setAlignment(Align.center);
		addActor(this.messageLabel);

		// Child sizes come from getWidth and getHeight at the time of each call, so the children
		// only match the banner after a layout that follows its sizing.
		layoutChildren();
	}

	@Override
	public void layoutChildren() {
		this.topLine.setSize(getWidth(), 4.0F);
		this.fill.setPosition(0.0F, this.topLine.getHeight());
		// A 60-pixel banner gives a fill 56 high starting at y 4.
		this.fill.setSize(getWidth(), getHeight() - this.topLine.getHeight());

		this.messageLabel.setPosition(this.fill.getX(), this.fill.getY());
		this.messageLabel.setSize(this.fill.getWidth(), this.fill.getHeight());
	}

	@Override
	protected void onPress() {
		setFillColor(TextureAssets.teal);
	}

	@Override
	protected void onRelease() {
		setFillColor(TextureAssets.tealTranslucent);
	}

	public void setMessage(String message) {
		this.messageLabel.setText(message);

		// Lays out again so the label keeps covering the fill at the banner's current size.
		layoutChildren();
	}

	private void setFillColor(Color color) {
		this.fill.setColor(color);
	}
}
