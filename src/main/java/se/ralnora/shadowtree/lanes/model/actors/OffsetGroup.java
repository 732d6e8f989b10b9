/*
 * Keeps children in the same coordinate space as the group by shifting and rotating them directly
 * whenever the group moves. Each setter applies the difference between the new and the current
 * value to every child before storing the new value, so the delta must be read before super is
 * called. A newly added actor is shifted by the group's current position and rotated by its
 * current rotation.
 */
package se.ralnora.shadowtree.lanes.model.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * A group whose children are moved and rotated along with it.
 */
public final class OffsetGroup extends Group {

	@Override
	public final void setRotation(float degrees) {
		
		SnapshotArray<Actor> children = getChildren();
		
		for (int i = 0; i < children.size; i++) {
			children.get(i).rotateBy(degrees - getRotation());
		}
		super.setRotation(degrees);
	}

	@Override
	public final void setPosition(float x, float y) {
		
		SnapshotArray<Actor> children = getChildren();
		
		for (int i = 0; i < children.size; i++) {
			children.get(i).moveBy(x - getX(), y - getY());
		}
		super.setPosition(x, y);
	}
	
	@Override
	public final void setX(float x) {
		
		SnapshotArray<Actor> children = getChildren();
		
		for (int i = 0; i < children.size; i++) {
			children.get(i).moveBy(x - getX(), 0);
		}
		super.setX(x);
	}
	
	@Override
	public final void setY(float y) {
		
		SnapshotArray<Actor> children = getChildren();
		
		for (int i = 0; i < children.size; i++) {
			children.get(i).moveBy(0, y - getY());
		}
		super.setY(y);
	}
	
	@Override
	public final void addActor(Actor actor) {
		super.addActor(actor);
		actor.moveBy(getX(), getY());
		actor.rotateBy(getRotation());
	}
}
