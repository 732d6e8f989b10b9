/*
 * Drives the libgdx game lifecycle. create wires up settings, singletons, model, stage and
 * controller, starts music, assigns a player id when none exists and sends the once-a-day
 * anonymous upload. render draws every frame and, unless paused, advances the stage and runs game
 * logic in fixed 1/30 s ticks and physics in fixed 1/60 s steps, each from its own accumulator.
 * dispose tears everything down and saves settings. GameSettings holds the shared state, and the
 * bridge handler list links the game to platform code.
 */
package se.ralnora.shadowtree.lanes;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.ralnora.shadowtree.lanes.controlled.StateManager;
import se.ralnora.shadowtree.lanes.controlled.StatsReport;
import se.ralnora.shadowtree.lanes.controlled.ValueLookup;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;
import se.ralnora.shadowtree.lanes.controlled.rest.ApiService;
import se.ralnora.shadowtree.lanes.controlled.rest.ApiUtils;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.GameStage;

public final class LanesGame implements ApplicationListener {

	private LaneModel model;
	private GameStage stage;
	private StateManager controller;
	/**
	 * Null when the no-argument constructor is used; then no player id is generated here and zoom
	 * is never derived from screen size.
	 */
	private SessionCallback launchCallback;
	
	LevelRegistry levels;
	GameSettings settings;

	// Quickly accessible pointers to singletons
	private ApiService api;
	private SoundManager soundManager;
	private TextureAssets textures;
	private Box2DDebugRenderer debugRenderer;

	private final List<ValueLookup> bridgeHandlers = new ArrayList<ValueLookup>();
	
	private boolean paused;

	/**
	 * Time of the previous logic tick for the frame timer; -1 means there is none, and pause and
	 * resume set it so the pause isn't counted as a tick interval.
	 */
	private long lastTickTime = -1L;
	
	/**
	 * Unconsumed time carried between frames, one accumulator for logic ticks and one for physics
	 * steps.
	 */
	float tickAccumulator = 0;
	float physicsAccumulator = 0;

	public LanesGame(SessionCallback launchCallback) {
		this.launchCallback = launchCallback;
	}

	public LanesGame() {
		this(null);
	}

	// create
	@Override
	public final void create() {
		paused = false;
		settings = GameSettings.getInstance();
		settings.load();
		
		// API layer
		api = ApiService.getInstance();
		soundManager = SoundManager.getInstance();
		levels = LevelRegistry.getInstance();
		textures = TextureAssets.getInstance();
		
		// MVC
		model = new LaneModel();
		// Difficulty persists under mode, defaults to 1 and is written back in dispose.
		model.setDifficulty(settings.getPrefs().getInt("mode", 1));
		stage = new GameStage(model);
		controller = new StateManager(model, stage, bridgeHandlers);

		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchKey(com.badlogic.gdx.Input.Keys.BACK, true);

		// Debug renderer
		debugRenderer = new Box2DDebugRenderer();

		SoundManager.getInstance().playMusic();

		// begin a new session if no player id exists yet
		if (launchCallback != null) {
			// Runs before the upload below, so a first launch sends with the newly generated id.
			if (settings.getPlayerId() == null) {
				launchCallback.onNewSession();
			}
		}
		// send anonymous data at most once a day
		final long oneDay = 24 * 3600000;
		final long lastSendTime = settings.getLastDate();
		final long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastSendTime > oneDay) {
			String dataString = StatsReport.build();
			final String dataHash = ApiUtils.generateHash(currentTime,
					dataString);
			api.getDataServer().sendAnonData(dataHash, 1,
					settings.getPlayerId(), currentTime, dataString,
					new AnonDataCallback(this, currentTime));
		}
		if (!settings.isZoomFixed() && launchCallback != null){
			// Zoomed only on screens under six inches, per isLargeScreen.
			settings.setZoomed(!launchCallback.isLargeScreen());
		}
	}

	// dispose
	@Override
	public final void dispose() {
		model.reset();
		// API layer singletons
		textures.dispose();
		stage.dispose();
		stage = null;
		api.dispose();
		api = null;
		soundManager.release();
		soundManager = null;
		debugRenderer.dispose();
		debugRenderer = null;
		levels.dispose();
		levels = null;
		// Must come before save and release, since release drops the settings singleton.
		settings.getPrefs().putValue("mode", model.getDifficulty());
		settings.save();
		settings.release();
		settings = null;
		bridgeHandlers.clear();
	}

	// render
	@Override
	public final void render() {
		long frameStartTime = System.currentTimeMillis();
		float delta = Gdx.graphics.getDeltaTime();

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		this.stage.draw();
		
		long drawTime = System.currentTimeMillis() - frameStartTime;
		GameSettings.getInstance().getTimer().setRenderTime(drawTime);
		
		// Paused frames still draw but skip stage actions, logic and physics.
		if (paused) return;
		
		// The stage gets the unclamped delta; only logic and physics see the clamp below.
		stage.act(delta);
		// clamp physics steps to reduce lagspike computation
		if (delta > 0.05f) delta = 0.05f; // most game updates are 30 tps
		
		frameStartTime = System.currentTimeMillis();
		
		controller.postUpdate(delta);
		
		long updateTime = System.currentTimeMillis() - frameStartTime;
		GameSettings.getInstance().getTimer().setUpdateTime(updateTime);

		if (settings.isDebugDraw()) {
			final Matrix4 proj = stage.getViewport().getCamera().combined;
			debugRenderer.render(settings.getPhysicsWorld().getWorld(),
					proj);
		}
		
		if (settings.getTimer().isEnabled()) {
			settings.getTimer().addFrameDelta(delta);
		}
		
		final float logicRateMax = 1F / 30F;
		final float physicsRateMax = 1F / 60F;

		tickAccumulator += delta;

		int count = 0;
		
		// Fixed 30 Hz logic: e.g. a 0.05 s frame runs one tick and carries about 0.0167 s. The
		// clamp allows at most two ticks per frame, and the counter stops the loop after 101 ticks
		// as a guard.
		while (tickAccumulator >= logicRateMax) {
			frameStartTime = System.currentTimeMillis();
				
			controller.update(logicRateMax);
		
			if (settings.getTimer().isEnabled()) {
				long time = TimeUtils.millis();
				if (lastTickTime > 0l) {
					long tickDelta = time - lastTickTime;
					float lastDelta = ((float) tickDelta / 1000f);
					settings.getTimer().addTickDelta(lastDelta);
				}
				lastTickTime = time;
			}
			
			updateTime = System.currentTimeMillis() - frameStartTime;
			// Overwrites the value set after postUpdate, so when ticks run the timer holds the
			// last tick's time.
			GameSettings.getInstance().getTimer().setUpdateTime(updateTime);
		
			tickAccumulator -= logicRateMax; 
			
	        count++;
	        if (count > 100){
	        	System.out.println("Render 30ticker loop break!");
	        	break;
	        }

		}
		
		physicsAccumulator += delta;
        
        // The same scheme at 60 Hz, where each step is a fixed 1/60 s in PhysicsWorld; e.g. 0.01 s
        // carried plus a 0.05 s frame gives three steps and leaves about 0.01 s.
        while (physicsAccumulator >= physicsRateMax) {
        	GameSettings.getInstance().getPhysicsWorld().step();
        	physicsAccumulator -= physicsRateMax;
        }
	}

	// resize
	@Override
	public final void resize(final int width, final int height) {
		// A resize that flips orientation books play time to the previous orientation.
		settings.setPortrait(height > width);
		stage.onResize(width, height);
	}

	// pause
	@Override
	public final void pause() {
		paused = true;
		lastTickTime = -1L;
	}

	// resume
	@Override
	public final void resume() {
		paused = false;
		lastTickTime = -1L;
	}

	public final boolean addBridgeHandler(final ValueLookup handler) {
		// ArrayList.add always returns true.
		return bridgeHandlers.add(handler);
	}
}
