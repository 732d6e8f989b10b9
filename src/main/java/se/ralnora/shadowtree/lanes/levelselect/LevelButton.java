/*
 * A pressable level tile made of a header bar with a centred name label and a larger inset panel
 * next to it, all placed by hand with layout disabled. Pressing switches both bars to opaque teal
 * and dims the icon; releasing restores them. draw renders the children at the button's own alpha.
 * It then draws the optional icon over the panel, and finally a frame of 4-wide strips that fill
 * the gaps around the panel.
 */
package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.PressableTable;

public final class LevelButton extends PressableTable {

    protected final Actor header;
    private TextureRegion icon;
    protected final Label label;
    protected final Actor footer;
    /**
     * alpha is set from outside through setAlpha and replaces the parent's alpha when drawing.
     */
    private float alpha = 1f, dimFactor = 1f;

    public LevelButton(String name) {
        setLayoutEnabled(false);

        header = new Image(TextureAssets.getInstance().whiteBlock);
        header.setColor(TextureAssets.tealTranslucent);
        add(header);
        label = new Label(name, TextureAssets.getInstance().labelStyle8);
        add(label);
        footer = new Image(TextureAssets.getInstance().whiteBlock);
        footer.setColor(TextureAssets.tealTranslucent);
        add(footer);
    }

    @Override
    public void layoutChildren() {
        header.setSize(getWidth(), 34);
        label.setPosition((header.getWidth() - label.getWidth()) / 2, (header.getHeight() - label.getHeight()) / 2);
        // The panel is inset 4 on each side and 4 beyond the header. At the 200 x 234 size that
        // LevelSelectPanel gives its buttons, this makes a 192 x 192 panel at (4, 38).
        footer.setSize(getWidth() - 8, getHeight() - header.getHeight() - 4 - 4);
        footer.setPosition(4, header.getY() + header.getHeight() + 4);
    }

    @Override
    protected void onPress() {
        dimFactor = 0.8f;
        tint(TextureAssets.teal);
    }

    @Override
    protected void onRelease() {
        dimFactor = 1f;
        tint(TextureAssets.tealTranslucent);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Passing the field instead of parentAlpha means setAlpha alone controls how opaque the
        // children are.
        super.draw(batch, alpha);

        if (icon != null) {
            // dimFactor acts only as an alpha factor here. When dimmed, the icon draws at 0.8 of the
            // current alpha.
            batch.setColor(1, 1, 1, alpha * dimFactor);
            // The offsets put the icon at the panel's corner (4, 38) and stretch it to the panel's
            // size. In landscape the icon is rotated 90 degrees about the panel's centre, which
            // keeps it inside the panel when the panel is square.
            batch.draw(icon, getX() + 4 + header.getX(), getY() + 4 + header.getY() + header.getHeight(), footer.getWidth() / 2,
                    footer.getHeight() / 2,
                    footer.getWidth(), footer.getHeight(), 1, 1,
                    GameSettings.getInstance().isPortrait() ? 0 :  90);
        }

        Color frameColor = TextureAssets.darkTealTranslucent;
        batch.setColor(frameColor.r, frameColor.g, frameColor.b, alpha);
        // Each strip is 4 wide, matching the inset, so together the strips fill the gap between
        // the panel and the button's edges.
        batch.draw(TextureAssets.getInstance().whiteBlock, getX() + header.getX(),
                getY() + header.getY() + header.getHeight(), getWidth(), 4); // top
        batch.draw(TextureAssets.getInstance().whiteBlock, getX() + header.getX(), getY() + getHeight() - 4, getWidth(), 4); // below
        batch.draw(TextureAssets.getInstance().whiteBlock, getX() + footer.getX() - 4, getY() + footer.getY(), 4,
                footer.getHeight()); // left
        batch.draw(TextureAssets.getInstance().whiteBlock, getX() + footer.getX() + footer.getWidth(), getY() + footer.getY(),
                4, footer.getHeight()); // right
    }

    private void tint(Color color) {
        header.setColor(color);
        footer.setColor(color);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setIcon(TextureRegion icon) {
        this.icon = icon;
    }

}
