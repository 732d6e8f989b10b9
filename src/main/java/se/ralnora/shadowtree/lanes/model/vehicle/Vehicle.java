/*
 * Models one road vehicle on top of the path-following base. It builds a scene2d group of sprite,
 * shadow and light layers, keeps that group on the path position each advance, and draws a chosen
 * subset of layers per render pass, selected by flag bits. While standing still it runs an
 * escalating blink-and-honk sequence that reports each stage to a listener and finally latches
 * ignoreSignals. On die it asks the physics world for a dynamic body, which BodyListener
 * completes; after that, position and angle follow the body, and enter and detach release it.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.BodyCreatedListener;
import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.DrawableWidget;
import se.ralnora.shadowtree.lanes.model.actors.OffsetGroup;
import se.ralnora.shadowtree.lanes.model.effects.SmokeEmitter;
import se.ralnora.shadowtree.lanes.model.geom.Point;
import se.ralnora.shadowtree.lanes.model.geom.RectangleShape;
import se.ralnora.shadowtree.lanes.model.geom.Shape;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;
import se.ralnora.shadowtree.lanes.model.vehicle.tracks.TireTracks;
import se.ralnora.shadowtree.lanes.model.weather.Environment;

/**
 * Vehicle asset.
 */
public class Vehicle extends PathVehicle implements Resettable {

	/**
	 * Speed before the latest updateSpeed step, compared with the new speed to tell slowing from
	 * holding.
	 */
	private float prevSpeed;
	/**
	 * Rotation read from the physics body once dead; it replaces angle for the group rotation and
	 * the collision shape.
	 */
	private float bodyAngle;
	/**
	 * Physics body for the dead vehicle.
	 */
	Body body;
	/**
	 * Set by createTireTracks and cleared on enter; while dead, each advance records the body pose
	 * into it.
	 */
	private TireTracks tireTracks;
	/**
	 * Set by createSmoke and cleared on enter; its origin follows the body while dead and detach
	 * stops its emission.
	 */
	private SmokeEmitter smoke;
	/**
	 * Standstill time scaled by road-rage intensity, compared with nextBlink to start a blink run.
	 */
	private float blinkTimer;
	/**
	 * Unscaled standstill seconds driving the sine sway of the traffic-light icon, one full cycle
	 * per second.
	 */
	private float pulsePhase;
	/**
	 * Threshold on blinkTimer for the next run; it starts at initialDelay and grows by repeatDelay
	 * per run, so with the defaults runs start at 8, 16 and 24.
	 */
	private float nextBlink;
    /**
     * Seconds since the last lamp toggle within a run; the lamp toggles every 0.5 seconds.
     */
    private float blinkPhaseTimer;
	/**
	 * Lamp toggles in the current run; the sixth one ends the run.
	 */
	private int blinkCount;
	private boolean lampOn;
	private boolean blinking;
	/**
	 * Receives the current light phase each time a blink run finishes.
	 */
	private ProgressListener progressListener;
	/**
	 * Dusk plus a random 0 to 1 offset, set on enter; later times of day count as lit.
	 */
	private float fadeStart;
	/**
	 * Dawn plus a random 0 to 1 offset, set on enter; earlier times of day count as lit.
	 */
	private float fadeEnd;
	private TextureRegion stopIcon = TextureAssets.getInstance().getRegion("stop");
	private TextureRegion waitIcon = TextureAssets.getInstance().getRegion("wait");
	protected float initialDelay = 8f;
	protected float repeatDelay = 8f;
	/**
	 * When false the standstill sequence never starts by itself; setTimerEnabled writes it.
	 */
	protected boolean signalsEnabled = true;
	/**
	 * Stage 1 to 3 of the sequence; it picks trafficLightFrames[lightPhase - 1], and from stage 2
	 * on it adds a honk when the lamp goes off.
	 */
	private int lightPhase = 0;
    private boolean fadeIn = true;

	/**
	 * Seconds spent stopped or slowing; braking shows once this passes 0.4.
	 */
	private float idleTime = 0;
	private final BodyCreatedListener bodyListener = new BodyListener(this);

	/**
	 * One collision rectangle, repositioned and rotated on each getShape call instead of being
	 * rebuilt.
	 */
	private final Shape geometry;
	protected final SpriteSet sprites;
	/**
	 * Half extents of the physics box; die requests a body only when both are positive.
	 */
	final int halfSizeX;
	final int halfSizeY;
	final int rearX;
	private final int frontExtent;
	private final int rearExtent;
	/**
	 * Narrowed by 4 from the width; used as the tire track width.
	 */
	private final int shadowWidth;

	/**
	 * Carries every image layer; each layer is placed relative to the group origin, so moving or
	 * rotating the group moves them all.
	 */
	protected final Group group;
	protected final DrawableWidget shadowWidget;
	protected final Image roofLight;
	protected final DrawableWidget bodyWidget;
	protected final Image headlights;
	protected final Image rearRightBlinker;
	protected final Image rearLeftBlinker;
	protected final Image lampImage;
	protected final DrawableWidget extraPanelWidget;

	private final Image frontLeftBlinker;
	private final Image frontRightBlinker;
	private final Image brakeLights;
	protected final DrawableWidget destroyedWidget;

	/**
	 * Picked once per vehicle, so every honk from this vehicle uses the same sample.
	 */
	private int honkId;


	/**
	 * Creates a vehicle.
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
	 */
	public Vehicle(final SpriteSet sprite, float maxSpeed, float acceleration, int imageX, int imageY, int length, int pivot, int width, int shadowX, int shadowY) {
		// Uses an extraX of 0, so the roof light pivots at x = 6.
		this(sprite, maxSpeed, acceleration, imageX, imageY, length, pivot, width, shadowX, shadowY, 0);
	}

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
	 * @param extraX extra x-offset for the roof light image
	 */
	public Vehicle(final SpriteSet sprite, float maxSpeed, float acceleration, int imageX, int imageY, int length, int pivot, int width, int shadowX, int shadowY, int extraX) {
		// The path base receives the front extent (length - pivot) and the pivot.
		super(maxSpeed, acceleration, length - pivot, pivot);
		// Starts disabled, so getLayer returns 0 until something enables it.
		setEnabled(false);
		int half = width / 2;
		this.geometry = new RectangleShape(length, width, length, half);
		this.sprites = sprite;
		this.halfSizeX = length / 2;
		this.halfSizeY = half;
		// Integer halves truncate toward zero: length = 75 gives halfSizeX 37 and rearX -37. This
		// centres the physics box on the body.
		this.rearX = -length / 2;
		this.frontExtent = length - pivot;
		this.rearExtent = -pivot;
		this.shadowWidth = width - 4;

		// Image point (originX, originY) is pinned to the group origin and used as the rotation centre.
		// For the truck head this is (76, 9).
		int originX = length + imageX;
		int originY = halfSizeY + imageY;
		group = new OffsetGroup();

		if (sprite != null) {
			if (GameSettings.getInstance().isShadowsEnabled()) {
				shadowWidget = new DrawableWidget(sprite.getFrame1());
				shadowWidget.setOrigin(originX, originY);
				// The shadow rotates about the same image point as the body but is shifted by
				// (shadowX, shadowY).
				shadowWidget.setPosition(-originX + shadowX, -originY + shadowY);
				group.addActor(shadowWidget);
			} else {
				shadowWidget = null;
			}

			if (sprite.hasHeadlight()) {
				final TextureRegion region = sprite.getHeadlight();
				roofLight = new Image(region);
				// The roof light pivots about a point 6 + extraX in from its left edge, at mid
				// height, and that point is pinned to the group origin.
				roofLight.setOrigin(6 + extraX, region.getRegionHeight() / 2);
				roofLight.setPosition(-6 - extraX, -region.getRegionHeight() / 2);
				group.addActor(roofLight);
			} else {
				roofLight = null;
			}

			bodyWidget = new DrawableWidget(sprite.getFrame0());
			bodyWidget.setOrigin(originX, originY);
			bodyWidget.setPosition(-originX, -originY);
			group.addActor(bodyWidget);

			if (sprite.getFrame2() != null) {
				headlights = new Image(sprite.getFrame2());
				headlights.setOrigin(originX, originY);
				headlights.setPosition(-originX, -originY);
				group.addActor(headlights);
			} else {
				headlights = null;
			}

			if (sprite.getFrame6() != null) {
				destroyedWidget = new DrawableWidget(sprite.getFrame6());
				destroyedWidget.setOrigin(originX, originY);
				destroyedWidget.setPosition(-originX, -originY);
				group.addActor(destroyedWidget);
			} else {
				destroyedWidget = null;
			}

			if (sprite.getFrame4() != null) {
				rearRightBlinker = new Image(sprite.getFrame4());
				// Anchored at y = 0, unlike the other layers, which use originY.
				rearRightBlinker.setOrigin(originX, 0);
				rearRightBlinker.setPosition(-originX, 0);
				group.addActor(rearRightBlinker);
			} else {
				rearRightBlinker = null;
			}

			if (sprite.getFrame3() != null) {
				rearLeftBlinker = new Image(sprite.getFrame3());
				rearLeftBlinker.setOrigin(originX, originY);
				rearLeftBlinker.setPosition(-originX, -originY);
				group.addActor(rearLeftBlinker);
			} else {
				rearLeftBlinker = null;
			}

			// Sized to the bare footprint and anchored without the image offsets; draw uses it
			// only for a dead vehicle that has no destroyed frame.
			extraPanelWidget = new DrawableWidget(TextureAssets.getInstance().extraPanel);
			extraPanelWidget.setSize(length, width);
			extraPanelWidget.setOrigin(originX - imageX, originY - imageY);
			extraPanelWidget.setPosition(-originX + imageX, -originY + imageY);
			group.addActor(extraPanelWidget);

			if (GameSettings.getInstance().isLightsEnabled() && sprite.getFrame5() != null) {
				lampImage = new Image(sprite.getFrame5());
				lampImage.setOrigin(originX, originY);
				lampImage.setPosition(-originX, -originY);
				group.addActor(lampImage);
			} else {
				lampImage = null;
			}

			final TextureRegion indicator = TextureAssets.getInstance().getRegion("extra_indicator");
			if (GameSettings.getInstance().isLightsEnabled() && sprite.getFrame3() != null) {
				frontLeftBlinker = new Image(indicator);
				frontLeftBlinker.setColor(Color.YELLOW);
				// The negative height and the origin y of -5 mirror the right overlay (30 and 5)
				// across the vehicle's axis; in x it spans from -(length + 25) to 25, so -100 to
				// 25 for length 75.
				frontLeftBlinker.setSize(length + 50, -30f);
				frontLeftBlinker.setOrigin(length + 25, -5);
				frontLeftBlinker.setPosition(-frontLeftBlinker.getOriginX(), -frontLeftBlinker.getOriginY());
				group.addActor(frontLeftBlinker);
			} else {
				frontLeftBlinker = null;
			}

			if (GameSettings.getInstance().isLightsEnabled() && sprite.getFrame4() != null) {
				frontRightBlinker = new Image(indicator);
				frontRightBlinker.setColor(Color.YELLOW);
				frontRightBlinker.setSize(length + 50, 30);
				frontRightBlinker.setOrigin(length + 25, 5);
				frontRightBlinker.setPosition(-frontRightBlinker.getOriginX(), -frontRightBlinker.getOriginY());
				group.addActor(frontRightBlinker);
			} else {
				frontRightBlinker = null;
			}

			if (GameSettings.getInstance().isLightsEnabled() && GameSettings.getInstance().isAdsShown() && sprite.getFrame2() != null) {
				brakeLights = new Image(indicator);
				brakeLights.setColor(Color.RED);
				brakeLights.setSize(50f, width + 30);
				brakeLights.setOrigin(length + 30, (width + 30) / 2);
				brakeLights.setPosition(-brakeLights.getOriginX(), -brakeLights.getOriginY());
				group.addActor(brakeLights);
			} else {
				brakeLights = null;
			}
		} else {
			// With no sprite every layer is null; draw, enter and setColor all test bodyWidget, so
			// such a vehicle draws nothing and takes no tint.
			shadowWidget = null;
			roofLight = null;
			bodyWidget = null;
			headlights = null;
			rearRightBlinker = null;
			rearLeftBlinker = null;
			lampImage = null;
			extraPanelWidget = null;
			frontLeftBlinker = null;
			frontRightBlinker = null;
			brakeLights = null;
			destroyedWidget = null;
		}
		// The honk sample is chosen in both the sprite and no-sprite cases.
		honkId = SoundManager.honk.randomIndex();
	}

	@Override
	public void enter(PathNode node, TrafficSource lane,
			LaneModel model) {

		super.enter(node, lane, model);

		group.setPosition(position.x, position.y);
		group.setRotation((float) Math.toDegrees(this.angle));
		// Any body left from an earlier death is destroyed, and old tracks and smoke are dropped,
		// so the new run starts alive-looking.
		destroyBody();
		this.tireTracks = null;
		this.smoke = null;

		if (bodyWidget != null) {
			// The roof light and the lamp share one alternate colour, separate from the body tint.
			sprites.tintRandom(bodyWidget.getColor());
			final Color alt = sprites.randomAltColor();
			if (roofLight != null) {
				roofLight.setColor(alt);
			}
			if (lampImage != null) {
				lampImage.setColor(alt);
			}
		}

		model.getEnvironment();
		// Each vehicle gets its own slightly shifted lighting thresholds, so lamps do not all
		// switch at once.
		fadeStart = Environment.getSeason().getDusk() + (float) Math.random();
		model.getEnvironment();
		fadeEnd = Environment.getSeason().getDawn() + (float) Math.random();

		// Every entry restarts the standstill sequence from phase 1.
		resetRage();
	}

	@Override
	public final void resetRage() {
		// With lightPhase 1 and nextBlink = initialDelay, the first run starts once the scaled
		// standstill time reaches initialDelay.
		blinkTimer = 0;
		lightPhase = 1;
		nextBlink = initialDelay;
        blinkPhaseTimer = 0.0f;
		blinkCount = 0;
		lampOn = true;
		blinking = false;
		ignoreSignals = false;
		pulsePhase = 0.0f;
	}

	/**
	 * Returns the latched end state of the sequence, not whether a blink run is in progress.
	 */
	public final boolean isBlinking() {
		return ignoreSignals;
	}

	@Override
	public void draw(Batch batch, int flags, float alpha) {
	    float midBright = 0.7f;
		if (bodyWidget != null) {
			// 0x2a is the 2, 8 and 0x20 that getLayer sets for priority 0, 1 and others, so such a
			// pass draws the shadow and glows. 0x54 holds the matching 4, 0x10 and 0x40 for the
			// body pass. Any other pass draws only the wait or stop icon.
			if ((flags & 0x2a) != 0) {
				if (shadowWidget != null) {
					shadowWidget.draw(batch, alpha);
				}

				if (lampOn && roofLight != null) {
					// Lit hours (fadeIn) give the roof light 0.7 opacity, otherwise 0.2.
					roofLight.draw(batch, fadeIn ? midBright : 0.2f);
				}

				if (braking && brakeLights != null) {
					brakeLights.draw(batch, midBright);
				}

				if (blinkerOn && signalLeft && frontLeftBlinker != null) {
					frontLeftBlinker.draw(batch, alpha);
				}

				if (blinkerOn && signalRight && frontRightBlinker != null) {
					frontRightBlinker.draw(batch, alpha);
				}
			} else if ((flags & 0x54) != 0) {

				// A dead vehicle shows its destroyed frame, or, if it has none, its intact body
				// with the extra panel over it.
				if (isDead()) {
					if (destroyedWidget != null) {
						destroyedWidget.draw(batch, alpha);
					} else {
						bodyWidget.draw(batch, alpha);
						extraPanelWidget.draw(batch, alpha);
					}
				} else {
					bodyWidget.draw(batch, alpha);
				}

				if (lampImage != null) {
					// The lamp gets the full pass alpha in lit hours and 0.7 otherwise.
					lampImage.draw(batch, fadeIn ? alpha : midBright);
				}

				// The frame-2 layer is shown only while braking.
				if (braking && headlights != null) {
					headlights.draw(batch, alpha);
				}

				if (blinkerOn && signalLeft && rearLeftBlinker != null) {
					rearLeftBlinker.draw(batch, alpha);
				}

				if (blinkerOn && signalRight && rearRightBlinker != null) {
					rearRightBlinker.draw(batch, alpha);
				}
			} else {
				// Icons are centred on the look-ahead point and counter-rotated by GameSettings.boardRotation
				// so they stay upright on screen.
				if (isStopping()) {
					batch.setColor(Color.WHITE);
					batch.draw(waitIcon, this.getLookAhead().x - waitIcon.getRegionWidth() / 2,
							this.getLookAhead().y - waitIcon.getRegionHeight() / 2,
							waitIcon.getRegionWidth() / 2, waitIcon.getRegionHeight() / 2,
							waitIcon.getRegionWidth(), waitIcon.getRegionHeight(), 1, 1, -GameSettings.boardRotation);
				} else if (isYielding()) {
					batch.setColor(Color.WHITE);
					batch.draw(stopIcon, this.getLookAhead().x - stopIcon.getRegionWidth() / 2,
							this.getLookAhead().y - stopIcon.getRegionHeight() / 2,
							stopIcon.getRegionWidth() / 2, stopIcon.getRegionHeight() / 2,
							stopIcon.getRegionWidth(), stopIcon.getRegionHeight(), 1, 1, -GameSettings.boardRotation);
				}
			}
			// The traffic-light frame for the current phase is shown during a run and after the
			// latch, but never once dead.
			if (!isDead() && (blinking || ignoreSignals)) {
				final TextureRegion frame = TextureAssets.getInstance().trafficLightFrames[lightPhase - 1];
				// The sway has amplitude 6 and a 1-second period; at pulsePhase 0.25 it is +6. It
				// is applied along y when the board is unrotated and along x otherwise.
				float animSway = 6f * (float) Math.sin(pulsePhase * Math.PI * 2f);

				batch.setColor(Color.WHITE);
				batch.draw(frame, this.getPosition().x - frame.getRegionWidth() / 2 + (GameSettings.boardRotation == 0 ? 0 : animSway),
						this.getPosition().y - frame.getRegionHeight() / 2 + (GameSettings.boardRotation != 0 ? 0 : animSway),
						frame.getRegionWidth() / 2, frame.getRegionHeight() / 2,
						frame.getRegionWidth(), frame.getRegionHeight(), 1, 1, -GameSettings.boardRotation);
			}
		}
	}


	@Override
	public void drawShapes(ShapeRenderer shapeRenderer) {
		super.drawShapes(shapeRenderer);
		shapeRenderer.setColor(Color.YELLOW);
		Point[] points = geometry.getPoints();
		// The outline joins consecutive points and appears only when dead or halted.
		if (isDead() || halted) {
			for (int i = 0; i < points.length - 1; ++i) {
				shapeRenderer.line(points[i].getX(), points[i].getY(), points[i + 1].getX(), points[i + 1].getY());
			}
		}
	}

	@Override
	public int getLayer() {
		// An enabled vehicle gets one bit per draw pass for its priority plus 0x200; for example,
		// priority 1 gives base | 0x10 | 8 | 0x200. A disabled vehicle returns 0, base bits
		// included.
		return isEnabled() ? ((priority == 0 ? super.getLayer() | 4 | 2 | 0x200 :
			(priority == 1 ? super.getLayer() | 0x10 | 8 | 0x200
					: super.getLayer() | 0x40 | 0x20 | 0x200)))
				: 0;

	}

	@Override
	public void advance(float delta, float rate) {
		if (!isDead()) {
			super.advance(delta, rate);
		} else if (body != null) {
			this.position.x = body.getTransform().getPosition().x;
			this.position.y = body.getTransform().getPosition().y;
			this.bodyAngle = body.getTransform().getRotation();
			if (tireTracks != null) {
				tireTracks.recordTrack(this.position, this.bodyAngle);
			}
			if (smoke != null) {
				smoke.setOrigin((int) this.position.x, (int) this.position.y);
			}
		}

		group.setPosition(position.x, position.y);
		isStopping();
		if (isDead()) {
			// Once dead the group turns with the physics body instead of the path angle.
			group.setRotation((float) Math.toDegrees(this.bodyAngle));
		} else {
			group.setRotation((float) Math.toDegrees(this.angle));
		}
	}

	@Override
	public void wobble(float delta, float timeOfDay) {
		super.wobble(delta, timeOfDay);

		// The sequence runs while latched, or while the vehicle is alive, has signals enabled, is
		// fully stopped, and its last rule is not 7, 8 or 9.
		if (ignoreSignals || (!isDead() && signalsEnabled && speed == 0
				&& lastRule != 8 && lastRule != 7 && lastRule != 9)) {

            // Road-rage intensity speeds up the approach to nextBlink; pulsePhase stays on real
            // time.
            blinkTimer += delta * GameSettings.getInstance().getRoadRageIntensity();
			pulsePhase += delta;
			if (!ignoreSignals) {
				if (blinkTimer >= nextBlink) {
					nextBlink += repeatDelay;
					blinking = true;
					blinkCount = 0;
                    // Priming the phase timer to 0.5 makes the first toggle happen in this same
                    // call.
                    blinkPhaseTimer = 0.5f;
				}
				if (blinking) {
                    blinkPhaseTimer += delta;
                    // lampOn starts a run true, so six toggles go off, on, off, on, off, on and
                    // leave it on; in phases 2 and 3 that means three honks per run.
                    if (blinkPhaseTimer >= 0.5f) {
						blinkPhaseTimer = 0.0f;
						lampOn = !lampOn;
						blinkCount += 1;
                        if (!lampOn && lightPhase > 1) {
                            SoundManager.getInstance().playBank(SoundManager.honk, 1, honkId);
                        }
						// With the defaults and intensity 1, phase 1 ends near 8 s, phase 2 near
						// 16 s, and phase 3 latches near 24 s.
						if (blinkCount >= 6) {
							blinking = false;
							if (progressListener != null) {
								progressListener.onProgress(lightPhase);
							}
							// After phase 3, ignoreSignals latches on regardless of speed. Only
							// resetRage clears it.
							if (lightPhase == 3) {
								ignoreSignals = true;
							} else {
								lightPhase++;
							}
						}
					}
				}
			}
		} else {
			// fadeIn is recomputed only outside the sequence; with fadeEnd 6.5 and fadeStart 18.5,
			// a time of 20 gives true and 12 gives false.
			fadeIn = timeOfDay < fadeEnd || timeOfDay > fadeStart;
			lampOn = true;
			blinking = false;
		}

		// Stop-indicator nodes set one side per rule, and the node's flip swaps which side.
		if (lastRule == 8 && nextNode.isStopIndicators()) {
			this.setSignalRight(!nextNode.isStopIndicatorsFlip() ? true : false);
			this.setSignalLeft(nextNode.isStopIndicatorsFlip());
		} else if (lastRule == 9 && nextNode.isStopIndicators()) {
			this.setSignalLeft(!nextNode.isStopIndicatorsFlip() ? true : false);
			this.setSignalRight(nextNode.isStopIndicatorsFlip());
		}
	}

	@Override
	public final void updateSpeed(float delta) {
		if (!isDead()) {
			prevSpeed = speed;
			super.updateSpeed(delta);
			// Action 1 forces the idle time to 1.4, so braking shows at the next check and lasts
			// about a second.
			if (lastAction == 1) {
				idleTime = 1.4f;
			}
			// This test uses the idle time before this step's update.
			braking = idleTime > 0.4f;
			// Dropping below 99% of the previous speed counts as slowing: from 10, a speed of 9.95
			// resets idle but 9.8 accumulates it.
			if (speed != 0 && !(speed < prevSpeed * 0.99f)) {
				idleTime = 0;
			} else {
				idleTime += delta;
			}
		}
	}

	@Override
	public Shape getShape() {
		geometry.setX(getX());
		geometry.setY(getY());
		if (isDead()) {
			// The angle is negated to match the shape's rotation sense.
			geometry.setRotation(-this.bodyAngle);
		} else {
			geometry.setRotation(-this.angle);
		}
		return geometry;
	}

	/**
	 * Force vehicle to die.
	 */
	@Override
	public void die() {
		// Only the first death requests a body; repeated calls skip to the signal reset.
		if (!isDead()) {
			this.bodyAngle = this.angle;
			// Zero-size vehicles such as connectors get no body.
			if (halfSizeX > 0 && halfSizeY > 0) {
				BodyDef bodyDef = new BodyDef();
				bodyDef.type = BodyDef.BodyType.DynamicBody;
				// Created at the origin; BodyListener then moves it to the vehicle's pose.
				bodyDef.position.set(0f, 0f);
				bodyDef.linearDamping = 1.6f;
				// The current path velocity, scaled by 50, carries into the wreck's motion.
				bodyDef.linearVelocity.x = velocityVec.x * 50f;
				bodyDef.linearVelocity.y = velocityVec.y * 50f;
				bodyDef.angularDamping = 1f;
				bodyDef.angularVelocity = 0f;
				GameSettings.getInstance().getPhysicsWorld().createBody(bodyDef, bodyListener);
			}
		}
		super.die();
		// Without a destroyed frame both indicators stay on; with one, every light is switched
		// off.
		if (destroyedWidget == null) {
			signalLeft = true;
			signalRight = true;
		} else {
			braking = false;
			signalLeft = false;
			signalRight = false;
		}
	}

	@Override
	public void detach() {
		// The body is destroyed before the base detach runs; the smoke is only told to stop
		// emitting.
		this.destroyBody();
		super.detach();
		if (smoke != null) {
			smoke.stopEmitting();
		}
	}

	/**
	 * Set whether this vehicle should have signals enabled by default.
	 * @param signalsEnabled true enables signals, false disables
	 */
	@Override
	public final void setTimerEnabled(boolean signalsEnabled) {
		this.signalsEnabled = signalsEnabled;
	}

	private void destroyBody() {
		if (this.body != null) {
			Body oldBody = body;
			// The field is cleared before the world destroys the body, so nothing keeps a
			// reference to a freed body.
			body = null;
			GameSettings.getInstance().getPhysicsWorld().destroyBody(oldBody);
		}
	}

	/**
	 * Creates the tracks that follow the body of this vehicle once it is dead.
	 * @return the tracks
	 */
	public final TireTracks createTireTracks() {
		// The track width comes from the shadow width, and its ends come from the front and rear
		// extents.
		this.tireTracks = new TireTracks(priority, shadowWidth, frontExtent, rearExtent);
		return this.tireTracks;
	}

	/**
	 * Creates a plume of smoke for the vehicle.
	 *
	 * @return the particle emitter
	 */
	public final SmokeEmitter createSmoke() {
		// The plume starts at the truncated current position; advance moves it with the body while
		// dead.
		smoke = new SmokeEmitter(false, 0.45f, (int) position.x, (int) position.y, VehicleType.pickRandom(VehicleType.FRAME_COLORS));
		return smoke;
	}

	/**
	 * Set vehicle body tint.
	 * @param color the new tint
	 */
	public final void setColor(final Color color) {
		// Does nothing for a vehicle without a sprite.
		if (bodyWidget != null) {
			bodyWidget.setColor(color);
		}
	}

	@Override
	public final void setListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * The blink phase: while it is true, draw shows the blinkers that are signalled.
	 */
	public final boolean isBlinkerOn() {
		return blinkerOn;
	}

	/**
	 * Articulated parts receive this through setIndicators, so all parts blink together.
	 */
	public final void setBlinkerOn(final boolean on) {
		this.blinkerOn = on;
	}
}
