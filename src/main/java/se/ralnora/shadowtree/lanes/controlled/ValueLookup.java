package se.ralnora.shadowtree.lanes.controlled;

/**
 * Keyed request with one argument. The collision handler passes "vibrate" with null.
 */
public interface ValueLookup
{
    public abstract Object request(String key, Object value);
}
