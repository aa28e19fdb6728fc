package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Play services' map (com.google.android.gms.maps.GoogleMap, whose served class
 * draws through the map service, absent here). Nothing is drawn: the map keeps its camera (moves and
 * animations land at once; the camera-change listener hears of each on the main thread), padding,
 * controls and the markers, polygons, circles and lines added to it (getMarkers() and the like read
 * them), and its projection works from the size of the view SupportMapFragment gives it. A tap on that
 * view at a marker goes to the marker-click listener, elsewhere to the map-click listener;
 * with my location on, the device's location comes from LocationManager's GPS and network providers.
 */
public class GoogleMap {
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    /** How far from a marker's point, in dp, a tap still hits it. */
    private static final float TAP_RADIUS = 24;
    private static final String[] LOCATION_PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private boolean myLocationEnabled;
    private LocationListener locationFollower;
    private View view;
    private Context context;
    private float downX;
    private float downY;

    GoogleMap() {
    }

    /** The map's view is [view] from now on (null once it is destroyed). */
    void attach(View view) {
        this.view = view;
        if (view != null) context = view.getContext().getApplicationContext();
        followLocation();
    }

    public final void moveCamera(CameraUpdate update) {
        CameraPosition to = update.applyTo(camera);
        camera = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
        final CameraPosition moved = camera;
        mainThread.post(() -> {
            if (cameraChangeListener != null) cameraChangeListener.onCameraChange(moved);
        });
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public final Projection getProjection() {
        Resources resources = view != null ? view.getResources() : Resources.getSystem();
        return new Projection(camera, view != null ? view.getWidth() : 0, view != null ? view.getHeight() : 0,
                padding.clone(), resources.getDisplayMetrics().density);
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        followLocation();
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        followLocation();
    }

    /** The newest last known location of the GPS and network providers, while my location is on. */
    public final Location getMyLocation() {
        if (!myLocationEnabled || context == null) return null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : LOCATION_PROVIDERS) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            } catch (SecurityException | IllegalArgumentException e) {
                // Not allowed, or no such provider.
            }
        }
        return best;
    }

    public final Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public final Polygon addPolygon(PolygonOptions options) {
        return new Polygon(options, polygons);
    }

    public final Circle addCircle(CircleOptions options) {
        return new Circle(options, circles);
    }

    public final Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, polylines);
    }

    /** The markers on the map now, in the order added. */
    public final List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The polygons on the map now, in the order added. */
    public final List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    /** The circles on the map now, in the order added. */
    public final List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    /** The lines on the map now, in the order added. */
    public final List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** A touch on the map's view: a press and release at about the same point is a tap. */
    boolean onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) <= ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
            tap(event.getX(), event.getY());
        }
        return true;
    }

    /** The nearest marker within the tap radius (the later added on a tie, as it lies on top). */
    private void tap(float x, float y) {
        Projection projection = getProjection();
        double nearest = TAP_RADIUS * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Marker marker : markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance <= nearest) {
                nearest = distance;
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener != null) markerClickListener.onMarkerClick(hit);
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    /** Location updates reach the my-location listener while my location is on and the view exists. */
    private void followLocation() {
        boolean wanted = myLocationEnabled && myLocationChangeListener != null && view != null;
        if (wanted == (locationFollower != null)) return;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (wanted) {
            locationFollower = location -> {
                if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
            };
            for (String provider : LOCATION_PROVIDERS) {
                try {
                    locationManager.requestLocationUpdates(provider, 1000, 0, locationFollower, Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    // Not allowed, or no such provider.
                }
            }
        } else {
            locationManager.removeUpdates(locationFollower);
            locationFollower = null;
        }
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
