/*
 * Holds one queued body request, its definition and the listener to call, until PhysicsWorld.step
 * creates the body.
 */
package se.ralnora.shadowtree.lanes;

import com.badlogic.gdx.physics.box2d.BodyDef;

final class PendingBody {
	
	final PhysicsWorld owner;
	final BodyDef bodyDef;
	final BodyCreatedListener callback;
	
	public PendingBody(final PhysicsWorld owner, final BodyDef bodyDef, final BodyCreatedListener callback) {
		this.owner = owner;
		this.bodyDef = bodyDef;
		this.callback = callback;
	}
	
}
