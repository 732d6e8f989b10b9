/*
 * Builds a truck as an articulated vehicle from the front body, a random number of trailer parts
 * from one of four randomly picked sets, and a connector as the last part. Each advance, while
 * alive and faster than 0.5, plays the same positional sound as Bus.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;

/**
 * An articulated vehicle with a tractor unit at the front and one or more trailers at
 * the end.
 */
public final class Truck extends ArticulatedVehicle {
	
	public Truck(final float maxSpeed, final float acceleration, final int shadowX, final int shadowY) {
		// The parts array below gets 4 to 7 slots from (int) (Math.random() * 4); all but the last
		// hold trailers, so there are 3 to 6.
		super(TextureAssets.getInstance().bus6, maxSpeed, acceleration, 2, 1, 114, 0, 19, shadowX, shadowY, false);

		// Truck setup. Tractor unit up front.
		VehiclePart[] parts = new VehiclePart[4 + (int) (Math.random() * 4)];
		
		// Pick one of four trailer sets.
		switch ((int) (Math.random() * 4)) {
			// Set 0 picks each trailer independently among three vans; set 1 picks between two
			// trucks.
			case 0:
				for (int i = 0; i < parts.length - 1; i++) {
					switch((int) (Math.random()*3)){
						case 0:parts[i] = new VehiclePart(this, TextureAssets.getInstance().van6, maxSpeed, acceleration, 1, 2, 79, 0, 17, shadowX, shadowY);break;
						case 1:parts[i] = new VehiclePart(this, TextureAssets.getInstance().van7, maxSpeed, acceleration, 1, 1, 123, 0, 19, shadowX, shadowY);break;
						case 2:parts[i] = new VehiclePart(this, TextureAssets.getInstance().van8, maxSpeed, acceleration, 1, 1, 110, 0, 19, shadowX, shadowY);break;
					}
				}
				break;
			case 1:
				for (int i = 0; i < parts.length - 1; i++) {
					switch((int) (Math.random()*2)){
						case 0:parts[i] = new VehiclePart(this, TextureAssets.getInstance().truck8, maxSpeed, acceleration, 1, 1, 96, 0, 19, shadowX, shadowY);break;
						case 1:parts[i] = new VehiclePart(this, TextureAssets.getInstance().truck9, maxSpeed, acceleration, 1, 1, 97, 0, 19, shadowX, shadowY);break;
					}
				}
				break;
			// Set 2 uses van8 for every trailer.
			case 2:
				for (int i = 0; i < parts.length - 1; i++) {
					parts[i] = new VehiclePart(this, TextureAssets.getInstance().van8, maxSpeed, acceleration, 1, 1, 110, 0, 19, shadowX, shadowY);
				}
				break;
			case 3:
				for (int i = 0; i < parts.length - 1; i++) {
					// Math.random() > 0.7 holds about 30 percent of the time, so roughly three in
					// ten trailers use truck7 and the rest use van8.
					if(Math.random()>0.7f){
						parts[i] = new VehiclePart(this, TextureAssets.getInstance().truck7, maxSpeed, acceleration, 1, 1, 92, 0, 19, shadowX, shadowY);
					}else{
						parts[i] = new VehiclePart(this, TextureAssets.getInstance().van8, maxSpeed, acceleration, 1, 1, 110, 0, 19, shadowX, shadowY);
					}
				}
				break;
		}
		// The last part is a connector.
		parts[parts.length - 1] = new ConnectorPart(this);
		setParts(parts);
	}
	
	@Override
	public final void advance(final float delta, final float rate) {
		super.advance(delta, rate);
		if (!isDead() && (speed > 0.5f)) {
			SoundManager.getInstance().playPositional(SoundManager.train, position.x, position.y);
		}
	}
	
}
