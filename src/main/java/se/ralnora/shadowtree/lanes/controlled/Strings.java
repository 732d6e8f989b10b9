package se.ralnora.shadowtree.lanes.controlled;

import java.util.Locale;
import java.util.ResourceBundle;

public class Strings {
  private static ResourceBundle bundle = null;

  /**
   *
   * @param key key for string
   * @return String corresponding to key
   */
  public static String get(final String key) {
    // The bundle for the default locale is loaded on first use and reused afterwards.
    if (bundle == null) {
      final ClassLoader loader = Strings.class.getClassLoader();
      bundle = ResourceBundle.getBundle("strings", Locale.getDefault(), loader);
    }
    // ResourceBundle throws MissingResourceException for an unknown key.
    return bundle.getString(key);
  }

  /**
   *
   * @param key key for Long
   * @return long Long corresponding to specific key
   */
  public static long getLong(final String key) {
    // Throws NumberFormatException when the stored value is not a long.
    return Long.parseLong(get(key));
  }
}
