/*
 * Completes the physics setup of a vehicle once the world hands back its body. It acts only if the
 * vehicle is dead: it stores the body, adds one box fixture matching the footprint, and moves the
 * body to the vehicle's position and angle.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import se.ralnora.shadowtree.lanes.BodyCreatedListener;

/**
 * Callback for Box2D body creation.
 */
final class BodyListener implements BodyCreatedListener {

	final Vehicle vehicle;

	BodyListener(final Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	@Override
	public final void onBodyCreated(final Body body) {
		if (vehicle.isDead()) {
			this.vehicle.body = body;
			final PolygonShape shape = new PolygonShape();
			shape.setAsBox(vehicle.halfSizeX, vehicle.halfSizeY, new Vector2(vehicle.rearX, 0), 0f);

			final FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = shape;
			fixtureDef.density = 100f;
			fixtureDef.friction = 1f;
			fixtureDef.restitution = 0f;
			vehicle.body.createFixture(fixtureDef);
			// The fixture has been built from the shape, so the shape's native memory can be
			// released straight away.
			shape.dispose();
			vehicle.body.setTransform(vehicle.getX(), vehicle.getY(), vehicle.angle);
		}
	}
}
