package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;
import se.ralnora.shadowtree.lanes.assets.ui.TextButton;

/**
 * Dialog over a dark backdrop: a title tray, a trim, a divider block sized to the message, a "Got
 * it!" button and an optional answer table.
 */
public final class TutorialDialog extends LayoutTable {

  private final Actor backdrop;
  private final Table panel;

  private Table answerTable;
  private final Label messageLabel;
  private final Actor gotItButton;
  private final Actor divider;

  public TutorialDialog() {
    e(false);

    backdrop = new Image(TextureAssets.getInstance().markerA);
    backdrop.b(0f, 0f, 0f, .4f);
    e(backdrop);

    panel = new Table();
    panel.e(false);
    panel.d(450f);
    e(panel);

    final Image panelTopTray = new Image(TextureAssets.getInstance().markerA);
    panelTopTray.a(TextureAssets.darkTealTranslucent);
    panelTopTray.c(panel.m(), 50f);
    panelTopTray.a(0f, 0f);
    panel.e(panelTopTray);

    final Label dialogTitle = new Label("Tutorial", TextureAssets.getInstance().titleStyle);
    dialogTitle.c(1);
    dialogTitle.c(panelTopTray.m(), panelTopTray.n());
    panel.e(dialogTitle);

    // Running total of the stacked strips, 50 + 4 = 54, so the divider starts just past the tray
    // and trim.
    float top = 0;

    top += panelTopTray.n();
    final Image trim1 = new Image(TextureAssets.getInstance().markerA);
    trim1.a(TextureAssets.tealTranslucent);
    trim1.c(panel.m(), 4f);
    trim1.a(0f, (int) top);
    panel.e(trim1);

    top += trim1.n();
    divider = new Image(TextureAssets.getInstance().markerA);
    divider.a(TextureAssets.darkTealTranslucent);
    divider.c(panel.m(), 0f);
    divider.a(0f, (int) top);
    panel.e(divider);

    gotItButton = new TextButton("Got it!");
    gotItButton.c(200f, 75f);
    panel.e(gotItButton);

    messageLabel = new Label("", TextureAssets.getInstance().textStyle);
    // The wrap width leaves 10 on each side, matching the +10 offset applied in O().
    messageLabel.d(divider.m() - 20);
    messageLabel.D();
    panel.e(messageLabel);

    c(720f, 1200f);
  }

  @Override
  public void O() {
    super.O();
    backdrop.c(m(), n());

    // Horizontally centred and placed at 35% of this dialog's n().
    panel.a((m() - panel.m()) / 2, n() * 0.35f);

    // When answers exist, the message is lifted by the answer table's n() so the answers fit
    // between the divider edge and the text.
    messageLabel.a(divider.k() + 10, divider.l() + 10 + (answerTable != null ? answerTable.n() : 0));
    gotItButton.a(divider.k() + divider.m() - gotItButton.m(), divider.l() + divider.n());

    if (answerTable != null) {
      answerTable.b((divider.m() - answerTable.m()) / 2);
      answerTable.c(divider.l() + 10);
    }
  }

  public Actor getButton() {
    return gotItButton;
  }

  /**
   * Any previous answer table is removed first, so the panel holds at most one. Passing null
   * leaves none.
   */
  public void setMessage(final String message, final Table answers) {
    if (answerTable != null) {
      panel.d(answerTable);
    }
    messageLabel.a(message);
    messageLabel.e(messageLabel.K() + 20);
    // The divider grows to the message plus 20, then by answers + 10. For example, a 100 message
    // gives 120, and 50 of answers makes it 180.
    divider.e(messageLabel.n() + 20);

    answerTable = answers;
    if (answerTable != null) {
      panel.e(answers);
      divider.e(divider.n() + answers.n() + 10);
    }
    // Re-run so the positions follow the new divider and answers.
    O();
  }
}
