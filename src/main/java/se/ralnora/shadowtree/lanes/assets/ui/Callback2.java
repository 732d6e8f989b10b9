package se.ralnora.shadowtree.lanes.assets.ui;

/**
 * Receives completion, progress and error notifications; onError gets the failing exception.
 */
public interface Callback2
{
    public void onComplete();

    public void onProgress(int progress);

    public void onError(final Exception ex);
}
