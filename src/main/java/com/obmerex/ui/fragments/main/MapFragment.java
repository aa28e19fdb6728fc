/*
 * Shows cars and optional geozones on a Google map and runs the reserve flow for a selected car.
 * After the views bind, afterViews starts the map, loads tariffs and cars, and reserves any car
 * whose tariff arrives as an argument. getCars polls the server on a background thread and hands
 * the list to postGetCars, which clusters the markers; when the reply holds a single car that is
 * not available, postGetCars treats it as the reserved car and restores the reserve controls.
 * Tapping a car or geozone marker requests a route from the current location and slides up a
 * bottom panel that both kinds of marker share. The reserve, blink, start and cancel buttons each
 * send a background request whose error code picks a message or the next screen, while mHandler
 * drives the on-screen timer and price.
 */
package com.obmerex.ui.fragments.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.content.model.GeoFence;
import com.obmerex.content.model.GeoFenceMarker;
import com.obmerex.content.model.InterfaceMarker;
import com.obmerex.content.model.Tariff;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.GeoFencesRequest;
import com.obmerex.content.rest.GetCarsResponse;
import com.obmerex.content.rest.LightResponse;
import com.obmerex.content.rest.ReservedCancelResponse;
import com.obmerex.content.rest.ReservedResponse;
import com.obmerex.content.rest.RouteResponse;
import com.obmerex.content.rest.TakenResponse;
import com.obmerex.content.rest.TariffsResponse;
import com.obmerex.database.GeozoneLab;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.LoginActivity_;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.MyApp;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.GeofenceIconRendered;
import com.obmerex.utils.MapUtils;
import com.obmerex.utils.OwnIconRendered;
import com.obmerex.utils.PermissionUtil;
import com.obmerex.utils.PolylineDecoder;
import com.obmerex.utils.StringUtils;
import com.obmerex.utils.TouchUtils;
import com.obmerex.widget.FuelWidget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Implements the map-ready, my-location, cluster-click, marker-click, camera-change and near-car
 * callbacks, so the fragment receives the map events itself. Two cluster managers, one for cars
 * and one for geozone markers, share a single MarkerManager.
 */
@EFragment(R.layout.fragment_main_map)
public class MapFragment extends BaseFragment implements
        OnMapReadyCallback,
        OnMyLocationChangeListener,
        ClusterManager.OnClusterItemClickListener<InterfaceMarker>,
        ClusterManager.OnClusterClickListener<InterfaceMarker>,
        SettingsFragment.OnNearCarListener,
        GoogleMap.OnMarkerClickListener,
        OnCameraChangeListener {

    public static final String LOG_TAG = MapFragment.class.getName();

    /**
     * Bundle key under which openChooseTariffFragment passes selectedCar as JSON.
     */
    public static final String SELECTED_CAR = "selected_car";

    /**
     * Travel-mode strings passed to restClient.getRoute. getRoute uses walking for a car and
     * driving for a geozone marker.
     */
    public static final String WALKING = "walking";
    public static final String CAR = "driving";

    /**
     * Shared monitor for loadGeofences, getGeofences and getGefenceShapes. Because it is a static
     * string constant, their synchronized blocks run one at a time across all instances, so the
     * local geozone database is never opened by two of them at once.
     */
    public static final String Lock = "dblock";

    @ViewById
    TextView regNumber;
    @ViewById
    TextView carName;
    @ViewById
    FuelWidget fuel;
    @ViewById
    ImageView carImg;
    @ViewById
    Button reserveCar;
    @ViewById
    TextView address;
    @ViewById
    LinearLayout addressLay;

    @ViewById
    TextView adressGeofence;

    @ViewById
    TextView geofanceName;
    @ViewById
    LinearLayout carRegButtons;
    @ViewById
    TextView carRegister;
    @ViewById
    TextView carEnter;
    @ViewById
    TextView carTxt1;
    @ViewById
    TextView min;
    @ViewById
    TextView sec;
    @ViewById
    LinearLayout carTimer;
    @ViewById
    Button carBlink;
    @ViewById
    Button carStartReserve;
    @ViewById
    Button carCancel;
    @ViewById
    TextView price;
    @ViewById
    FrameLayout carMenu;

    @ViewById
    LinearLayout carForm;

    @ViewById
    TextView textViewRoute;
    @ViewById
    ImageView imageViewRoute;

    @ViewById
    LinearLayout geofenceForm;

    @Pref
    Prefs_ prefs;

    @RestService
    RestClient restClient;

    /**
     * Locator view from the activity layout. showLocatorIcon shows it and onDestroyView hides it
     * again.
     */
    private LinearLayout llLocator;
    private LocationManager locationManager;

    /**
     * Taken from MainActivity in afterViews. Null means a guest: no tariffs are loaded, the
     * car-detail fields stay unset, and tapping a cluster at maximum zoom does nothing.
     */
    private UserProfile userProfile;
    /**
     * True while the bottom panel carMenu is on screen. The car form and the geozone form share
     * this flag, so the slide-up and slide-down animations run only when the panel's state
     * actually changes.
     */
    private boolean isCarMenuShow;

    private Handler updateHandler;
    /**
     * Posted on updateHandler by startUpdateService. Each run calls getCars, which posts this
     * runnable again, so polling continues as a chain of single delayed posts rather than as a
     * repeating timer.
     */
    private Runnable runnableGetCars = new Runnable() {
        @Override
        public void run() {
            try {
                getCars();
                Log.e(LOG_TAG, "Runnable is running");
            } catch (Exception e) {
                Log.e(LOG_TAG, "Runnable catch " + e.getMessage());
            }
        }
    };
    private static final int UPDATE_CAR_INTERVAL = 30000; // 30sec.

    /**
     * Marker currently drawn with the active pin. showCar and removeRouteToCar swap it back to
     * btmPin, and onMyLocationChange routes to its position.
     */
    private Marker activeMarker;

    private GoogleMap map;
    private MarkerManager markerManager;
    private ClusterManager<InterfaceMarker> clusterManager;
    private ClusterManager<InterfaceMarker> geoZoneClusterManager;
    private OwnIconRendered iconRendered;
    private GeofenceIconRendered geozoneIconRendered;
    /**
     * Route polyline now on the map. drawRoute removes the previous line before adding a new one,
     * so at most one route is visible.
     */
    private Polyline route;
    /**
     * Car passed in through the arguments or through onGetNearCar. showMarkers adds and selects it
     * once and then clears it, and getCars leaves out a server car with the same id so it is not
     * added twice.
     */
    private Car nearCar;

    /**
     * Static, so a new instance of this fragment sees the same car. openChooseTariffFragment
     * serialises it, and booking reserves it when a selected_tariff argument is present.
     */
    public static Car selectedCar;

    // Map pin icons
    private BitmapDescriptor btmPin;
    private BitmapDescriptor btmPinActive;
    private BitmapDescriptor btmPinGaz;

    private List<List<LatLng>> lines;
    /**
     * Geozone markers built by getGeofences and handed to geoZoneClusterManager. It is filled and
     * cleared only while Lock is held.
     */
    private List<InterfaceMarker> geoFenceMarkerList;

    /**
     * Latest car list from getCars. It is replaced as a whole, never changed in place, and read on
     * the main thread by postGetCars and onMapReady.
     */
    private List<InterfaceMarker> cars = new ArrayList<InterfaceMarker>();
    /**
     * Set in onPause and cleared in onResume, so onResume can tell a return from a pause apart
     * from the first resume.
     */
    private boolean onPause;
    private boolean isCarRented = false;

    /**
     * Timer base in epoch milliseconds. Each tick derives the shown time from the current time
     * minus this value.
     */
    public long startTime;
    /**
     * Reserve time already elapsed, in milliseconds, restored from the server. Zero means the
     * timer starts from the persisted start time, or from now.
     */
    public long reserveInterval;
    /**
     * Tariff read from the selected_tariff argument. It is sent by reserveSend and forwarded to
     * CarEvaluationFragment.
     */
    public String selectedTariff;
    /**
     * Running reserve cost shown in price. It is reset to zero in showCarControl, raised by
     * userProfile.reserve on each whole minute of the timer, and recomputed from startTime by
     * getPrice.
     */
    private float reservePrice;

    /**
     * Message codes for mHandler. MSG_UPDATE_TIMER reposts itself every REFRESH_RATE milliseconds
     * until MSG_STOP_TIMER removes it or the fragment is detached.
     */
    final int MSG_START_TIMER = 0;
    static final int MSG_STOP_TIMER = 1;
    final int MSG_UPDATE_TIMER = 2;

    final int REFRESH_RATE = 1000;
    /**
     * Set for five seconds after the controls appear or after a button press, so repeated taps on
     * start or cancel show a message instead of sending a second request.
     */
    private boolean mCarCancelButtonLocked;
    private boolean mStartReserveButtonLocked;
    /**
     * True between MSG_START_TIMER and MSG_STOP_TIMER. onResume refreshes the price only while
     * this is set.
     */
    private boolean isTimerStart;

    /**
     * These fields keep only the last polygon and circle added. Earlier shapes stay on the map
     * without a reference here.
     */
    private Polygon polygon;
    private Circle circle;
    private List<Polyline> polylineGeofenceList;
    /**
     * Set by getCars when the single returned car has status rate. postGetCars then opens
     * CarEvaluationFragment instead of drawing markers.
     */
    private boolean redirectToRate;

    // Reserve timer: shows the remaining (free) or elapsed (paid) reserve time and the running price
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Picks the timer base. With no restored interval, it uses the persisted
                // startTimeReserve or starts now. With an interval, it backdates startTime: an
                // interval of 150,000 ms gives startTime equal to now minus 150,000 and a price of
                // 2 × userProfile.reserve from getPrice.
                case MSG_START_TIMER: {
                    isTimerStart = true;
                    if (reserveInterval == 0L) {
                        if (prefs.startTimeReserve().getOr(0L) == 0L) {
                            startTime = new Date().getTime();
                        } else {
                            startTime = prefs.startTimeReserve().get();
                        }
                        price.setText(String.format("%.1f р.", reservePrice));
                    } else {
                        startTime = new Date().getTime() - reserveInterval;
                        reservePrice = getPrice(startTime);
                        price.setText(String.format("%.1f р.", reservePrice));
                    }
                    ((MainActivity) getActivity()).reservedCar.timeReserved = startTime / 1000L;
                    Log.d("start reserve", String.valueOf(((MainActivity) getActivity()).reservedCar.timeReserved));

                    // Draws the first frame at once. The reservedCar.timeReserved written just
                    // above holds startTime in seconds, not milliseconds.
                    long elapsed = new Date().getTime() - startTime;
                    long shown;
                    // A free reserve counts down from 20 minutes (1,200,000 ms) and a paid reserve
                    // counts up. Past zero the absolute value is shown: 21 minutes into a free
                    // reserve, elapsed is 1,260,000, shown is -60,000, and the display reads
                    // 01:00.
                    if (!userProfile.isPayReserve()) {
                        shown = 1200000L - elapsed;
                    } else {
                        shown = elapsed;
                    }
                    // Reading the offset as a UTC date turns milliseconds into minute and second
                    // fields with no time-zone shift. Whole hours do not appear, so 61 minutes
                    // also reads as 01:00.
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    if (shown < 0L) {
                        shown = Math.abs(shown);
                    }
                    calendar.setTime(new Date(shown));
                    min.setText(String.format("%02d", calendar.get(Calendar.MINUTE)));
                    sec.setText(String.format("%02d", calendar.get(Calendar.SECOND)));
                    // Removing any pending tick before sending one keeps a single update chain
                    // even if MSG_START_TIMER arrives twice.
                    mHandler.removeMessages(MSG_UPDATE_TIMER);
                    mHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
                    break;
                }
                // Blanks the display and removes the pending tick. That ends the chain, because
                // each tick only continues by reposting itself.
                case MSG_STOP_TIMER: {
                    isTimerStart = false;
                    min.setText("");
                    sec.setText("");
                    removeMessages(MSG_UPDATE_TIMER);
                    break;
                }
                case MSG_UPDATE_TIMER:
                    // Once the fragment is detached, a tick neither touches views nor reposts, so
                    // the chain stops on its own.
                    if (isAdded()) {
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        long elapsed = new Date().getTime() - startTime;
                        long shown;
                        if (!userProfile.isPayReserve()) {
                            shown = 1200000L - elapsed;
                        } else {
                            shown = elapsed;
                        }
                        if (shown < 0L) {
                            shown = Math.abs(shown);
                        }
                        calendar.setTime(new Date(shown));
                        min.setText(String.format("%02d", calendar.get(Calendar.MINUTE)));
                        sec.setText(String.format("%02d", calendar.get(Calendar.SECOND)));
                        // When the display reads 00:00 (for a free reserve, the end of the
                        // countdown), the status line switches to the reserve_toast2 text with
                        // userProfile.reserve.
                        if (calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MINUTE) == 0) {
                            carTxt1.setText(getString(R.string.reserve_toast2, userProfile.reserve));
                        }
                        // Adds one rate step whenever the seconds field rolls to zero and more
                        // than one second is shown. A paid timer starting at 0 with reserve 2.5
                        // shows 2.5 at 01:00 and 5.0 at 02:00.
                        if (calendar.get(Calendar.SECOND) == 0 && shown > 1000L) {
                            reservePrice = reservePrice + userProfile.reserve;
                            price.setText(String.format("%.1f р.", reservePrice));
                        }
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMER, REFRESH_RATE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs once the annotated views are bound. startMap starts the async map load first. The pin
     * bitmaps are built after MapsInitializer so that BitmapDescriptorFactory works before
     * onMapReady, and getNearCar must come after them because it uses btmPin.
     */
    @AfterViews
    void afterViews() {
        showLocatorIcon();
        redirectToRate = false;
        showLoadingDialog(true);
        updateHandler = new Handler();
        lines = new ArrayList<>();

        geoFenceMarkerList = new ArrayList<>();
        polylineGeofenceList = new ArrayList<>();

        startMap();

        try {

            MapsInitializer.initialize(getActivity());
            Drawable drawable = getResources().getDrawable(R.drawable.pin);

            BitmapDrawable d = (BitmapDrawable) drawable;
            d.setLevel(1234);
            BitmapDrawable bd = (BitmapDrawable) d.getCurrent();
            Bitmap b = bd.getBitmap();
            // Each pin is scaled by 1.2 with filtering, so a 50 × 60 px bitmap becomes 60 × 72 px.
            // A failure here is only logged and leaves the descriptors null.
            Bitmap scaledPin = Bitmap.createScaledBitmap(b,
                    (int) (b.getWidth() * 1.2f), (int) (b.getHeight() * 1.2f), true);
            btmPin = BitmapDescriptorFactory.fromBitmap(scaledPin);

            drawable = getResources().getDrawable(R.drawable.pin_active);
            d = (BitmapDrawable) drawable;
            d.setLevel(1234);
            BitmapDrawable bd1 = (BitmapDrawable) d.getCurrent();
            b = bd1.getBitmap();
            scaledPin = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * 1.2f),
                    (int) (b.getHeight() * 1.2f), true);
            btmPinActive = BitmapDescriptorFactory.fromBitmap(scaledPin);

            drawable = getResources().getDrawable(R.drawable.pin_new_gaz_n);
            d = (BitmapDrawable) drawable;
            d.setLevel(1234);
            BitmapDrawable bd2 = (BitmapDrawable) d.getCurrent();
            b = bd2.getBitmap();
            scaledPin = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * 1.2f),
                    (int) (b.getHeight() * 1.2f), true);
            btmPinGaz = BitmapDescriptorFactory.fromBitmap(scaledPin);

        } catch (Exception e) {
            e.printStackTrace();
        }

        isCarMenuShow = false;
        userProfile = ((MainActivity) getActivity()).userProfile;

        // Logged-in users get the region title, the register and login buttons hidden, touch
        // feedback on the action buttons and a tariff load. Guests keep the register and login
        // buttons.
        if (userProfile != null) {
            ((MainActivity) getActivity()).setTitleText(prefs.titleRegion().getOr(""));
            ((MainActivity) getActivity()).toggleBack(false);
            carRegButtons.setVisibility(View.GONE);
            setTouchUtilsForButtonsLogIn();

            getTarrifs();
        }

        // nearCar is set before getCars is called, so getCars skips the server copy of that car
        // and showMarkers can select it. booking comes last and reserves selectedCar when a tariff
        // argument is present.
        nearCar = getNearCar();

        getCars();

        booking();

        showLoadingDialog(false);

        Log.e(LOG_TAG, "After views");
    }

    /**
     * Builds geozone markers from the local database for type "5" entries that have a position,
     * and only when the gas-line setting is on. If the setting is off or the fragment is detached,
     * the marker list is emptied instead. The database is closed on both the success path and the
     * failure path.
     */
    @Background
    void getGeofences() {
        synchronized (Lock) {
            boolean isGazLineEnable = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("IS_GASLINE_ENABLE", false);

            if (!isAdded() || !isGazLineEnable) {
                geoFenceMarkerList.clear();
                return;
            }
            GeozoneLab geozoneLab = null;
            try {
                geozoneLab = new GeozoneLab(getActivity(), null);
                List<GeoFence> list = geozoneLab.getListByType("5");
                for (GeoFence geofence : list) {
                    if (geofence.getLatLng() != null) {
                        geoFenceMarkerList.add(new GeoFenceMarker(geofence, geofence.getLatLng(), btmPinGaz));
                    }
                }
                showGeofences(geoFenceMarkerList);
                geozoneLab.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (geozoneLab != null) {
                    geozoneLab.close();
                }
            }
        }
    }

    /**
     * Adds polygon and circle geozones from the local database when the geofence setting is on.
     * The shape options are collected here in the background and passed to the UiThread methods,
     * because shapes must be added to the map on the main thread.
     */
    @Background
    void getGefenceShapes() {

        synchronized (Lock) {

            boolean isGeofenceEnable = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("IS_GEOFENCE_ENABLE", false);

            if (!isAdded() || !isGeofenceEnable) {
                return;
            }
            GeozoneLab geozoneLab = null;
            try {
                geozoneLab = new GeozoneLab(getActivity(), null);
                List<GeoFence> listPolyline = geozoneLab.getListByShapeType("polygon");
                List<PolygonOptions> polygonOptionsList = new ArrayList<>();
                for (GeoFence geoFence : listPolyline) {
                    polygonOptionsList.add(geoFence.getPolyline());
                }

                showGeofencePolyline(polygonOptionsList);
                List<GeoFence> circles = geozoneLab.getListByShapeType("circle");
                List<CircleOptions> circleOptionsList = new ArrayList<>();
                for (GeoFence geoFence : circles) {
                    circleOptionsList.add(geoFence.getCircle());
                }

                showGeofenceCircle(circleOptionsList);

                geozoneLab.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (geozoneLab != null) {
                    geozoneLab.close();
                }
            }
        }
    }

    @UiThread
    void showGeofencePolyline(List<PolygonOptions> polygonOptionsList) {

        for (PolygonOptions polygonOptions : polygonOptionsList) {
           polygon = map.addPolygon(polygonOptions);
        }
    }

    @UiThread
    void showGeofenceCircle(List<CircleOptions> circles) {

        for (CircleOptions circle : circles) {
            this.circle = map.addCircle(circle);
        }
    }

    @UiThread
    void showGeofenceShapes(List<GeoFence> lines) {

        for (GeoFence geoFence : lines) {
            if (geoFence.getType().equals("4")) {
               Log.e(LOG_TAG, "geofence id: " + geoFence.getId() + " name " + geoFence.getName() );

            } else {
                Log.e(LOG_TAG, "geofence id: " + geoFence.getId() + " name " + geoFence.getName() );
                if (geoFence.getPolyline() == null) continue;
            }


        }

    }

    /**
     * Replaces the geozone cluster items rather than appending to them, then reclusters so the new
     * markers appear. A null list leaves the map unchanged.
     */
    @UiThread
    void showGeofences(List<InterfaceMarker> geoFenceMarkerList) {
        if (geoFenceMarkerList != null) {
            geoZoneClusterManager.clearItems();
            geoZoneClusterManager.addItems(geoFenceMarkerList);
            geoZoneClusterManager.cluster();
        }
    }

    /**
     * Reserves selectedCar when the fragment was opened with a selected_tariff argument. The key
     * is removed after it is read, so a later afterViews on the same arguments bundle does not
     * send a second reserve request.
     */
    private void booking() {

        Bundle args = getArguments();
        if (args == null) return;

        if (args.getString("selected_tariff") == null) return;
        selectedTariff = args.getString("selected_tariff");
        args.remove("selected_tariff");
        reserveSend(selectedCar, selectedTariff);
    }

    /**
     * Returns the position saved in onDestroyView, or null unless both coordinates were stored.
     */
    private LatLng getLastUserLocation() {
        if (!prefs.userLat().exists() || !prefs.userLng().exists()) {
            return null;
        }

        return new LatLng(
                prefs.userLat().get(),
                prefs.userLng().get()
        );
    }

    /**
     * The locator view lives in MainActivity's layout, so it is looked up and shown only when the
     * fragment is hosted there.
     */
    private void showLocatorIcon() {

        if (getActivity() instanceof MainActivity) {
            llLocator = (LinearLayout) getActivity().findViewById(R.id.locator);
            llLocator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing the runnable before posting it keeps at most one poll pending. getCars calls this
     * once per car in its loop, and only a single run is scheduled, 30 seconds after the last
     * call.
     */
    private void startUpdateService() {
        updateHandler.removeCallbacks(runnableGetCars);
        updateHandler.postDelayed(runnableGetCars, UPDATE_CAR_INTERVAL);
    }

    private void stopUpdateService() {
        updateHandler.removeCallbacks(runnableGetCars);
    }

    /**
     * Gives the four action buttons touch feedback. Reserve and start use one pair of drawables
     * and colours, and blink and cancel use the same pair reversed.
     */
    private void setTouchUtilsForButtonsLogIn() {

        TouchUtils.setButtonOnTouchListener(reserveCar, R.drawable.button_white, R.drawable.button_orange, getResources().getColor(R.color.orange), Color.WHITE);
        TouchUtils.setButtonOnTouchListener(carBlink, R.drawable.button_orange, R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));
        TouchUtils.setButtonOnTouchListener(carStartReserve, R.drawable.button_white, R.drawable.button_orange, getResources().getColor(R.color.orange), Color.WHITE);
        TouchUtils.setButtonOnTouchListener(carCancel, R.drawable.button_orange, R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));
    }

    /**
     * Puts a new SupportMapFragment into the mapFragment container and asks for the map
     * asynchronously. The null check skips this once onMapReady has stored a map.
     * commitAllowingStateLoss lets the transaction go through even after the host's state has been
     * saved.
     */
    private void startMap() {
        if (map == null) {
            SupportMapFragment mMapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction =
                    getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mapFragment, mMapFragment);
            fragmentTransaction.commitAllowingStateLoss();

            mMapFragment.getMapAsync(this);
        }
    }

    /**
     * Loads the tariff list with the user token and stores it on userProfile. Without a connection
     * nothing is requested, and a failure shows the server error only while the fragment is
     * attached.
     */
    @Background
    void getTarrifs() {

        if (hasNetworkConnection()) {
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                data.add("token", userProfile.token);

                TariffsResponse response = restClient.tariffs(data);

                Tariff tariff = new Tariff(response.tariffs);
                userProfile.updateTariffs(tariff);
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded()) {
                    showError(getString(R.string.server_error));
                }
            }
        }
    }

    /**
     * Both guest buttons open LoginActivity_ with a redirect code (auth for this one, register for
     * the next) and finish the host activity.
     */
    @Click
    void carEnter() {
        Intent intent = new Intent(getActivity(), LoginActivity_.class);
        Bundle b = new Bundle();
        b.putInt(LoginActivity.ARG_REDIRECT, LoginActivity.REDIRECT_TO_AUTH);
        intent.putExtras(b);
        startActivity(intent);
        getActivity().finish();
    }

    @Click
    void carRegister() {
        Intent intent = new Intent(getActivity(), LoginActivity_.class);
        Bundle b = new Bundle();
        b.putInt(LoginActivity.ARG_REDIRECT, LoginActivity.REDIRECT_TO_REGISTER);
        intent.putExtras(b);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Sets up the map once it is ready. The cluster managers and the map-click handler are created
     * only the first time. It then routes camera and marker events, redraws stored cars and any
     * reserved car, places the camera, enables or requests location, and starts the geozone sync.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;

        markerManager = new MarkerManager(map);

        if (clusterManager == null) {
            clusterManager = new ClusterManager<>(getActivity().getApplicationContext(), map, markerManager);
            iconRendered = new OwnIconRendered(getActivity(), map, clusterManager);
            clusterManager.setRenderer(iconRendered);
            clusterManager.setOnClusterItemClickListener(this);
            clusterManager.setOnClusterClickListener(this);

            // A tap on empty map clears the route and closes the panel. removeRouteToCar acts only
            // when the panel is already hidden, which is the case for a tap made after the panel
            // has closed.
            map.setOnMapClickListener(new OnMapClickListener() {

                @Override
                public void onMapClick(LatLng latLng) {
                    removeRouteToCar();
                    carClose();
                }
            });
        }

        if (geoZoneClusterManager == null) {
            geoZoneClusterManager = new ClusterManager<>(getActivity().getApplicationContext(), map, markerManager
            );
            geozoneIconRendered = new GeofenceIconRendered(getActivity(), map, geoZoneClusterManager);
            geoZoneClusterManager.setRenderer(geozoneIconRendered);
            geoZoneClusterManager.setOnClusterItemClickListener(this);
            geoZoneClusterManager.setOnClusterClickListener(this);


        }
        // The map accepts a single camera listener and a single marker listener. The fragment
        // forwards camera changes to both cluster managers, and the shared MarkerManager passes
        // each marker click to the collection that owns it.
        map.setOnCameraChangeListener(this);
        map.setOnMarkerClickListener(markerManager);


        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);

        // Sets a bottom padding of 210 dp in pixels, which is 420 px at density 2.0. This moves
        // the map controls and the camera centre up by that amount.
        map.setPadding(0, 0, 0,
                Math.round(210 * getResources().getDisplayMetrics().density));

        // Draws cars that were fetched before the map was ready. showMarkers returned early for
        // them because map was still null.
        showMarkers(cars);

        // Restores the reserve panel and timer for a car that MainActivity already holds as
        // reserved.
        if ((((MainActivity) getActivity()).reservedCar != null) && (((MainActivity) getActivity()).reservedCar.status == Car.Status.RESERVED)) {
            showCar(((MainActivity) getActivity()).reservedCar);
            showCarControl(true);
        }

        animateMapInRegionLocation(map);

        // Without location permission, the my-location layer stays off and a permission request is
        // sent. locationManager is set only when permission exists.
        if (PermissionUtil.hasLocationPermission(getActivity())) {
            map.setMyLocationEnabled(true);
            map.setOnMyLocationChangeListener(this);
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        } else {
            PermissionUtil.requestLocationPermission(getActivity());
        }

        // checkGPSEnable prompts at most once, and checkPermission asks only when neither location
        // permission is granted.
        checkGPSEnable();
        checkPermission();

        // With the locator setting on, a circle of the saved locator radius is drawn at the last
        // known location. If GPS is disabled, the locator is switched off instead.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("IS_LOCATOR_ENABLE", false)) {

            if (!MyApp.getInstance().isGPSEnabled()) {

                disableLocator();

            } else {

                final Circle circle = (map.addCircle(getMapCircle(MyApp.getInstance().getLastKnownLocation())));

                // This listener replaces the fragment set as the my-location listener above. While
                // the locator circle is shown, location changes move the circle instead of
                // refreshing the route.
                map.setOnMyLocationChangeListener(new OnMyLocationChangeListener(){

                    @Override
                    public void onMyLocationChange(Location location) {
                        circle.setCenter(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                });

            }

        }

        // Starts the geozone sync only after the cluster managers exist, because showGeofences
        // uses geoZoneClusterManager.
        loadGeofences();
    }

    /**
     * Animates to the saved camera once, while canAnimateMap is set, and then clears that flag.
     * Otherwise it jumps without animation. Errors are logged and leave the camera as it was.
     */
    private void animateMapInRegionLocation(GoogleMap map) {

        try {
            if (prefs.canAnimateMap().getOr(false)) {
                map.animateCamera(getUserSavedLatLngZoom());
                prefs.canAnimateMap().put(false);
            } else {
                map.moveCamera(getUserSavedLatLngZoom());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the locator circle. It is centred on the location, or on 0,0 when the location is
     * null, and its radius comes from LOCATOR_DISTANCE_FLOAT, 1000 m when unset. Colours come from
     * Context.getColor on API 23 and up and from Resources.getColor below.
     */
    private CircleOptions getMapCircle(Location location) {

        LatLng lastLocation;

        if (location != null) {
            lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            lastLocation = new LatLng(0, 0);
        }

        float radius = PreferenceManager.getDefaultSharedPreferences(getActivity()).getFloat("LOCATOR_DISTANCE_FLOAT", 1000.f);

        CircleOptions circleOptions  = new CircleOptions();

        circleOptions.center(lastLocation)
                .radius(radius); // In meters

        Log.e(LOG_TAG, "Circle radius: " + radius);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            circleOptions.strokeColor(getActivity().getColor(R.color.map_circle_stroke_color));
            circleOptions.fillColor(getActivity().getColor(R.color.map_circle_fill_color));
        } else {
            circleOptions.strokeColor(getActivity().getResources().getColor(R.color.map_circle_stroke_color));
            circleOptions.fillColor(getActivity().getResources().getColor(R.color.map_circle_fill_color));
        }
        return circleOptions;
    }

    /**
     * Prompts to enable GPS only once. canRequestEnableGPS defaults to true and is stored false
     * right after the first attempt.
     */
    private void checkGPSEnable() {
        if (!MyApp.getInstance().isGPSEnabled() &&
                prefs.canRequestEnableGPS().getOr(true)) {
            openGPSDialog(getActivity());
            prefs.canRequestEnableGPS().put(false);
        }
    }

    /**
     * Turns the locator setting off. The message, icon change and service stop happen only when it
     * was on, while the preference is always written false, with commit below API 21 and apply
     * from API 21 on.
     */
    private void disableLocator() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity()
                .getApplication());

        if (settings.getBoolean("IS_LOCATOR_ENABLE", false)) {
            showMessage(getString(R.string.disable_locator));
            ((MainActivity) getActivity()).setInactiveLocatorIcon();
            ((MainActivity) getActivity()).stopLocatorService();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            settings.edit().putBoolean("IS_LOCATOR_ENABLE", false).commit();
        } else {
            settings.edit().putBoolean("IS_LOCATOR_ENABLE", false).apply();
        }
    }

    /**
     * Rebuilds a car passed as JSON under near_car in the arguments, using the normal pin. It
     * returns null when that argument is absent.
     */
    @Nullable
    private Car getNearCar() {
        Bundle args = getArguments();
        if (args != null && args.getString("near_car") != null) {
            GetCarsResponse.CarResponse car = new Gson().fromJson(args.getString("near_car"), GetCarsResponse.CarResponse.class);
            return new Car(car, btmPin);
        } else {
            return null;
        }
    }

    /**
     * Replaces the car cluster items with the given list and reclusters. An empty list returns
     * before anything is cleared, so the previous markers stay. Nothing is drawn until the
     * fragment is attached and the map exists.
     */
    void showMarkers(List<InterfaceMarker> markers) {

        if (!isAdded() || map == null) return;
        if (markers.size() == 0) return;

        clusterManager.clearItems();
        clusterManager.addItems(markers);
        clusterManager.cluster();
        isCarRented = false;

        // A single car that is not available gets the camera moved to it at zoom 9, and
        // isCarRented is set.
        if (markers.size() == 1) {
            if (((Car) markers.get(0)).status != Car.Status.AVAILABLE) {

                map.moveCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 9));
                isCarRented = true;
            }
        }

        // The near car is added on top of the list, the camera jumps to it one level below maximum
        // zoom, and it is selected as if tapped. Clearing nearCar afterwards makes this happen
        // only once.
        if (nearCar != null) {
            clusterManager.addItem(nearCar);

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(nearCar.getPosition(), map.getMaxZoomLevel() - 1);
            map.moveCamera(cameraUpdate);
            onClusterItemClick(nearCar);
            nearCar = null;
        }

    }

    /**
     * Offers to open the system location settings, and declining switches the locator off. The
     * dialog is shown only while the fragment is attached.
     */
    private void openGPSDialog(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.dialog_gps_message)
                .setTitle(R.string.dialog_gps_title)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int id) {
                        d.dismiss();
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.dialog_button_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                        disableLocator();
                        d.cancel();
                    }
                });
        if (isAdded()) builder.create().show();
    }

    /**
     * Requests both location permissions only when neither is granted. Request code 200 is matched
     * in onRequestPermissionsResult.
     */
    void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    }, 200);
        }
    }

    /**
     * grantResults[0] belongs to the first permission requested, coarse location. A refusal, or an
     * empty result from a cancelled dialog, only shows a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200: {
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showMessage(getString(R.string.location_permission_required));
                }
            }
        }
    }

    /**
     * Selects a car. It restores the previous active marker's pin, gives this car's marker the
     * active pin, stores the car in selectedCar and fills the panel. When iconRendered returns no
     * marker for the car, selectedCar and the panel fields stay as they were.
     */
    @UiThread
    void showCar(Car car) {
        carForm.setVisibility(View.VISIBLE);
        geofenceForm.setVisibility(View.GONE);
        if (activeMarker != null) {
            try {
                activeMarker.setIcon(btmPin);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activeMarker = null;
        }


        try {

            if (car != null) activeMarker = iconRendered.getMarker(car);

            if (activeMarker != null) {

                iconRendered.getMarker(car).setIcon(btmPinActive);
                clusterManager.cluster();

                selectedCar = car;

                if (!isCarMenuShow) {
                    isCarMenuShow = true;
                    Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
                    carMenu.startAnimation(bottomUp);
                    carMenu.setVisibility(View.VISIBLE);
                }

                if (userProfile != null) {

                    // The status line depends on MainActivity.reservedCar. None offers a free or
                    // priced reserve. A RESERVED car shows the running-reserve text. Any other
                    // status shows car_is_reserved and hides the reserve button.
                    if (((MainActivity) getActivity()).reservedCar == null) {

                        if (!userProfile.isPayReserve()) {
                            carTxt1.setText(getString(R.string.reserve_txt_free));

                        } else {
                            carTxt1.setText(Html.fromHtml(getString(R.string.reserve_txt, userProfile.reserve)));
                        }

                    } else if (((MainActivity) getActivity()).reservedCar.status == Car.Status.RESERVED) {
                        if ((!userProfile.isPayReserve())) {
                            carTxt1.setText(getString(R.string.reserve_done));
                        } else {
                            carTxt1.setText(getString(R.string.reserve_toast2, userProfile.reserve));
                        }

                    } else {
                        carTxt1.setText(R.string.car_is_reserved);
                        reserveCar.setVisibility(View.GONE);
                    }
                }

                // Show car name
                carName.setText(car.model);

                if (userProfile != null) {
                    // Show car fuel
                    fuel.setFuel(car.fuel);

                    regNumber.setText(car.regNumber);

                    // If the address lookup throws, the address row is hidden rather than left
                    // showing the previous car's address.
                    try {
                        address.setText(MapUtils.getAddress(getActivity().getApplication(), car.getPosition()
                                , prefs.language().get()));
                        addressLay.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        addressLay.setVisibility(View.GONE);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Click
    void carClose() {

        if (isCarMenuShow) {
            isCarMenuShow = false;
            Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            carMenu.startAnimation(bottomUp);
            carMenu.setVisibility(View.GONE);

            if (activeMarker != null) {
            }
        }
    }

    /**
     * Opens tariff selection instead of reserving directly. The reserve request itself is sent by
     * booking when a selected_tariff argument is present.
     */
    @Click
    void reserveCar() {
        showTariffModeDialog();
    }

    @UiThread
    void showTariffModeDialog() {
        openChooseTariffFragment();
    }

    private void openChooseTariffFragment() {
        Bundle args = new Bundle();
        args.putString(SELECTED_CAR, new Gson().toJson(selectedCar, Car.class));
        replaceWithArgs(this, new ChooseTariffFragment_(), ChooseTariffFragment.LOG_TAG, args, false);
    }

    /**
     * Sends the reserve request with the car id, the token and the tariff type. Code "0" goes to
     * postReserveSend. Codes "1" to "6" map to messages: "3" shows the server's reason list, and
     * "4" shows it too but falls back to invalid_request when the list is empty. The loading
     * dialog is hidden again at the end, also after an exception.
     */
    @Background
    void reserveSend(Car selectedCar, String typeReserve) {

        if (!isAdded()) return;
        if (!hasNetworkConnection()) return;

        showLoadingDialog(true);

        try {
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
            data.add("id", String.valueOf(selectedCar.id));
            data.add("token", userProfile.token);
            data.add("type", typeReserve);

            ReservedResponse response = restClient.reserved(data);
            Log.d(LOG_TAG, response.toString());
            switch (response.errors) {
                case "0":
                    showLoadingDialog(false);
                    postReserveSend(true, response);
                    break;
                case "1":
                    showError(getString(R.string.reserved_error1));
                    break;
                case "2":
                    showError(getString(R.string.reserved_error2));
                    break;
                case "3":
                    showError(StringUtils.arrayToString(response.reason));
                    break;

                case "4":
                    if (response.reason == null || response.reason.size() == 0) {
                        showError(getString(R.string.invalid_request));
                        break;
                    }

                    showError(StringUtils.arrayToString(response.reason));
                    break;

                case "5":
                    showError(getString(R.string.reserved_error5));
                    break;
                case "6":
                    showError(getString(R.string.invalid_request));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.server_error));
            }
        }

        showLoadingDialog(false);
    }

    /**
     * On success, shows the free or paid reserve toast, switches the locator off, stores
     * selectedCar as MainActivity.reservedCar and reloads cars. postGetCars can then restore the
     * reserve controls from the server's answer.
     */
    @UiThread
    void postReserveSend(boolean showMsg, ReservedResponse response) {
        if (!isAdded()) return;

        showLoadingDialog(false);
        if (showMsg) {
            if (!userProfile.isPayReserve())
                showMessage(getString(R.string.reserve_toast, userProfile.reserve));
            else {
                showMessage(getString(R.string.reserve_toast2, userProfile.reserve));
            }
        }

        turnOffLocator();

        ((MainActivity) getActivity()).reservedCar = selectedCar;

        getCars();
    }

    private void turnOffLocator() {

        try {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("IS_LOCATOR_ENABLE", false).apply();
            ((MainActivity) getActivity()).setInactiveLocatorIcon();
            ((MainActivity) getActivity()).stopLocatorService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the panel to the not-reserved state and stops the timer. The status line ends up
     * showing reserve_txt with the rate.
     */
    private void hideCarControl() {

        reserveCar.setVisibility(View.VISIBLE);
        carTxt1.setText(R.string.need_to_reserve);
        carBlink.setVisibility(View.GONE);
        carStartReserve.setVisibility(View.GONE);
        carCancel.setVisibility(View.GONE);
        carTimer.setVisibility(View.GONE);

        carTxt1.setText(Html.fromHtml(getString(R.string.reserve_txt, userProfile.reserve)));

        fuel.setFuel(selectedCar.fuel);
        stopTimer();
    }

    /**
     * Shows blink, start and cancel together with the timer, and shows price only for a paid
     * reserve. Start and cancel stay locked for 5 seconds, so a tap right after the panel appears
     * shows a message instead of sending a request.
     */
    private void showCarControl(boolean restore) {
        reserveCar.setVisibility(View.GONE);

        if (!userProfile.isPayReserve()) {
            carTxt1.setText(getString(R.string.reserve_done));
            price.setVisibility(View.GONE);
        } else {
            carTxt1.setText(getString(R.string.reserve_toast2, userProfile.reserve));
            price.setVisibility(View.VISIBLE);
        }

        carBlink.setVisibility(View.VISIBLE);
        carStartReserve.setVisibility(View.VISIBLE);
        carCancel.setVisibility(View.VISIBLE);

        mStartReserveButtonLocked = true;
        mCarCancelButtonLocked = true;

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mStartReserveButtonLocked = false;
                mCarCancelButtonLocked = false;
            }
        }, 5000L);

        carTimer.setVisibility(View.VISIBLE);

        // reservePrice starts at zero here. MSG_START_TIMER replaces it through getPrice when a
        // restored interval exists.
        reservePrice = 0.0F;
        price.setText(getString(R.string.ru, reservePrice));

        // The server interval is in seconds, so 300 becomes 300,000 ms, which MSG_START_TIMER
        // subtracts from now to backdate the timer.
        if (restore) {
            reserveInterval = ((MainActivity) getActivity()).reservedCar.reserveInterval * 1000L;
        }

        startTimer();
    }

    private void startTimer() {
        mHandler.sendEmptyMessage(MSG_START_TIMER);

    }

    /**
     * Clearing both the field and the persisted start time makes the next MSG_START_TIMER start a
     * fresh count from now.
     */
    private void stopTimer() {
        reserveInterval = 0;
        prefs.startTimeReserve().put(0L);
        prefs.reserveInterval().put(reserveInterval);
        mHandler.sendEmptyMessage(MSG_STOP_TIMER);
    }

    /**
     * Charges whole minutes only. 150,000 ms elapsed gives 2 minutes, so with reserve 2.5 the
     * price is 5.0.
     */
    private float getPrice(long start) {

        long minutes = (new Date().getTime() - start) / 60000L;
        return userProfile.reserve * minutes;
    }

    @Click
    void carBlink() {
        carBlinkSend();
    }

    /**
     * Asks the server to flash the car's lights, and only non-zero codes give feedback. Code "1"
     * sends the user to login before showing its message, and codes "2" to "4" show fixed
     * messages. A failure shows the server error while the fragment is attached.
     */
    @Background
    void carBlinkSend() {
        if (!isAdded()) return;
        if (!hasNetworkConnection()) return;

        try {
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
            data.add("id", String.valueOf(selectedCar.id));
            data.add("token", userProfile.token);

            LightResponse response = restClient.light(data);

            if (!response.errors.equals("0")) {
                switch (response.errors) {
                    case "1":
                        ((MainActivity) getActivity()).redirectToLoginActivity();
                        showError(getString(R.string.reserved_error1));
                        break;
                    case "2":
                        showError(getString(R.string.blink_is_not_available));
                        break;
                    case "3":
                        showError(getString(R.string.reserved_error9));
                        break;
                    case "4":
                        showError(getString(R.string.invalid_request));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.server_error));
            }
        }
    }

    @Click
    void carStartReserve() {

        if (mStartReserveButtonLocked) {
            showMessage(getString(R.string.not_completed_repeat_action));
        } else {

            // A tap that gets past the lock locks the button for another 5 seconds before the
            // request is sent.
            mStartReserveButtonLocked = true;

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mStartReserveButtonLocked = false;
                }
            }, 5000L);

            if ((getArguments() != null) && (getArguments().getString("selected_tariff", "minutes").equals("minutes"))) {
                carStartReserveSend();
            } else {
                carStartReserveSend();
            }

        }
    }

    /**
     * Tells the server the reserved car is being taken. Before the call it sets 10 s connect and
     * read timeouts on the RestTemplate's request factory, for either of the two Spring factory
     * types. errorHandler then acts on the response code.
     */
    @Background
    void carStartReserveSend() {
        if (!isAdded()) return;
        if (!hasNetworkConnection()) return;

        showLoadingDialog(true);

        try {

            ClientHttpRequestFactory httpFactory = restClient.getRestTemplate().getRequestFactory();

            if (httpFactory != null) {
                if (httpFactory instanceof SimpleClientHttpRequestFactory) {
                    ((SimpleClientHttpRequestFactory) httpFactory).setConnectTimeout(10 * 1000);
                    ((SimpleClientHttpRequestFactory) httpFactory).setReadTimeout(10 * 1000);
                } else if (httpFactory instanceof HttpComponentsClientHttpRequestFactory) {
                    ((HttpComponentsClientHttpRequestFactory) httpFactory).setConnectTimeout(10 * 1000);
                    ((HttpComponentsClientHttpRequestFactory) httpFactory).setReadTimeout(10 * 1000);
                }
                restClient.getRestTemplate().setRequestFactory(httpFactory);
            }

            MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
            data.add("id", selectedCar.id);
            data.add("token", userProfile.token);

            TakenResponse response = restClient.taken(data);

            errorHandler(response);

        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.auto_error));
                showLoadingDialog(false);
            }
        }
        showLoadingDialog(false);
    }

    /**
     * Code "0" moves on to postCarStartReserveSend. "1" redirects to login. "2" and "3" show
     * messages and log mongeo_message when the server sent one. Other codes do nothing.
     */
    private void errorHandler(TakenResponse response) {
        switch (response.errors) {
            case "0":
                showLoadingDialog(false);
                postCarStartReserveSend();
                break;
            case "1":
                ((MainActivity) getActivity()).redirectToLoginActivity();
                showError(getString(R.string.reserved_error1));
                break;
            case "2":
                showError(getString(R.string.reserved_error8));
                if (response.mongeo_message != null) Log.d(LOG_TAG, response.mongeo_message);
                break;

            case "3":
                showError(getString(R.string.invalid_request));
                if (response.mongeo_message != null) Log.d(LOG_TAG, response.mongeo_message);
                break;
        }
    }

    /**
     * Opens CarEvaluationFragment_ with the chosen tariff and the car id as arguments.
     */
    @UiThread
    void postCarStartReserveSend() {

        if (!isAdded()) return;

        final Bundle args = new Bundle();

        args.putString("selected_tariff", selectedTariff);
        args.putString("selected_car", selectedCar.id);
        replaceWithArgs(this, new CarEvaluationFragment_(), CarEvaluationFragment.LOG_TAG, args, true);
    }

    /**
     * Uses the same 5-second tap lock as carStartReserve to guard the cancel request.
     */
    @Click
    void carCancel() {

        if (mCarCancelButtonLocked) {
            showMessage(getString(R.string.not_completed_repeat_action));
        } else {
            mCarCancelButtonLocked = true;

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mCarCancelButtonLocked = false;
                }
            }, 5000L);

            carCancelSend();
        }
    }

    /**
     * Cancels the reserve. Code "0" passes the total price to postCarCancelSend. Code "4" shows
     * the text from response.getErrors unless that text is null.
     */
    @Background
    void carCancelSend() {
        if (!isAdded()) return;
        if (!hasNetworkConnection()) return;

        showLoadingDialog(true);

        try {
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
            data.add("id", selectedCar.id);
            data.add("token", userProfile.token);

            ReservedCancelResponse response = restClient.reservedCancel(data);
            switch (response.errors) {
                case "0":
                    postCarCancelSend(response.getTotalPrice());
                    break;
                case "1":
                    ((MainActivity) getActivity()).redirectToLoginActivity();
                    showError(getString(R.string.reserved_error1));
                    break;
                case "2":
                    showError(getString(R.string.reserved_error7));
                    break;
                case "4":
                    String mongeoError = response.getErrors(getResources());
                    if (mongeoError != null) showError(mongeoError);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.server_error));
            }
        }

        showLoadingDialog(false);
    }

    /**
     * Closes the panel, resets the controls and timer, and increments and saves reservedCount in
     * both modes. A paid reserve first shows the total with one decimal, such as 12.5; reservedCar
     * is cleared and cars are reloaded only after the user confirms. A free reserve clears and
     * reloads at once.
     */
    @UiThread
    void postCarCancelSend(float totalPrice) {
        if (!isAdded()) return;

        carClose();
        hideCarControl();

        if (userProfile.isPayReserve()) {

            ((MainActivity) getActivity()).userProfile.reservedCount++;
            ((MainActivity) getActivity()).userProfile.save(prefs);

            new AlertDialog.Builder(getActivity())
                    .setMessage(String.format("%s %.1f %s", getString(R.string.price_of_trip), totalPrice, getString(R.string.ru2)))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ((MainActivity) getActivity()).reservedCar = null;
                            getCars();
                        }

                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {

            ((MainActivity) getActivity()).userProfile.reservedCount++;
            ((MainActivity) getActivity()).userProfile.save(prefs);
            ((MainActivity) getActivity()).reservedCar = null;
            getCars();
        }
    }

    /**
     * Requests a route between two points in the given mode, decodes the first overview polyline
     * and draws it with the distance and duration texts. Any failure clears the route instead.
     */
    @Background
    void getPathToCar(LatLng userLocation, LatLng carPosition, String mode) {

        try {
            RouteResponse response = restClient.getRoute(userLocation.latitude, userLocation.longitude,
                    carPosition.latitude, carPosition.longitude, mode);

            List<LatLng> routes = PolylineDecoder.getListLatLng(response.getFirstOverviewPolylineString());
            drawRoute(routes, response.getDistanceText(), response.getDurationText());

        } catch (Exception e) {
            drawRoute(null, null, null);
            e.printStackTrace();
        }
    }

    @UiThread
    void clearRoute() {

        if (route != null) route.remove();
        textViewRoute.setVisibility(View.GONE);
        imageViewRoute.setVisibility(View.GONE);
    }

    /**
     * Draws the route as an 8 px orange line with a label in the form "duration — distance". The
     * line is added only while the map exists, and it replaces any previous route.
     */
    @UiThread
    void drawRoute(List<LatLng> routes, String distance, String duration) {
        if (routes == null) {
            clearRoute();
        } else {
            textViewRoute.setVisibility(View.VISIBLE);
            imageViewRoute.setVisibility(View.VISIBLE);

            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.addAll(routes);
            lineOptions.width(8);

            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                lineOptions.color(getActivity().getColor(R.color.orange));
            } else {
                lineOptions.color(getResources().getColor(R.color.orange));
            }


            textViewRoute.setText(String.format("%s — %s", duration, distance));

            if (map != null) {
                if (route != null) route.remove();
                route = map.addPolyline(lineOptions);
            }
        }
    }

    /**
     * Acts only when the panel is hidden. It restores the normal pin on the active marker and,
     * when a route exists, removes the route and forgets the marker.
     */
    private void removeRouteToCar() {
        if (!isCarMenuShow) {
            if (activeMarker != null) {
                try {
                    activeMarker.setIcon(btmPin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (route != null) {
                route.remove();
                activeMarker = null;
            }
        }
    }

    /**
     * Lists the cars of a cluster in a dialog. Items are checked by exact class, so geozone
     * markers in the cluster get no row. Choosing a row selects that car through showCar and
     * closes the dialog.
     */
    private void createCarListDialog(Cluster<InterfaceMarker> cluster) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cluster_cars);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout carsLayout = (LinearLayout) dialog.findViewById(R.id.cars);

        for (ClusterItem marker : cluster.getItems()) {
            if (marker.getClass() == Car.class) {
                final Car car = (Car) marker;
                View v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_cluster_car, null);

                TextView carName = (TextView) v.findViewById(R.id.carName);
                carName.setText(car.model);

                TextView regNumber = (TextView) v.findViewById(R.id.regNumber);
                regNumber.setText(car.regNumber);

                FuelWidget fuelWidget = (FuelWidget) v.findViewById(R.id.fuel);
                fuelWidget.setFuel(car.fuel);

                v.findViewById(R.id.reserveCar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCar(car);
                        dialog.dismiss();
                    }
                });

                carsLayout.addView(v);
            }
        }

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TouchUtils.setButtonOnTouchListener(cancel, R.drawable.button_orange, R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));
        dialog.show();
    }

    /**
     * Zooms two levels in around the cluster's position, for example from zoom 13 to 15.
     */
    private void zoomInCluster(Cluster cluster) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                cluster.getPosition(),
                map.getCameraPosition().zoom + 2));
    }

    /**
     * Loads cars, with the token when logged in, and schedules the next poll. A reply with exactly
     * one car that is not available gives that car the active pin and stops polling, and status
     * rate also flags a redirect to rating. Otherwise each car gets the normal pin, the near car
     * is skipped and polling is re-armed. Error "1" sends the user to login.
     */
    @Background
    void getCars() {
        if (!isAdded()) return;
        if (!hasNetworkConnection()) return;

        try {
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
            data.add("signatura", "SIGNATURE_PLACEHOLDER");

            if (userProfile != null) {
                data.add("token", userProfile.token);
            }

            GetCarsResponse response = restClient.getCars(data);

            if (response.error.equals("0") && response.cars != null) {
                Log.d(LOG_TAG, "response: " + response.toString());

                List<InterfaceMarker> newCars = new ArrayList<InterfaceMarker>();


                for (GetCarsResponse.CarResponse carResponse : response.cars) {
                    // Cars without coordinates are skipped before any other check.
                    if ((carResponse.lat == null) || (carResponse.lon == null)) continue;

                    if ((response.cars.size() == 1) && (!response.cars.get(0).status.equals("available"))) {

                        if (response.cars.get(0).status.equals("rate")) {

                            selectedCar = new Car(carResponse, btmPinActive);
                            ((MainActivity) getActivity()).reservedCar = new Car(carResponse, btmPinActive);
                            redirectToRate = true;
                        }

                        newCars.add(new Car(carResponse, btmPinActive));
                        stopUpdateService();

                    } else {
                        if (nearCar == null || !nearCar.id.equals(carResponse.id)) {
                            newCars.add(new Car(carResponse, btmPin));
                        }

                        startUpdateService();
                    }
                }
                cars = newCars;
                postGetCars();
            } else {
                if (response.error.equals("1")) {
                    ((MainActivity) getActivity()).redirectToLoginActivity();
                    showError(getString(R.string.reserved_error1));
                    startUpdateService();
                } else {
                    Log.e(LOG_TAG, "error: " + response.error);
                    if (isAdded()) {
                        showError(getString(R.string.server_error));
                        postGetCars();
                        startUpdateService();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            startUpdateService();
            if (isAdded()) {
                showError(getString(R.string.auto_error));
            }
        }
    }

    /**
     * Runs on the main thread with the new list. It sets MainActivity.reservedCar from a single
     * non-available car, or to null otherwise. It then either opens the rating screen, or redraws
     * markers and restores the reserve panel for a RESERVED car.
     */
    @UiThread
    void postGetCars() {
        if (!isAdded()) return;

        if ((cars.size() == 1) && (((Car) cars.get(0)).status != Car.Status.AVAILABLE)) {
            ((MainActivity) getActivity()).reservedCar = (Car) cars.get(0);
        } else
            ((MainActivity) getActivity()).reservedCar = null;


        if (redirectToRate) {
            replaceWithBackStack(this, new CarEvaluationFragment_(), CarEvaluationFragment.LOG_TAG);
        } else {
            showMarkers(cars);

            if ((((MainActivity) getActivity()).reservedCar != null)
                    && (((MainActivity) getActivity()).reservedCar.status == Car.Status.RESERVED)) {

                showCar(((MainActivity) getActivity()).reservedCar);
                showCarControl(true);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
            System.gc();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Drops the map reference and stops polling once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        map = null;

        stopUpdateService();
    }

    /**
     * Saves the zoom and a position for the next map start: the device location when permission
     * and a fix exist, otherwise the camera centre. getUserSavedLatLngZoom reads these values
     * back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        llLocator.setVisibility(View.GONE);

        if (PermissionUtil.hasLocationPermission(getActivity()) && (map != null) && (map.getMyLocation() != null)) {
            prefs.userZoom().put(map.getCameraPosition().zoom);
            prefs.userLat().put((float) map.getMyLocation().getLatitude());
            prefs.userLng().put((float) map.getMyLocation().getLongitude());
        } else {
            if (map != null) {
                prefs.userZoom().put(map.getCameraPosition().zoom);
                prefs.userLat().put((float) map.getCameraPosition().target.latitude);
                prefs.userLng().put((float) map.getCameraPosition().target.longitude);
            }
        }
    }

    /**
     * After a pause, recomputes the price from startTime: 3 minutes elapsed gives 3 × rate, which
     * replaces the per-tick running total. Polling restarts on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isTimerStart && onPause) {
            //Resume timer with price label
            reservePrice = getPrice(startTime);
            price.setText(String.format("%.1f р.", reservePrice));
        }
        onPause = false;
        startUpdateService();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPause = true;
        stopUpdateService();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * While a car marker is active, each location fix requests a new walking route to it.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location == null) return;

        if (activeMarker != null)
            getPathToCar(
                    new LatLng(location.getLatitude(), location.getLongitude()),
                    activeMarker.getPosition(),
                    WALKING
            );
    }

    /**
     * Uses the saved camera unless latitude, longitude or zoom is 0, which is also their value
     * when unset. In that case it falls back to the region from codeRegion, defaulting to "msk".
     */
    private CameraUpdate getUserSavedLatLngZoom() {


        float lat = prefs.userLat().getOr(0f);
        float lon = prefs.userLng().getOr(0f);
        float zoom = prefs.userZoom().getOr(0f);

        return (lat == 0 || lon == 0 || zoom == 0)
                ? MapUtils.getRegionLocation(prefs.codeRegion().getOr("msk"))
                : CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lat, lon),
                    zoom
                );
    }

    /**
     * Adds and selects the car from the near-car callback and moves the camera two levels below
     * maximum zoom. nearCar is cleared at once, so showMarkers does not add it again.
     */
    @Override
    public void onGetNearCar(GetCarsResponse.CarResponse car) {
        if (car != null) {
            Log.e(LOG_TAG, "onGetNearCar");

            nearCar = new Car(car, btmPin);
            clusterManager.addItem(nearCar);

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(nearCar.getPosition(), map.getMaxZoomLevel() - 2);
            map.moveCamera(cameraUpdate);
            onClusterItemClick(nearCar);
            nearCar = null;
        }
    }

    /**
     * Below maximum zoom, a cluster tap zooms in. At maximum zoom, a logged-in user gets a dialog
     * listing the cluster's cars, and any open panel is closed first. Returning true marks the tap
     * as handled.
     */
    @Override
    public boolean onClusterClick(final Cluster<InterfaceMarker> cluster) {
        if (map.getCameraPosition().zoom != map.getMaxZoomLevel()) {
            zoomInCluster(cluster);
        } else {
            if (userProfile == null) return true;
            if (isCarMenuShow) carClose();
            createCarListDialog(cluster);
        }
        return true;
    }

    /**
     * Requests a route and opens the matching panel form. A Car shows car details, and any other
     * item is cast to GeoFenceMarker. Without a connection or while detached, the tap is ignored
     * and false is returned.
     */
    @Override
    public boolean onClusterItemClick(InterfaceMarker clusterItem) {
        if (!isAdded() || !hasNetworkConnection()) return false;

        if (clusterItem.getClass() == Car.class) {
            final Car car = (Car) clusterItem;

            getRoute(clusterItem);
            showCar(car);

        } else {
            final GeoFenceMarker geoFence = (GeoFenceMarker) clusterItem;

            getRoute(clusterItem);
            showGazline(geoFence);
        }
        return false;
    }

    /**
     * A car gets a walking route unless it is taken, and a geozone marker gets a driving route.
     * Both need a current location, and the old route is cleared first. On an error the route
     * label and icon are hidden.
     */
    private void getRoute(InterfaceMarker clusterItem) {
        try {
            if (clusterItem.getClass() == Car.class) {
                imageViewRoute.setImageDrawable(getResources().getDrawable(R.drawable.reaching_man_android));

                clearRoute();
                final Location location = map.getMyLocation();
                final Car car = (Car) clusterItem;
                if (location != null) {
                    if (!car.isTaken()) {
                        getPathToCar(
                                new LatLng(location.getLatitude(), location.getLongitude()),
                                clusterItem.getPosition(),
                                WALKING
                        );
                    }

                }
            } else if (clusterItem.getClass() == GeoFenceMarker.class) {
                imageViewRoute.setImageDrawable(getResources().getDrawable(R.drawable.icon_route_car));


                clearRoute();
                final Location location = map.getMyLocation();

                if (location != null) {
                    getPathToCar(
                            new LatLng(location.getLatitude(), location.getLongitude()),
                            clusterItem.getPosition(),
                            CAR
                    );
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            textViewRoute.setVisibility(View.GONE);
            imageViewRoute.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the geozone form in the shared panel, sliding the panel up if it is hidden, with the
     * geozone name and address. The address row is hidden when the lookup fails.
     */
    @UiThread
    void showGazline(GeoFenceMarker geoFence) {
        carForm.setVisibility(View.GONE);
        geofenceForm.setVisibility(View.VISIBLE);
        try {


            if (!isCarMenuShow) {
                isCarMenuShow = true;
                Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
                carMenu.startAnimation(bottomUp);
                carMenu.setVisibility(View.VISIBLE);
            }

            try {
                adressGeofence.setText(MapUtils.getAddress(getActivity().getApplication(), geoFence.getPosition()
                        , prefs.language().get()));
                adressGeofence.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                adressGeofence.setVisibility(View.GONE);
            }

            geofanceName.setText(geoFence.getGeoFence().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both cluster managers must receive every camera change so that each reclusters at the new
     * zoom.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        clusterManager.onCameraChange(cameraPosition);
        geoZoneClusterManager.onCameraChange(cameraPosition);
    }

    /**
     * Forwards a marker tap to both cluster managers and always reports it as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        clusterManager.onMarkerClick(marker);
        geoZoneClusterManager.onMarkerClick(marker);

        return true;
    }

    /**
     * Pulls geozones changed since the database's last modification time and stores them when the
     * server reports no error. The marker and shape loaders start after the lock is released. The
     * early return skips them too, so they run only when the fragment is attached and online.
     */
    @Background
    void loadGeofences() {

        synchronized (Lock) {

            if (!isAdded() || !hasNetworkConnection()) return;

            GeozoneLab geozoneLab = null;
            try {

                geozoneLab = new GeozoneLab(getActivity());
                GeoFencesRequest request = restClient.getGeoFences(geozoneLab.getLastModify()
                        , prefs.token().get());

                if (request.getError() == GeoFencesRequest.NO_ERROR)
                    geozoneLab.addAll(request.getGeofences());

                geozoneLab.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (geozoneLab != null) {
                    geozoneLab.close();
                }
            }
        }
        getGeofences();
        getGefenceShapes();
    }

}
