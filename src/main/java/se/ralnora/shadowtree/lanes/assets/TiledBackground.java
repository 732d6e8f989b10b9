package se.ralnora.shadowtree.lanes.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Draws background tiles outside each edge of the table.
 * 
 */
public final class TiledBackground extends Table {

    /** Tile drawn in all directions from the table edge outwards. */
    private TextureRegion tile;

    /**
     * Creates a new background.
     */
    public TiledBackground() {
        super();
        tile = TextureAssets.getInstance().whiteTile;
        setLayoutEnabled(false);
        setSize(720.0F, 1200.0F);
    }

    /**
     * Draws the tiles around the table edges on each call.
     */
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The tiles are drawn after the table's own content. With width 720 and height 1200, the
        // west tile covers x -1200 to 0 as a 1200 square, and the south tile covers y -720 to 0 as
        // a 720 square.
        super.draw(batch, parentAlpha);
        final float width = getWidth();
        final float height = getHeight();

        batch.setColor(Color.BLACK);

        // West wall.
        batch.draw(tile, -height, 0, height, height);

        // East wall.
        batch.draw(tile, width, 0, height, height);

        // South wall.
        batch.draw(tile, 0, -width, width, width);

        // North wall.
        batch.draw(tile, 0, height, width, width);
    }
}
