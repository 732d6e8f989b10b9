package se.ralnora.shadowtree.lanes.model.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.pathing.PathEventListener;
import se.ralnora.shadowtree.lanes.model.utils.DefaultMap;

/**
 * Indicator arrow for a signal, red when on and green when off,
 * with cells placed along its lane.
 */
public final class SignalIndicator implements Effect {

	private static final Vector2 tmpVector = new Vector2();

	private static final TextureRegion indicatorTexture = TextureAssets.getInstance().getRegion("extra_indicator");

	private static final TextureRegion laneTexture = TextureAssets.getInstance().whiteBlock;

	private static final TextureRegion cornerTexture = TextureAssets.getInstance().extraBar;

	/**
	 * positions of the cells placed along the indicator's lane
	 */
	private int[][] cells;

	private String greenEvent;
	private String redEvent;

	/**
	 * the rotation angle of the lane area
	 */
	private float angle;

	private float tailX;
	private float tailY;

	/**
	 * the width of the root of the arrow
	 */
	private float width;

	/**
	 * The length of the arrow (distance to its tip)
	 */
	private float length;

	/**
	 * true if this indicator shows red, false if it shows green
	 */
	private boolean on = true;
	
	private Color tint = new Color();
	
	private PathEventListener listener;
	
	private Actor image;
	
	private float centerX;
	
	private float centerY;
	
	/**
	 * Set by configure, where layer 0, 1 and 2 map to 2, 8 and 32. Any other value keeps the
	 * previous layer, which starts at 0.
	 */
	private int layer;
	
	/**
	 * Construct an indicator with an arrow graphic.
	 * You have to {@link #configure(DefaultMap)} it before use.
	 */
	public SignalIndicator(int x, int y, PathEventListener listener) {
		
		this.listener = listener;
		
		this.image = new Image(SignalIndicator.indicatorTexture);
		
		// The image is 80 pixels larger than the lane and offset by 40, so with origin 40,40 it
		// turns about (x, y).
		this.image.setPosition(x - 40, y - 40);
		this.image.setOrigin(40, 40);
		
		this.centerX = x;
		this.centerY = y;
		
		// redEvent is still null here, so no event is sent before configure.
		setOn(true);
	}

	@Override
	public final void update(float delta) {}

	@Override
	public int getLayer() {
		return layer;
	}

	@Override
	public final void draw(Batch batch, int layer, float parentAlpha) {
		
		// Draw the lane area
		batch.setColor(tint.r, tint.g, tint.b, 0.3f);
		// The lane area is drawn at alpha 0.3, not the tint's 0.4. It turns about centerX, centerY
		// because its origin is 0,0.
		batch.draw(
				laneTexture,
				centerX, centerY,			// x y
				0, 0,                 		// origin x y
				width, length,        		// width height
				1f, 1f,               		// scale x y
				angle);                  	// rotation angle

		// Draw the arrow
		image.draw(batch, 1.0f);
	}

	@Override
	public final void drawShapes(ShapeRenderer renderer) {
		renderer.setColor(Color.BLUE);
		// cells exists only after configure.
		for (int i = 0; i < cells.length; i++) {
			int x = cells[i][0];
			int y = cells[i][1];
			renderer.line(x, y, x + 2, y + 2);
		}
	}

	public final int getCellCount() {
		return cells.length;
	}

	public final Vector2 getCell(int index) {
		// Returns the shared static vector, which the next getCell or configure on any indicator
		// overwrites; copy it to keep it.
		return tmpVector.set(cells[index][0], cells[index][1]);
	}

	/**
	 * Sends the red or green event on every call, even when the state does not change.
	 */
	public final void setOn(boolean on) {
		
		this.on = on;
		
		if (this.on) {
			this.tint.set(1f, 0f, 0f, 0.4f);
			
			if (listener != null && redEvent != null) {
				listener.onEvent(redEvent, null);
			}
			
			this.image.setColor(1f, 0f, 0f, 0.7f);
		}
		else {
			this.tint.set(0f, 1f, 0f, 0.4f);
			
			if (listener != null && greenEvent != null) {
				listener.onEvent(greenEvent, null);
			}
			
			this.image.setColor(0f, 1f, 0f, 0.7f);
		}
	}

	public final boolean isOn() {
		return on;
	}
	
	public final void configure(DefaultMap map) {
		
		int angle = map.getIntOrDefault("angle", 0);
		
		int width = map.getIntOrDefault("width", 10);
		
		int length = map.getIntOrDefault("length", 30);
		
		this.greenEvent = map.getStringOrDefault("ge", null);
		this.redEvent = map.getStringOrDefault("re", null);
		
		this.angle = angle;
		this.width = width;
		this.length = length;
		
		// Figure out layering information
		int mapLayer = map.getIntOrDefault("layer", 0);
		
		if (mapLayer == 0) {
			this.layer = 2;
		}
		else if (mapLayer == 1) {
			this.layer = 8;
		}
		else if (mapLayer == 2){
			this.layer = 32;
		}
		
		int offsetX = width / 2, offsetY = 0;
		
		tmpVector.set(offsetX, offsetY);
		tmpVector.rotateDeg(angle);
		
		float wx = tmpVector.x, wy = tmpVector.y;
		
		/*
		 * Distance between cells
		 */
		final int cellSpacing = 20;
		
		// Step between cells along the lane
		tmpVector.set(0, cellSpacing);
		tmpVector.rotateDeg(angle);
		
		// Cell count is (length - 10) / 20 + 2, so length 30 gives 3 cells: steps 0 and 1, then
		// the tip.
		cells = new int[(length - 10) / cellSpacing+ 2][2];
		
		// place cells in their right positions
		for (int i = 0; i < cells.length; i++) {
			// All cells share the same wx, wy offset from the center.
			cells[i][0] = (int) (tmpVector.x * i + centerX + wx);
			cells[i][1] = (int) (tmpVector.y*  i + centerY + wy);
		}

		// tip
		int lastIdx = cells.length - 1;
		// The last cell moves to the tip at the full length, replacing its stride position.
		tmpVector.setLength(length);
		cells[lastIdx][0] = (int) ((tmpVector.x + centerX)+ wx);
		cells[lastIdx][1] = (int) ((tmpVector.y+ centerY)+ wy);

		{
			int tailOffset = 0;

			tmpVector.set(tailOffset, cornerTexture.getRegionHeight());
			tmpVector.rotateDeg(angle);
			tailX = tmpVector.x;
			tailY = tmpVector.y;
		}
		
		// 40 pixels bigger on each side than the arrow
		this.image.setWidth(width + 80);
		this.image.setHeight(length + 80);
		this.image.setRotation(angle);
	}
}
