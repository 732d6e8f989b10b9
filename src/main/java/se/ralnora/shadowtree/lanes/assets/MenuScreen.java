package se.ralnora.shadowtree.lanes.assets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.text.SimpleDateFormat;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.hud.GameBoardView;
import se.ralnora.shadowtree.lanes.menu.AboutScreen;
import se.ralnora.shadowtree.lanes.menu.ChangelogScreen;
import se.ralnora.shadowtree.lanes.menu.ClearProgressScreen;
import se.ralnora.shadowtree.lanes.menu.ConfirmButtons;
import se.ralnora.shadowtree.lanes.menu.ErrorReportScreen;
import se.ralnora.shadowtree.lanes.menu.GraphicsOptionsScreen;
import se.ralnora.shadowtree.lanes.menu.InputCodeScreen;
import se.ralnora.shadowtree.lanes.menu.MainMenuScreen;
import se.ralnora.shadowtree.lanes.menu.PrivacyConsentScreen;
import se.ralnora.shadowtree.lanes.menu.PrivacyInfoScreen;
import se.ralnora.shadowtree.lanes.menu.SettingsScreen;
import se.ralnora.shadowtree.lanes.help.HelpScreen;
import se.ralnora.shadowtree.lanes.levelselect.LevelSelector;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;
import se.ralnora.shadowtree.lanes.model.LaneModel;

/**
 * The menu screen accompanied by the game display.
 * 
 */
public final class MenuScreen extends LayoutTable {

    /** Duration of the slide between pages. */
    private final float slideDuration = 0.2f;

    /** The game environment model which this screen is representing. */
    private LaneModel model;

    /** Game area rendered behind the menu. */
    private final GameBoardView background;

    /** Full-screen image actor. */
    private final Actor logo;

    /** Bottom-most table, containing the sliding pages. */
    private final Table container;

    /** Panel which slides around inside the container. */
    private final Table pages;

    /** The main menu page. */
    private MainMenuScreen trackMenu;

    /** The settings page. */
    private SettingsScreen carMenu;

    /** The level selection page. */
    private LevelSelector helpMenu;

    /** The help page. */
    private HelpScreen optionsMenu;

    /** The about page. */
    private AboutScreen scoreMenu;

    /** The clear progress page. */
    private ClearProgressScreen aboutMenu;

    /** The input code page. */
    private InputCodeScreen inputCodeMenu;

    /** The privacy info page. */
    private PrivacyInfoScreen colorMenu;

    /** The privacy consent page. */
    private PrivacyConsentScreen levelMenu;

    /** The error report page. */
    private ErrorReportScreen statsMenu;

    /** The graphics options page. */
    private GraphicsOptionsScreen mapMenu;

    /** The changelog page. */
    private ChangelogScreen replayMenu;

    /** The confirm buttons page. */
    private ConfirmButtons extraMenu;

    /** Version label showing the current version name and build date. */
    private final Label dateLabel;

    /** Background art for map edges. */
    private final TiledBackground footer;

    /** The currently showing page. */
    private InfoPanel currentPage;

    /** Horizontal page offset for the current page. */
    private int pageX;

    /** Vertical page offset for the current page. */
    private int pageY;

    /** Index of the currently shown menu page. */
    private int selected = 0;

    /** Moves the pages to their new position. */
    private final MoveToAction slideAction = new MoveToAction();

    /**
     * Creates a new menu screen.
     * 
     * @param model
     *            The game environment shown behind the menu.
     */
    public MenuScreen(final LaneModel model) {
        super();

        this.model = model;

        // Background drawn behind menu elements.
        setLayoutEnabled(false);
        background = new GameBoardView(model);
        add(background);

        logo = new Image();
        logo.setSize(720.0F, 1200.0F);
        add(logo);
        container = new Table();
        container.setSize(1200.0F, 1200.0F);
        container.setLayoutEnabled(false);
        addActor(container);
        pages = new Table();
        pages.setLayoutEnabled(false);
        pages.setSize(720.0F, 1200.0F);
        container.addActor(pages);
        // The label shows the version name, then the build date as yyyy-MM-dd on a second line.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String info = GameSettings.getInstance().getVersionName()
                + "\r\n(" + format.format(GameSettings.getInstance().getBuildDate()) + ")";
        dateLabel = new Label(info, TextureAssets.getInstance().labelStyle6);
        add(dateLabel);
        footer = new TiledBackground();
        add(footer);
        setSize(720.0F, 1200.0F);
    }

    /**
     * Adapts the game area to the screen dimensions and lays out the current
     * page again.
     */
    @Override
    public final void layoutChildren() {
        super.layoutChildren();

        if (footer != null) {
            footer.setSize(getWidth(), getHeight());
        }
        if (background != null) {
            background.setOrigin(0, 0);

            // Rotate board depending on phone orientation.
            boolean vertical = getWidth() > getHeight();
            // Unlike LaneScreen, the rotation is reapplied on every layout and no listener is
            // notified.
            if (vertical) {
                background.setRotation(90);
                background.setPosition(background.getHeight(), 0);
            } else {
                background.setRotation(0);
                background.setPosition(0, 0);
            }
        }
        if (currentPage != null) {
            // Re-showing with the stored offsets re-centres the current page and re-runs the slide
            // to the same target after a resize.
            showPage(currentPage, pageX, pageY);
        }
    }

    /**
     * Slides to the specified page.
     * 
     * @param page
     *            The page to slide to.
     * @param shiftX
     *            The new horizontal offset.
     * @param shiftY
     *            The new vertical offset.
     */
    private void showPage(final InfoPanel page, final int shiftX, final int shiftY) {
        currentPage = page;
        currentPage.layoutContent(getWidth(), getHeight());
        pageX = shiftX;
        pageY = shiftY;

        // Each page occupies a cell 1200 units apart per step on the grid. For cell (1, 0), x is
        // 1200 + (getWidth() - page.getWidth()) / 2, and pages slides to (-1200, 0), so that cell lands at the
        // origin.
        currentPage.setPosition(pageX * 1200 + (getWidth() - currentPage.getWidth()) / 2, pageY * 1200 + (getHeight() - currentPage.getHeight()) / 2);

        // One MoveToAction is reused for every slide and reconfigured here before being handed to
        // pages.
        slideAction.reset();
        slideAction.setPosition(-pageX * 1200, -pageY * 1200);
        slideAction.setDuration(slideDuration);
        slideAction.restart();
        pages.removeAction(slideAction);
        pages.addAction(slideAction);

        pages.addActor(currentPage);
    }

    public final boolean showTrackMenu() {
        selected = 0;
        // Pages are created on first use and reused afterwards. The return value tells whether
        // this call created the page.
        boolean newPage = trackMenu == null;
        if (newPage) {
            trackMenu = new MainMenuScreen();
        }
        showPage(trackMenu, 0, 0);
        return newPage;
    }

    public final boolean showHelpMenu() {
        selected = 1;
        boolean newPage = helpMenu == null;
        if (newPage) {
            // The size is read only when the selector is first created; later resizes do not
            // rebuild it.
            helpMenu = new LevelSelector(getWidth(), getHeight());
        }
        showPage(helpMenu, 1, 0);
        return newPage;
    }

    public final boolean showCarMenu() {
        selected = 2;
        boolean newPage = carMenu == null;
        if (newPage) {
            carMenu = new SettingsScreen();
        }
        showPage(carMenu, 0, 1);
        return newPage;
    }

    /**
     * Shows the help page.
     * 
     * @return true if the page was created on this call.
     */
    public final boolean showOptionsMenu() {
        selected = 3;
        boolean newPage = optionsMenu == null;
        if (newPage) {
            optionsMenu = new HelpScreen();
        }
        showPage(optionsMenu, -1, 0);
        return newPage;
    }

    /**
     * Shows the about page.
     * 
     * @return true if the page was created on this call.
     */
    public final boolean showScoreMenu() {
        selected = 4;
        boolean newPage = scoreMenu == null;
        if (newPage) {
            scoreMenu = new AboutScreen();
        }
        showPage(scoreMenu, 0, -1);
        return newPage;
    }

    public final boolean showSoundMenu() {
        selected = 5;
        boolean newPage = aboutMenu == null;
        if (newPage) {
            aboutMenu = new ClearProgressScreen();
        }
        showPage(aboutMenu, -1, 1);
        return newPage;
    }

    public final boolean showLevelMenu() {
        selected = 6;
        boolean newPage = inputCodeMenu == null;
        if (newPage) {
            inputCodeMenu = new InputCodeScreen();
        }
        showPage(inputCodeMenu, 1, 2);
        return newPage;
    }

    public final boolean showStatsMenu() {
        selected = 7;
        boolean newPage = colorMenu == null;
        if (newPage) {
            colorMenu = new PrivacyInfoScreen();
        }
        showPage(colorMenu, 0, 2);
        return newPage;
    }

    public final boolean showMapMenu() {
        selected = 8;
        boolean newPage = levelMenu == null;
        if (newPage) {
            levelMenu = new PrivacyConsentScreen();
        }
        showPage(levelMenu, -1, -1);
        return newPage;
    }

    public final boolean showReplayMenu() {
        selected = 9;
        boolean newPage = statsMenu == null;
        if (newPage) {
            statsMenu = new ErrorReportScreen();
        }
        showPage(statsMenu, -1, 2);
        return newPage;
    }

    public final boolean showColorMenu() {
        selected = 10;
        boolean newPage = mapMenu == null;
        if (newPage) {
            mapMenu = new GraphicsOptionsScreen();
        }
        showPage(mapMenu, 1, 1);
        return newPage;
    }

    public final boolean showExtraMenu(int ability1, int ability2) {
        selected = 11;
        boolean newPage = replayMenu == null;
        if (newPage) {
            // ability1 and ability2 apply only on first creation; later calls reuse the existing
            // page with its original values.
            replayMenu = new ChangelogScreen(ability1, ability2);
        }
        showPage(replayMenu, 1, -1);
        return newPage;
    }

    /**
     * @return the selected
     */
    public final int getSelected() {
        // Values follow the show methods in declaration order: 0 for showTrackMenu through 11 for
        // showExtraMenu.
        return selected;
    }

    /**
     * Gets the background UI element.
     * 
     * @return The GameBoardView object.
     */
    public final GameBoardView getRoad() {
        return background;
    }

    public final MainMenuScreen getTrackMenu() {
        return trackMenu;
    }

    public final LevelSelector getHelpMenu() {
        return helpMenu;
    }

    public final SettingsScreen getCarMenu() {
        return carMenu;
    }

    public final AboutScreen getScoreMenu() {
        return scoreMenu;
    }

    public final InputCodeScreen getLevelMenu() {
        return inputCodeMenu;
    }

    public final PrivacyConsentScreen getDataConsentDialog() {
        return levelMenu;
    }

    public final ClearProgressScreen getResetDialog() {
        return aboutMenu;
    }

    public final ErrorReportScreen getErrorDialog() {
        return statsMenu;
    }

    public final GraphicsOptionsScreen getColorMenu() {
        return mapMenu;
    }

    public final ChangelogScreen getExtraMenu() {
        return replayMenu;
    }

    public final ConfirmButtons getStatsPage() {
        return extraMenu;
    }
}
