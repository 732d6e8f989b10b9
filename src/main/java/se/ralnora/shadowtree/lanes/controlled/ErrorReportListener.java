package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Calendar;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.controlled.rest.ApiService;
import se.ralnora.shadowtree.lanes.controlled.rest.ApiUtils;

final class ErrorReportListener extends ClickListener {
  final StateCallbacks owner;
  private final Exception exception;

  /**
   * @param owner  view controller
   * @param ex     stack hierarchy
   */
  ErrorReportListener(final StateCallbacks owner, final Exception ex) {
    super();
    this.owner = owner;
    this.exception = ex;
  }

  @Override
  public void clicked(final InputEvent event, final float x, final float y) {
    // Only the yes button sends a report. Any other click skips it.
    if (event.getListenerActor() == owner.manager.stage
      .getMenuPanel()
      .getErrorDialog()
      .getYesButton()) {
      final String statsReport = StatsReport.build();
      final String errorReport = getErrorReport(exception);
      // The same timestamp is hashed with the stats and also sent, so both sides use the same
      // value.
      final long time = Calendar.getInstance().getTimeInMillis();
      final String hash = ApiUtils.generateHash(time, statsReport);

      ApiService
        .getInstance()
        .getDataServer()
        .sendErrorReport(
          hash,
          GameSettings.getInstance().getPlayerId(),
          time,
          statsReport,
          errorReport,
          new ReportCallback(this));
    } else {
      Gdx.app.exit();
    }
  }

  /**
   * @param error throwable stack
   * @return compiles from the throwable stack data
   */
  private static String getErrorReport(final Exception error) {
    final StringBuilder sb = new StringBuilder();
    final StackTraceElement[] elements = error.getStackTrace();
    String report = "";
    StackTraceElement current = null;

    for (int i = 0; i < elements.length; i++) {
      // Reports the first stack frame whose class name starts with se.ralnora.
      if (elements[i].getClassName().startsWith("se.ralnora")) {
        current = elements[i];
        break;
      }
    }

    // Format is exception text, "--", message, "--", class name, "-", line number. For example,
    // "java.lang.IllegalStateException: x--x--se.ralnora.a.Foo-42".
    report += error.toString() + "--";
    report += error.getMessage() + "--";
    // With no frame of the game's own, the report ends after the message.
    if (current != null) {
      report += current.getClassName() + "-";
      report += current.getLineNumber();
    }

    sb.append(report);

    return sb.toString();
  }
}
