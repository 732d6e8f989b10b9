package se.ralnora.shadowtree.lanes.controlled;

/**
 * Keyed lookup with a fallback argument. The collision handler passes "vibrate" with null.
 */
public interface ValueLookup
{
    public abstract Object request(String key, Object defaultValue);
}
