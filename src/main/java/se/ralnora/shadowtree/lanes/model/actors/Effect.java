package se.ralnora.shadowtree.lanes.model.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Something that is updated every frame and drawn in a layer.
 */
public interface Effect {
	
	int getLayer();
	
	/**
	 * alpha scales the effect's opacity; several implementations ignore layer.
	 */
	void draw(Batch batch, int layer, float alpha);
	
	void update(float delta);
	
	void drawShapes(ShapeRenderer renderer);
}
