/*
 * Shows one Drawable inside a scene2d widget, sized and placed by a Scaling mode and an alignment.
 * Layout fits the drawable's minimum size into the widget's bounds and stores the resulting image
 * rectangle in widget-local coordinates. Draw validates first so that rectangle is current, then
 * tints the batch and renders. Preferred size follows the drawable, while minimum size is zero so
 * containers may shrink the widget.
 */
package se.ralnora.shadowtree.lanes.model.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Like com.badlogic.gdx.scenes.scene2d.ui.Image,
 * but holds a Drawable rather than a TextureRegion.
 */
public final class DrawableWidget extends Widget {
	private Scaling scaling;
	// alignment bits: 1 center, 2 top, 4 bottom, 8 left, 16 right
	private int alignment = Align.center;
	private float imageX, imageY, imageWidth, imageHeight;
	private Drawable drawable;

	public DrawableWidget() {
		this(null, Scaling.stretch);
	}

	/**
	 * Both public constructors pass Scaling.stretch. The widget starts at the drawable's preferred
	 * size, so a 64 by 32 region gives a 64 by 32 widget and a null drawable gives 0 by 0.
	 */
	private DrawableWidget (Drawable drawable, Scaling scaling) {
		if (this.drawable != drawable) {
			if (drawable != null) {
				if (getPrefWidth() != drawable.getMinWidth() || getPrefHeight() != drawable.getMinHeight()) invalidateHierarchy();
			} else
				invalidateHierarchy();
			this.drawable = drawable;
		}
		this.scaling = scaling;
		alignment = Align.center;
		setSize(getPrefWidth(), getPrefHeight());
	}

	public DrawableWidget(TextureRegion region) {
		this(new TextureRegionDrawable(region), Scaling.stretch);
	}

	@Override
	public void layout () {
		if (drawable == null) return;

		float regionWidth = drawable.getMinWidth(), regionHeight = drawable.getMinHeight();
		float width = getWidth(), height = getHeight();

		// Scaling decides the drawn size; for example, stretch makes it equal to the widget size
		// whatever the region's size.
		Vector2 size = scaling.apply(regionWidth, regionHeight, width, height);
		imageWidth = size.x;
		imageHeight = size.y;

		// Left wins over right and top wins over bottom when both bits are set, and positions are
		// truncated to whole pixels. Example: a width of 100 with a 60-wide image, centred, gives
		// imageX 20.
		if ((alignment & Align.left) != 0)
			imageX = 0;
		else if ((alignment & Align.right) != 0)
			imageX = (int)(width - imageWidth);
		else
			imageX = (int)(width / 2 - imageWidth / 2);

		if ((alignment & Align.top) != 0)
			imageY = (int)(height - imageHeight);
		else if ((alignment & Align.bottom) != 0)
			imageY = 0;
		else
			imageY = (int)(height / 2 - imageHeight / 2);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Runs layout if the widget was invalidated, so the image rectangle matches the current
		// size before it is used.
		validate();

		Color color = getColor();
		Color batchColor = batch.getColor();
		batch.setColor(batchColor.r * color.r, batchColor.g * color.g, batchColor.b * color.b,
				color.a * batchColor.a * parentAlpha);

		float x = getX();
		float y = getY();
		
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		
		float rotation = getRotation();

		// Only a TransformDrawable can honour scale and rotation, and its origin is passed
		// relative to the image corner. Otherwise the scale is folded into the drawn size and
		// rotation is not applied.
		if (drawable instanceof TransformDrawable) {
			if (scaleX != 1 || scaleY != 1 || rotation != 0) {
				((TransformDrawable)drawable).draw(batch, x + imageX, y + imageY,
						getOriginX() - imageX, getOriginY() - imageY, imageWidth, imageHeight, scaleX, scaleY, rotation);
				return;
			}
		}
		
		if (drawable != null)
			drawable.draw(batch, x + imageX, y + imageY, imageWidth * scaleX, imageHeight * scaleY);
	}

	/**
	 * The alpha of the widget's own colour.
	 */
	public float getAlpha () {
		return getColor().a;
	}

	public void setAlpha (float alpha) {
		getColor().a = alpha;
	}

	@Override
	public float getMinWidth () {
		return 0;
	}

	@Override
	public float getMinHeight () {
		return 0;
	}

	@Override
	public float getPrefWidth () {
		if (drawable != null) return drawable.getMinWidth();
		return 0;
	}

	@Override
	public float getPrefHeight () {
		if (drawable != null) return drawable.getMinHeight();
		return 0;
	}
}
