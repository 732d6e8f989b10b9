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
    private final GameBoardView board;

    /** Full-screen image actor. */
    private final Actor logo;

    /** Bottom-most table, containing the sliding pages. */
    private final Table container;

    /** Panel which slides around inside the container. */
    private final Table pages;

    /** The main menu page. */
    private MainMenuScreen mainPage;

    /** The settings page. */
    private SettingsScreen settingsPage;

    /** The level selection page. */
    private LevelSelector levelSelectPage;

    /** The help page. */
    private HelpScreen helpPage;

    /** The about page. */
    private AboutScreen aboutPage;

    /** The clear progress page. */
    private ClearProgressScreen clearProgressPage;

    /** The input code page. */
    private InputCodeScreen inputCodePage;

    /** The privacy info page. */
    private PrivacyInfoScreen privacyInfoPage;

    /** The privacy consent page. */
    private PrivacyConsentScreen privacyConsentPage;

    /** The error report page. */
    private ErrorReportScreen errorReportPage;

    /** The graphics options page. */
    private GraphicsOptionsScreen graphicsOptionsPage;

    /** The changelog page. */
    private ChangelogScreen changelogPage;

    /** The confirm buttons page. */
    private ConfirmButtons confirmButtonsPage;

    /** Version label showing the current version name and build date. */
    private final Label versionLabel;

    /** Background art for map edges. */
    private final TiledBackground background;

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
        board = new GameBoardView(model);
        add(board);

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
        versionLabel = new Label(info, TextureAssets.getInstance().labelStyle6);
        add(versionLabel);
        background = new TiledBackground();
        add(background);
        setSize(720.0F, 1200.0F);
    }

    /**
     * Adapts the game area to the screen dimensions and lays out the current
     * page again.
     */
    @Override
    public final void layoutChildren() {
        super.layoutChildren();

        if (background != null) {
            background.setSize(getWidth(), getHeight());
        }
        if (board != null) {
            board.setOrigin(0, 0);

            // Rotate board depending on phone orientation.
            boolean vertical = getWidth() > getHeight();
            // Unlike LaneScreen, the rotation is reapplied on every layout and no listener is
            // notified.
            if (vertical) {
                board.setRotation(90);
                board.setPosition(board.getHeight(), 0);
            } else {
                board.setRotation(0);
                board.setPosition(0, 0);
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

    public final boolean showMainMenu() {
        selected = 0;
        // Pages are created on first use and reused afterwards. The return value tells whether
        // this call created the page.
        boolean newPage = mainPage == null;
        if (newPage) {
            mainPage = new MainMenuScreen();
        }
        showPage(mainPage, 0, 0);
        return newPage;
    }

    public final boolean showLevelSelector() {
        selected = 1;
        boolean newPage = levelSelectPage == null;
        if (newPage) {
            // The size is read only when the selector is first created; later resizes do not
            // rebuild it.
            levelSelectPage = new LevelSelector(getWidth(), getHeight());
        }
        showPage(levelSelectPage, 1, 0);
        return newPage;
    }

    public final boolean showSettings() {
        selected = 2;
        boolean newPage = settingsPage == null;
        if (newPage) {
            settingsPage = new SettingsScreen();
        }
        showPage(settingsPage, 0, 1);
        return newPage;
    }

    /**
     * Shows the help page.
     * 
     * @return true if the page was created on this call.
     */
    public final boolean showHelp() {
        selected = 3;
        boolean newPage = helpPage == null;
        if (newPage) {
            helpPage = new HelpScreen();
        }
        showPage(helpPage, -1, 0);
        return newPage;
    }

    /**
     * Shows the about page.
     * 
     * @return true if the page was created on this call.
     */
    public final boolean showAbout() {
        selected = 4;
        boolean newPage = aboutPage == null;
        if (newPage) {
            aboutPage = new AboutScreen();
        }
        showPage(aboutPage, 0, -1);
        return newPage;
    }

    public final boolean showClearProgress() {
        selected = 5;
        boolean newPage = clearProgressPage == null;
        if (newPage) {
            clearProgressPage = new ClearProgressScreen();
        }
        showPage(clearProgressPage, -1, 1);
        return newPage;
    }

    public final boolean showInputCode() {
        selected = 6;
        boolean newPage = inputCodePage == null;
        if (newPage) {
            inputCodePage = new InputCodeScreen();
        }
        showPage(inputCodePage, 1, 2);
        return newPage;
    }

    public final boolean showPrivacyInfo() {
        selected = 7;
        boolean newPage = privacyInfoPage == null;
        if (newPage) {
            privacyInfoPage = new PrivacyInfoScreen();
        }
        showPage(privacyInfoPage, 0, 2);
        return newPage;
    }

    public final boolean showPrivacyConsent() {
        selected = 8;
        boolean newPage = privacyConsentPage == null;
        if (newPage) {
            privacyConsentPage = new PrivacyConsentScreen();
        }
        showPage(privacyConsentPage, -1, -1);
        return newPage;
    }

    public final boolean showErrorReport() {
        selected = 9;
        boolean newPage = errorReportPage == null;
        if (newPage) {
            errorReportPage = new ErrorReportScreen();
        }
        showPage(errorReportPage, -1, 2);
        return newPage;
    }

    public final boolean showGraphicsOptions() {
        selected = 10;
        boolean newPage = graphicsOptionsPage == null;
        if (newPage) {
            graphicsOptionsPage = new GraphicsOptionsScreen();
        }
        showPage(graphicsOptionsPage, 1, 1);
        return newPage;
    }

    public final boolean showChangelog(int lastChangeV, int maxChangeV) {
        selected = 11;
        boolean newPage = changelogPage == null;
        if (newPage) {
            // lastChangeV and maxChangeV apply only on first creation; later calls reuse the existing
            // page with its original values.
            changelogPage = new ChangelogScreen(lastChangeV, maxChangeV);
        }
        showPage(changelogPage, 1, -1);
        return newPage;
    }

    /**
     * @return the selected
     */
    public final int getSelected() {
        // Values follow the show methods in declaration order: 0 for showMainMenu through 11 for
        // showChangelog.
        return selected;
    }

    /**
     * Gets the game board UI element.
     * 
     * @return The GameBoardView object.
     */
    public final GameBoardView getBoard() {
        return board;
    }

    public final MainMenuScreen getMainMenu() {
        return mainPage;
    }

    public final LevelSelector getLevelSelector() {
        return levelSelectPage;
    }

    public final SettingsScreen getSettings() {
        return settingsPage;
    }

    public final AboutScreen getAbout() {
        return aboutPage;
    }

    public final InputCodeScreen getInputCode() {
        return inputCodePage;
    }

    public final PrivacyConsentScreen getDataConsentDialog() {
        return privacyConsentPage;
    }

    public final ClearProgressScreen getResetDialog() {
        return clearProgressPage;
    }

    public final ErrorReportScreen getErrorDialog() {
        return errorReportPage;
    }

    public final GraphicsOptionsScreen getGraphicsOptions() {
        return graphicsOptionsPage;
    }

    public final ChangelogScreen getChangelog() {
        return changelogPage;
    }

    public final ConfirmButtons getConfirmButtons() {
        return confirmButtonsPage;
    }
}
