package com.obmerex.prefs;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The app's settings, one file for every screen (both activities read the token, region and
 * profile that the other wrote).
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface Prefs {

    String token();

    String language();

    String codeRegion();

    String titleRegion();

    String mongeoId();

    String savedFields();

    String userProfile();

    String userEmail();

    String userPhone();

    String versionName();

    String dailyTariff();

    String pushToken();

    boolean canAnimateMap();

    boolean canRequestEnableGPS();

    boolean isElectronSign();

    boolean isNoFirstStart();

    boolean wasUncompliteRegistraion();

    int statusIncomliteRegistration();

    long reserveInterval();

    long startTimeReserve();

    float userLat();

    float userLng();

    float userZoom();

}
