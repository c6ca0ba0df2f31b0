package app.download;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;

/**
 * Wraps the app's default preferences file with one editor shared by all setters.
 */
public final class PreferencesManager {
  public final SharedPreferences preferences;
  public final SharedPreferences.Editor editor;
  public static final SingletonHolder Companion = new SingletonHolder(null);

  public final void setInt( String key, int data) {
    this.editor.putInt(key, data);
    // commit writes synchronously on the calling thread; its success flag is dropped.
    this.editor.commit();
  }

  public final void setBoolean( String key, boolean data) {
    this.editor.putBoolean(key, data);
    this.editor.commit();
  }

  public final void setLong( String key, long data) {
    this.editor.putLong(key, data);
    this.editor.commit();
  }

  public final void setString( String key, String data) {
    this.editor.putString(key, data);
    this.editor.commit();
  }

  public final int getInt( String key, int defaultValue) {
    return this.preferences.getInt(key, defaultValue);
  }

  public final boolean getBoolean( String key, boolean defaultValue) {
      return this.preferences.getBoolean(key, defaultValue);
  }

  public final SharedPreferences getPreferences() {

    SharedPreferences sharedPref = this.preferences;
    return sharedPref;
  }

  /**
   * Build instances through Companion so every caller shares one editor.
   */
  public PreferencesManager( Context context) {
    // Package name plus "_preferences" is the same file Android uses for default shared
    // preferences, opened in device-protected storage (API 24+) so that reads while the device
    // is still locked after a boot see the same values.
    SharedPreferences sharedPref = AppUtils.getDeviceProtectedPrefs(context);
    this.preferences = sharedPref;
    this.editor = this.preferences.edit();
  }
}
