package se.ralnora.shadowtree.lanes.model.pathing;

public interface PathEventListener
{

    /**
     * sender may be null: stop and start events pass none.
     */
    public void onEvent(String eventType, Object sender);
}
