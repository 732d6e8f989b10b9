/*
 * On each weather change, re-rolls the light of every cyclist in the model: a cyclist is lit when
 * a random value in [0,1) is at most the new weather's darkness, matching the cloudiness rule used
 * when cyclists spawn.
 */
package se.ralnora.shadowtree.lanes.model;

import se.ralnora.shadowtree.lanes.model.vehicle.Cyclist;
import se.ralnora.shadowtree.lanes.model.weather.Environment;
import se.ralnora.shadowtree.lanes.model.weather.WeatherListener;

final class WeatherChangeListener implements WeatherListener {
    final LaneModel model;

    WeatherChangeListener(final LaneModel laneModel) {
        model = laneModel;
    }

    @Override
    public final void onWeatherChanged(final Environment.Weather weather) {
        for (int i = 0; i < model.vehicles.size(); i++) {
            if (model.vehicles.get(i) instanceof Cyclist) {
                ((Cyclist) model.vehicles.get(i)).setTargetLit(Math.random() <= weather.getDarkness());
            }
        }
    }
}
