/*
 * Draws one level's tile: a header strip with the level number, a top strip and a body panel, all
 * translucent teal. In draw, the level's preview image and dark 4-pixel border lines go on top of
 * these. The press and release hooks dim the image and switch the strips between opaque and
 * translucent teal. The alpha field, set by the owning page while it fades, replaces the parent
 * alpha and scales everything drawn here.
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
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;

/**
 * Creates a widget that represents a preview of a certain map
 */
public class MapPreview extends PressableTable {

    private TextureRegion previewImage;
    
    /**
     * Opacity used by draw in place of parentAlpha.
     */
    private float alpha = 1F;
    
    /**
     * Scales only the preview image's alpha: 0.8 while pressed, 1 otherwise.
     */
    private float dimFactor = 1F;

    /**
     * The level associated with this map-preview
     */
    protected final LevelEntry level;
    
    protected final Actor headerImage;

    protected final Label numberLabel;
    
    protected final Actor bodyBar;

    protected final Actor topBar;

    /**
     * Creates a widget that represents a map preview and passes it a reference
     * to the level it is linked to
     * 
     * @param level
     *            the level the preview preview represents
     */
    public MapPreview(final LevelEntry level) {
        // Children are placed by hand in layoutChildren, from the current width and height, not by
        // Table cells.
        this.setLayoutEnabled(false);
        this.level = level;
        
        headerImage = new Image(TextureAssets.getInstance().whiteBlock);
        headerImage.setColor(TextureAssets.tealTranslucent);
        this.add(headerImage);
        
        numberLabel = new Label(String.valueOf(level.getNumber()), TextureAssets.getInstance().labelStyle10);
        this.add(numberLabel);
        
        bodyBar = new Image(TextureAssets.getInstance().whiteBlock);
        bodyBar.setColor(TextureAssets.tealTranslucent);
        this.add(bodyBar);
        
        topBar = new Image(TextureAssets.getInstance().whiteBlock);
        topBar.setColor(TextureAssets.tealTranslucent);
        this.add(topBar);
    }


    @Override
    public void layoutChildren() {
        // The header keeps its position at the tile's bottom edge and is 34 tall.
        headerImage.setSize(getWidth(), 34);
        numberLabel.setPosition((headerImage.getWidth() - numberLabel.getWidth()) / 2,
                (headerImage.getHeight() - numberLabel.getHeight()) / 2);

        topBar.setSize(getWidth(), 34 - 4);
        topBar.setPosition(0, getHeight() - topBar.getHeight());
        
        // For a 120 by 184 tile: top bar 120 by 30 at y 154; body 112 by 112 (184 - 34 - 8 - 30)
        // at (4, 38). This leaves 4-pixel gaps that draw fills with border lines.
        bodyBar.setSize(getWidth() - 4 - 4, 
                getHeight() - headerImage.getHeight() - 4 - 4 - topBar.getHeight());
        bodyBar.setPosition(4, headerImage.getY() + headerImage.getHeight() + 4);
    }

    /**
     * Dims this preview widget and its bars
     */
    @Override
    protected final void onPress() {
        // Dims the image only (see draw) and makes the bars opaque as press feedback.
        dimFactor = 0.8F;
        tintBars(TextureAssets.teal);
    }

    /**
     * Restores the brightness of this preview widget and its bars
     */
    @Override
    protected final void onRelease() {
        dimFactor = 1F;
        tintBars(TextureAssets.tealTranslucent);
    }

    /**
     * Resets the preview of its highscore data
     */
    public void reset() { }
    
    public final LevelEntry getLevel() {
        return level;
    }

    /**
     * Draws the children with this preview's own alpha, then the preview
     * image and the border lines on top
     */
    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        // Passing this.alpha instead of parentAlpha lets the page fade control the children.
        super.draw(batch, this.alpha);

        if (previewImage != null) {
            batch.setColor(1, 1, 1, this.alpha * this.dimFactor);
            // The image starts at the body's corner. It rotates about its centre: 0 degrees when
            // the game setting reports portrait, 90 otherwise.
            batch.draw(previewImage, getX() + 4 + headerImage.getX(),
                    getY() + 4 + headerImage.getY() + headerImage.getHeight(), previewImage
                            .getRegionWidth() / 2, previewImage.getRegionHeight() / 2, previewImage
                            .getRegionWidth(), previewImage.getRegionHeight(), 1F, 1F,
                    GameSettings.getInstance().isPortrait() ? 0 
                            : 90);
        }
        // For a 120 by 184 tile, the dark lines sit at y 34 and y 150 across the width, and at x 0
        // and x 116 beside the body.
        Color color = TextureAssets.darkTealTranslucent;
        batch.setColor(color.r, color.g, color.b, this.alpha);
        batch.draw(TextureAssets.getInstance().whiteBlock, getX() + headerImage.getX(),
                getY() + headerImage.getY() + headerImage.getHeight(), getWidth(), 4);
        batch.draw(TextureAssets.getInstance().whiteBlock, getX() + topBar.getX(), 
                getY() + topBar.getY() - 4, getWidth(), 4);
        
        batch.draw(TextureAssets.getInstance().whiteBlock, getX() + bodyBar.getX() - 4, 
                getY() + bodyBar.getY(), 4, bodyBar.getHeight());
        batch.draw(TextureAssets.getInstance().whiteBlock, getX() + bodyBar.getX() + bodyBar.getWidth(), 
                getY() + bodyBar.getY(), 4, bodyBar.getHeight());
    }

    public final void setAlpha(final float alpha) {
        this.alpha = alpha;
    }

    /**
     * While this is null, draw skips the image. MapPreviewPage sets a 112-square region once its
     * texture loads.
     */
    public final void setPreview(final TextureRegion previewImage) {
        this.previewImage = previewImage;
    }
    
    private void tintBars(final Color color) {
        headerImage.setColor(color);
        topBar.setColor(color);
        bodyBar.setColor(color);
    }
}
