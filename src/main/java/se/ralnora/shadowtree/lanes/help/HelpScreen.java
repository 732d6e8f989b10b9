package se.ralnora.shadowtree.lanes.help;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.controlled.Strings;

/**
 * Help panel: a background image, then a scrolling group of help sections, then a double divider.
 * cursorY ends fixed at 600.
 */
public final class HelpScreen extends InfoPanel {

    public HelpScreen() {
        addHeader("Help");

        float startY = cursorY;

        Image background = new Image(TextureAssets.getInstance().whiteBlock);
        background.setColor(TextureAssets.darkTealTranslucent);
        background.setSize(getWidth(), 0);
        background.setPosition((getWidth() - background.getWidth()) / 2, cursorY);
        add(background);

        Group group = new Group();
        Table table = new Table();
        table.top();
        table.setLayoutEnabled(false);
        table.add(group);
        ScrollPane scrollPane = new ScrollPane(table);
        scrollPane.setPosition(0, cursorY);
        scrollPane.setSize(getWidth(), 400);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setOverscroll(false, false);
        add(scrollPane);

        // Each addLabel result is added to the running offset, so sections stack in call order.
        // Reordering these calls reorders the help text.
        float nextY = addLabel(group, 10, 10, TextureAssets.getInstance().labelStyle6,
                Strings.get("help")) + 10;
        nextY = addSection(nextY, group, "Traffic Lights");
        CrashWidget crashWidget = new CrashWidget();
        crashWidget.setPosition(0, nextY);
        group.addActor(crashWidget);
        TrafficLightWidget trafficLightWidget = new TrafficLightWidget();
        trafficLightWidget.setPosition(crashWidget.getWidth(), nextY);
        group.addActor(trafficLightWidget);
        Label label = new Label("Tap or swipe to trigger light.",
                TextureAssets.getInstance().labelStyle6);
        label.setPosition(trafficLightWidget.getX() + trafficLightWidget.getWidth(),
                (trafficLightWidget.getHeight() - label.getPrefHeight()) / 2 + nextY);
        group.addActor(label);
        // Both widgets are built with setSize(120, 90), so one of them is enough to advance past the
        // row. The extra 30 is padding.
        nextY += crashWidget.getHeight() + 30;

        float spacing = 10;

        nextY += addLabel(group, nextY, 10, TextureAssets.getInstance().labelStyle6,
                Strings.get("helpLights"));
        nextY = addSection(nextY, group, "Road Rage");

        nextY += addLabel(group, nextY, 10, TextureAssets.getInstance().labelStyle6,
                Strings.get("helpRoadRage"));
        nextY = addSection(nextY, group, "Car Crashes");

        nextY += addLabel(group, nextY, 10, TextureAssets.getInstance().labelStyle6,
                Strings.get("helpCrash"));
        nextY = addSection(nextY, group, "Game Modes");

        nextY += addLabel(group, nextY, 10, TextureAssets.getInstance().labelStyle6,
                Strings.get("helpGameMode"));

        // Trailing padding after the last section. group.setHeight receives the full stacked offset.
        nextY += spacing;
        group.setHeight(nextY);

        cursorY = 600;
        // The background gets the distance from the start offset to 600. For example, startY = 100 gives
        // 500.
        background.setHeight(cursorY - startY);

        scrollPane.setSize(background.getWidth(), background.getHeight());
        scrollPane.layout();
        scrollPane.setScrollPercentY(1);
        scrollPane.updateVisualScroll();

        addDoubleDivider();

        setHeight(cursorY);
    }

    /**
     * Adds 30 padding, a 4-thick divider 20 narrower than getWidth() and centred by half the difference,
     * then a header label. Returns the offset below the header plus 10.
     */
    private float addSection(float y, Group group, String header) {
        y += 30f; // padding
        Image divider = new Image(TextureAssets.getInstance().whiteBlock);
        float thickness = 4f;
        divider.setSize(getWidth() - thickness * 5f, thickness);
        divider.setPosition((getWidth() - divider.getWidth()) / 2, y);
        group.addActor(divider);
        y += divider.getHeight() + 10;
        y += addLabel(group, y, 10, TextureAssets.getInstance().labelStyle8, header) + 10;
        return y;
    }

}
