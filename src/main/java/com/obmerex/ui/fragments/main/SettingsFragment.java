/*
 * Shows and saves the car locator and geofence settings. afterViews looks up the views through the
 * activity, restores every switch and the distance from the default shared preferences, and greys
 * out the locator controls while the locator is off. When the network is available, the save
 * button disables itself and runs loadGeofences on a background thread. That method fetches
 * geofences into GeozoneLab only if the geofence or gas line switch is on, then calls exit on the
 * UI thread. exit may send a nearest-car request, saves all preferences, restarts or stops the
 * locator service, and navigates back. The fragment is its own Volley listener and passes the
 * nearest car to a MapFragment_ if one is in the container.
 */
package com.obmerex.ui.fragments.main;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obmerex.R;
import com.obmerex.content.rest.GeoFencesRequest;
import com.obmerex.content.rest.GetCarsResponse;
import com.obmerex.database.GeozoneLab;
import com.obmerex.prefs.Prefs_;
import com.obmerex.receivers.CarsInLocationReceiver;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.rest_v2.GetCarsRequest;
import com.obmerex.services.CarsInLocationService;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.MyApp;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.TouchUtils;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

/**
 * Fragment with the car locator and geofence settings
 */
@EFragment(R.layout.fragment_locator)
public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, com.android.volley.Response.Listener<String>, Response.ErrorListener {

	public static final String TAG = SettingsFragment.class.getName();
	/**
	 * getDistance treats input of this many characters or more as the maximum without parsing it,
	 * so "12345" becomes 3000.
	 */
	private static final int MAX_LENGTH_EDIT_TEXT = 5;
	/**
	 * These clamp bounds are in meters. getDistance applies them, and afterViews shows them as the
	 * hint "10 - 3000".
	 */
	private static final int MIN_LOCATOR_DISTANCE = 10;
	private static final int MAX_LOCATOR_DISTANCE = 3000;
	/**
	 * Converts meters to kilometers for the nearest-car request, so 1000 m becomes 1.0 km.
	 */
	private static final float METERS_TO_KM = 0.001f;
	/**
	 * exit subtracts this from the kilometer value, so a field of 1000 is sent as 0.9999.
	 */
	private static float roundError = 0.0001f;
	private static final long[] VIBRATION_PATTERN = {100L, 1000L, 200L, 1000L};

	/**
	 * onResponse uses this to map the "near" JSON object onto CarResponse.
	 */
	private Gson gson = new Gson();

	/**
	 * These views are found through the activity in afterViews, not injected, so they are null
	 * until afterViews has run.
	 */
	private EditText editTextLocatorDistance;
	private TextView textViewDistanceUnits;
	private Switch switchLocatorEnableStatus;
	private Switch switchLocatorVibro;
	private Switch switchLocatorSound;
	private Switch switchGazline, switchGeofence;
	private TextView textViewDistance;
	private LinearLayout llLocator;
	private LinearLayout changeRegion;
	@ViewById
	Button locator_save;

	// Notification ID
	private int NOTIFICATION_ID = 12345;

	/**
	 * Supplies the auth token for both the geofence request and the nearest-car request.
	 */
	@Pref
	Prefs_ prefs;

	/**
	 * loadGeofences calls this synchronously on its background thread.
	 */
	@RestService
	RestClient restClient;

	/**
	 * These keys live in the default shared preferences. The distance is stored as a float
	 * although the fragment handles it as an int.
	 */
	public static final String LOCATOR_DISTANCE = "LOCATOR_DISTANCE_FLOAT";
	public static final String IS_LOCATOR_ENABLE = "IS_LOCATOR_ENABLE";
	public static final String IS_VIBRO_NOTIFY_LOCATOR_ENABLE = "IS_VIBRO_NOTIFY_LOCATOR_ENABLE";
	public static final String IS_SOUND_NOTIFY_LOCATOR_ENABLE = "IS_SOUND_NOTIFY_LOCATOR_ENABLE";
	public static final String IS_GEOFENCE_ENABLE = "IS_GEOFENCE_ENABLE";
	public static final String IS_GASLINE_ENABLE = "IS_GASLINE_ENABLE";

	/**
	 * Holds the distance restored from preferences and is only used to fill the edit text.
	 */
	private Integer distance;

	/**
	 * Captured when the request is sent, so onResponse can later look up the fragment in the
	 * container.
	 */
	private FragmentManager nearCarFragmentManager;

	/**
	 * Used when no distance has been saved yet.
	 */
	public static final int DEFAULT_DISTANCE = 1000; // in meters

	/**
	 * The listeners are set before getPreferences, so restoring a changed checked state fires
	 * onCheckedChanged and updates the labels. setChecked fires no listener when the state is
	 * unchanged, which is why onLocatorEnableChangeStatus is also called directly at the end.
	 */
	@AfterViews
	void afterViews() {
		// set title
		((MainActivity) getActivity()).setTitleText(R.string.locator);

		editTextLocatorDistance = (EditText)getActivity().findViewById(R.id.editTextDistanceLocator);
		textViewDistanceUnits   = (TextView)getActivity().findViewById(R.id.textViewLocatorDistUnits);
		switchLocatorEnableStatus = (Switch)getActivity().findViewById(R.id.locatorEnableStatus);
		switchLocatorVibro = (Switch)getActivity().findViewById(R.id.switchLocatorVibro);
		switchLocatorSound = (Switch)getActivity().findViewById(R.id.switchLocatorSound);
		switchGazline = (Switch)getActivity().findViewById(R.id.switchGazline);
		switchGeofence = (Switch)getActivity().findViewById(R.id.switchGeofence);
		textViewDistance = (TextView)getActivity().findViewById(R.id.locSetTextView);
		llLocator = (LinearLayout)getActivity().findViewById(R.id.locator);
		changeRegion = (LinearLayout)getActivity().findViewById(R.id.changeRegion);
		// Hidden while this screen is shown; onDestroyView makes it visible again.
		changeRegion.setVisibility(View.GONE);

		switchLocatorEnableStatus.setOnCheckedChangeListener(this);
		switchLocatorSound.setOnCheckedChangeListener(this);
		switchLocatorVibro.setOnCheckedChangeListener(this);
		setOnTouchButtonListener(locator_save);


		// set description
		editTextLocatorDistance.setHint(MIN_LOCATOR_DISTANCE + " - " + MAX_LOCATOR_DISTANCE);
		editTextLocatorDistance.setSelectAllOnFocus(true);

		getPreferences();
		onLocatorEnableChangeStatus(switchLocatorEnableStatus.isChecked());
	}

	/**
	 * The button is orange with white text and swaps to white with orange text while pressed.
	 */
	private void setOnTouchButtonListener(Button button) {
		int bg = R.drawable.button_orange;
		int pressedBg = R.drawable.button_white;
		int textColor = Color.WHITE;
		int pressedTextColor = getResources().getColor(R.color.orange);

		TouchUtils.setButtonOnTouchListener(button, bg, pressedBg, textColor, pressedTextColor);
	}

	private void getPreferences(){
		// get status locator

		switchLocatorEnableStatus.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).getBoolean(IS_LOCATOR_ENABLE, false));
		switchLocatorVibro.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).getBoolean(IS_VIBRO_NOTIFY_LOCATOR_ENABLE, false));
		switchLocatorSound.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).getBoolean(IS_SOUND_NOTIFY_LOCATOR_ENABLE, false));
		switchGeofence.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).getBoolean(IS_GEOFENCE_ENABLE, false));
		switchGazline.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).getBoolean(IS_GASLINE_ENABLE, false));
		// The float is rounded to an int, so a stored 1000.0f shows as 1000.
		distance = Math.round(PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).getFloat(LOCATOR_DISTANCE, DEFAULT_DISTANCE));

		// A stored 0 leaves the field empty, so the range hint shows instead.
		editTextLocatorDistance.setText(String.format("%s", distance == 0 ? "" : distance));
	}

	/**
	 * Each value is written with its own apply(). Switch states are read at call time, so this
	 * must run while the views still exist.
	 */
	private void savePreferences(Integer distance){
		saveLocatorStatus();
		saveGeofenceStatus();
		saveSoundStatus();
		saveVibrationStatus();
		saveGazLineStatus();
		saveDistance(distance);
	}

	private void saveGazLineStatus() {
		PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).edit().putBoolean(IS_GASLINE_ENABLE, switchGazline.isChecked()).apply();
	}

	private void saveGeofenceStatus() {
		PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).edit().putBoolean(IS_GEOFENCE_ENABLE, switchGeofence.isChecked()).apply();
	}

	private void saveLocatorStatus() {
		PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).edit().putBoolean(IS_LOCATOR_ENABLE, switchLocatorEnableStatus.isChecked()).apply();
	}

	private void saveSoundStatus() {
		PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).edit().putBoolean(IS_SOUND_NOTIFY_LOCATOR_ENABLE, switchLocatorSound.isChecked()).apply();
	}

	private void saveVibrationStatus() {
		PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).edit().putBoolean(IS_VIBRO_NOTIFY_LOCATOR_ENABLE, switchLocatorVibro.isChecked()).apply();
	}

	/**
	 * The int is widened to a float to match the type that getPreferences reads back.
	 */
	private void saveDistance(int distance) {
		PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).edit().putFloat(LOCATOR_DISTANCE, distance).apply();
		Log.e(TAG, "Distance: " + distance);
	}

	/**
	 * Only three switches register this listener. The geofence and gas line switches are only read
	 * when saving.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
		switch (compoundButton.getId()) {
			case R.id.locatorEnableStatus: {
				onLocatorEnableChangeStatus(status);
				break;
			}
			case R.id.switchLocatorSound: {
				onSwitchLocatorSoundStatus(status);
				break;
			}
			case R.id.switchLocatorVibro: {
				onSwitchLocatorVibroStatus(status);
				break;
			}
		}
	}

	/**
	 * The label names the action opposite to the current state: when vibration is on, it shows the
	 * "off" text.
	 */
	private void onSwitchLocatorVibroStatus(boolean status) {
		if(status){
			switchLocatorVibro.setText(getString(R.string.locator_vibration_off));
		} else {
			switchLocatorVibro.setText(getString(R.string.locator_vibration_on));
		}
	}

	/**
	 * Same rule as vibration: the checked state shows the "off" label.
	 */
	private void onSwitchLocatorSoundStatus(boolean status) {
		if(status){
			switchLocatorSound.setText(getString(R.string.locator_sound_off));
		} else {
			switchLocatorSound.setText(getString(R.string.locator_sound_on));
		}
	}

	/**
	 * Sets the label and text colors, then enables or disables the controls that depend on the
	 * locator.
	 */
	private void onLocatorEnableChangeStatus(boolean status){
		if(status) {
			switchLocatorEnableStatus.setText(getString(R.string.locator_off));
			textViewDistance.setTextColor(getResources().getColor(R.color.black));
			textViewDistanceUnits.setTextColor(getResources().getColor(R.color.black));
		} else{
			switchLocatorEnableStatus.setText(getString(R.string.locator_on));
			textViewDistance.setTextColor(getResources().getColor(R.color.disable_grey));
			textViewDistanceUnits.setTextColor(getResources().getColor(R.color.disable_grey));
		}

		changeEnableLocatorSetting(status);
	}

	private void changeEnableLocatorSetting(boolean status){
		switchLocatorSound.setEnabled(status);
		switchLocatorVibro.setEnabled(status);
		textViewDistance.setEnabled(status);
		editTextLocatorDistance.setEnabled(status);
	}

	/**
	 * When enabled, the service is stopped before it is started, so any existing alarm is
	 * cancelled before the restart.
	 */
	private void setStatusLocatorService() {
		if(switchLocatorEnableStatus.isChecked()){
			stopLocatorService();
			startLocatorService();
		} else{
			stopLocatorService();
		}
	}

	@SuppressWarnings("unchecked")
	private void startLocatorService() {
		setActiveLocatorIcon();

		Intent intent = new Intent(getActivity(), CarsInLocationService.class);
		intent.addCategory(CarsInLocationService.TAG);
		getActivity().startService(intent);
	}

	/**
	 * AlarmManager.cancel only removes an alarm whose PendingIntent matches this action and
	 * request code.
	 */
	private void stopLocatorService() {
		setInactiveLocatorIcon();

		Intent intentToFire = new Intent(CarsInLocationReceiver.ACTION_REFRESH_LOCATION_CARS_ALARM);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				getActivity().getApplicationContext(),
				5468,
				intentToFire,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(
				Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	@SuppressWarnings("deprecation")
	private void setActiveLocatorIcon() {
		ImageView imageViewLocator = (ImageView) getActivity().findViewById(R.id.imageViewLocator);
		// Activity.getDrawable exists from Lollipop; older releases use the deprecated
		// Resources.getDrawable.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			imageViewLocator.setImageDrawable(getActivity().getDrawable(R.drawable.icon_map_setting));
		} else {
			imageViewLocator.setImageDrawable(getResources().getDrawable(R.drawable.icon_map_setting));
		}
	}

	@SuppressWarnings("deprecation")
	private void setInactiveLocatorIcon() {
		ImageView imageViewLocator = (ImageView) getActivity().findViewById(R.id.imageViewLocator);
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			imageViewLocator.setImageDrawable(getActivity().getDrawable(R.drawable.icon_map_setting));
		} else {
			imageViewLocator.setImageDrawable(getResources().getDrawable(R.drawable.icon_map_setting));
		}
	}

	/**
	 * Without a network connection nothing happens. The button is disabled so it cannot start a
	 * second load while one is running.
	 */
	@Click
	void locator_save() {
		if (hasNetworkConnection()) {
			locator_save.setEnabled(false);
			loadGeofences();
		}
	}

	/**
	 * Reverses the visibility changes on activity views, because those views outlive this
	 * fragment's view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		llLocator.setVisibility(View.GONE);
		changeRegion.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on the UI thread because loadGeofences calls it from a background thread. The distance
	 * is read from the field twice, once for the request and once for saving, and the service
	 * state is set only after the preferences are written.
	 */
	@SuppressWarnings("unchecked")
	@UiThread
	void exit() {
		if(hasGPSPermission() && switchLocatorEnableStatus.isChecked()) {
			Location location = MyApp.getInstance().getLastKnownLocation();
			// For example, a field of "500" gives 500 × 0.001 − 0.0001 = 0.4999 km.
			sendNearCarRequest(location, getDistance() * METERS_TO_KM - roundError);
		}
		savePreferences(getDistance());
		setStatusLocatorService();
		hideKeyboard(getActivity());
		getActivity().onBackPressed();
	}

	/**
	 * Locks on the interned literal "dblock", so any code that synchronizes on the same literal
	 * runs one at a time. When neither switch is on, it exits without a network call. Geofences
	 * are stored only when the response reports NO_ERROR. Success and exceptions both reach exit,
	 * and finally closes the lab.
	 */
	@Background
	void loadGeofences() {
		synchronized ("dblock") {
			if (isAdded() && hasNetworkConnection()) {
				if(!switchGeofence.isChecked() && !switchGazline.isChecked()){
					exit();
				} else {
					showLoadingDialog(true);
					GeozoneLab mLab = null;
					try {
						mLab = new GeozoneLab(getActivity());
						GeoFencesRequest request = restClient.getGeoFences(0, prefs.token().get());
						if (request.getError() == GeoFencesRequest.NO_ERROR) {
							mLab.addAll(request.getGeofences());
						}
						showLoadingDialog(false);
						exit();
					} catch (Exception e) {
						showLoadingDialog(false);
						e.printStackTrace();
						exit();
					} finally {
						if (mLab != null) {
							mLab.close();
						}
					}
				}
			}
		}
	}

	/**
	 * Both fine and coarse location must be granted.
	 */
	private boolean hasGPSPermission() {
		return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Empty input returns 0 and is not clamped. Other input is clamped to 10–3000: "5" gives 10,
	 * "250" stays 250, and "4000" gives 3000.
	 */
	private int getDistance() {
		int distanceField;
		if(editTextLocatorDistance.getText().toString().isEmpty()) {
			distanceField = 0;
		} else if(editTextLocatorDistance.getText().length() >= MAX_LENGTH_EDIT_TEXT) {
			distanceField = MAX_LOCATOR_DISTANCE;
		} else {
			distanceField = Integer.parseInt(editTextLocatorDistance.getText().toString());
			if (distanceField <= MIN_LOCATOR_DISTANCE) {
				distanceField = MIN_LOCATOR_DISTANCE;
			} else if (distanceField >= MAX_LOCATOR_DISTANCE) {
				distanceField = MAX_LOCATOR_DISTANCE;
			}
		}
		return distanceField;
	}

	/**
	 * A null location sends nothing. The fragment serves as both the success and the error
	 * listener.
	 */
	private void sendNearCarRequest(Location location, double km) {
		if (location != null) {
			GetCarsRequest request = new GetCarsRequest(
					prefs.token().getOr(""),
					location.getLatitude(),
					location.getLongitude(),
					km, SettingsFragment.this, SettingsFragment.this
			);
			nearCarFragmentManager = getFragmentManager();
			MyApp.getInstance().addToRequestQueue(request);
			Log.e(TAG, request.getUrl());
		}
	}

	/**
	 * Any exception thrown while logging the error is caught and its own message is logged
	 * instead.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		try {
			Log.e(TAG, error.getMessage());
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
	}

	/**
	 * Reads the "near" object and passes it on only if the current container fragment is a
	 * MapFragment_; otherwise the result is dropped. A missing key or bad JSON ends up in the
	 * catch and is logged.
	 */
	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			json = json.getJSONObject("near");
			GetCarsResponse.CarResponse car = gson.fromJson(json.toString(), GetCarsResponse.CarResponse.class);
			if (car != null) {
				Fragment fragment = nearCarFragmentManager.findFragmentById(R.id.container);
				if(fragment instanceof MapFragment_)
					((MapFragment_)fragment).onGetNearCar(car);
			} else {
				Log.e(TAG, "Cars response empty!");
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			ex.printStackTrace();
		}

	}

	/**
	 * Declares the same callback signature that onResponse calls on MapFragment_.
	 */
	public interface OnNearCarListener {
		void onGetNearCar(GetCarsResponse.CarResponse car);
	}

}
