/*
 * Builds a fixed 215-by-50 strip of three 50-pixel icon buttons separated by 5-pixel translucent
 * teal bars, placed by absolute x rather than table cells. The sound button's icon is picked once,
 * from SoundManager's state at construction. Callers attach behaviour through the three getters.
 */
package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class ControlBar extends Table {
	private final IconButton pauseButton;
	private final IconButton soundButton;
	private final IconButton overlayButton;

	public ControlBar() {
		setTransform(false);

		this.pauseButton = new IconButton(TextureAssets.getInstance()
				.getRegion("icon_pause"));
		this.pauseButton.setSize(50.0F, 50.0F);
		// The x offsets chain: pause 55 to 105, bar 105 to 110, sound 110 to 160, bar 160 to 165,
		// overlay 165 to 215. That is why the width set at the end is 215; the first 55 pixels
		// stay empty.
		this.pauseButton.setX(55.0F);
		addActor(this.pauseButton);

		Image image = new Image(TextureAssets.getInstance().whiteBlock);
		image.setColor(TextureAssets.darkTealTranslucent);
		image.setX(105.0F);
		image.setSize(5.0F, 50.0F);
		addActor(image);

		this.soundButton = new IconButton(TextureAssets.getInstance()
				.getRegion(
						SoundManager.getInstance().isSoundEnabled() ? "icon_soundon"
								: "icon_soundoff"));
		this.soundButton.setSize(50.0F, 50.0F);
		this.soundButton.setX(110.0F);
		addActor(this.soundButton);

		image = new Image(TextureAssets.getInstance().whiteBlock);
		image.setColor(TextureAssets.darkTealTranslucent);
		image.setX(160.0F);
		image.setSize(5.0F, 50.0F);
		addActor(image);

		this.overlayButton = new IconButton(TextureAssets.getInstance()
				.getRegion("icon_overlay"));
		this.overlayButton.setSize(50.0F, 50.0F);
		this.overlayButton.setX(165.0F);
		addActor(this.overlayButton);

		setSize(215.0F, 50.0F);
	}

	public IconButton getPauseButton() {
		return this.pauseButton;
	}

	public IconButton getSoundButton() {
		return this.soundButton;
	}

	public IconButton getOverlayButton() {
		return this.overlayButton;
	}
}
