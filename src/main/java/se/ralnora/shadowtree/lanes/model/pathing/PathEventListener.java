package se.ralnora.shadowtree.lanes.model.pathing;

public interface PathEventListener
{

    /**
     * aObject may be null: stop and start events pass none.
     */
    public void onEvent(String aEvent, Object aObject);
}
