/*
 * Binds SettingsFragment to fragment_locator, supplies its prefs and rest client during onCreate,
 * and routes its methods to the right threads. Once the view exists, onViewChanged binds the
 * locator_save button, makes its click call locator_save, and then calls afterViews. loadGeofences
 * runs the parent's body on a background executor and returns at once. exit and the loading, error
 * and message methods post the parent's bodies to the main thread, so code on a background thread
 * can call them.
 */
package com.obmerex.ui.fragments.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.obmerex.R;
import com.obmerex.content.rest.GeoFencesRequest;
import com.obmerex.content.rest.GetCarsResponse;
import com.obmerex.database.GeozoneLab;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.rest.rest_v2.GetCarsRequest;
import com.obmerex.services.CarsInLocationService;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.MyApp;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.TouchUtils;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class SettingsFragment_
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Null until onCreateView runs; findViewById returns null while it is.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so init_ registers with it; the previous notifier
        // is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent's onCreateView returns null; attachToRoot is false
            // because the fragment manager attaches the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_locator, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both are created before the parent's onCreate runs; getActivity() is non-null here
        // because onCreate follows attachment.
        prefs = new Prefs_(getActivity());
        restClient = new RestClient_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field and the listener come from the same id. If the layout lacks it, the field
        // stays null and no listener is set.
        locator_save = ((Button) hasViews.findViewById(R.id.locator_save));
        {
            View view = hasViews.findViewById(R.id.locator_save);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsFragment_.this.locator_save();
                    }

                }
                );
            }
        }
        // afterViews runs only after locator_save is bound and clickable.
        afterViews();
    }

    @Override
    void exit() {
        // Posted rather than run directly, so a call from a background thread still does its UI
        // work on the main thread; it runs after the caller returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SettingsFragment_.super.exit();
            }

        }
        );
    }

    @Override
    void loadGeofences() {
        // Runs the parent's loadGeofences off the main thread; the caller returns before the work
        // starts and gets no result.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SettingsFragment_.super.loadGeofences();
                } catch (Throwable e) {
                    // A failure is handed to the process-wide default handler so it surfaces
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SettingsFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        // Both flags are captured as final; posts from one thread run in the order they were made,
        // so show and hide calls keep their order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SettingsFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        // The error string is passed through unchanged, and the parent's showError reads it on the
        // main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SettingsFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SettingsFragment_.super.showMessage(message);
            }

        }
        );
    }

}
