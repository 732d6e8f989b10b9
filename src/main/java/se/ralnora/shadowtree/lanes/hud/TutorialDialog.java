/*
 * Modal tutorial overlay with a dark translucent backdrop over the whole dialog and a 450 wide
 * panel. The panel holds a title tray, a trim strip, a divider box sized to the message and
 * optional answer table, and a "Got it!" button. setMessage swaps the text and answers, resizes
 * the divider to fit and then re-runs layoutChildren, which places everything from the divider's
 * bounds. Callers get the button through getGotItButton to attach their own handling.
 */
package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;
import se.ralnora.shadowtree.lanes.assets.ui.TextButton;

public final class TutorialDialog extends LayoutTable {

  private final Actor backdrop;
  private final Table panel;

  private Table answerTable;
  private final Label messageLabel;
  private final Actor gotItButton;
  private final Actor divider;

  public TutorialDialog() {
    setLayoutEnabled(false);

    backdrop = new Image(TextureAssets.getInstance().whiteBlock);
    backdrop.setColor(0f, 0f, 0f, .4f);
    add(backdrop);

    panel = new Table();
    panel.setLayoutEnabled(false);
    panel.setWidth(450f);
    add(panel);

    final Image panelTopTray = new Image(TextureAssets.getInstance().whiteBlock);
    panelTopTray.setColor(TextureAssets.darkTealTranslucent);
    panelTopTray.setSize(panel.getWidth(), 50f);
    panelTopTray.setPosition(0f, 0f);
    panel.add(panelTopTray);

    final Label dialogTitle = new Label("Tutorial", TextureAssets.getInstance().titleStyle);
    dialogTitle.setAlignment(Align.center);
    dialogTitle.setSize(panelTopTray.getWidth(), panelTopTray.getHeight());
    panel.add(dialogTitle);

    // Panel children stack upward from y 0: the 50 high title tray, the 4 high trim at 50, and the
    // divider starting at 54.
    float top = 0;

    top += panelTopTray.getHeight();
    final Image trim = new Image(TextureAssets.getInstance().whiteBlock);
    trim.setColor(TextureAssets.tealTranslucent);
    trim.setSize(panel.getWidth(), 4f);
    trim.setPosition(0f, (int) top);
    panel.add(trim);

    top += trim.getHeight();
    divider = new Image(TextureAssets.getInstance().whiteBlock);
    divider.setColor(TextureAssets.darkTealTranslucent);
    // The divider starts zero high; setMessage gives it its height.
    divider.setSize(panel.getWidth(), 0f);
    divider.setPosition(0f, (int) top);
    panel.add(divider);

    gotItButton = new TextButton("Got it!");
    gotItButton.setSize(200f, 75f);
    panel.add(gotItButton);

    messageLabel = new Label("", TextureAssets.getInstance().textStyle);
    // The wrap width leaves 10 on each side, matching the +10 offset applied in layoutChildren().
    messageLabel.setWidth(divider.getWidth() - 20);
    messageLabel.setWrap(true);
    panel.add(messageLabel);

    setSize(720f, 1200f);
  }

  @Override
  public void layoutChildren() {
    super.layoutChildren();
    // The backdrop fills the dialog; at the constructor's 720 by 1200 size the panel below lands
    // at x 135, y 420.
    backdrop.setSize(getWidth(), getHeight());

    // Horizontally centred and placed at 35% of this dialog's getHeight().
    panel.setPosition((getWidth() - panel.getWidth()) / 2, getHeight() * 0.35f);

    // When answers exist, the message is lifted by the answer table's getHeight() so the answers fit
    // between the divider edge and the text.
    messageLabel.setPosition(divider.getX() + 10, divider.getY() + 10 + (answerTable != null ? answerTable.getHeight() : 0));
    // The button sits flush with the divider's right edge with its bottom on the divider's top
    // edge, so it moves up as the divider grows.
    gotItButton.setPosition(divider.getX() + divider.getWidth() - gotItButton.getWidth(), divider.getY() + divider.getHeight());

    if (answerTable != null) {
      // The answers' x is relative to the panel, centring them across the 450 wide divider; their
      // y sits 10 above the divider's bottom, under the lifted message.
      answerTable.setX((divider.getWidth() - answerTable.getWidth()) / 2);
      answerTable.setY(divider.getY() + 10);
    }
  }

  public Actor getGotItButton() {
    return gotItButton;
  }

  public void setMessage(final String message, final Table answers) {
    // The previous answer table is detached before it is replaced, so only the current one stays
    // in the panel.
    if (answerTable != null) {
      panel.removeActor(answerTable);
    }
    messageLabel.setText(message);
    // Heights chain: a message with preferred height 100 gives a 120 label and a 140 divider; a 50
    // high answer table then adds 60, for 200.
    messageLabel.setHeight(messageLabel.getPrefHeight() + 20);
    divider.setHeight(messageLabel.getHeight() + 20);

    answerTable = answers;
    if (answerTable != null) {
      panel.add(answers);
      divider.setHeight(divider.getHeight() + answers.getHeight() + 10);
    }
    // Layout runs last because it reads the heights just set.
    layoutChildren();
  }
}
