/*
 * Receives each body once PhysicsWorld has created it from a queued definition.
 */
package se.ralnora.shadowtree.lanes;

import com.badlogic.gdx.physics.box2d.Body;

public interface BodyCreatedListener {
	
	public void onBodyCreated(Body body);

}
