/*
 * Mutable outline point; only classes in this package write x and y.
 */
package se.ralnora.shadowtree.lanes.model.geom;

/**
 * A point of an outline, in world coordinates.
 */
public final class Point {

	float x;
	float y;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
