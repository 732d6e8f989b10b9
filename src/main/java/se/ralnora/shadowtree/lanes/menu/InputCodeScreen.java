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

        float buttonsWidth = getWidth() - 8;
        // The two gaps of 4 come off before the split. Any remainder from the int cast goes to the
        // last column: getWidth() = 400 gives buttonsWidth = 392, columns 130 and 130, last 132, and 130 + 4 + 130 +
        // 4 + 132 = 400.
        columnWidth = (int) (buttonsWidth / 3f);
        lastColumnWidth = (int) getWidth() - 8 - columnWidth - columnWidth;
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
        cursorY += addDigitButton(index, x, lastColumnWidth).getHeight();
        index++;


        x = 0;
        addDivider();
        addDigitButton(index, x, columnWidth);
        index++;
        addDivider(x + columnWidth);
        x += columnWidth + 4;
        addDigitButton(index, x, columnWidth);
        index++;
        addDivider(x + columnWidth);
        x += columnWidth + 4;
        cursorY += addDigitButton(index, x, lastColumnWidth).getHeight();
        index++;


        x = 0;
        addDivider();
        addDigitButton(index, x, columnWidth);
        index++;
        addDivider(x + columnWidth);
        x += columnWidth + 4;
        addDigitButton(index, x, columnWidth);
        index++;
        addDivider(x + columnWidth);
        x += columnWidth + 4;
        // index is not advanced here; digit 0 is added explicitly below.
        cursorY += addDigitButton(index, x, lastColumnWidth).getHeight();

        // Last row
        Image divider = new Image(TextureAssets.getInstance().whiteBlock);
        divider.setColor(TextureAssets.darkTealTranslucent);
        divider.setSize(columnWidth, 4);
        divider.setPosition(columnWidth + 4, cursorY);
        add(divider);
        cursorY += divider.getHeight();

        // x = columnWidth + 4 puts 0 under the middle column. Its width matches columnWidth, not
        // lastColumnWidth.
        addDigitButton(0, columnWidth + 4, columnWidth);

        setHeight(cursorY);
    }

    /** Add a seperator image that creates a grid of horizontal and vertical images. */
    private void addDivider(float x) {
        // Vertical 4-wide strip, 75 high to match the button height.
        Image image = new Image(TextureAssets.getInstance().whiteBlock);
        image.setColor(TextureAssets.darkTealTranslucent);
        image.setSize(4, 75);
        image.setPosition(x, cursorY);
        add(image);
    }

    private Actor addDigitButton(int index, float x, int width) {
        // Label is the digit itself, so pressed buttons map to digits by array position.
        digitButtons[index] = new TextButton(String.valueOf(index));
        digitButtons[index].setSize(width, 75);
        digitButtons[index].setPosition(x, cursorY);
        add(digitButtons[index]);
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
