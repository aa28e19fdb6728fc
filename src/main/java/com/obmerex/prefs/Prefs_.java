/*
 * Gives typed access to the private settings file named "Prefs". Each method returns a field bound
 * to one key and its fixed default, and edit() returns a chained editor that sets several keys at
 * once. Any component that builds a Prefs_ reads and writes the same keys. The locator switches
 * and the push-registration flag are kept in the default shared preferences instead, which is a
 * separate file these fields never read.
 */
package com.obmerex.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.FloatPrefEditorField;
import org.androidannotations.api.sharedpreferences.FloatPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class Prefs_
    extends SharedPreferencesHelper
{

    /**
     * Mode 0 is Context.MODE_PRIVATE. Every Prefs_ opens the same named file, so a value written
     * in one activity or service can be read in another.
     */
    public Prefs_(Context context) {
        super(context.getSharedPreferences("Prefs", 0));
    }

    /**
     * Each call starts a fresh editor, and nothing set on it is stored until its apply() is
     * called.
     */
    public Prefs_.PrefsEditor_ edit() {
        return new Prefs_.PrefsEditor_(getSharedPreferences());
    }

    /**
     * A key that was never stored reads as the default passed to stringField. getOr lets a caller
     * name its own fallback, as the car locator does when it reads the token.
     */
    public StringPrefField token() {
        return stringField("token", "");
    }

    public StringPrefField language() {
        return stringField("language", "");
    }

    /**
     * The region code and title are separate keys, so writing one leaves the other as it was.
     */
    public StringPrefField codeRegion() {
        return stringField("codeRegion", "");
    }

    public StringPrefField titleRegion() {
        return stringField("titleRegion", "");
    }

    public StringPrefField mongeoId() {
        return stringField("mongeoId", "");
    }

    public StringPrefField savedFields() {
        return stringField("savedFields", "");
    }

    public StringPrefField userProfile() {
        return stringField("userProfile", "");
    }

    public StringPrefField userEmail() {
        return stringField("userEmail", "");
    }

    public StringPrefField userPhone() {
        return stringField("userPhone", "");
    }

    public StringPrefField versionName() {
        return stringField("versionName", "");
    }

    public StringPrefField dailyTariff() {
        return stringField("dailyTariff", "");
    }

    /**
     * RegistrationIntentService writes the device's push token here after each registration that
     * doesn't fail with an IOException.
     */
    public StringPrefField pushToken() {
        return stringField("pushToken", "");
    }

    /**
     * Boolean keys default to false, so a flag that was never written reads the same as one that
     * was switched off.
     */
    public BooleanPrefField canAnimateMap() {
        return booleanField("canAnimateMap", false);
    }

    public BooleanPrefField canRequestEnableGPS() {
        return booleanField("canRequestEnableGPS", false);
    }

    public BooleanPrefField isElectronSign() {
        return booleanField("isElectronSign", false);
    }

    public BooleanPrefField isNoFirstStart() {
        return booleanField("isNoFirstStart", false);
    }

    public BooleanPrefField wasUncompliteRegistraion() {
        return booleanField("wasUncompliteRegistraion", false);
    }

    /**
     * Numeric keys default to zero; until something is saved, the long and float keys below also
     * read as zero.
     */
    public IntPrefField statusIncomliteRegistration() {
        return intField("statusIncomliteRegistration", 0);
    }

    public LongPrefField reserveInterval() {
        return longField("reserveInterval", 0L);
    }

    public LongPrefField startTimeReserve() {
        return longField("startTimeReserve", 0L);
    }

    public FloatPrefField userLat() {
        return floatField("userLat", 0.0F);
    }

    public FloatPrefField userLng() {
        return floatField("userLng", 0.0F);
    }

    public FloatPrefField userZoom() {
        return floatField("userZoom", 0.0F);
    }

    /**
     * Each editor method returns a field typed to this editor, so calls chain, for example
     * edit().token().put(t).codeRegion().put(c).apply(), and the keys are stored in one write.
     */
    public final static class PrefsEditor_
        extends EditorHelper<Prefs_.PrefsEditor_>
    {

        /**
         * The constructor is package-private, so editors come only from Prefs_.edit(), which
         * passes in the same shared preferences the readers use.
         */
        PrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Editor keys must match the reader keys above letter for letter; otherwise a write is
         * stored under a name that no getter reads.
         */
        public StringPrefEditorField<Prefs_.PrefsEditor_> token() {
            return stringField("token");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> language() {
            return stringField("language");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> codeRegion() {
            return stringField("codeRegion");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> titleRegion() {
            return stringField("titleRegion");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> mongeoId() {
            return stringField("mongeoId");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> savedFields() {
            return stringField("savedFields");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userProfile() {
            return stringField("userProfile");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userEmail() {
            return stringField("userEmail");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userPhone() {
            return stringField("userPhone");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> versionName() {
            return stringField("versionName");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> dailyTariff() {
            return stringField("dailyTariff");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> pushToken() {
            return stringField("pushToken");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> canAnimateMap() {
            return booleanField("canAnimateMap");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> canRequestEnableGPS() {
            return booleanField("canRequestEnableGPS");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> isElectronSign() {
            return booleanField("isElectronSign");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> isNoFirstStart() {
            return booleanField("isNoFirstStart");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> wasUncompliteRegistraion() {
            return booleanField("wasUncompliteRegistraion");
        }

        public IntPrefEditorField<Prefs_.PrefsEditor_> statusIncomliteRegistration() {
            return intField("statusIncomliteRegistration");
        }

        public LongPrefEditorField<Prefs_.PrefsEditor_> reserveInterval() {
            return longField("reserveInterval");
        }

        public LongPrefEditorField<Prefs_.PrefsEditor_> startTimeReserve() {
            return longField("startTimeReserve");
        }

        public FloatPrefEditorField<Prefs_.PrefsEditor_> userLat() {
            return floatField("userLat");
        }

        public FloatPrefEditorField<Prefs_.PrefsEditor_> userLng() {
            return floatField("userLng");
        }

        public FloatPrefEditorField<Prefs_.PrefsEditor_> userZoom() {
            return floatField("userZoom");
        }

    }

}
