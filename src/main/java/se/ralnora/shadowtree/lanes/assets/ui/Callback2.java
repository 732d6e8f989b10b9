package se.ralnora.shadowtree.lanes.assets.ui;

/**
 * Receives back presses, other key presses and errors; onError gets the failing exception.
 */
public interface Callback2
{
    public void onBackPressed();

    public void onKeyDown(int keycode);

    public void onError(final Exception ex);
}
