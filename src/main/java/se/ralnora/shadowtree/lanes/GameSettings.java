/*
 * Holds the process-wide settings singleton: build info, persisted preferences, per-orientation
 * play time, tutorial flags, graphics toggles, and the shared physics world and frame timer. load
 * reads every persisted value from a local settings file, save writes them back after booking
 * elapsed play time, and release disposes the physics world and drops the singleton. setBuildInfo
 * has to run before load, since load compares the saved version with the current code. load has to
 * run before save, or getPrefs returns nothing usable.
 */
package se.ralnora.shadowtree.lanes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import se.ralnora.shadowtree.lanes.controlled.FrameStats;

/**
 * Acts as central storage for global representations. Use this class as entry point when
 * dealing with system-wide objects, flags or values.<br> Use the singleton retrieved with 
 * {@link #getInstance()} to access all fields, and then release it when done.  
 * 
 * 
 */
public final class GameSettings {
	
	/** 
	 * App build and state 
	 * */
	private String versionName;
	private int versionCode;
	private long buildDate;
	/**
	 * Version code from the last save, or -1 when none was stored.
	 */
	private int savedVersion;
	
	/**
	 * Development flags
	 * <p>
	 * 'debugDraw' enables/disables debug rendering
	 */
	private boolean debugDraw = false;
	public static boolean isDebugBuild() {
		return false;
	}
	
	/**
	 * Session fields
	 * <p> 
	 * Play time per orientation and the new-session flag.
	 */
	private boolean newSession = true;
	/**
	 * Start of the interval not yet booked to an orientation; load and every accumulatePlayTime
	 * reset it to now.
	 */
	private long sessionStartMillis;
	/**
	 * Whole minutes played per orientation, persisted under portrait and landscape; load also uses
	 * them to seed rateCounter.
	 */
	private int portraitMinutes;
	private int landscapeMinutes;
	public static int boardRotation = 0; 
	public static int FPS_TARGET = 30;
	/** 60 fps frames per second: updateSpeed gets seconds, while speeds are pixels per 60 fps frame. */
	public static float timeScale = 60;
	public static int FPS_LIMIT = 59;
	
	/**
	 * Null until load runs.
	 */
	private SettingsFile prefs;
	
	// App rating
	private boolean rated;
	/**
	 * Persisted under rateL; load seeds it from play time for existing players who have none.
	 */
	private int rateCounter;
	
	private boolean vibrateEnabled = false;
	private int roadRage;
	/**
	 * Derived from roadRage by setRoadRage and never stored.
	 */
	private float roadRageIntensity;
	private boolean zoomed;
	/**
	 * save always writes true for this, so after the first save create no longer sets zoom from
	 * the screen size.
	 */
	private boolean zoomFixed;
		
	// date of the most recent data upload
	private long lastDate = 0L;
	// orientation flag
	private boolean portraitMode = true;
	
	private boolean sendDataEnabled = false;
	/**
	 * Not in load or save, so it starts false on every launch.
	 */
	private boolean handShown = false;
	private boolean gameAnnounced = false;
	private String playerId;
	
	// graphics prefs
	private boolean skidsEnabled = true;
	private boolean smokeEnabled = true;
	private boolean shadowsEnabled = true;
	private boolean lightsEnabled = true;
	private boolean candyEnabled = true;
	/**
	 * getCursor hands out this one instance and setCursor updates it in place, so held references
	 * see new positions.
	 */
	private Vector2 cursor = new Vector2();
	
	private boolean adsAllowed = true;
	private boolean adsShown = false;
	
	// Weather
	private boolean weatherEnabled = true;
	
	// Tutorials
	private boolean tutorialsEnabled = true;
	private boolean tutLightsShown = false;
	private boolean tutCrashShown = false;
	private boolean tutStopShown = false;
	private boolean tutTrainShown = false;
	private boolean tutRageShown = false;
	private boolean tutModeGoalShown = false;
	private boolean tutModeArcadeShown = false;
	private boolean tutModeSimShown = false;
	
	/**
	 * Created with the singleton and disposed by release.
	 */
	private PhysicsWorld physicsWorld = new PhysicsWorld();
	
	
	private FrameStats timer = new FrameStats();
	

	private static GameSettings instance;
	
	private GameSettings(){
		
	}
	
	/**
	 * Returns the application-wide singleton {@link GameSettings}.
	 * <p>
	 * Use this class when you need to retrieve and set
	 * cross game/platform flags or properties, etc.
	 * Use {@link #release()} to properly release 
	 * the singleton - take care when doing so.
	 */
	public static GameSettings getInstance(){
		// Created lazily; after release the next call builds a fresh instance with default values
		// until load runs again.
		if (instance == null) instance = new GameSettings();
		return instance;
	}
	
	/**
	 * Loads settings from initial data store.
	 */
	public final void load(){
		// Each key falls back to the default given when it is absent.
		prefs = new SettingsFile(this, Gdx.files.local("trafficlanes2data"));
		playerId = prefs.getString("id", null);
		vibrateEnabled = prefs.getBoolean("vibrate", false);
		sendDataEnabled = prefs.getBoolean("senddata", false);
		// save always writes false, so this is true only until the first save.
		newSession = prefs.getBoolean("session", true);
		// The stored value is read as a string and parsed; a non-numeric value would throw
		// NumberFormatException.
		lastDate = Long.parseLong(prefs.getString("lastdate", String.valueOf(0L)));
		skidsEnabled = prefs.getBoolean("skids", true);
		smokeEnabled = prefs.getBoolean("smoke", true);
		shadowsEnabled = prefs.getBoolean("shadows", true);
		lightsEnabled = prefs.getBoolean("lights", true);
		candyEnabled = prefs.getBoolean("candy", true);
		// Play time counts from the moment of loading.
		sessionStartMillis = System.currentTimeMillis();
		portraitMinutes = prefs.getInt("portrait", 0);
		landscapeMinutes = prefs.getInt("landscape", 0);
		savedVersion = prefs.getInt("version", -1);
		tutorialsEnabled = prefs.getBoolean("tuts", true);
		tutLightsShown = prefs.getBoolean("tutLight", false);
		tutCrashShown = prefs.getBoolean("tutCrash", false);
		tutStopShown = prefs.getBoolean("tutStop", false);
		tutTrainShown = prefs.getBoolean("tutTrain", false);
		tutRageShown = prefs.getBoolean("tutRage", false);
		tutModeGoalShown = prefs.getBoolean("tutModeGoal", false);
		tutModeArcadeShown = prefs.getBoolean("tutModeArcade", false);
		tutModeSimShown = prefs.getBoolean("tutModeSim", false);
		weatherEnabled = prefs.getBoolean("weather", true);
		rated = prefs.getBoolean("rate", false);
		// Goes through the setter so roadRageIntensity is derived too; the default level 2 gives
		// 1.0.
		setRoadRage(prefs.getInt("roadRage", 2));
		rateCounter = prefs.getInt("rateL", 0);
		// Seeds the rating counter for players who have an id but no stored count, one per 15
		// minutes; e.g. 40 portrait and 35 landscape minutes give 75 / 15 = 5.
		if (playerId != null && rateCounter == 0){
			rateCounter = (landscapeMinutes + portraitMinutes) / 15;
		}
		// When the stored version differs and the running code is 10, the lights tutorial is shown
		// again; savedVersion is -1 on a first run, so a first run also counts as differing.
		if (savedVersion != versionCode){
			if (versionCode == 10) {
				tutLightsShown = false;
			}
		}
		zoomed = prefs.getBoolean("zoom", false);
		zoomFixed = prefs.getBoolean("zoomF", false);
	}

	/**
	 * Confirm portrait mode is either on or off.
	 */
	public final void setPortrait(boolean portrait){
		// With no change there is nothing to book; otherwise the elapsed time goes to the
		// orientation being left before the flag flips.
		if (portrait == portraitMode) return;
		accumulatePlayTime();
		portraitMode = portrait;
	}
	
	/** Query if portrait mode is on or off */
	public final boolean isPortrait(){
		return portraitMode;
	}

	/** Save the settings to the data store. */
	public final void save(){
		// Books the current interval first so the stored minutes include it.
		accumulatePlayTime();
		prefs.putValue("session", false);
		prefs.putValue("id", playerId);
		prefs.putValue("vibrate", vibrateEnabled);
		prefs.putValue("senddata", sendDataEnabled);
		prefs.putValue("lastdate", lastDate);
		prefs.putValue("skids", skidsEnabled);
		prefs.putValue("smoke", smokeEnabled);
		prefs.putValue("shadows", shadowsEnabled);
		prefs.putValue("lights", lightsEnabled);
		prefs.putValue("candy", candyEnabled);
		prefs.putValue("portrait", portraitMinutes);
		prefs.putValue("landscape", landscapeMinutes);
		prefs.putValue("version", versionCode);
		prefs.putValue("tuts", tutorialsEnabled);
		prefs.putValue("tutLight", tutLightsShown);
		prefs.putValue("tutCrash", tutCrashShown);
		prefs.putValue("tutStop", tutStopShown);
		prefs.putValue("tutTrain", tutTrainShown);
		prefs.putValue("tutRage", tutRageShown);
		prefs.putValue("tutModeGoal", tutModeGoalShown);
		prefs.putValue("tutModeArcade", tutModeArcadeShown);
		prefs.putValue("tutModeSim", tutModeSimShown);
		prefs.putValue("weather", weatherEnabled);
		prefs.putValue("rate", rated);
		prefs.putValue("rateL", rateCounter);
		prefs.putValue("roadRage", roadRage);
		prefs.putValue("zoom", zoomed);
		prefs.putValue("zoomF", true);
		prefs.save();
	}

	private void accumulatePlayTime() {
		long now = System.currentTimeMillis();
		// Integer division keeps whole minutes and the start resets to now, so a partial minute is
		// dropped; e.g. 150 000 ms adds 2 minutes and the extra 30 seconds are not carried over.
		int minutes = (int) ((now - sessionStartMillis) / (1000L * 60L));
		sessionStartMillis = now;
		if (portraitMode) 
			{ portraitMinutes = portraitMinutes + minutes; }
		else landscapeMinutes = landscapeMinutes + minutes;
	}
	
	/* Reference to prefs */
	public final SettingsFile getPrefs(){
		return prefs;
	}
	
	/* Reference to physics world wrapper */
	public final PhysicsWorld getPhysicsWorld(){
		return physicsWorld;
	}

	/* Release singleton */
	public final void release(){
		// Disposes the world before dropping the instance; nothing is saved here, so callers save
		// first, as LanesGame.dispose does.
		physicsWorld.dispose();
		instance = null;
	}
	
	public final int getSavedVersion(){ return savedVersion; }
	public final int getPortraitMinutes(){ return portraitMinutes; }
	public final int getLandscapeMinutes(){ return landscapeMinutes; }
	public final void incrementRateCounter() { rateCounter++; }
	public final void markRated() { rated = true; }
	
	public final void setBuildInfo(String name, int code, long date){
		versionName = name;
		versionCode = code;
		buildDate = date;
	}
	
	public final boolean isNewSession(){
		return newSession;
	}
	public final int getVersionCode() {
		return versionCode;
	}
	public final long getBuildDate() {
		return buildDate;
	}
	public final String getVersionName() {
		return versionName;
	}

	public final boolean isDebugDraw() {
		return debugDraw;
	}

	public final void setDebugDraw(boolean debugDraw) {
		this.debugDraw = debugDraw;
	}
	
	public final FrameStats getTimer() {
		return timer;
	}

	public final boolean isSkidsEnabled() {
		return skidsEnabled;
	}
	public final void setSkidsEnabled(boolean enabled) {
		skidsEnabled = enabled;
	}
	public final boolean isSmokeEnabled() {
		return smokeEnabled;
	}
	public final void setSmokeEnabled(boolean enabled) {
		smokeEnabled = enabled;
	}
	public final boolean isShadowsEnabled() {
		return shadowsEnabled;
	}
	public final void setShadowsEnabled(boolean enabled) {
		shadowsEnabled = enabled;
	}
	public final boolean isLightsEnabled() {
		return lightsEnabled;
	}
	public final void setLightsEnabled(boolean enabled) {
		lightsEnabled = enabled;
	}
	public final boolean isVibrateEnabled(){
		return vibrateEnabled;
	}
	public final void setVibrateEnabled(boolean enabled){
		vibrateEnabled = enabled;
	}
	public final boolean isSendDataEnabled() {
		return sendDataEnabled;
	}
	public final void setSendDataEnabled(boolean enabled) {
		sendDataEnabled = enabled;
	}
	public final boolean isHandShown() {
		return handShown;
	}
	public final void setHandShown(boolean shown) {
		handShown = shown;
	}
	public final boolean isCandyEnabled() {
		return candyEnabled;
	}
	public final void setCandyEnabled(boolean enabled) {
		candyEnabled = enabled;
	}
	public final boolean isAdsAllowed() {
		return adsAllowed;
	}
	public final boolean isAdsShown() {
		return adsShown;
	}
	
	/**
	 * The current time in milliseconds followed by ten random capital letters.
	 */
	public final void generateId(){
		StringBuilder sb = new StringBuilder();
		sb.append(System.currentTimeMillis());
		sb.append(randomLetters());
		playerId = sb.toString();
	}
	public final String getPlayerId(){
		return playerId;
	}
	public final long getLastDate(){
		return lastDate;
	}
	public final void setLastDate(long date){
		lastDate = date;
	}

	public final boolean isGameAnnounced() {
		return gameAnnounced;
	}
	
	public final Vector2 getCursor() {
		return cursor;
	}

	public final void setCursor(float x, float y) {
		cursor.set(x, y);
	}
	
	public final boolean isTutorialsEnabled() {
		return tutorialsEnabled;
	}
	
	public final void setTutorialsEnabled(boolean enabled) {
		tutorialsEnabled = enabled;
		// Enabling resets every shown flag so all tutorials appear again; disabling keeps the
		// flags.
		if (enabled){
			tutCrashShown = false;
			tutLightsShown = false;
			tutModeArcadeShown = false;
			tutModeGoalShown = false;
			tutModeSimShown = false;
			tutRageShown = false;
			tutStopShown = false;
			tutTrainShown = false;
		}
	}
	
	public final boolean isTutLightsShown() {
			return tutLightsShown;
	}
	public final void markTutLightsShown() {
		tutLightsShown = true;
	}
	public final boolean isTutCrashShown() {
			return tutCrashShown;
	}
	public final void markTutCrashShown() {
		tutCrashShown = true;
	}
	public final boolean isTutStopShown() {
			return tutStopShown;
	}
	public final void markTutStopShown() {
		tutStopShown = true;
	}
	public final boolean isTutTrainShown() {
			return tutTrainShown;
	}
	public final void markTutTrainShown() {
		tutTrainShown = true;
	}
	public final boolean isTutRageShown() {
			return tutRageShown;
	}
	public final void markTutRageShown() {
		tutRageShown = true;
	}
	
	public final boolean isTutModeGoalShown() {
		return tutModeGoalShown;
}

public final void markTutModeGoalShown() {
	tutModeGoalShown = true;
	}
	
	public final boolean isTutModeArcadeShown() {
		return tutModeArcadeShown;
}

public final void markTutModeArcadeShown() {
	tutModeArcadeShown = true;
	}
	
	public final boolean isTutModeSimShown() {
		return tutModeSimShown;
}

public final void markTutModeSimShown() {
	tutModeSimShown = true;
	}

	public final boolean isWeatherEnabled() {
		return weatherEnabled;
	}
	public final void setWeatherEnabled(boolean enabled) {
		weatherEnabled = enabled;
	}
	
	private static String randomLetters() {
		StringBuilder result = new StringBuilder();
		int numLetters = 10;
		for (int i = 0; i < numLetters; i++) {
	        // Math.random is in [0, 1), so this lands in 65..90, the codes of 'A' to 'Z'; e.g. 0.5
	        // gives 13 + 65 = 78, 'N'.
	        int intVal = (int) (Math.random() * 26) + 65;
	        result.append((char) intVal);
	    }
	    return result.toString();
	}

	public final int getRoadRage() {
		return roadRage;
	}

	public final void setRoadRage(int roadRage) {
		this.roadRage = roadRage;
		// Levels 0 to 3 map to 0, 0.4, 1.0 and 1.5; any other level is stored as given but gets
		// 1.0.
		switch (roadRage){
		case 0:
			roadRageIntensity = 0f;
			break;
		case 1:
			roadRageIntensity = 0.4f;
			break;
		case 2:
			roadRageIntensity = 1.0f;
			break;
		case 3:
			roadRageIntensity = 1.5f;
			break;
		default:
			roadRageIntensity = 1.0f;
			break;
		}
	}

	public final float getRoadRageIntensity() {
		return roadRageIntensity;
	}

	public final boolean isZoomFixed() {
		return zoomFixed;
	}

	public final boolean isZoomed() {
		return zoomed;
	}

	public final void setZoomed(boolean zoomed) {
		this.zoomed = zoomed;
	}
}
