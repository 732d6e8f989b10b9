package se.ralnora.shadowtree.lanes;

import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * Persists simple key-value settings as plain text, with each key and its
 * value on separate lines.
 * 
 */
public final class SettingsFile {

    /** Back-reference to the owning settings class. */
    final GameSettings owner;

    /** Lock for concurrent access. Must be locked before writes. */
    private Lock lock;

    /** Storage for preference values. */
    private Map<String, String> values;

    /** Ordered storage for preference keys. */
    private List<String> keys;

    /** The file used to load and save the settings. */
    private FileHandle file;

    /**
     * Creates a new settings object and loads values from the specified file.
     * 
     * @param owner
     *            The owning GameSettings instance.
     * @param file
     *            The settings file.
     */
    public SettingsFile(GameSettings owner, FileHandle file) {
        this.owner = owner;
        this.lock = new ReentrantLock();
        this.values = new HashMap<String, String>();
        this.keys = new ArrayList<String>();
        this.file = file;

        // Read settings file if it exists.
        if (file.exists()) {
            // Only the literal CRLF pair separates entries, so lines alternate key, value. For
            // example, "a\r\n1\r\nb\r\n2" gives the pairs (a, 1) and (b, 2). A file ending in CRLF
            // still yields an even count, because split drops trailing empty strings.
            String[] lines = file.readString().split(Pattern.quote("\r\n"));
            // The i + 1 bound drops a trailing key that has no value line.
            for (int i = 0; i + 1 < lines.length;) {
                // Arguments are evaluated left to right, so the value is lines[i + 1] and the key
                // is lines[i]. The i++ here and the one below advance by a full pair.
                store(lines[i + 1], lines[i++]);
                i++;
            }
        }
    }

    /**
     * Gets a string preference.
     * 
     * @param key
     *            The key of the preference to get.
     * @param defaultValue
     *            The value to return if the key was not found.
     * @return The preference value.
     */
    public final String getString(String key, String defaultValue) {
        String val = values.get(key);
        return (val != null) ? val : defaultValue;
    }

    /**
     * Gets a boolean preference.
     * 
     * @param key
     *            The key of the preference to get.
     * @param defaultValue
     *            The value to return if the key was not found.
     * @return The preference value.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        // parseBoolean gives true only for "true" in any case. Any other stored text yields false,
        // not defaultValue.
        return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)));
    }

    /**
     * Gets an integer preference.
     * 
     * @param key
     *            The key of the preference to get.
     * @param defaultValue
     *            The value to return if the key was not found.
     * @return The preference value.
     */
    public final int getInt(String key, int defaultValue) {
        // Stored text that is not a decimal integer throws NumberFormatException instead of
        // falling back to defaultValue.
        return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
    }

    /**
     * Stores the value with the specified key, creating a new entry if necessary.
     * 
     * @param key
     *            The key used to identify the value.
     * @param value
     *            The value to store.
     */
    public final void putValue(String key, Object value) {
        // The lock serializes writers with save(); the getters read without it. A null value is
        // stored as the text "null".
        lock.lock();
        store(String.valueOf(value), key);
        lock.unlock();
    }

    /**
     * Value comes before key, matching the constructor's call. Keys keep their first-insertion
     * order. A repeated key replaces the value but keeps its original position, so save() writes
     * it once.
     */
    private void store(String value, String key) {
        values.put(key, value);
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }

    /**
     * Saves the changes to the settings file.
     */
    public final void save() {
        lock.lock();
        try {
            // The file is emptied first and each pair is appended in key order, so a reload restores
            // the same order. A key or value containing CRLF would shift every later pair on reload.
            file.writeString("", false);
            for (int i = 0; i < keys.size(); i++) {
                file.writeString(keys.get(i) + "\r\n", true);
                file.writeString(values.get(keys.get(i)) + "\r\n", true);
            }
        } finally {
            lock.unlock();
        }
    }

}
