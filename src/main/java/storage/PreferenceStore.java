/*
 * Two public fields, both null until assigned; nothing here opens or commits them.
 */
package storage;

import android.content.SharedPreferences;

/**
 * The splash screen's preferences file and its editor, set by SplashActivity.
 */
public class PreferenceStore {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
}
