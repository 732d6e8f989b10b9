package se.ralnora.shadowtree.lanes.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A set of texture regions cut from a sprite sheet, together with the color
 * palettes to pick from.
 * 
 */
public final class SpriteSet {

    /** The first region of the set. */
    private final TextureRegion frame0;

    /** The second region of the set. */
    private final TextureRegion frame1;

    /** Optional region following frame1. */
    private final TextureRegion frame2;

    /** Optional upper half of the next region. */
    private final TextureRegion frame3;

    /** Optional lower half of the same region as frame3. */
    private final TextureRegion frame4;

    /** Optional region following the halves. */
    private final TextureRegion frame5;

    /** Optional last region of the set. */
    private final TextureRegion frame6;

    /** Array with all possible primary colors. */
    private final Color[] colors;

    /** Array with all possible secondary colors. */
    private final Color[] altColors;

    /** Whether the set shows a headlight. */
    private final boolean headlight;

    /** Selects the shared headlight region. */
    private final boolean frontHeadlight;

    /**
     * Extracts a specific split texture set from a sprite sheet. The regions
     * are stacked vertically with one pixel between them.
     * 
     * @param texture
     *            The entire sprite sheet.
     * @param startX
     *            The horizontal offset where the texture set starts.
     * @param startY
     *            The vertical offset where the texture set starts.
     * @param width
     *            The width of individual texture parts in pixels.
     * @param height
     *            The height of individual texture parts in pixels.
     * @param colors
     *            Array with all possible primary colors.
     * @param altColors
     *            Array with all possible secondary colors.
     * @param headlight
     *            Whether the set shows a headlight, returned by {@link #hasHeadlight()}.
     * @param frontHeadlight
     *            Selects the shared headlight region.
     */
    public SpriteSet(final Texture texture, final int startX, final int startY, final int width, final int height, final Color[] colors, final Color[] altColors, final boolean hasFrame2, final boolean hasHalves, final boolean hasFrame5, final boolean headlight, final boolean frontHeadlight, final boolean hasFrame6) {
        // Regions are stacked with a stride of height + 1, and part advances only when a slot is
        // used, so absent regions close the gap. hasFrame2 controls frame2, hasHalves controls
        // frame3 and frame4, hasFrame5 controls frame5, and hasFrame6 controls frame6. With startY
        // 0 and height 20 and every flag set, the offsets are 0, 21, 42, halves at 63 and 73, then
        // 84 and 105.
        int part = 0;
        frame0 = TextureAssets.createRegion(texture, startX, startY
                + (height + 1) * part++, width, height);
        frame1 = TextureAssets.createRegion(texture, startX, startY
                + (height + 1) * part++, width, height);
        if (hasFrame2) {
            frame2 = TextureAssets.createRegion(texture, startX, startY
                    + (height + 1) * part++, width, height);
        } else {
            frame2 = null;
        }
        if (hasHalves) {
            // Both halves share one slot and are height - height / 2 tall. For an odd height such
            // as 31, each is 16 rows, starting at 0 and 15, so they share row 15. For an even
            // height they meet exactly.
            frame3 = TextureAssets.createRegion(texture, startX, startY
                    + (height + 1) * part, width, height - height / 2);
            frame4 = TextureAssets.createRegion(texture, startX, startY
                    + (height + 1) * part++ + height / 2, width, height - height / 2);
        } else {
            frame3 = null;
            frame4 = null;
        }
        if (hasFrame5) {
            frame5 = TextureAssets.createRegion(texture, startX, startY
                    + (height + 1) * part++, width, height);
        } else {
            frame5 = null;
        }
        if (hasFrame6) {
            // The last slot does not advance part, because nothing follows it.
            frame6 = TextureAssets.createRegion(texture, startX, startY
                    + (height + 1) * part, width, height);
        } else {
            frame6 = null;
        }
        this.colors = colors;
        this.altColors = altColors;
        this.headlight = headlight;
        this.frontHeadlight = frontHeadlight;
    }

    /**
     * Gets the first region of the set.
     * 
     * @return The first region.
     */
    public final TextureRegion getFrame0() {
        return frame0;
    }

    /**
     * Gets the second region of the set.
     * 
     * @return The second region.
     */
    public final TextureRegion getFrame1() {
        return frame1;
    }

    /**
     * Gets the optional region following the second one.
     * 
     * @return The region, or null if the set has none.
     */
    public final TextureRegion getFrame2() {
        return frame2;
    }

    /**
     * Gets the upper half region.
     * 
     * @return The upper half, or null if the set has none.
     */
    public final TextureRegion getFrame3() {
        return frame3;
    }

    /**
     * Gets the lower half region.
     * 
     * @return The lower half, or null if the set has none.
     */
    public final TextureRegion getFrame4() {
        return frame4;
    }

    /**
     * Gets the optional region following the halves.
     * 
     * @return The region, or null if the set has none.
     */
    public final TextureRegion getFrame5() {
        return frame5;
    }

    /**
     * Gets the shared headlight region selected by frontHeadlight.
     * 
     * @return The headlight region.
     */
    public final TextureRegion getHeadlight() {
        // This does not come from this set's sheet; it is a region shared through TextureAssets.
        return TextureAssets.getInstance().getHeadlight(frontHeadlight);
    }

    /**
     * Gets the optional last region of the set.
     * 
     * @return The region, or null if the set has none.
     */
    public final TextureRegion getFrame6() {
        return frame6;
    }

    /**
     * Picks a random primary color.
     * 
     * @return A color from the array of primary colors.
     */
    public final Color randomColor() {
        // Math.random() is below 1, so the index lies in 0 to length - 1. An empty array throws
        // ArrayIndexOutOfBoundsException.
        return colors[(int) (Math.random() * colors.length)];
    }

    /**
     * Writes into the given color and returns that same instance. With about 40% chance, r, g and
     * b are scaled by a factor in [0.8, 0.9); 1.0 at factor 0.85 becomes 0.85. a is always copied
     * unchanged.
     */
    public final Color tintRandom(final Color color) {
        // Pick a randomized color.
        final Color paletteColor = colors[(int) (Math.random() * colors.length)];
        if (Math.random() > 0.6) {
            // Darken the color slightly.
            final float factor = (0.8f + (float) Math.random() * 0.1f);
            color.r = paletteColor.r * factor;
            color.g = paletteColor.g * factor;
            color.b = paletteColor.b * factor;
        } else {
            color.r = paletteColor.r;
            color.g = paletteColor.g;
            color.b = paletteColor.b;
        }
        color.a = paletteColor.a;
        return color;
    }

    /**
     * Picks a random secondary color.
     * 
     * @return A color from the array of secondary colors.
     */
    public final Color randomAltColor() {
        // Same index range as randomColor; an empty altColors throws.
        return altColors[(int) (Math.random() * altColors.length)];
    }

    /**
     * Whether the set shows a headlight.
     * 
     * @return Boolean value.
     */
    public final boolean hasHeadlight() {
        return headlight;
    }

}
