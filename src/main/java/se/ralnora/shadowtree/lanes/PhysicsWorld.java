/*
 * Wraps a zero-gravity Box2D world and defers body creation and destruction to step. There they
 * are applied only while the world isn't locked, with destroys before creates. Bodies created
 * through the queue are tracked, and destroy requests for bodies not in that list are ignored.
 */
package se.ralnora.shadowtree.lanes;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

public final class PhysicsWorld {

	private final List<Body> bodies = new ArrayList<Body>();
	private final List<Body> bodiesToDestroy = new ArrayList<Body>();
	private final List<PendingBody> pendingBodies = new ArrayList<PendingBody>();

	private World world;

	public PhysicsWorld() {
		// The second argument lets resting bodies sleep.
		world = new World(new Vector2(0f, 0f), true);
	}

	/**
	 * After this the world is null, so step and clear must not be called again.
	 */
	public final void dispose() {
		world.dispose();
		world = null;
		bodiesToDestroy.clear();
		pendingBodies.clear();
	}

	public final World getWorld() {
		return world;
	}

	public final void clear() {
		// clear lists
		bodiesToDestroy.clear();
		pendingBodies.clear();
		bodiesToDestroy.clear();
		pendingBodies.clear();
		bodies.clear();
		// clear physics world manually
		final Array<Body> remainingBodies = new Array<Body>();
		world.getBodies(remainingBodies);
		final Object[] items = remainingBodies.items;
		// The backing array can hold null slots past the live count, hence the null check.
		for (final Object b : items) {
			if (b != null) {
				// remove body
				world.destroyBody((Body) b);
			}
		}
	}

	public final void createBody(BodyDef bodyDef, BodyCreatedListener listener) {
		pendingBodies.add(new PendingBody(this, bodyDef, listener));
	}

	public final void destroyBody(Body body) {
		bodiesToDestroy.add(body);
	}

	public final void step() {
		if (!world.isLocked()) {
			// destroy bodies first
			for (int i = 0; i < bodiesToDestroy.size(); i++) {
				// A body queued twice is destroyed once, since the second request no longer finds
				// it.
				if (bodies.contains(bodiesToDestroy.get(i))) {
					world.destroyBody(bodiesToDestroy.get(i));
					bodies.remove(bodiesToDestroy.get(i));
				}
			}
			bodiesToDestroy.clear();
			// create new bodies next
			for (int i = 0; i < pendingBodies.size(); i++) {
				Body body = world.createBody(pendingBodies.get(i).bodyDef);
				bodies.add(body);
				pendingBodies.get(i).callback.onBodyCreated(body);
			}
			pendingBodies.clear();
		}

		// Runs whether or not the queues were applied, with 6 velocity and 2 position iterations.
		world.step(1 / 60f, 6, 2);
	}

}
