/*
 * Drives a cyclist along path nodes, drawing an animated body frame, a direction arrow and two
 * signal drops from a graphics group that advance keeps at its position. setTargetLit starts a
 * random wait in blinkTimer; when it ends, advance flips lit and runs fadeTimer to cross-fade the
 * signals against the arrow. While the cyclist is stopped before a node with a rage indicator,
 * advance builds rage and reports each new step to the listener, and enter and every enterNode
 * clear it. draw uses the flag bits that getLayer sets to tell the overlay pass from the body
 * pass.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.DrawableWidget;
import se.ralnora.shadowtree.lanes.model.actors.OffsetGroup;
import se.ralnora.shadowtree.lanes.model.geom.Ellipse;
import se.ralnora.shadowtree.lanes.model.geom.Point;
import se.ralnora.shadowtree.lanes.model.geom.Shape;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;

/**
 * A cyclist with an animated body, a direction arrow and fading signal lights.
 */
public final class Cyclist extends PathVehicle implements Resettable {
	
	/** Time between blinks - be it to toggle blinking, or to fade out the blinker */
		private static final float TIMER_MAX = 8f;
		private static final float TIMER_FADE = 0.8f;
		/**
		 * Static scratch vector shared by every Cyclist; each use sets it fresh before reading it.
		 */
		private static final Vector2 TEMP_VECTOR = new Vector2();
		private boolean lit = false;
		private boolean targetLit = false;
		/**
		 * -1 marks no pending change; setTargetLit starts it at 0 or more, and advance counts it
		 * up to TIMER_MAX.
		 */
		private float blinkTimer = -1;
		/**
		 * -1 means no fade is running; otherwise it counts from 0 up to TIMER_FADE.
		 */
		private float fadeTimer = -1;
		private float arrowAlpha = 1f;
		/**
		 * Copy of maxSpeed taken in enter; enterNode restores or boosts maxSpeed from it, and a
		 * value of 0 skips that.
		 */
		private float baseSpeed;
	/**
	 * Default constructor.
	 * 
	 * @param dx
	 *            Arrow x-offset from center
	 * @param dy
	 *            Arrow y-offset from center
	 */
	public Cyclist(final int dx, final int dy) {
		super(0.3f + (float) (Math.random() * 0.2f), 1f, 1, 1);
		accelFactor = (0.4f);
		closeEnough = 4;
		ignoreLanes = true;
		group = new OffsetGroup();

		// Create the bicycle body.
		int halfWidth;
		int halfLength;

		frames = TextureAssets.getInstance().blinkerFrames;
		halfWidth = frames[0].getRegionWidth() / 2;
		halfLength = frames[0].getRegionHeight() / 2;
		body = new DrawableWidget(frames[0]);
		body.setOrigin(halfWidth, halfLength);
		body.setPosition(-halfWidth, -halfLength);
		group.addActor(body);

		image = new Image(TextureAssets.getInstance().arrowSmall);
		image.setOrigin(0, 3);
		image.setPosition(0, -3);
		// Turns the arrow toward (dx, dy); for example (0, 5) gives 90 degrees.
		image.rotateBy(TEMP_VECTOR.set(dx, dy).angleDeg());
		// Width scales with the vector length over 5: (3, 4) keeps the texture width, (0, 10)
		// doubles it.
		image.setWidth(((float)Math.sqrt(dx * dx + dy * dy) * image.getWidth()/5));

		group.addActor(image);
		
		// Create the signal lights.
		leftSignal = new DrawableWidget( TextureAssets.getInstance().waterDrop );
		leftSignal.setColor( VehicleType.pickRandom( VehicleType.DARK_TONE_COLORS ) );
		leftSignal.setOrigin( halfWidth - 2, halfLength );
		leftSignal.setPosition( -halfWidth + 2, -halfLength );
		group.addActor(leftSignal);
		
		rightSignal = new DrawableWidget( TextureAssets.getInstance().waterDrop );
		rightSignal.setColor( Color.BLACK );
		rightSignal.setOrigin( halfWidth - 2 , halfLength );
		// Unlike leftSignal, this drop is shifted by 0.8 of the arrow vector.
		rightSignal.setPosition(-halfWidth + 2 + 0.8f * dx, -halfLength + 0.8f * dy);
		group.addActor(rightSignal);

		// Create a semi-accurate bounding shape.
		bounds = new Ellipse(10, 10, halfWidth, halfLength);
	}
	/**
	 * Only a change restarts the wait. blinkTimer starts at a random value below TIMER_MAX and
	 * counts up to it, so a start of 6 flips lit 2 time units later.
	 */
	public final void setTargetLit(final boolean targetLit) {
		if (targetLit != this.targetLit) {
			this.targetLit = targetLit;
			blinkTimer = (float) (Math.random() * TIMER_MAX);
		}
	}

		private int frameIndex = 0;
		private float frameTime = 0f;
		private float frameDuration = 0.1f; 

		// The body of the cyclist is a shape to detect collisions,
		// an outline to determine the bicycle appearance,
		// and an arrow to indicate the turning direction.
		private final Shape bounds;
		private Image image;
		private DrawableWidget body;
		private DrawableWidget rightSignal;
		private DrawableWidget leftSignal;
		private final TextureRegion[] frames;

		/**
		 * Set on the first stopped update so the turn toward nextNode happens once per stop;
		 * cleared once the cyclist moves again.
		 */
		private boolean stopTurned = false;

		// Graphics group, moved along with the cyclist.
		private Group group;

	@Override
	public final void enter(final PathNode node, final TrafficSource lane, final LaneModel model) {
		super.enter(node, lane, model);

		// Cyclist outline could use any color.
		body.setColor(VehicleType.pickRandom(VehicleType.SECONDARY_COLORS));
		
		// Move the graphics to the cyclist's position.
		group.setPosition(position.x, position.y);
		// Clears all signal state for reuse: lights off, no pending blink or fade, and the arrow
		// fully visible.
		lit = false;
		targetLit = lit;
		fadeTimer = -1;
		blinkTimer = -1;
		leftSignal.setAlpha(0);
		rightSignal.setAlpha(0);
		arrowAlpha = 1f;
		
		// Taken after super.enter, so it records whatever maxSpeed that call leaves.
		baseSpeed = maxSpeed;
		
			resetRage();
	}
	
	@Override
	public final Shape getShape() {
		// The same Ellipse is moved to the current position and returned, so references held from
		// earlier calls move too.
		bounds.setX(getX());
		bounds.setY(getY());

		return bounds;
	}
	
	@Override
	public final void updateSpeed(final float delta) {
		super.updateSpeed(delta);

		// When stopped, use a fixed frame.
		if ((speed == 0)) {
			if(!stopTurned && !isDead()){
				// If we just stopped moving, rotate the cyclist towards the next node.
				TEMP_VECTOR.set(nextNode.x + offsetX - getX(), nextNode.y + offsetY - getY());
				// The tiny length keeps the direction toward the next node while leaving the
				// velocity near zero; angle comes from it, and target is set to position minus it.
				TEMP_VECTOR.setLength(0.001f);
				velocityVec.set(TEMP_VECTOR);
				angle = velocityVec.angleRad();
				target.set(position).sub(velocityVec);
				stopTurned = true;
			}
			
			// Stopped cyclists show frame 4, so blinkerFrames needs at least five regions.
			frameIndex = 4;
		} else {
			stopTurned = false;
			
			// Otherwise animate the cycling.
			frameTime += delta;
			if (frameTime >= frameDuration) {
				// At most one frame per call: a delta of 0.25 advances one frame and leaves
				// frameTime at 0.15, so the next call advances again.
				frameIndex = (frameIndex + 1) % frames.length;
				frameTime -= frameDuration;
			}
			
		}
	}
	
	/**
	 * Any of bits 0x02, 0x08 or 0x20 (0x2a), which getLayer adds per priority, selects the overlay
	 * pass; other flags draw the tinted body frame.
	 */
	@Override
	public final void draw(final Batch batch, final int flags, final float alpha) {
		// Overlay layers: signal light and direction arrow.
		if ((flags & 0x2a) != 0) {
			if( leftSignal.getAlpha() > 0 ) {
				rightSignal.draw(batch, alpha);
			}
			
			if (arrowAlpha > 0) {
				// Draw the direction arrow.
				image.draw(batch, arrowAlpha * alpha);
			}
		} else {
			// Draw the cyclist normally, with current color.
			Color bodyColor = body.getColor();
			Color batchColor = batch.getColor();
			
			batch.setColor(batchColor.r * bodyColor.r, batchColor.g * bodyColor.g, batchColor.b * bodyColor.b, batchColor.a * bodyColor.a * 1);

			float rotationDegrees = (float) Math.toDegrees(angle);			
			batch.draw(frames[frameIndex], body.getX(), body.getY(), body.getOriginX(), body.getOriginY(), body.getWidth(), body.getHeight(), 1, 1, rotationDegrees);
			
			if( leftSignal.getAlpha() > 0 ) {
				leftSignal.draw(batch, alpha);
				
				// The rotations are set after leftSignal has drawn, so leftSignal shows the angle
				// from the previous body pass.
				float signalRotation = (float)(angle*180/Math.PI);
				
				rightSignal.setRotation( signalRotation );
				leftSignal.setRotation( signalRotation );
			}
		}
	}
	
	@Override
	public final void drawShapes(final ShapeRenderer renderer) {
		// Draw shape outline.
		renderer.setColor(Color.YELLOW);

		Point[] points = bounds.getPoints();

		for (int i = 0; i < points.length - 1; i++) {
			renderer.line(
				points[i].getX(), points[i].getY(), points[i + 1].getX(), points[i + 1].getY());
		}
		
		// Draw a line to the target position.
		renderer.setColor(Color.RED);
		renderer.line(position.x, position.y, target.x, target.y);
		
		// Draw a cross at our position.
		renderer.setColor(Color.YELLOW);
		renderer.line(position.x - 1, position.y - 1, position.x + 1, position.y + 1);
		
		// Draw a cross at our target position.
		renderer.setColor(Color.BLUE);
		renderer.line(target.x - 1, target.y - 1, target.x + 1, target.y + 1);
	}
	
	@Override
	public final int getLayer() {
		// Each priority adds one bit from 0x2a and one from 0x54: priority 0 adds 0x06, priority 1
		// adds 0x18, and any other value adds 0x60.
		return (priority == 0
			? super.getLayer() | 4 | 2
			: priority == 1 ? super.getLayer() | 0x10 | 8 : super.getLayer() | 0x40 | 0x20);
	}
	
	@Override
	public final void advance(final float delta, final float rate) {
		super.advance(delta, rate);

		// Update the position of the outline.
		group.setPosition(position.x, position.y);

		if (blinkTimer >= 0) {
			blinkTimer += delta;
			
			// When the wait ends, the target state becomes current and a fade starts from 0.
			if (blinkTimer >= TIMER_MAX) {
				lit = targetLit;
				blinkTimer = -1;
				fadeTimer = 0;
			}
		}

		if (fadeTimer >= 0) {
			fadeTimer += delta;

			float signalAlpha;
			
			if (fadeTimer >= TIMER_FADE) {
				signalAlpha = lit ? 1 : 0;
				fadeTimer = -1;
			} else {
				// Linear fade: with lit true and fadeTimer 0.4, alpha is 0.5; with lit false and
				// 0.2, it is 1 - 0.25 = 0.75.
				signalAlpha = fadeTimer / TIMER_FADE;
				
				if (!lit) {
					signalAlpha = 1 - signalAlpha;
				}
			}
			
			// The arrow fades opposite to the signals, so fully lit signals hide it.
			arrowAlpha = 1 - signalAlpha;
			leftSignal.setAlpha(signalAlpha);
			rightSignal.setAlpha(signalAlpha);
		}
		
		// Rage builds only while stopped with a nextNode that has a rage indicator; die clears
		// nextNode, so a dead cyclist skips this.
		if((speed== 0)&&(nextNode!=null)&&(nextNode.hasRageIndicator())){
			if(timerEnabled){
				rageAccumulator += GameSettings.getInstance().getRoadRageIntensity()*delta;
				// Every 13 units of rage is one step, starting at -1: 12 gives -1 and 26 gives 1.
				int newStep = (int) (rageAccumulator / 13) - 1;
				// The listener hears only rising steps from 0 to 2. lastStep still follows higher
				// steps, so those stay silent while the indicator still receives them.
				if(newStep > lastStep && newStep <= 2){
					if (listener != null){
						listener.onProgress(newStep);
					}
				}
				lastStep = newStep;
				if(nextNode.getRageIndicator() != null)nextNode.getRageIndicator().setPendingIndex(newStep);
			}
			// Activates the crossing icon on every stopped update, even when timerEnabled is
			// false.
			if(nextNode.getPedCrossingIcon()!= null)nextNode.getPedCrossingIcon().activate();
		}
	}
	
	@Override
	protected final void enterNode(final PathNode node) {
		super.enterNode(node);		
		
		// Rage restarts at each node, so progress covers only the current wait.
		resetRage();
		
		if(baseSpeed!= 0){
			if(halted){
				// When halted is set, a baseSpeed of 0.4 gives 0.68; currentMax then takes the
				// smaller of this and the node limit.
				maxSpeed = baseSpeed * 1.7f;
			}else{
				maxSpeed = baseSpeed;
			}
			currentMax = Math.min(maxSpeed, node.getSpeedLimit());
		}
	}
	
	@Override
	public final void die() {
		super.die();
		nextNode = null;
	}
	private float rageAccumulator;
	
	private int lastStep = -1;

	private ProgressListener listener;

	/**
	 * False stops rage accumulation and step reports, but not the crossing icon.
	 */
	private boolean timerEnabled = true;

	@Override
	public final void resetRage() {
		lastStep = -1;
		rageAccumulator = 0;
	}

	@Override
	public final void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public final void setTimerEnabled(boolean enable) {
		this.timerEnabled = enable;
	}
}
