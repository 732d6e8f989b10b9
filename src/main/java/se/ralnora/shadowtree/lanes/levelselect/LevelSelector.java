package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.menu.LargeSelectableRow;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.TextButton;
import se.ralnora.shadowtree.lanes.assets.ui.ToggleTable;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;

/**
 * Container for the map preview pages, and cycles between them
 */
public final class LevelSelector extends InfoPanel {
    
    /**
     * The currently selected set of map preview-pages
     */
    MapPreviewPage[] pages;
    
    /**
     * -1 means no page is open and the scroller panel is shown instead; onBack, deactivate and
     * showDifficulty all branch on selectedIndex >= 0.
     */
    private int selectedIndex = -1;
    
    /**
     * True when the last layout saw a screen taller than wide; it is passed on to page layout and
     * to the scroller arrangement.
     */
    private boolean portrait = true;
    
    private final ClickListener clickListener = new LevelSelectorClickListener(this);
    /**
     * Both listeners end in selectPage, so the arrows, the page dots and the scroller share one
     * selection path.
     */
    private final IndexSelectListener pageListener = new LevelPageListenerImpl(this);
    
    private final AssetManager assets;
    
    {
        setLayoutEnabled(false);
    }
    
    private final Table root;
    
    /**
     * Buttons for game modes
     */
    private final ToggleTable reachGoalButton;
    private final ToggleTable arcadeButton;
    private final ToggleTable simulationButton;
    
    /**
     * Buttons for page navigation
     */
    final TextButton prevButton;
    final TextButton nextButton;
    
    
    /**
     * Pages, for each game mode
     */
    private final MapPreviewPage[] goalPages;
    private final MapPreviewPage[] arcadePages;
    private final MapPreviewPage[] simulationPages;
    
    /**
     * Image that hilights the current page 
     */
    final Actor[] pageIndicators;
    
    /**
     * Panel shown while no page is open, lets the user pick a page
     */
    private final LevelSelectPanel scroller;

    /**
     * Constructs the level selection page with a given size
     * 
     * @param width width of the screen
     * @param height height of the screen
     */
    public LevelSelector(final float width, final float height) {
        setSize(width, height);
        
        this.assets = new AssetManager();
        
        root = new Table();
        root.setLayoutEnabled(false);
        
        final Image overlayHeader = new Image(TextureAssets.getInstance().whiteBlock);
        overlayHeader.setSize(570, 60);
        overlayHeader.setPosition((getWidth() - overlayHeader.getWidth()) / 2, 10);
        overlayHeader.setColor(TextureAssets.darkTealTranslucent);
        root.add(overlayHeader);
        
        final Label gameModeLabel = new Label("Game Mode", TextureAssets
                .getInstance().labelStyle8);
        gameModeLabel.setPosition(overlayHeader.getX() + (overlayHeader.getWidth() - gameModeLabel.getWidth()) / 2,
                overlayHeader.getY() + (overlayHeader.getHeight() - gameModeLabel.getHeight()) / 2);
        root.add(gameModeLabel);
        
        // Create the buttons for the game modes
        reachGoalButton = new LargeSelectableRow("Reach Goal");
        reachGoalButton.setSize(190, 60);
        reachGoalButton.setPosition(overlayHeader.getX() + 0, overlayHeader.getY() + overlayHeader.getHeight());
        root.add(reachGoalButton);
        
        arcadeButton = new LargeSelectableRow("Arcade");
        arcadeButton.setSize(190, 60);
        arcadeButton.setPosition(overlayHeader.getX() + 190, reachGoalButton.getY());
        root.add(arcadeButton);
        
        simulationButton = new LargeSelectableRow("Simulation");
        simulationButton.setSize(190, 60);
        simulationButton.setPosition(overlayHeader.getX() + 380, reachGoalButton.getY());
        root.add(simulationButton);
        
        final Image overlayFooter = new Image(TextureAssets.getInstance().whiteBlock);
        overlayFooter.setSize(570, 14);
        overlayFooter.setPosition((getWidth() - overlayFooter.getWidth()) / 2, simulationButton.getY() + simulationButton
                .getHeight());
        overlayFooter.setColor(TextureAssets.darkTealTranslucent);
        root.add(overlayFooter);
        
        prevButton = new TextButton("<");
        prevButton.setSize(60, 60);
        prevButton.setPosition(reachGoalButton.getX(), overlayFooter.getY() + overlayFooter.getHeight());
        prevButton.addListener(clickListener);
        
        nextButton = new TextButton(">");
        nextButton.setSize(60, 60);
        nextButton.setPosition(simulationButton.getX() + simulationButton.getWidth() - nextButton.getWidth(), prevButton.getY());
        nextButton.addListener(clickListener);
        
        final LevelEntry[] goalLevels = LevelRegistry.getInstance().getGoalLevels();
        // Twelve levels per page, and at least one page even with no levels. Example: 25 levels
        // give ceil(25/12F) = 3 pages; 0 levels give 1 empty page.
        goalPages = new MapPreviewPage[Math.max(1, (int) Math.ceil(goalLevels.length / 12F))];
        for (int i = 0; i < goalPages.length; i++) {
            // Page types 1, 2 and 3 choose the widget class in createPage and the page set in
            // showDifficulty; keep the three places in step.
            goalPages[i] = createPage(1, goalLevels, i, "maps/previews/set_a");
        }
        
        final LevelEntry[] arcadeLevels = LevelRegistry.getInstance().getClassicLevels();
        arcadePages = new MapPreviewPage[Math.max(1, (int) Math.ceil(arcadeLevels.length / 12F))];
        for (int i = 0; i < arcadePages.length; i++) {
            arcadePages[i] = createPage(2, arcadeLevels, i, "maps/previews/set_a");
        }
        
        final LevelEntry[] simulationLevels = LevelRegistry.getInstance().getChallengeLevels();
        simulationPages = new MapPreviewPage[Math.max(1, (int) Math.ceil(simulationLevels.length / 12F))];
        for (int i = 0; i < simulationPages.length; i++) {
            simulationPages[i] = createPage(3, simulationLevels, i, "maps/previews/set_a");
        }

        final TextureRegionDrawable circleDrawable = new TextureRegionDrawable(
            TextureAssets.getInstance().getRegion("circle"));
        // One dot per page of the largest set, so any set can be indexed; selectPage recolours
        // only the first pages.length dots.
        pageIndicators = new Image[Math.max(Math.max(arcadePages.length, goalPages.length),
            simulationPages.length)];
        for (int i = 0; i < pageIndicators.length; i++) {
            pageIndicators[i] = new Image(circleDrawable);
            // The dots and both arrows share one listener, which tells them apart by the event
            // target.
            pageIndicators[i].addListener(clickListener);
        }
        
        // The scroller gets the same AssetManager the pages use.
        scroller = new LevelSelectPanel(assets);
        scroller.setListener(pageListener);
    }

    @Override
    public void layoutContent(final float width, final float height) {
        // check whether the screen is taller than it is wide
        this.portrait = height > width;
        
        // layout the pages to fit the new orientation
        if (pages != null && this.selectedIndex >= 0 && 
                this.selectedIndex < pages.length) {            
            pages[this.selectedIndex].layout(this.portrait);
        }
   
        // refresh the list of arranged buttons
        scroller.arrange(portrait);
        
        // set size depending on the orientation
        this.setHeight(this.portrait ? 500 * 2 : 720);
        
        scroller.setPosition(getWidth() / 2, getHeight() / 2);
    }
    
    /**
     * Invoked when the back-button is pressed
     * 
     * @return true if execution must not be cancelled, false if it was already handled
     */
    public boolean onBack() {
        // Back first closes an open page; only from the menu is it passed on.
        if (this.selectedIndex >= 0) {
            this.showScroller();
            return false;
        }
        return true;
    }
    
    /**
     * Deactivates the currently shown page, or the panel if no page is shown
     * 
     * @param remove true to also remove the deactivated actor from this selector
     */
    public void deactivate(final boolean remove) {
        // Which actor is deactivated, the open page or the scroller, is decided by selectedIndex
        // alone.
        if (selectedIndex >= 0) {
            pages[selectedIndex].setNotActive();
            if (remove) {
                removeActor(pages[this.selectedIndex]);
                // The selection is cleared only when the page is also removed; otherwise
                // selectedIndex still names it.
                this.selectedIndex = -1;
            }
        } else {
            // The scroller is disposed whenever no page is open, even if remove is false.
            scroller.dispose();
            if (remove) {
                removeActor(scroller);
            }
        }
    }
    
    /**
     * Needs an open page: with selectedIndex at -1 the array access throws.
     */
    public void activateSelectedPage() {
        this.pages[this.selectedIndex].startFadeIn();
    }
    
    private MapPreviewPage createPage(final int pageType, final LevelEntry[] levels,
            final int page, final String path) {
        // Items run from page*12 to the end of this page or of levels. Example: with 25 levels,
        // page 2 holds only index 24, so 1 item; page 0 of an empty array holds 0 items.
        int i = page * 12;
        final MapPreview[] items = new MapPreview[
                Math.min(levels.length, (page + 1) * 12) - i];
        for (int j = 0; j < items.length; j++, i++) {
            if (pageType == 1) {
                items[j] = new StarsWidget(levels[i]);
            } else if (pageType == 2) {
                items[j] = new LevelNumberWidget(levels[i]);
            } else {
                items[j] = new MapPreview(levels[i]);
            }
        }
        // Example: prefix "maps/previews/set_a" and page 1 give "maps/previews/set_a1.png". All
        // three modes use the same prefix, so page n of each mode points at one file.
        return new MapPreviewPage(assets, pageType, items, path + page + ".png");
    }
    
    /**
     * Resets all of the map preview's
     */
    public void refresh() {
        for (int pageNumber = 0; pageNumber < goalPages.length; pageNumber++) {
            goalPages[pageNumber].resetPreviews();
        }
        for (int pageNumber = 0; pageNumber < arcadePages.length; pageNumber++) {
            arcadePages[pageNumber].resetPreviews();
        }
        for (int pageNumber = 0; pageNumber < simulationPages.length; pageNumber++) {
            simulationPages[pageNumber].resetPreviews();
        }
    }
    
    /**
     * Selects the page set of the given game mode. If a page is open, the page
     * with the same index in the new set is opened.
     * 
     * @param pageType the page type
     */
    public void showDifficulty(final int pageType) {
        final MapPreviewPage[] targetPages;
        if (pageType == 1) {
            targetPages = goalPages;
        } else if (pageType == 2){
            targetPages = arcadePages;
        } else {
            targetPages = simulationPages;
        }
        
        // Choosing the current set does nothing. With a page open, the same index is opened in the
        // new set; if that set has fewer pages, selectPage ignores it and the old set stays shown.
        if (targetPages != pages) {
            if (this.selectedIndex >= 0) {
                selectPage(targetPages, this.selectedIndex >= 0 ? this.selectedIndex : 0);
            } else {
                this.pages = targetPages;
            }
        }
    }

    /**
     * Resets selector to show the menu, and removes the currently selected page
     */
    public void showScroller() {
        // Must come first: it removes the open page and clears the index before the scroller is
        // shown again.
        this.deactivate(true);
        removeActor(root);
        scroller.show();
        scroller.setPosition(getWidth() / 2, getHeight() / 2);
        scroller.arrange(this.portrait);
        // Already -1 if a page was open; set here as well for the case where none was.
        selectedIndex = -1;
        addActor(scroller);
    }

    /**
     * Selects and opens the next page
     */
    public void nextPage() {
        // From the menu (-1) this opens page 0; past the last page selectPage ignores the index.
        selectPage(this.pages, selectedIndex + 1);
    }

    /**
     * Selects and opens the previous page
     */
    public void previousPage() {
        selectPage(this.pages, selectedIndex - 1);
    }

    void selectPage(final MapPreviewPage[] pageSet, final int index) {
        // Out-of-range indices and the page already shown are ignored, so a repeated click does
        // not restart the fade.
        if (index >= 0 && index < pageSet.length && 
                // ignoring setting the new page when the selected page is already displayed
                (pageSet != this.pages || index != this.selectedIndex)) {
            // Runs before pages and selectedIndex change, so the old page is the one deactivated
            // and removed.
            this.deactivate(true);
            this.selectedIndex = index;
            this.pages = pageSet;
            this.pages[index].startFadeIn();
            this.pages[index].setPosition(getWidth() / 2,
                    this.arcadeButton.getY() + this.arcadeButton.getHeight() + 40F);
            pages[index].layout(portrait);
            addActor(pages[index]);
            
            for (int i = 0; i < this.pages.length; i++) {
                // The current page's dot is fully opaque, the others 0.3.
                pageIndicators[i].setColor(1, 1, 1, i == index ? 1F : 0.3F);
            }

            addActor(root);
        }
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        assets.update();
    }

    /**
     * One listener is shared by every page of all three modes; a later call replaces it on each.
     */
    public void setSelectListener(final LevelSelectListener listener) {
        for (int i = 0; i < goalPages.length; i++) {
            goalPages[i].setListener(listener);
        }
        for (int i = 0; i < arcadePages.length; i++) {
            arcadePages[i].setListener(listener);
        }
        for (int i = 0; i < simulationPages.length; i++) {
            simulationPages[i].setListener(listener);
        }
    }

    public ToggleTable getArcadeButton() {
        return arcadeButton;
    }

    public ToggleTable getReachGoalButton() {
        return reachGoalButton;
    }

    public ToggleTable getSimulationButton() {
        return simulationButton;
    }
}
