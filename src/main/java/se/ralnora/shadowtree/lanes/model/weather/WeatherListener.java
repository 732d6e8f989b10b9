/*
 * Told by the DYNAMIC weather which weather it is starting to move towards.
 */
package se.ralnora.shadowtree.lanes.model.weather;

public interface WeatherListener {
	public void onWeatherChanged(Environment.Weather weather);
}
