/*
 * Builds a pressable banner with three parts: a left strip holding a wobbling, pulsing icon, a
 * thin divider, and a right strip carrying the text label. The parts are placed by hand in
 * layoutChildren rather than by table layout. act drives the icon animation from accumulated time.
 * onPress and onRelease swap the two strips between an opaque tint and a translucent one.
 */
package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.PressableTable;

public final class AnimatedBanner extends PressableTable {

    private final Image icon;
    private final Label label;
    private final Actor divider;
    private final Actor leftPanel;
    private final Actor rightPanel;

    /**
     * Seconds summed over act calls and fed to the sine waves; nothing here resets it, so the
     * animation phase keeps running.
     */
    private float elapsed = 0;

    public AnimatedBanner(final TextureRegion iconRegion, final String labelText) {
        icon = new Image(iconRegion);

        label = new Label(labelText, TextureAssets.getInstance().labelStyle8);

        // Cell layout is off so the table does not move the children that layoutChildren places.
        setLayoutEnabled(false);

        leftPanel = new Image(TextureAssets.getInstance().whiteBlock);
        leftPanel.setColor(TextureAssets.tealTranslucent);
        addActor(leftPanel);

        // Pivot at the icon's centre so rotation and scaling happen in place rather than around a
        // corner.
        icon.setOriginX(icon.getWidth() / 2);
        icon.setOriginY(icon.getHeight() / 2);
        addActor(icon);

        divider = new Image(TextureAssets.getInstance().whiteBlock);
        divider.setColor(TextureAssets.darkTealTranslucent);
        addActor(divider);

        rightPanel = new Image(TextureAssets.getInstance().whiteBlock);
        rightPanel.setColor(TextureAssets.tealTranslucent);
        addActor(rightPanel);

        // Added last so it draws over the right strip.
        addActor(label);

        layoutChildren();
    }

    @Override
    public void act(final float delta) {
        super.act(delta);

        elapsed += delta;

        // Rotation swings between -30 and 30 degrees and scale runs from 0.6 to 1.0. For example,
        // at elapsed 0 the icon is upright at scale 0.8.
        icon.setRotation((float)Math.sin(elapsed * 3) * 30);
        icon.setScale(0.6f + (float)(0.2f * (1 + Math.sin(elapsed * 8))));
    }

    @Override
    public void layoutChildren() {
        // A fixed 80-wide left strip, a 4-wide divider at x 80, and a right strip filling the
        // rest. At width 400 the right strip is 316 wide from x 84, and the label sits at x 104.
        leftPanel.setSize(80, getHeight());

        // Centres using the unscaled icon size; the centre origin keeps scaling from shifting it.
        icon.setPosition((80 - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);

        divider.setSize(4, getHeight());
        divider.setPosition(80, 0);

        rightPanel.setSize(getWidth() - 80 - 4, getHeight());
        rightPanel.setPosition(getWidth() - rightPanel.getWidth(), 0);

        label.setPosition(rightPanel.getX() + 20, (getHeight() - label.getHeight()) / 2);
    }

    @Override
    protected void onPress() {
        tint(TextureAssets.teal);
    }

    @Override
    protected void onRelease() {
        // Restores the resting tint the strips got in the constructor; the divider is never
        // retinted.
        tint(TextureAssets.tealTranslucent);
    }

    private void tint(final Color color) {
        leftPanel.setColor(color);
        rightPanel.setColor(color);
    }
}
