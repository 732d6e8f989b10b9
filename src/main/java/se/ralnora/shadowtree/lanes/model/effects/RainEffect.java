/*
 * Draws a small cluster of fading water drops around a fixed point whenever the environment's time
 * of day gives a rain intensity above zero. Twenty drop slots form a ring buffer: update advances
 * the head and re-rolls one slot at a time, and draw fades each slot by its distance from the
 * head, scaled by intensity. One shared DrawableWidget is moved and drawn once per drop.
 */
package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.actors.DrawableWidget;
import se.ralnora.shadowtree.lanes.model.actors.Effect;
import se.ralnora.shadowtree.lanes.model.weather.Environment;

public final class RainEffect implements Effect {

	/**
	 * Indexed by how many steps a slot lies behind the head; the slot at the head gets 0 and the
	 * slot ten behind gets 1.
	 */
	private static final float[] alphaTable = new float[] {
		0.00f,
		0.156f,
		0.309f,
		0.454f,
		0.588f,
		0.707f,
		0.809f,
		0.891f,
		0.95f,
		0.988f,
		1.00f,
		0.988f,
		0.95f,
		0.891f,
		0.809f,
		0.707f,
		0.588f,
		0.454f,
		0.309f,
		0.156f,
	};
	
	private int originX, originY;
	
	private final Environment environment;
	
	// Position offset table 
	private int[][] offsets;

	// The head of the offset table
	private int head = 0;

	private DrawableWidget dropSprite;

	// Rain intensity, 0 - no drops, 1 - full
	private float intensity = 0.0f;

	private float timer = 0.0f;
	
	public RainEffect(int originX, int originY, Environment environment) {

		this.originX = originX;
		this.originY = originY;
		
		this.environment = environment;

		dropSprite = new DrawableWidget(TextureAssets.getInstance().getRegion("extra_water"));
		dropSprite.setOrigin(dropSprite.getWidth()/2, dropSprite.getHeight()/2);
		dropSprite.setPosition(originX - dropSprite.getOriginX(), originY - dropSprite.getOriginY());

		offsets = new int[alphaTable.length][2];
		
		for (int i = 0; i < offsets.length; i++) {
			randomizeOffset(i);
		}
	}

	private void randomizeOffset(int i) {
		// Each offset lies in -20..19 pixels around the origin.
		offsets[i][0] = (int) (Math.random() * 40) - 20;
		offsets[i][1] = (int) (Math.random() * 40) - 20;
	}
	
	@Override
	public final void update(float delta) {
		
		float time = environment.getTimeOfDay();
				
		// Intensity ramps linearly between 4 and 5 and between 19 and 20. For example, time 4.5
		// gives 0.5 and time 19.25 gives 0.75.
		if (time < 4.0f || time > 20.0f) {
			intensity = 0.0f;
		}
		else if (time > 5.0f && time < 19.0f) {
			intensity = 1.0f;
		}
		else {
			
			if (time > 19.0f) {
				// Descending intensity dusk -> evening
				intensity = 1.0f - (time - 19.0f);
			}
			else {
				// Ascending intensity morning -> dawn
				intensity = time - 4.0f;
			}
		}
		
		if (intensity > 0.0f) {
			
			timer += delta;
			if (timer >= 0.06f) {
				
				// Every 0.06 seconds the head moves on. About 70% of new slots get a drop and the
				// rest are marked empty with Integer.MIN_VALUE. Leftover timer time is dropped.
				head = (head + 1) % offsets.length;
				if (Math.random() > 0.3f) {
					randomizeOffset(head);
				}
				else {
					// Only the x value marks an empty slot, and draw checks just that value.
					offsets[head][0] = Integer.MIN_VALUE;
				}
				
				timer = 0.0f;
			}
		}
	}

	@Override
	public int getLayer() {
		return 512;
	}

	@Override
	public final void draw(Batch spriteBatch, int layer, float parentAlpha) {
		
		if (intensity > 0.0f) {

			// Copied because DrawableWidget.draw overwrites the batch colour with a product;
			// resetting it before each drop keeps the alpha from compounding across drops.
			Color batchColor = spriteBatch.getColor().cpy();
			
			// Example: with head 3, slot 1 is two steps behind the head and uses alphaTable[2].
			for (int i = 0; i < offsets.length; i++) {
				if (offsets[i][0] != Integer.MIN_VALUE) {
					dropSprite.setPosition(this.originX + offsets[i][0], this.originY + offsets[i][1]);
					
					spriteBatch.setColor(batchColor);
					// Draw individual drop.
					dropSprite.draw(spriteBatch, alphaTable[(head - i + alphaTable.length) % alphaTable.length] * intensity);
				}
			}
		}
	}


	@Override
	public final void drawShapes(ShapeRenderer renderer) {}
}
