package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.geom.CompositeShape;
import se.ralnora.shadowtree.lanes.model.geom.Shape;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;

/**
 * Base class for articulated vehicles.
 */
public abstract class ArticulatedVehicle extends Vehicle {

	/**
	 * Shared by every instance, so its value only holds within a single enter call.
	 */
	private static final Vector2 tmpOffset = new Vector2(0, 0);

	protected VehiclePart[] parts;
	private Shape shape;
	private int choiceIndex = 0;
	private final Color tmpColor = new Color();
	private boolean colorParts;
	private int partOffset;
	final PathNode[][] branchChoices;

	/**
	 * Create a vehicle.
	 *
	 * @param sprite the frame set
	 * @param maxSpeed the maximum speed
	 * @param acceleration the acceleration
	 * @param imageX the x-offset for image
	 * @param imageY the y-offset for image
	 * @param length the length
	 * @param pivot the pivot position
	 * @param width the width
	 * @param shadowX the shadow x-offset
	 * @param shadowY the shadow y-offset
	 * @param colorParts whether this vehicle and its parts get a random color
	 */
	public ArticulatedVehicle(final SpriteSet sprite, float maxSpeed, float acceleration,
			int imageX, int imageY, int length, int pivot, int width, int shadowX, int shadowY, boolean colorParts) {

		super(sprite, maxSpeed, acceleration, imageX, imageY, length, pivot, width, shadowX, shadowY);

		this.colorParts = colorParts;
		// Distance from the head's reference point to the first part. For ArticulatedTruck length = 75
		// and pivot = 0, so this is 75.
		this.partOffset = length - pivot;
		// Ring of the last four branch nodes this head passed. Each entry is {branch node, next
		// node chosen there}, and parts read it to take the same turn.
		this.branchChoices = new PathNode[4][2];
	}

	@Override
	public void advance(float delta, float rate) {
		// The head moves first, then every part is given the head's speed, so the train moves as
		// one.
		super.advance(delta, rate);
		for (int i = 0; i < parts.length; ++i) {
			parts[i].setSpeed(this.speed);
			parts[i].advance(delta, rate);
		}
	}

	@Override
	public final void steer() {
		super.steer();
		for (int i = 0; i < parts.length; ++i) {
			parts[i].steer();
		}
	}

	@Override
	public final void wobble(float delta, float timeOfDay) {
		super.wobble(delta, timeOfDay);
		for (int i = 0; i < parts.length; ++i) {
			parts[i].setIndicators(this.signalLeft, this.signalRight, this.braking, this.blinkerOn);
		}
	}

	@Override
	public final Shape getShape() {
		// Refreshes the head's and each part's geometry, because the composite built in setParts
		// holds those same shapes.
		super.getShape();
		for (int i = 0; i < parts.length; ++i) {
			parts[i].getShape();
		}
		return shape;
	}

	@Override
	public final int getLayer() {
		// Replaces the Vehicle mask: no isEnabled check and no 0x200 bit. Priority 0 adds 0x06;
		// any other priority adds 0x18.
		return priority == 0 ? super.getLayer() | 4 | 2 :
				super.getLayer() | 0x10 | 8;
	}

	@Override
	public final void drawShapes(ShapeRenderer shapeRenderer) {
		super.drawShapes(shapeRenderer);
		for (int i = 0; i < parts.length; ++i) {
			parts[i].drawShapes(shapeRenderer);
		}
	}

	@Override
	public void draw(final Batch batch, final int flags, final float alpha) {
		if (!isEnabled()) {
			return;
		}

		// The incoming tint is saved before super.draw, which can set the batch colour for icons.
		// It is restored before each part draws.
		tmpColor.set(batch.getColor());
		super.draw(batch, flags, alpha);
		for (int i = 0; i < parts.length; ++i) {
			batch.setColor(tmpColor);
			parts[i].draw(batch, flags, alpha);
		}

	}

	@Override
	public final void enter(final PathNode node, final TrafficSource lane, final LaneModel model) {
		super.enter(node, lane, model);
		tmpOffset.set(node.getNextNode().x - node.x, node.getNextNode().y - node.y);
		// Spacing builds up along the train. For the truck, part 0 sits 75 behind, part 1 sits 75
		// + 21 = 96 behind, and the connector sits 96 + 75 = 171 behind.
		int offset = partOffset;
		setTarget(parts[0].getPosition());
		int i;

		// One colour is picked up front so the head and all parts share it when colorParts is set.
		Color color = this.sprites.randomColor();

		if (colorParts) {
			setColor(color);
		}

		for (i = 0; i < parts.length; ++i) {

			parts[i].enter(node, lane, model);
			tmpOffset.setLength(offset);
			parts[i].setOffset(node.x - tmpOffset.x, node.y - tmpOffset.y);
			offset += parts[i].partLength;
			// Each part aims at the part behind it. The last part aims one further offset back
			// along the first path segment.
			if (i < parts.length - 1) {
				parts[i].setTarget(parts[i + 1].getPosition());
			} else {
				parts[i].getTarget().set(parts[i].getPosition().x - tmpOffset.x, parts[i].getPosition().y - tmpOffset.y);
			}
			if (this.colorParts) {
				parts[i].setColor(color);
			}
		}
		// Clears branch choices from a previous trip so parts cannot follow a stale turn.
		for (i = 0; i < branchChoices.length; ++i) {
			branchChoices[i][0] = null;
			branchChoices[i][1] = null;
		}
		// Ring write position restarts with the cleared ring.
		choiceIndex = 0;
	}

	@Override
	public final void setLaneMask(final int laneMask) {
		super.setLaneMask(laneMask);
		for (int i = 0; i < parts.length; ++i) {
			parts[i].setLaneMask(laneMask);
		}
	}

	@Override
	public final void die() {
		super.die();
		for (int i = 0; i < parts.length; ++i) {
			parts[i].die();
		}
	}

	@Override
	public final void detach() {
		// Parts are detached before the head.
		for (int i = 0; i < parts.length; ++i) {
			parts[i].detach();
		}
		super.detach();
	}

	@Override
	protected final void enterNode(final PathNode node) {
		super.enterNode(node);
		// Only branch nodes are recorded. After four more branches the oldest entry is
		// overwritten, and parts still behind it fall back to the default next node.
		if (node.hasBranch()) {
			this.branchChoices[choiceIndex][0] = node;
			this.branchChoices[choiceIndex][1] = nextNode;
			choiceIndex = (choiceIndex + 1) % this.branchChoices.length;
		}
	}

	/**
	 * Sets the vehicle parts for this composite.
	 *
	 * @param parts all vehicle parts
	 */
	public final void setParts(final VehiclePart[] parts) {
		// Must run before any method that loops over parts, which is null until then. Shape index
		// 0 is the head and index i + 1 is part i.
		this.parts = parts;
		Shape[] shapes = new Shape[parts.length + 1];
		shapes[0] = super.getShape();
		for (int i = 0; i < parts.length; ++i) {
			shapes[i + 1] = parts[i].getShape();
		}
		this.shape = new CompositeShape(shapes);
	}

}
