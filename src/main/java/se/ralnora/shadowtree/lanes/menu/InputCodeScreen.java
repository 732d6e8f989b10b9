package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.TextButton;

/**
 * Screen for inputting a digit code using digit buttons.
 */
public final class InputCodeScreen extends InfoPanel {

    /**
     * Indexed by digit value, so index 0 holds the "0" button, which is created last.
     */
    private final Actor[] digitButtons;

    public InputCodeScreen() {
        addSection("Input Code", false);

        int columnWidth, lastColumnWidth;

        float w = m() - 8;
        // The two gaps of 4 come off before the split. Any remainder from the int cast goes to the
        // last column: m() = 400 gives w = 392, columns 130 and 130, last 132, and 130 + 4 + 130 +
        // 4 + 132 = 400.
        columnWidth = (int) (w / 3f);
        lastColumnWidth = (int) m() - 8 - columnWidth - columnWidth;
        digitButtons = new TextButton[10];

        // Digits 1-9 in a 3x3 grid, 0 below the middle column.
        int index;
        index = 1;
        float x = 0;

        // index runs 1 to 9 across three rows of three.
        addDigitButton(index, x, columnWidth);
        index++;
        addDivider(x + columnWidth);
        x += columnWidth + 4;
        addDigitButton(index, x, columnWidth);
        index++;
        addDivider(x + columnWidth);
        x += columnWidth + 4;
        // cursorY advances only after the third button, so all three in a row share one y.
        cursorY += addDigitButton(index, x, lastColumnWidth).n();
        index++;


        x = 0;
        O();
        addDigitButton(index, x, columnWidth);
        index++;
        addDivider(x + columnWidth);
        x += columnWidth + 4;
        addDigitButton(index, x, columnWidth);
        index++;
        addDivider(x + columnWidth);
        x += columnWidth + 4;
        cursorY += addDigitButton(index, x, lastColumnWidth).n();
        index++;


        x = 0;
        O();
        addDigitButton(index, x, columnWidth);
        index++;
        addDivider(x + columnWidth);
        x += columnWidth + 4;
        addDigitButton(index, x, columnWidth);
        index++;
        addDivider(x + columnWidth);
        x += columnWidth + 4;
        // index is not advanced here; digit 0 is added explicitly below.
        cursorY += addDigitButton(index, x, lastColumnWidth).n();

        // Last row
        Image divider = new Image(TextureAssets.getInstance().markerA);
        divider.a(TextureAssets.darkTealTranslucent);
        divider.c(columnWidth, 4);
        divider.a(columnWidth + 4, cursorY);
        e(divider);
        cursorY += divider.n();

        // x = columnWidth + 4 puts 0 under the middle column. Its width matches columnWidth, not
        // lastColumnWidth.
        addDigitButton(0, columnWidth + 4, columnWidth);

        e(cursorY);
    }

    /** Add a seperator image that creates a grid of horizontal and vertical images. */
    private void addDivider(float x) {
        // Vertical 4-wide strip, 75 high to match the button height.
        Image image = new Image(TextureAssets.getInstance().markerA);
        image.a(TextureAssets.darkTealTranslucent);
        image.c(4, 75);
        image.a(x, cursorY);
        e(image);
    }

    private Actor addDigitButton(int index, float x, int width) {
        // Label is the digit itself, so pressed buttons map to digits by array position.
        digitButtons[index] = new TextButton(String.valueOf(index));
        digitButtons[index].c(width, 75);
        digitButtons[index].a(x, cursorY);
        e(digitButtons[index]);
        return digitButtons[index];
    }

    /**
     * @return Actor[] array of digit buttons.
     */
    public final Actor[] getDigitButtons() {
        // Returns the internal array; writes by the caller change what this screen holds.
        return digitButtons;
    }
}
