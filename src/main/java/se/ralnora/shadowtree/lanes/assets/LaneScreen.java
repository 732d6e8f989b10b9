package se.ralnora.shadowtree.lanes.assets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.hud.ClockDisplay;
import se.ralnora.shadowtree.lanes.hud.ControlBar;
import se.ralnora.shadowtree.lanes.hud.GameBoardView;
import se.ralnora.shadowtree.lanes.hud.GameOverScreen;
import se.ralnora.shadowtree.lanes.hud.LevelCompleteScreen;
import se.ralnora.shadowtree.lanes.hud.MessageBanner;
import se.ralnora.shadowtree.lanes.hud.PauseScreen;
import se.ralnora.shadowtree.lanes.hud.TiltIndicator;
import se.ralnora.shadowtree.lanes.hud.TutorialDialog;
import se.ralnora.shadowtree.lanes.hud.scoreboard.GoalHeader;
import se.ralnora.shadowtree.lanes.hud.scoreboard.ScoreTable;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;
import se.ralnora.shadowtree.lanes.controlled.FrameStats;
import se.ralnora.shadowtree.lanes.model.LaneModel;

/**
 * Encompasses all in-game elements. Includes the game board, timer and counter.
 * 
 */
public final class LaneScreen extends LayoutTable {

    /**
     * Optional; may stay null. It is notified only when the board orientation is applied.
     */
    private LaneListener listener;

    /** The game environment. */
    private final LaneModel model;

    /** The track area. */
    private final GameBoardView board;

    /** The timer and status display. */
    private final ClockDisplay clock;

    /** The touch controls area. */
    private final ControlBar controls;

    /** Indicator placed next to the clock. */
    private final TiltIndicator tiltIndicator;

    /** The goal marker/counter table. */
    private final ScoreTable scoreTable;

    /** The header displaying the current goal. */
    private final GoalHeader goalHeader;

    /** Background art for map edges. */
    private final TiledBackground background;

    /** Version and debug info label. */
    private final Label versionLabel;

    /** Panel displayed when paused. */
    private final PauseScreen pauseScreen;

    /** Panel displayed when level is complete. */
    private final LevelCompleteScreen levelCompleteScreen;

    /** Panel displayed when level is failed. */
    private final GameOverScreen gameOverScreen;

    /** Banner shown below the scoreboard in race mode. */
    private final MessageBanner messageBanner;

    /** Dialog displaying a message. */
    private final TutorialDialog tutorialDialog;

    /** A full-screen actor, added last so it lies on top. */
    private final Actor overlay;

    /** Whether or not the board rotation still has to be set up. */
    private boolean needsLayout = true;

    /** Whether or not the screen was wider than tall on the previous layout. */
    private boolean wasVertical = true;

    /**
     * Creates a new table.
     * 
     * @param model
     *            The game environment.
     */
    public LaneScreen(final LaneModel model) {
        super();
        // The same 720 by 1200 pair is used by TiledBackground and the menu pages.
        setSize(720.0F, 1200.0F);
        setLayoutEnabled(false);

        // Create game environment.
        this.model = model;
        board = new GameBoardView(model);
        add(board);
        clock = new ClockDisplay(model);
        add(clock);
        controls = new ControlBar();
        add(controls);
        tiltIndicator = new TiltIndicator(board);
        add(tiltIndicator);
        scoreTable = new ScoreTable(model.getSpawner(), model.getEnvironment(), 420, false);
        add(scoreTable);
        // Built from scoreTable.getWidth() so both stay aligned. It is not added here; setRaceMode adds
        // or removes it.
        goalHeader = new GoalHeader((int) scoreTable.getWidth());
        background = new TiledBackground();
        add(background);
        versionLabel = new Label(null, TextureAssets.getInstance().labelStyle4);
        add(versionLabel);

        // Create modal menus.
        pauseScreen = new PauseScreen();
        levelCompleteScreen = new LevelCompleteScreen(model);
        gameOverScreen = new GameOverScreen(model);
        messageBanner = new MessageBanner();
        tutorialDialog = new TutorialDialog();

        overlay = new Image();
        add(overlay);

        // Called once every child exists, so all branches of layoutChildren run.
        layoutChildren();
    }

    /**
     * (Re)positions the child elements and rotates the game board to match
     * the screen orientation.
     */
    @Override
    public final void layoutChildren() {
        // Fields are still null if this runs while the constructor is executing, such as from the
        // superclass. The null checks skip those parts until then.
        super.layoutChildren();

        if (background != null)
            background.setSize(getWidth(), getHeight());

        if (board != null) {
            // Position the game board.
            board.setOrigin(0, 0);

            // Rotate board depending on phone orientation.
            boolean vertical = getWidth() > getHeight();
            // Rotation and the listener call happen only on the first layout or when the
            // orientation flips, not on every layout.
            if (needsLayout || vertical != wasVertical) {
                needsLayout = false;
                if (vertical) {
                    board.setRotation(90);
                    board.setPosition(board.getHeight(), 0);
                } else {
                    board.setRotation(0);
                    board.setPosition(0, 0);
                }
                if (listener != null) {
                    listener.onBoardRotated();
                }
                wasVertical = vertical;
            }
        }

        // clock stands in for the other children here; the block assumes the rest are assigned
        // too.
        if (clock != null) {
            clock.setPosition(getWidth() - clock.getWidth() - 10, 0);
            controls.setPosition(clock.getX() + clock.getWidth() - controls.getWidth(), clock.getY() + clock.getHeight());
            scoreTable.setPosition(10, 0);
            versionLabel.setPosition(0, getHeight() - 80);

            pauseScreen.setSize(getWidth(), getHeight());
            pauseScreen.setPosition(0, 0);
            levelCompleteScreen.setSize(getWidth(), getHeight());
            levelCompleteScreen.setPosition(0, 0);
            gameOverScreen.setSize(getWidth(), getHeight());
            gameOverScreen.setPosition(0, 0);
            messageBanner.setSize(scoreTable.getWidth(), 50);
            messageBanner.setPosition((getWidth() - messageBanner.getWidth()) / 2, getHeight()
                    - messageBanner.getHeight());
            tutorialDialog.setSize(getWidth(), getHeight());

            // Race mode is derived from goalHeader.getParent() on every layout, so setRaceMode re-adds or
            // removes children each time. The difficulty is passed on to the goal header.
            boolean raceMode = goalHeader.getParent() != null;
            setRaceMode(raceMode, model.getDifficulty());
        }

        if (overlay != null) {
            overlay.setSize(getWidth(), getHeight());
        }

        // tiltIndicator is assigned after clock, so clock is non-null here. This uses clock.getX() as
        // already placed above.
        if (tiltIndicator != null) {
            if (getWidth() > getHeight()) {
                tiltIndicator.setSize(50, 32);
            } else {
                tiltIndicator.setSize(32, 50);
            }
            tiltIndicator.setPosition(clock.getX() - tiltIndicator.getWidth() - 2, 0);
            tiltIndicator.setVisible(GameSettings.getInstance().isZoomed());
        }
    }

    /**
     * Overridden to display version and debug info while it's enabled.
     */
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        final FrameStats timer = GameSettings.getInstance().getTimer();

        // The label text is rebuilt every frame only while debug drawing is on. Otherwise it keeps
        // its last text, which starts as null.
        if (GameSettings.getInstance().isDebugDraw()) {
            versionLabel.setText("Version: " + GameSettings.getInstance().getVersionCode()
                    + " (" + GameSettings.getInstance().getVersionName()
                    + ")\r\nWorld: " + timer.getTickRate() + " t/s\r\nDevice FPS: "
                    + timer.getDeviceFps()
                    + "\r\nVehicles on map: " + model.getVehicles().size()
                    + "\r\nUpdate time: " + timer.getUpdateTime() + " ms"
                    + ", dyn: " + timer.getElapsed() + " ms" + "\r\nRender time: "
                    + timer.getRenderTime() + " ms" + "\r\nCursor: " + GameSettings.getInstance().getCursor());
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * Shows or hides the pause screen.
     * 
     * @param show
     *            Whether or not to show the screen.
     */
    public final void setPauseScreenVisible(final boolean show) {
        if (show) {
            addActor(pauseScreen);
        } else {
            removeActor(pauseScreen);
        }
    }

    /**
     * Toggles race mode for the UI.
     * 
     * @param enabled
     *            Whether or not to show the race mode UI.
     * @param difficulty
     *            The game mode, passed on to the goal header.
     */
    public final void setRaceMode(final boolean enabled, final int difficulty) {
        // difficulty is only forwarded to the goal header. When enabled,
        // goalHeader is placed first, scoreTable below it, then messageBanner below scoreTable, so
        // this order matters. Disabling puts scoreTable back at (10, 0), as layoutChildren does.
        board.setDebug(enabled);
        // Rows for the goals of the level now loaded (each load makes new goals).
        scoreTable.build();
        if (enabled) {
            removeActor(clock);
            removeActor(tiltIndicator);
            removeActor(controls);
            goalHeader.setPosition((getWidth() - scoreTable.getWidth()) / 2, 0);
            addActor(goalHeader);
            scoreTable.setPosition(goalHeader.getX(), goalHeader.getY() + goalHeader.getHeight());
            messageBanner.setPosition(scoreTable.getX(), scoreTable.getY() + scoreTable.getHeight());
            addActor(messageBanner);
        } else {
            addActor(clock);
            addActor(tiltIndicator);
            addActor(controls);
            removeActor(goalHeader);
            removeActor(messageBanner);
            scoreTable.setPosition(10, 0);
        }
        scoreTable.setShowTimes(!enabled);
        goalHeader.setDifficulty(difficulty);
    }

    /**
     * Shows or hides the information display on victory/game over.
     * 
     * @param show
     *            Whether or not to show the info panel.
     * @param difficulty
     *            1 to show the level complete panel, any other value for the
     *            game over panel.
     */
    public final void setResultPanelVisible(final boolean show, final int difficulty) {
        // Both panels are detached first, so at most one is ever shown. With show false, both just
        // stay hidden.
        removeActor(levelCompleteScreen);
        removeActor(gameOverScreen);
        if (show) {
            if (difficulty == 1) {
                levelCompleteScreen.updateButtons();
                levelCompleteScreen.reset();
                addActor(levelCompleteScreen);
            } else {
                gameOverScreen.refreshScores();
                gameOverScreen.reset();
                addActor(gameOverScreen);
            }
        }
    }

    /**
     * Gets the UI element with the game board.
     * 
     * @return The actor responsible for displaying the game board.
     */
    public final GameBoardView getBoard() {
        return board;
    }

    /**
     * Gets the UI element for the touch control bar.
     * 
     * @return The control bar used for touch controls.
     */
    public final ControlBar getControlBar() {
        return controls;
    }

    /**
     * Gets the pause screen UI element.
     * 
     * @return The PauseScreen object.
     */
    public final PauseScreen getPauseScreen() {
        return pauseScreen;
    }

    /**
     * Gets the level completed UI element.
     * 
     * @return The UI element displayed on level completed.
     */
    public final LevelCompleteScreen getLevelCompleteScreen() {
        return levelCompleteScreen;
    }

    /**
     * Gets the game over UI element.
     * 
     * @return The UI element displayed on game over.
     */
    public final GameOverScreen getGameOverScreen() {
        return gameOverScreen;
    }

    /**
     * Gets the scoreboard UI element.
     * 
     * @return The UI element displaying the player score.
     */
    public final ScoreTable getScoreTable() {
        return scoreTable;
    }

    /**
     * Gets the message banner UI element.
     * 
     * @return The MessageBanner object.
     */
    public final MessageBanner getMessageBanner() {
        return messageBanner;
    }

    /**
     * Gets the tutorial dialog UI element.
     * 
     * @return The TutorialDialog object.
     */
    public final TutorialDialog getTutorialDialog() {
        return tutorialDialog;
    }

    /**
     * Shows the dialog with a null content table.
     */
    public final void setMessage(String message) {
        showMessage(message, null);
    }

    public final void showMessage(String message, Table content) {
        tutorialDialog.setMessage(message, content);
        add(tutorialDialog);
    }

    public final void hideMessage() {
        removeActor(tutorialDialog);
    }

    public final Actor getOverlay() {
        return overlay;
    }

    public final TiltIndicator getTiltIndicator() {
        return tiltIndicator;
    }

    public final void setListener(final LaneListener listener) {
        this.listener = listener;
    }

}
