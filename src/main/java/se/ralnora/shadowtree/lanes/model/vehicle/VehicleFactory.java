/*
 * Keeps a reusable pool of path vehicles for each traffic type and hands them out when traffic is
 * spawned on lanes. A spawn goes through a Type constant, whose acquire reuses a pooled vehicle
 * that has finished its route or builds a new one through that constant's createVehicle. Several
 * mixed-traffic constants override acquire to pick another constant, using a random draw and the
 * location id of the shared LaneModel. That LaneModel sits in a static field that the constructor
 * sets and that many createVehicle and acquire bodies read, so a VehicleFactory must be
 * constructed before any spawn. The pools live in the enum constants, so they are shared across
 * the whole program.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;

/**
 * Instances hold no state of their own; everything is static or in the Type constants, so the
 * constructor matters only for what it writes into the shared laneModel field.
 */
public final class VehicleFactory {
	/**
	 * Building a second factory replaces the model seen by every Type, including by pools already
	 * filled under the previous model.
	 */
	public VehicleFactory(final LaneModel laneModel) {
		VehicleFactory.laneModel = laneModel;
	}

	/**
	 * Each pool is emptied, but poolIndex is not reset; that is harmless because acquire only uses
	 * it modulo the new pool size, and an empty pool skips the search loop.
	 */
	public static void clearAllPools() {
		for (int i = 0; i < Type.VALUES.length; i++)
			Type.VALUES[i].clearPool();
	}

	/**
	 * After this call a new VehicleFactory must be built before spawning again, since many
	 * createVehicle and acquire bodies read laneModel.
	 */
	public static void dispose() {
		clearAllPools();
		laneModel = null;
	}

	/**
	 * The model handed to the type is always the static one set by the constructor, not one chosen
	 * by the caller.
	 */
	public static PathVehicle spawn(final Type type, final PathNode node, final TrafficSource src) {
		return type.spawn(node, src, laneModel);
	}

	//set by the constructor
	static LaneModel laneModel;

/**
 * Each constant carries a lane mask bit, a minimum pool size and a label key. Constants with mask
 * 0 are only reached through other constants' acquire calls or directly, and fromMask(0) returns
 * VEHICLE because it is the first mask-0 constant in declaration order.
 */
public enum Type {
	CAR(1 << 0, 30, "car") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			Vehicle retVal;
			// The draw casts a value in [0, 30) to an int, giving 0 to 29, so each of the 30
			// sprites has an equal 1 in 30 chance.
			switch ((int) (Math.random() * 30)) {
			case 0:
				// The first random float lies in [2, 2.8); the second lies in [0.1, 0.2), or in
				// [0.1, 0.3) for cases 1 to 5.
				retVal = new Vehicle(TextureAssets.getInstance().car1, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 7, 2, 23, 5, 10, shadowX, shadowY);
				break;
			case 1:
				retVal = new Vehicle(TextureAssets.getInstance().car2, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .2f, 3, 2, 30, 7, 11, shadowX, shadowY);
				break;
			case 2:
				retVal = new Vehicle(TextureAssets.getInstance().car3, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .2f, 3, 3, 25, 5, 9, shadowX, shadowY);
				break;
			case 3:
				retVal = new Vehicle(TextureAssets.getInstance().car4, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .2f, 4, 2, 29, 7, 11, shadowX, shadowY);
				break;
			case 4:
				retVal = new Vehicle(TextureAssets.getInstance().car5, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .2f, 4, 2, 35, 9, 11, shadowX, shadowY);
				break;
			case 5:
				retVal = new Vehicle(TextureAssets.getInstance().car6, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .2f, 4, 2, 29, 8, 11, shadowX, shadowY);
				break;
			case 6:
				retVal = new Vehicle(TextureAssets.getInstance().car7, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 23, 5, 11, shadowX, shadowY);
				break;
			case 7:
				retVal = new Vehicle(TextureAssets.getInstance().car8, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 24, 6, 11, shadowX, shadowY);
				break;
			case 8:
				retVal = new Vehicle(TextureAssets.getInstance().car9, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 26, 7, 11, shadowX, shadowY);
				break;
			case 9:
				retVal = new Vehicle(TextureAssets.getInstance().car10, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 3, 2, 29, 8, 11, shadowX, shadowY);
				break;
			case 10:
				retVal = new Vehicle(TextureAssets.getInstance().car11, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 25, 5, 11, shadowX, shadowY);
				break;
			case 11:
				retVal = new Vehicle(TextureAssets.getInstance().car12, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 23, 5, 11, shadowX, shadowY);
				break;
			case 12:
				retVal = new Vehicle(TextureAssets.getInstance().car13, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 8, 2, 28, 7, 11, shadowX, shadowY);
				break;
			case 13:
				retVal = new Vehicle(TextureAssets.getInstance().truck1, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 3, 2, 29, 7, 11, shadowX, shadowY);
				break;
			case 14:
				retVal = new Vehicle(TextureAssets.getInstance().car14, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 4, 2, 28, 7, 11, shadowX, shadowY);
				break;
			case 15:
				retVal = new Vehicle(TextureAssets.getInstance().car15, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 3, 2, 30, 8, 11, shadowX, shadowY);
				break;
			case 16:
				retVal = new Vehicle(TextureAssets.getInstance().car16, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 27, 7, 11, shadowX, shadowY);
				break;
			case 17:
				retVal = new Vehicle(TextureAssets.getInstance().car17, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 6, 2, 28, 7, 11, shadowX, shadowY);
				break;
			case 18:
				retVal = new Vehicle(TextureAssets.getInstance().car18, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 28, 7, 11, shadowX, shadowY);
				break;
			case 19:
				retVal = new Vehicle(TextureAssets.getInstance().car19, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 29, 8, 11, shadowX, shadowY);
				break;
			case 20:
				retVal = new Vehicle(TextureAssets.getInstance().car20, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 26, 7, 11, shadowX, shadowY);
				break;
			case 21:
				retVal = new Vehicle(TextureAssets.getInstance().car21, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 25, 5, 11, shadowX, shadowY);
				break;
			case 22:
				retVal = new Vehicle(TextureAssets.getInstance().car22, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 24, 6, 11, shadowX, shadowY);
				break;
			case 23:
				retVal = new Vehicle(TextureAssets.getInstance().car23, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 3, 2, 26, 8, 11, shadowX, shadowY);
				break;
			case 24:
				retVal = new Vehicle(TextureAssets.getInstance().car24, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 3, 2, 29, 9, 11, shadowX, shadowY);
				break;
			case 25:
				retVal = new Vehicle(TextureAssets.getInstance().car25, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 2, 27, 8, 11, shadowX, shadowY);
				break;
			case 26:
				retVal = new Vehicle(TextureAssets.getInstance().car26, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 3, 2, 31, 7, 11, shadowX, shadowY);
				break;
			case 27:
				retVal = new Vehicle(TextureAssets.getInstance().car27, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 4, 2, 30, 8, 11, shadowX, shadowY);
				break;
			case 28:
				retVal = new Vehicle(TextureAssets.getInstance().car28, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 4, 2, 26, 7, 11, shadowX, shadowY);
				break;
			case 29:
				retVal = new Vehicle(TextureAssets.getInstance().car29, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 4, 2, 26, 6, 11, shadowX, shadowY);
				break;
			default:
				retVal = null;
			}

			return retVal;
		}

		@Override
		PathVehicle acquire(final PathNode node, final LaneModel model) {
			// Five percent of car requests come from MOTORCYCLE's pool instead. That acquire sets
			// the mask to 0, and CAR.spawn then ORs in CAR's bit, so the scooter ends with mask 1
			// like any car.
			return Math.random() < .05d ? MOTORCYCLE.acquire(node, model) : super.acquire(node, model);
		}

	},
	PEDESTRIAN(1 << 1, 20, "pedestrian") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			// Every pedestrian entry in the pool is a Cyclist built at the model's shadow offsets.
			return new Cyclist(shadowX, shadowY);
		}
	},
	BUS(1 << 2, 5, "bus") {

		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			Vehicle retVal = null;

			// The body is chosen by location: id 0 picks among three buses, while id 1 always uses
			// the bus13 texture.
			switch (VehicleFactory.laneModel.getLocationId()) {
			case 0:
				// All three cases are equally likely; case 1 is a BusVehicle, which takes no
				// texture or size numbers here.
				switch ((int) (Math.random() * 3)) {
				case 0:
					retVal = new Vehicle(TextureAssets.getInstance().bus6, 1.7f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 1, 80, 22, 15, shadowX, shadowY);
					break;
				case 1:
					retVal = new BusVehicle(1.7f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
					break;
				case 2:
					retVal = new Vehicle(TextureAssets.getInstance().bus14, 1.7f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 5, 1, 73, 22, 15, shadowX, shadowY);
					break;
				default:
					retVal = null;
				}

				break;
			case 1:
				retVal = new Vehicle(TextureAssets.getInstance().bus13, 1.7f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 4, 1, 71, 19, 15, shadowX, shadowY);
			}

			return retVal;
		}

	},
	TRAIN_FREIGHT(1 << 3, 5, "trainFreight") {

		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			// The first random float is in [2, 2.8) and the second in [0.1, 0.2), as in most other
			// types.
			return new Truck(2.f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
		}

	},
	TRUCK(1 << 4, 5, "truck") {
		// Because acquire is overridden below, nothing is ever added to TRUCK's own pool, and the
		// shown code never calls this method.
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			return null;
		}

		@Override
		PathVehicle acquire(final PathNode node, final LaneModel model) {
			// The single draw sends 70% of requests to the SEMI_TRUCK pool and 30% to the
			// BOX_TRUCK pool; the chosen pool sets its own mask.
			return Math.random() < .7f ? SEMI_TRUCK.acquire(node, model) : BOX_TRUCK.acquire(node, model);
		}
	},
	TRAFFIC_INDUSTRIAL(1 << 5, 20, "traffic_in") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			return null;
		}

		@Override
		PathVehicle acquire(final PathNode node, final LaneModel model) {
			// One draw serves both branches, so the emergency split and the regular split reuse
			// the same number.
			final double rand = Math.random();
			PathVehicle rv;

			// Only location ids 0 and 1 get the mixed and emergency traffic; the two cases differ
			// in their split points.
			switch (VehicleFactory.laneModel.getLocationId()) {
			case 0:
				// The parent check comes first, so tryEmergencySpawn runs only for nodes that are not
				// eye candy. Regular mix: rand < .4 gives a truck (40%), .4 to .44 a car trailer
				// (4%), and the rest are cars (56%). Otherwise the split is 33% police, 33%
				// ambulance and 34% fire engine.
				rv = node.getParent().isEyeCandy() || !VehicleFactory.laneModel.tryEmergencySpawn() ? (rand < .4d ? TRUCK.acquire(node, model) : (rand < .44d ? CAR_TRAILER.acquire(node, model) : CAR.acquire(node, model))) : (rand < .33d ? POLICE.acquire(node, model) : (rand < .66d ? AMBULANCE : FIRE_ENGINE).acquire(node, model));
				break;
			case 1:
				// For location 1, the regular mix is 40% truck, 10% car trailer and 50% car.
				// Emergency traffic here is split evenly between police and ambulance, with no
				// fire engine.
				rv = node.getParent().isEyeCandy() || !VehicleFactory.laneModel.tryEmergencySpawn() ? (rand < .4d ? TRUCK.acquire(node, model) : (rand < .5d ? CAR_TRAILER.acquire(node, model) : CAR.acquire(node, model))) : (rand < .5d ? POLICE.acquire(node, model) : AMBULANCE.acquire(node, model));
				break;

			default:
				// Any other location id gets plain cars, with no emergency check at all.
				rv = CAR.acquire(node, model);
			}

			return rv;
		}
	},
	TRAIN_COMMUTE(1 << 6, 3, "trainCommute") {

		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			return new Bus(4 + (float)Math.random() * 0.8f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
		}
	},
	TAXI(1 << 7, 3, "taxi") {

		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			Vehicle retVal = null;

			switch ((int) (Math.random() * 4)) {
			case 0:
				retVal = new Vehicle(TextureAssets.getInstance().bus1, 2.5f + (float)Math.random() * .3f, .1f + (float)Math.random() * .1f, 4, 2, 30, 8, 11, shadowX, shadowY);
				break;
			case 1:
				retVal = new Vehicle(TextureAssets.getInstance().bus2, 2.5f + (float)Math.random() * .3f, .1f + (float)Math.random() * .1f, 4, 2, 30, 8, 11, shadowX, shadowY);
				break;
			case 2:
				retVal = new Vehicle(TextureAssets.getInstance().bus3, 2.5f + (float)Math.random() * .3f, .1f + (float)Math.random() * .1f, 4, 2, 26, 7, 11, shadowX, shadowY);
				break;
			case 3:
				retVal = new Vehicle(TextureAssets.getInstance().bus4, 2.5f + (float)Math.random() * .3f, .1f + (float)Math.random() * .1f, 4, 2, 26, 7, 11, shadowX, shadowY);
				break;
			}

			return retVal;
		}
	},
	TRAFFIC_DOWNTOWN(1 << 8, 20, "traffic_dt") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			return null;
		}

		@Override
		PathVehicle acquire(final PathNode node, final LaneModel model) {
			final double rand = Math.random();
			PathVehicle rv;

			switch (VehicleFactory.laneModel.getLocationId()) {
			case 0:
				// For location 0, the regular mix is 8.2% taxi and 91.8% car; the emergency split
				// is 33% police, 33% ambulance and 34% fire engine.
				rv = node.getParent().isEyeCandy() || !VehicleFactory.laneModel.tryEmergencySpawn() ? (rand < .082d ? TAXI.acquire(node, model) : CAR.acquire(node, model)) : (rand < .33d ? POLICE.acquire(node, model) : (rand < .66d ? AMBULANCE : FIRE_ENGINE).acquire(node, model));
				break;
			case 1:
				// For location 1, the regular mix is 5% taxi, 3.5% car trailer (draws from .05 to
				// .085) and 91.5% car; emergencies are half police, half ambulance.
				rv = node.getParent().isEyeCandy() || !VehicleFactory.laneModel.tryEmergencySpawn() ? (rand < .05d ? TAXI.acquire(node, model) : (rand < .085d ? CAR_TRAILER.acquire(node, model) : CAR.acquire(node, model)))  : (rand < .5d ? POLICE.acquire(node, model) : AMBULANCE.acquire(node, model));
				break;

			default:
				rv = CAR.acquire(node, model);
			}

			return rv;
		}
	},
	TRAFFIC_WINTER(1 << 9, 20, "traffic_wt") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			return null;
		}

		@Override
		PathVehicle acquire(final PathNode node, final LaneModel model) {
			final double rand = Math.random();

			// Unlike the other traffic types, this one ignores the location id. Two percent of the
			// regular draws are snow plows. The eye-candy check still short-circuits before
			// tryEmergencySpawn.
			return node.getParent().isEyeCandy() || !VehicleFactory.laneModel.tryEmergencySpawn() ? (rand < .02d ? SNOW_PLOW.acquire(node, model) : CAR.acquire(node, model)) : (rand < .33d ? POLICE.acquire(node, model) : (rand < .66d ? AMBULANCE : FIRE_ENGINE).acquire(node, model));
		}
	},
	TRAM(1 << 10, 2, "tram") {

		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			// The pool for this type is filled with ArticulatedTruck objects.
			return new ArticulatedTruck(2.f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
		}
	},
	UTILITY(1 << 11, 2, "utility") {

		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			// The first random float lies in [0.6, 0.8), the lowest range of any type here.
			return new UtilityVehicle(TextureAssets.getInstance().bus15, .6f + (float)Math.random() * .2f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
		}
	},
	VEHICLE(0, 0, "vehicle") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			return null;
		}

		@Override
		PathVehicle spawn(final PathNode node, final TrafficSource src, final LaneModel model) {
			return CAR.spawn(node, src, model);
		}
	},
	POLICE(0, 3, "police") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			EmergencyVehicle retVal = null;

			// The body depends on location: id 0 builds a Car and id 1 builds a SmallCar, each
			// with its own texture.
			switch (VehicleFactory.laneModel.getLocationId()) {
			case 0:
				retVal = new Car(TextureAssets.getInstance().bus7, 3.f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
				break;
			case 1:
				retVal = new SmallCar(TextureAssets.getInstance().bus8, 3.f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
				break;
			default:
				retVal = null;
			}

			return retVal;
		}

	},
	AMBULANCE(0, 3, "ambulance") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			EmergencyVehicle retVal = null;

			switch (VehicleFactory.laneModel.getLocationId()) {
			case 0:
				// For location 0, the two ambulance bodies are equally likely; location 1 always
				// builds the bus11 AmbulanceCar.
				switch ((int) (Math.random() * 2)) {
				case 0:
					retVal = new AmbulanceCar(TextureAssets.getInstance().bus9, 3.f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
					break;
				case 1:
					retVal = new AmbulanceVan(TextureAssets.getInstance().bus10, 3.f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
					break;
				}

				break;
			case 1:
				retVal = new AmbulanceCar(TextureAssets.getInstance().bus11, 3.f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
				break;

			default:
				retVal = null;
			}

			return retVal;
		}
	},
	/**
	 * A minSize of -1 means the check pool.size() < minSize in acquire is never true. So a new
	 * plow is built only when no pooled plow has finished its route.
	 */
	SNOW_PLOW(0, -1, "plow") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			WarningLightCar retVal;

			// Math.random() * 1 always truncates to 0, so case 0 is always taken.
			switch ((int) (Math.random() * 1)) {
			case 0:
				retVal = new WarningLightCar(TextureAssets.getInstance().bus17, 1 + (float)Math.random() * .3f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
				break;
			default:
				retVal = null;
			}

			return retVal;
		}

	},
	FIRE_ENGINE(0, 3, "fire") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			return new FireEngine(TextureAssets.getInstance().bus18, 3.f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, shadowX, shadowY);
		}
	},
	// SPECIAL CASES NOT USED FOR RANDOM TRAFFIC
	MOTORCYCLE(0, 5, "mc") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			Scooter retVal = null;
			// The two scooter sprites are equally likely; their three integers differ for each
			// texture.
			switch((int)(2 * Math.random())) {
			case 0:
				retVal = new Scooter(TextureAssets.getInstance().car35, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 2, 16, 4, shadowX, shadowY);
				break;
			case 1:
				retVal = new Scooter(TextureAssets.getInstance().car36, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 1, 17, 5, shadowX, shadowY);
				break;
			}

			return retVal;
		}
	},
	SEMI_TRUCK(0, 8, "semi") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			Tractor retVal = null;
			// The five tractor textures are equally likely. With minSize 8, the first eight
			// acquires each build a new tractor even if a pooled one has finished.
			switch ((int)(5 * Math.random())) {
			case 0:
				retVal = new Tractor(TextureAssets.getInstance().car30,             1.6f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 1, 21, 8, shadowX, shadowY);
				break;
			case 1:
				retVal = new Tractor(TextureAssets.getInstance().car31, 1.6f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 1, 21, 8, shadowX, shadowY);
				break;
			case 2:
				retVal = new Tractor(TextureAssets.getInstance().car32,             1.6f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 1, 23, 8, shadowX, shadowY);
				break;
			case 3:
				retVal = new Tractor(TextureAssets.getInstance().car33,             1.6f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 1, 43, 10, shadowX, shadowY);
					break;
			case 4:
				retVal = new Tractor(TextureAssets.getInstance().car34,             1.6f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 3, 37, 12, shadowX, shadowY);
				break;
			}

			return retVal;
		}

	},
	BOX_TRUCK(0, 5, "box") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			Vehicle retVal = null;
			// Van1 and van2 are each chosen half the time.
			switch((int)(2 * Math.random())) {
			case 0:
				retVal = new Vehicle(TextureAssets.getInstance().van1, 1.6f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 4, 2, 32, 9, 11, shadowX, shadowY);

				break;
			case 1:
				retVal = new Vehicle(TextureAssets.getInstance().van2, 1.6f + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 3, 1, 41, 9, 13, shadowX, shadowY);
				break;
			}

			return retVal;
		}

	},
	CAR_TRAILER(0, 5, "cartrail") {
		@Override
		PathVehicle createVehicle(final int shadowX, final int shadowY) {
			CarTrailer trailer = null;

			// The three trailers reuse car textures car26, car5 and car6. Their two integers match
			// the first and third integers that CAR passes for those same textures.
			switch((int)(3 * Math.random())) {
			case 0:
				trailer = new CarTrailer(TextureAssets.getInstance().car26, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .1f, 3, 31, shadowX, shadowY);
				break;
			case 1:
				trailer = new CarTrailer(TextureAssets.getInstance().car5, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .2f, 4, 35, shadowX, shadowY);
				break;
			case 2:
				trailer = new CarTrailer(TextureAssets.getInstance().car6, 2 + (float)Math.random() * .8f, .1f + (float)Math.random() * .2f, 4, 29, shadowX, shadowY);
				break;
			}

			return trailer;
		}

	};
	/**
	 * The constants declare their mask, minimum pool size and label key in that order.
	 */
	Type(final int mask, final int minSize, final String labelKey) {
		this.mask = mask;
		this.minSize = minSize;
		this.labelKey = labelKey;
	}

	/**
	 * A mask of 0 marks a type that is never told apart by its own lane bit.
	 */
	public final int getMask() {
		return mask;
	}

	/**
	 * The plural is formed by appending "s" to the key, so "car" becomes "cars" and "traffic_in"
	 * becomes "traffic_ins".
	 */
	public final String getPluralLabel() {
		return labelKey + "s";
	}

	/**
	 * The search is round-robin. With 4 pooled vehicles and poolIndex 2, j visits 3, 0, 1 and then
	 * 2, so the scan starts just after the last vehicle handed out and ends on it. An empty pool
	 * skips the loop and builds a new vehicle.
	 */
	PathVehicle acquire(final PathNode node, final LaneModel model) {
		PathVehicle rv = null;
		int i;
		int j;

		// reuse the next pooled vehicle that has finished its route
		for (i = 1; i < pool.size() + 1; ++i) {
			// The modulo wraps j back to 0 past the end, and i runs up to the pool size, so every
			// entry is checked once.
			j = (poolIndex + i) % pool.size();

			if (pool.get(j).isEndOfRoute()) {
				poolIndex = j;
				rv = pool.get(j);
				break;
			}
		}

		// Below minSize a new vehicle is added even if a finished one was found. The found one
		// stays in the pool, but poolIndex has already moved past it.
		if (rv == null || pool.size() < minSize) {
			// The new vehicle uses the model's current shadow offsets and is kept in the pool for
			// good.
			rv = createVehicle(model.getShadowX(), model.getShadowY());
			pool.add(rv);
		}

		// The mask is overwritten with this type's bit, clearing any bits left from a previous
		// route; spawn then ORs in the caller's bit.
		rv.setLaneMask(mask);
		return rv;
	}

	/**
	 * The caller's type acquires, then adds its own mask bit, which keeps both bits when acquire
	 * was delegated. For example, TRAFFIC_INDUSTRIAL leading to CAR gives 1 | 32 = 33.
	 */
	PathVehicle spawn(final PathNode node, final TrafficSource src, final LaneModel model) {
		final PathVehicle rv = acquire(node, model);

		rv.setLaneMask(rv.getLaneMask() | mask);
		// The enter call runs while the vehicle is disabled, and it is re-enabled only afterwards,
		// so a reused vehicle always ends enabled on its new route.
		rv.setEnabled(false);
		rv.enter(node, src, model);
		rv.setEnabled(true);

		return rv;
	}

	/**
	 * Only this constant's list is emptied; the vehicles it held are not changed.
	 */
	final void clearPool() {
		pool.clear();
	}

	/**
	 * The scan returns the first constant whose mask equals the argument, or null if none match.
	 * It compares exactly, so a combined mask such as 33 matches no constant.
	 */
	public static Type fromMask(final int mask) {
		Type rv = null;

		for (int i = 0; i < VALUES.length; ++i)
			if (VALUES[i].mask == mask) {
				rv = VALUES[i];
				break;
			}

		return rv;
	}

	/**
	 * Each constant builds its own kind of vehicle at the given shadow offsets; mixed-traffic
	 * constants that override acquire only return null here.
	 */
	abstract PathVehicle createVehicle(final int shadowX, final int shadowY);

	/**
	 * The array is cached once because values() returns a fresh copy on every call.
	 */
	public static final Type[] VALUES = values();
	/**
	 * Each constant's list only grows through acquire, and vehicles that finish their route stay
	 * in it for reuse.
	 */
	private List<PathVehicle> pool = new ArrayList<PathVehicle>();
	/**
	 * The field holds the index of the vehicle most recently reused, so the next search starts
	 * just after it.
	 */
	private int poolIndex = 0;
	private int mask;
	private String labelKey;
	/**
	 * Until the pool holds this many vehicles, every acquire builds a new one.
	 */
	private int minSize;
	}
}
