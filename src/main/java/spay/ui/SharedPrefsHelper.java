/*
 * Reads and writes string preferences through a RequestContext, throwing
 * PreferencesUnavailableException when the context has no preferences.
 */
package spay.ui;

import android.content.SharedPreferences;

import kotlin.Unit;

public abstract class SharedPrefsHelper {
    public static Object getStringOrThrow(RequestContext requestContext, String key, String defaultValue) {
        SharedPreferences prefs = requestContext.getPreferences();

        if (prefs != null) {
            String result = prefs.getString(key, defaultValue);
            Object nonNull = result;
            // A null result, as from a null default when no entry exists, also throws
            // PreferencesUnavailableException, so callers get either a string or an exception.
            if (result != null) {
                return nonNull;
            }
        }
        throw PreferencesUnavailableException.INSTANCE;
    }

    public static void putString(RequestContext requestContext, String key, String value) {
        Object box;
        Object valueObject = value;
        SharedPreferences prefs = requestContext.getPreferences();

        box = null;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // A null value puts nothing, so any existing entry is kept rather than removed.
            if (value != null) {
                editor.putString(key, (String) valueObject);
            } else if (valueObject != null) {
                throw NullPreferenceValueException.INSTANCE;
            }
            // apply() writes asynchronously and does not report failure.
            editor.apply();
            editor.apply();
            box = Unit.INSTANCE;
        }
        if (box == null) {
            throw PreferencesUnavailableException.INSTANCE;
        }
    }
}
