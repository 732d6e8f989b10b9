/*
 * Checks Shape.overlaps on rectangles, ellipses and composites, each placed by x, y and rotation
 * through the helpers. Every case goes through both(), which asks each shape about the other, so
 * the rule must hold in both call directions. Cases sit a small step either side of contact,
 * showing that touching counts as overlap and that the result is exact rather than a bounding-box
 * check, also for turns that put the separating direction off the x and y axes.
 */
package se.ralnora.shadowtree.lanes.model.geom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The crash test's overlap rule (LaneModel.updateVehicles): shapes that share a point overlap,
 * shapes apart do not, in any turn. Vehicles use RectangleShape(l, z, l, z / 2) placed at the
 * front and turned by minus the heading, cyclists an Ellipse, articulated vehicles a composite.
 */
public class ShapeOverlapTest {

	private static <S extends Shape> S at(final S shape, final float x, final float y, final float radians) {
		shape.setX(x);
		shape.setY(y);
		shape.setRotation(radians);
		return shape;
	}

	/** A 20 x 10 rectangle placed by its corner: it covers [x, x + 20] x [y, y + 10] unturned. */
	private static RectangleShape box(final float x, final float y) {
		return at(new RectangleShape(20, 10, 0, 0), x, y, 0);
	}

	/** A circle of radius r placed by its centre. */
	private static Ellipse circle(final int r, final float x, final float y) {
		return at(new Ellipse(2 * r, 2 * r, r, r), x, y, 0);
	}

	private static void both(final boolean expected, final Shape a, final Shape b) {
		if (expected) {
			assertTrue(a.overlaps(b));
			assertTrue(b.overlaps(a));
		} else {
			assertFalse(a.overlaps(b));
			assertFalse(b.overlaps(a));
		}
	}

	@Test
	public void rectangles() {
		both(true, box(0, 0), box(20, 0)); // shared edge
		both(true, box(0, 0), box(20, 10)); // shared corner
		both(true, box(0, 0), box(5, 5));
		both(false, box(0, 0), box(20.5f, 0));
		both(false, box(0, 0), box(0, 10.5f));
		// A car heading up (angle pi/2) with its front at the origin: the body lies below the front.
		final RectangleShape car = at(new RectangleShape(30, 10, 30, 5), 0, 0, (float) (-Math.PI / 2));
		both(true, car, at(new RectangleShape(4, 4, 2, 2), 0, -25, 0));
		both(false, car, at(new RectangleShape(4, 4, 2, 2), 0, 10, 0));
		both(false, car, at(new RectangleShape(4, 4, 2, 2), 12, -15, 0));
		// A bar turned 45 degrees along the diagonal x = y: a square in the corner of its bounding box is
		// apart, the same square on the diagonal overlaps.
		final RectangleShape bar = at(new RectangleShape(100, 10, 50, 5), 0, 0, (float) (-Math.PI / 4));
		// This square's centre is 56 / sqrt 2 ≈ 39.6 from the line x = y, beyond the bar's
		// half-width 5 plus the square's half-diagonal of about 7.1, yet it lies inside the bar's
		// bounding box, which reaches 55 · 0.707 ≈ 38.9 on each axis.
		both(false, bar, at(new RectangleShape(10, 10, 5, 5), 28, -28, 0));
		both(true, bar, at(new RectangleShape(10, 10, 5, 5), 28, 28, 0));
		// Two such bars side by side: 11 apart across their length they miss, 9 apart they overlap.
		final float d = (float) Math.sqrt(0.5);
		// The offset 11 · (-d, d) is 11 long and at right angles to the bars, so the gap is 11
		// minus two half-widths of 5, here 1; with 9 they overlap by 1.
		both(false, bar, at(new RectangleShape(100, 10, 50, 5), -11 * d, 11 * d, (float) (-Math.PI / 4)));
		both(true, bar, at(new RectangleShape(100, 10, 50, 5), -9 * d, 9 * d, (float) (-Math.PI / 4)));
	}

	@Test
	public void ellipseAndRectangle() {
		both(true, circle(10, 0, 0), box(10, -5)); // touches at (10, 0)
		both(false, circle(10, 0, 0), box(10.5f, -5));
		both(true, circle(10, 0, 0), box(-2, -2)); // the box's corner inside the circle
		both(true, circle(50, 0, 0), box(-10, -5)); // the box wholly inside
		both(true, circle(2, 10, 5), box(0, 0)); // the circle wholly inside
		// Near the box's corner (7.5, 7.5) the circle stays apart though the bounding boxes overlap.
		both(false, circle(10, 0, 0), at(new RectangleShape(20, 20, 0, 0), 7.5f, 7.5f, 0));
		both(true, circle(10, 0, 0), at(new RectangleShape(20, 20, 0, 0), 7, 7, 0));
		// A 40 x 10 ellipse centred at the origin, lying and then turned upright.
		final Ellipse lying = at(new Ellipse(40, 10, 20, 5), 0, 0, 0);
		final RectangleShape side = at(new RectangleShape(4, 4, 2, 2), 15, 0, 0);
		final RectangleShape above = at(new RectangleShape(4, 4, 2, 2), 0, 15, 0);
		both(true, lying, side);
		both(false, lying, above);
		final Ellipse upright = at(new Ellipse(40, 10, 20, 5), 0, 0, (float) (Math.PI / 2));
		both(false, upright, side);
		both(true, upright, above);
	}

	@Test
	public void ellipses() {
		both(true, circle(10, 0, 0), circle(10, 20, 0)); // touching
		both(false, circle(10, 0, 0), circle(10, 20.5f, 0));
		both(true, circle(10, 0, 0), circle(3, 1, 1)); // one inside the other
		final Ellipse lying = at(new Ellipse(40, 10, 20, 5), 0, 0, 0);
		both(true, lying, circle(5, 0, 10)); // touches the flat side at (0, 5)
		both(false, lying, circle(5, 0, 10.2f));
		both(false, lying, at(new Ellipse(40, 10, 20, 5), 0, 12, 0)); // two lying ellipses 2 apart
		both(true, lying, at(new Ellipse(40, 10, 20, 5), 0, 12, (float) (Math.PI / 2))); // one turned upright
		// A circle of radius 3 beside a 40 x 10 ellipse turned 30 degrees, off both of its axes: 3.3
		// from its rim they are apart, 2.7 from it they overlap.
		final Ellipse turned = at(new Ellipse(40, 10, 20, 5), 0, 0, (float) (Math.PI / 6));
		both(false, turned, circle(3, 12.87f, 1.34f));
		both(true, turned, circle(3, 12.5f, 0.87f));
		// Ellipses turned 45 degrees each way, mirrored about x = 0 (a V): each reaches 14.58 across, so
		// with centres 16 from the mirror they miss and with 13 they meet.
		both(false, at(new Ellipse(40, 10, 20, 5), 16, 16, (float) (-Math.PI / 4)), at(new Ellipse(40, 10, 20, 5), -16, 16, (float) (Math.PI / 4)));
		both(true, at(new Ellipse(40, 10, 20, 5), 13, 13, (float) (-Math.PI / 4)), at(new Ellipse(40, 10, 20, 5), -13, 13, (float) (Math.PI / 4)));
	}

	@Test
	public void compositeOverlapsWhereAnyPartDoes() {
		final RectangleShape front = box(0, 0);
		final RectangleShape rear = box(-30, 0);
		final CompositeShape truck = new CompositeShape(new Shape[] { front, Shapes.empty(), rear });
		both(true, truck, box(-15, 5)); // over the rear part
		both(true, truck, circle(3, 10, 5)); // over the front part
		// Front covers x 0..20 and rear x -30..-10; this square spans x -7..-3, inside the 10-wide
		// gap.
		both(false, truck, at(new RectangleShape(4, 4, 2, 2), -5, 5, 0)); // in the gap between the parts
		both(false, truck, Shapes.empty());
		both(false, Shapes.empty(), circle(3, 10, 5));
		// The parts are kept, not copied: moving one moves the composite.
		front.setY(100);
		// The front now covers y 100..110 and the rear never reached x 7..13, so the circle at
		// (10, 5) misses; the circle at (10, 105) in the second composite meets the moved front.
		both(false, truck, circle(3, 10, 5));
		both(true, truck, new CompositeShape(new Shape[] { box(200, 0), circle(3, 10, 105) }));
	}
}
