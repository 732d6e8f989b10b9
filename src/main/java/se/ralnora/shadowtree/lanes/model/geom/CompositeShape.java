/*
 * Treats several shapes as one collision body: overlaps succeeds as soon as any part does, and
 * getPoints joins the parts' outlines into a new array. Only the parts' own positions count, since
 * neither method reads the composite's x, y or rotation.
 */
package se.ralnora.shadowtree.lanes.model.geom;

/**
 * Several shapes as one: it overlaps where any part does. The parts are kept, not copied, so
 * moving a part moves the composite.
 */
public final class CompositeShape extends Shape {

	private final Shape[] parts;

	public CompositeShape(final Shape[] parts) {
		this.parts = parts;
	}

	@Override
	public boolean overlaps(final Shape other) {
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].overlaps(other)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The parts' outlines one after another.
	 */
	@Override
	public Point[] getPoints() {
		final Point[][] outlines = new Point[parts.length][];
		int n = 0;
		for (int i = 0; i < parts.length; i++) {
			outlines[i] = parts[i].getPoints();
			n += outlines[i].length;
		}
		final Point[] points = new Point[n];
		n = 0;
		for (int i = 0; i < parts.length; i++) {
			// The copied references are the parts' reused Point objects, so their values change
			// whenever a part's getPoints runs again.
			System.arraycopy(outlines[i], 0, points, n, outlines[i].length);
			n += outlines[i].length;
		}
		return points;
	}
}
