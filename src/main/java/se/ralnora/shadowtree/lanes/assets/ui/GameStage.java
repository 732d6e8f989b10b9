package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.LaneScreen;
import se.ralnora.shadowtree.lanes.assets.MenuScreen;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.LaneModel;

/**
 * Main stage that owns a root table and shows one top-level panel (the menu
 * or the lane screen) at a time inside it.
 */
public final class GameStage extends InputStage {

    /** Shared shape renderer. */
    public static ShapeRenderer shapeRenderer = new ShapeRenderer();

    /** The (replaceable) game menu panel. */
    private MenuScreen menuPanel;
    /**
     * Created on the first showLaneScreen call and null until then.
     */
    private LaneScreen laneScreen;
    /**
     * The panel most recently passed to showPanel. It is null until the first panel is shown, and
     * onResize skips resizing while it is null.
     */
    private Table currentPanel;

    /** Listens to the GameStage and reports on in-game state changes. */
    private Callback2 listener;

    /**
     * handImage and handTexture are set together in act and cleared together there.
     */
    Image handImage;
    private Texture handTexture;
    /** The root table containing all panels.*/
    private LayoutTable rootTable;
    /** Fixed width of virtualized stage. */
    protected final int virtualWidth = 720;
    /** Fixed height of virtualized stage. */
    protected final int virtualHeight = 1200;

    private LaneModel model;

    private final OrthographicCamera camera;

    int handLift = 0;

    /**
     * Instantiates a new game stage and its root panel.
     *
	 * @param model The model for the Lane Screen.
     */
    public GameStage(LaneModel model) {
        this.model = model;

        /* Set up viewport */

        this.camera = new OrthographicCamera();
        // Scaling.fill scales the screen size, keeping its aspect ratio, until it covers 720x1200.
        // For example, a 1080x1920 screen gives factors 0.667 and 0.625; the larger one wins,
        // giving 720x1280.
        final Vector2 scale = Scaling.fill.apply(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
        		this.virtualWidth, this.virtualHeight);

        camera.setToOrtho(true, scale.x, scale.y);
        // The offsets are half the difference between the virtual size and the scaled size. In the
        // example above that is (0, -40).
        camera.translate((this.virtualWidth - scale.x) / 2, (this.virtualHeight - scale.y) / 2);

        this.getViewport().setCamera(camera);

        /* Viewport is set up */

        /* Set up the root table. */

        this.rootTable = new LayoutTable();

    	// The root table stays 720x1200 in both orientations, while panels inside it may be sized
    	// 1200x720.
    	this.rootTable.setSize(this.virtualWidth, this.virtualHeight);
        this.rootTable.setTransform(false);

        this.addActor(this.rootTable);

        /* Root table is set up */

    	this.addListener(new ButtonDragListener(this));
    }

    @Override
    public boolean keyDown(int keyCode) {
    	// Exceptions from key handling go to the listener's onError instead of propagating, and
    	// the event is then reported as unhandled.
    	try {
    		// Back button or backspace is reported to the listener and always consumed.
    		if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.BACKSPACE) {
    			if (this.listener != null) this.listener.onBackPressed();

    			return true;
    		}

    		// Every other key is reported to onKeyDown before the stage and dispatcher handle it.
    		if (this.listener != null) this.listener.onKeyDown(keyCode);

    		return super.keyDown(keyCode);
    	}
    	catch(Exception e) {
    		reportError(e);
    	}

    	return false;
    }

    @Override
    public boolean keyTyped(char character) {
        boolean result = false;
        // Same pattern as keyDown: an exception is reported and the event counts as unhandled.
        try {
            result = super.keyTyped(character);
        }
        catch (Exception e) {
            reportError(e);
        }

        return result;
    }

    @Override
	public boolean keyUp(int keycode) {
    	boolean result = false;
		try {
			result = super.keyUp(keycode);
		}
		catch (Exception e) {
			reportError(e);
		}

		return result;
	}

	@Override
    public boolean mouseMoved(int screenX, int screenY) {
        boolean result = false;
        try {
            result = super.mouseMoved(screenX, screenY);
        }
        catch (Exception e) {
            reportError(e);
        }

        return result;
    }

	@Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean result = false;
        try {
            result = super.touchDown(screenX, screenY, pointer, button);
        }
        catch (Exception e) {
            reportError(e);
        }

        return result;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean result = false;
        try {
            result = super.touchUp(screenX, screenY, pointer, button);
        }
        catch (Exception e) {
            reportError(e);
        }

        return result;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean result = false;
        try {
            result = super.touchDragged(screenX, screenY, pointer);
        }
        catch (Exception e) {
            reportError(e);
        }

        return result;
    }

    @Override
	public boolean scrolled(float amountX, float amountY) {
		boolean result = false;

		try {
			result = super.scrolled(amountX, amountY);
		}
		catch (Exception e) {
			reportError(e);
		}

		return result;
	}

    private void reportError(Exception e) {
        // Without a listener, errors are dropped.
        if (this.listener != null) this.listener.onError(e);
    }

    @Override
    public void act(float delta) {
        // The renderer is static and shared by every GameStage. Actors act between these renderer
        // calls.
        shapeRenderer.identity();
        shapeRenderer.setProjectionMatrix(this.getViewport().getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        super.act(delta);

        shapeRenderer.end();

        // Show the hand overlay only while the setting is on.
        if (GameSettings.getInstance().isHandShown()) {
        	// The texture is loaded on the first act after the setting turns on and unloaded when
        	// it turns off, so toggling the setting reloads the file.
        	if (handImage == null) {

        		handTexture = TextureAssets.getInstance().loadTexture("images/hand.png");
            	handTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            	handImage =
            		new Image(TextureAssets.createRegion(handTexture, 0, 0, handTexture.getWidth(),
                		handTexture.getHeight()));

            	// The origin (194, 40) is the pivot for the 1.6 scale and the -30 degree rotation.
            	// The image ignores touches, so input passes through to the panels beneath.
            	handImage.setOrigin(194, 40);
            	handImage.setScale(1.6f);
            	handImage.setRotation(-30.0f);
            	handImage.setTouchable(Touchable.disabled);
            	handImage.setColor(new Color(1.0f, 1.0f, 1.0f, 0.5f));
            	// Added to the stage after rootTable, so it is drawn above the panels.
            	this.addActor(handImage);
        	}
        }
        else if (handImage != null) {
        	// The image is removed before its texture is unloaded so it is never drawn with an
        	// unloaded texture.
        	handImage.remove();
        	handImage = null;
        	TextureAssets.getInstance().unloadTexture("images/hand.png");
        	handTexture = null;
        }
    }

    @Override
    public void draw() {
        super.draw();

        // Reset the shape renderer if it is still drawing.
        if (shapeRenderer.isDrawing()) {
            shapeRenderer.end();
            shapeRenderer.dispose();
        }
    }

    /**
     * Triggered on resize, adjusts panel to the new screen size.
     *
     * @param width The new view width.
     * @param height The new view height.
     */
    public void onResize(final int width, final int height) {
		// In landscape the simulated dimensions swap to 1200x720.
		float simulatedWidth = GameSettings.getInstance().isPortrait() ? this.virtualWidth : this.virtualHeight;
		float simulatedHeight = !GameSettings.getInstance().isPortrait() ? this.virtualWidth : this.virtualHeight;

		final Vector2 scale = Scaling.fill.apply(width, height, simulatedWidth, simulatedHeight);

		this.camera.setToOrtho(true, scale.x, scale.y);

		// Centering is horizontal only here; the vertical offset is always 0, unlike in the
		// constructor.
		final float offsetCentering = (simulatedWidth - scale.x) / 2;
		this.camera.translate(offsetCentering, 0);

		// The viewport is updated after the camera values are set.
		this.getViewport().setWorldSize(scale.x, scale.y);
		this.getViewport().update(width, height);

        if (this.currentPanel != null) {
            // Resize panel
            if (width > height)
                this.currentPanel.setSize(this.virtualHeight, this.virtualWidth);
            else
            	this.currentPanel.setSize(this.virtualWidth, this.virtualHeight);
        }
    }

    /**
     * Sets the current listener.
     *
     * @param listener The change listener.
     */
    public void setListener(final Callback2 listener) {
        this.listener = listener;
    }

    /**
     * Shows the main menu.
     */
    public void showMenu() {
    	if (this.menuPanel == null) {
            this.menuPanel = new MenuScreen(this.model);

            // The initial size is portrait; showPanel resizes the panel for the current
            // orientation right afterwards.
            this.menuPanel.setSize(this.virtualWidth, this.virtualHeight);
        }

        this.showPanel(this.menuPanel);
    }

    /**
       * Shows the lane screen.
       */
    public void showLaneScreen() {
    	if (this.laneScreen == null) {
    		this.laneScreen = new LaneScreen(this.model);

    		this.laneScreen.setSize(this.virtualWidth, this.virtualHeight);
    	}

    	this.showPanel(this.laneScreen);
    }

    /**
     * Shows the specified panel by putting it as a child of the root table.
     *
     * @param panel The panel that will be shown in the GameStage.
     */
    private void showPanel(final Table panel) {
		// clear() removes the previous panel and any other children of the root. The panels stay
		// cached in their fields, so they can be shown again.
		this.rootTable.clear();

		// Size the panel for the current orientation.
		this.currentPanel = panel;
		if (GameSettings.getInstance().isPortrait())
			this.currentPanel.setSize(this.virtualWidth, this.virtualHeight);
		else
			this.currentPanel.setSize(this.virtualHeight, this.virtualWidth);

		this.rootTable.addActor(panel);
    }

    /**
     * Returns the menu panel of the game.
     *
     * @return The menu panel of the game or null if it has not been shown yet.
     */
    public MenuScreen getMenuPanel() {
    	return this.menuPanel;
    }

    /**
     * Returns null until showLaneScreen has been called.
     */
    public LaneScreen getLaneScreen() {
    	return this.laneScreen;
    }
}
