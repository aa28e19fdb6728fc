/*
 * Subclass of MapFragment that supplies what the parent expects to find at run time. It creates
 * the prefs and REST client, inflates the map layout when the parent returns no view, binds the
 * layout's widgets to the parent's fields, attaches click handlers and then calls afterViews. The
 * lifecycle path is onCreate (init_ under a swapped notifier), then onCreateView, then
 * onViewCreated, which triggers onViewChanged. Every screen-updating method is reposted to the
 * main thread through handler_, and every request-style method runs on BackgroundExecutor, so the
 * parent can call either kind from any thread. Instances come from builder(), which attaches an
 * argument Bundle.
 */
package com.obmerex.ui.fragments.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obmerex.content.rest.ReservedResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import com.obmerex.widget.FuelWidget;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapFragment_
    extends MapFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so each posted Runnable runs on the UI thread whichever thread
     * called the method. Posting also defers the call to a later turn of the loop even when the
     * caller is already on the main thread. The queue is first-in first-out, so calls made in
     * sequence reach the UI in the same order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Collects the listeners registered during init_ and calls them from onViewCreated; in the
     * code here, this fragment is the only listener registered.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; findViewById searches inside it.
     */
    private View contentView_;

    public MapFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own so that the
        // registerOnViewChangedListener call in init_ lands on onViewChangedNotifier_. The
        // previous notifier is put back afterwards so later registrations elsewhere do not reach
        // this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs and restClient are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Searches only inside contentView_, not the activity, and returns null before onCreateView
     * has run; onViewChanged reaches widgets through this method via HasViews.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the parent is kept. Otherwise fragment_main_map is inflated with
        // attachToRoot false, because the fragment manager adds the returned view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main_map, container, false);
        }
        return contentView_;
    }

    /**
     * Builds the prefs wrapper over the host activity and the REST client, and registers this
     * fragment for view-changed callbacks. It must run while onViewChangedNotifier_ is the current
     * notifier, which onCreate arranges.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the HasViews, so contentView_ must already
        // have been set by onCreateView for the lookups to find anything.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MapFragment_ .FragmentBuilder_ builder() {
        return new MapFragment_ .FragmentBuilder_();
    }

    /**
     * Binds each widget field by id from the content view. An id absent from the layout leaves its
     * field null without error, but a view of another type throws ClassCastException at the cast.
     * Click listeners are attached only to views that exist, and afterViews runs last so it sees
     * every field already bound.
     */
    public void onViewChanged(HasViews hasView) {
        carName = ((TextView) hasView.findViewById(R.id.carName));
        carMenu = ((FrameLayout) hasView.findViewById(R.id.carMenu));
        carForm = ((LinearLayout) hasView.findViewById(R.id.carForm));
        imageViewRoute = ((ImageView) hasView.findViewById(R.id.imageViewRoute));
        addressLay = ((LinearLayout) hasView.findViewById(R.id.addressLay));
        textViewRoute = ((TextView) hasView.findViewById(R.id.textViewRoute));
        carEnter = ((TextView) hasView.findViewById(R.id.carEnter));
        carRegister = ((TextView) hasView.findViewById(R.id.carRegister));
        carTxt1 = ((TextView) hasView.findViewById(R.id.carTxt1));
        address = ((TextView) hasView.findViewById(R.id.address));
        geofenceForm = ((LinearLayout) hasView.findViewById(R.id.geofenceForm));
        min = ((TextView) hasView.findViewById(R.id.min));
        regNumber = ((TextView) hasView.findViewById(R.id.regNumber));
        geofanceName = ((TextView) hasView.findViewById(R.id.geofanceName));
        sec = ((TextView) hasView.findViewById(R.id.sec));
        reserveCar = ((Button) hasView.findViewById(R.id.reserveCar));
        carTimer = ((LinearLayout) hasView.findViewById(R.id.carTimer));
        carStartReserve = ((Button) hasView.findViewById(R.id.carStartReserve));
        price = ((TextView) hasView.findViewById(R.id.price));
        carRegButtons = ((LinearLayout) hasView.findViewById(R.id.carRegButtons));
        carBlink = ((Button) hasView.findViewById(R.id.carBlink));
        carCancel = ((Button) hasView.findViewById(R.id.carCancel));
        fuel = ((FuelWidget) hasView.findViewById(R.id.fuel));
        carImg = ((ImageView) hasView.findViewById(R.id.carImg));
        adressGeofence = ((TextView) hasView.findViewById(R.id.adressGeofence));
        // carRegister is looked up again as a plain View for its listener; the click calls the
        // parent's carRegister method, which is a separate member from the field of the same name.
        View view_carRegister = hasView.findViewById(R.id.carRegister);
        if (view_carRegister!= null) {
            view_carRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapFragment_ .this.carRegister();
                }

            }
            );
        }
        View view_carCancel = hasView.findViewById(R.id.carCancel);
        if (view_carCancel!= null) {
            view_carCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapFragment_ .this.carCancel();
                }

            }
            );
        }
        View view_reserveCar = hasView.findViewById(R.id.reserveCar);
        if (view_reserveCar!= null) {
            view_reserveCar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapFragment_ .this.reserveCar();
                }

            }
            );
        }
        View view_carEnter = hasView.findViewById(R.id.carEnter);
        if (view_carEnter!= null) {
            view_carEnter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapFragment_ .this.carEnter();
                }

            }
            );
        }
        View view_carBlink = hasView.findViewById(R.id.carBlink);
        if (view_carBlink!= null) {
            view_carBlink.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapFragment_ .this.carBlink();
                }

            }
            );
        }
        // carClose has no field assigned above; it only receives a click handler.
        View view_carClose = hasView.findViewById(R.id.carClose);
        if (view_carClose!= null) {
            view_carClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapFragment_ .this.carClose();
                }

            }
            );
        }
        View view_carStartReserve = hasView.findViewById(R.id.carStartReserve);
        if (view_carStartReserve!= null) {
            view_carStartReserve.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapFragment_ .this.carStartReserve();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Reposts the parent's showError to the main thread and returns at once, so the message
     * appears later. The final parameter is captured by the Runnable. The same pattern holds for
     * each show, post, clear and draw method below.
     */
    @Override
    public void showError(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showError(message);
            }

        }
        );
    }

    /**
     * From a background thread, showLoadingDialog(true) followed by showLoadingDialog(false) reach
     * the dialog in that order, because both go through the same handler queue.
     */
    @Override
    public void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showLoadingDialog(show);
            }

        }
        );
    }

    /**
     * The two-argument overload is reposted separately; both flags are captured together, so the
     * dialog gets the pair that was passed.
     */
    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    public void showMessage(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showMessage(message);
            }

        }
        );
    }

    @Override
    public void showTariffModeDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showTariffModeDialog();
            }

        }
        );
    }

    @Override
    public void showGeofenceShapes(final List<GeoFence> lines) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showGeofenceShapes(lines);
            }

        }
        );
    }

    @Override
    public void clearRoute() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.clearRoute();
            }

        }
        );
    }

    @Override
    public void showGeofenceCircle(final List<CircleOptions> circlesOptions) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showGeofenceCircle(circlesOptions);
            }

        }
        );
    }

    @Override
    public void postCarStartReserveSend() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.postCarStartReserveSend();
            }

        }
        );
    }

    @Override
    public void showGeofencePolyline(final List<PolygonOptions> polygonOptionsList) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showGeofencePolyline(polygonOptionsList);
            }

        }
        );
    }

    /**
     * The success flag and the response are captured together and handed on unchanged in one
     * deferred call.
     */
    @Override
    public void postReserveSend(final boolean success, final ReservedResponse reservedResponse) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.postReserveSend(success, reservedResponse);
            }

        }
        );
    }

    @Override
    public void showGeofences(final List<InterfaceMarker> geofenceList) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showGeofences(geofenceList);
            }

        }
        );
    }

    /**
     * The coordinate list, distance text and time text are captured as passed; the parent's
     * drawRoute receives them on the main thread.
     */
    @Override
    public void drawRoute(final List<LatLng> routesCoords, final String distance, final String time) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.drawRoute(routesCoords, distance, time);
            }

        }
        );
    }

    /**
     * totalPrice is a primitive, so its value at call time is what the parent receives.
     */
    @Override
    public void postCarCancelSend(final float totalPrice) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.postCarCancelSend(totalPrice);
            }

        }
        );
    }

    @Override
    public void postGetCars() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.postGetCars();
            }

        }
        );
    }

    @Override
    public void showCar(final Car car) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showCar(car);
            }

        }
        );
    }

    @Override
    public void showGazline(final GeoFenceMarker geoFenceMarker) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MapFragment_ .super.showGazline(geoFenceMarker);
            }

        }
        );
    }

    /**
     * Runs the parent's carCancelSend on a BackgroundExecutor thread with zero delay and returns
     * immediately; every request method below follows this pattern.
     */
    @Override
    public void carCancelSend() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MapFragment_ .super.carCancelSend();
                } catch (Throwable e) {
                    // Any throwable, including unchecked exceptions and errors, is handed to the
                    // default uncaught-exception handler on the worker thread instead of being
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getGeofences() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MapFragment_ .super.getGeofences();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void carStartReserveSend() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MapFragment_ .super.carStartReserveSend();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void carBlinkSend() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MapFragment_ .super.carBlinkSend();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * start, end and mode are captured as final and passed unchanged to the parent on the worker
     * thread.
     */
    @Override
    public void getPathToCar(final LatLng start, final LatLng end, final String mode) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MapFragment_ .super.getPathToCar(start, end, mode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * selectedCar and poin are captured at call time, so later changes to the caller's variable do
     * not affect this request.
     */
    @Override
    public void reserveSend(final Car selectedCar, final String poin) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MapFragment_ .super.reserveSend(selectedCar, poin);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getCars() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MapFragment_ .super.getCars();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadGeofences() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MapFragment_ .super.loadGeofences();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getTarrifs() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MapFragment_ .super.getTarrifs();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getGefenceShapes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MapFragment_ .super.getGefenceShapes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds the argument Bundle that build() attaches to a new MapFragment_. The builder has no
     * setters, so the bundle stays empty. build() is declared to return MapFragment, but the
     * object is this subclass, so all the wiring above applies.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public MapFragment build() {
            MapFragment_ fragment_ = new MapFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
