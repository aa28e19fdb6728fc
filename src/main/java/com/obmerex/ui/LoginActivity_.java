/*
 * Final LoginActivity subclass that supplies the base class's collaborators, view fields and
 * threading. onCreate creates the rest client and preferences, runs the base onCreate, then sets
 * the activity_login layout. Setting the layout fires onViewChanged, which looks up the top-bar
 * views, hooks the back and menu clicks and finally calls afterViews. getRegions and checkVersion
 * run the base body on a BackgroundExecutor thread. versionValid, showAlert, showError and both
 * showLoadingDialog forms re-post the base body to the main thread, so background work can call
 * them directly.
 */
package com.obmerex.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obmerex.R;
import com.obmerex.content.model.Region;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.RegionsResponse;
import com.obmerex.gcm.RegistrationIntentService_;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.services.ControlCarService;
import com.obmerex.services.ControlCarService_;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.common.CommonContactsFragment;
import com.obmerex.ui.fragments.common.CommonContactsFragment_;
import com.obmerex.ui.fragments.common.CommonFAQFragment;
import com.obmerex.ui.fragments.common.CommonFAQFragment_;
import com.obmerex.ui.fragments.common.CommonNewsFragment;
import com.obmerex.ui.fragments.common.CommonNewsFragment_;
import com.obmerex.ui.fragments.common.CommonTariffsFragment;
import com.obmerex.ui.fragments.common.CommonTariffsFragment_;
import com.obmerex.ui.fragments.login.LoginAuthFragment;
import com.obmerex.ui.fragments.login.LoginAuthFragment_;
import com.obmerex.ui.fragments.login.LoginMainFragment;
import com.obmerex.ui.fragments.login.LoginMainFragment_;
import com.obmerex.ui.fragments.login.LoginNavigationDrawerFragment;
import com.obmerex.ui.fragments.login.LoginNavigationDrawerFragment_;
import com.obmerex.ui.fragments.login.SplashScreenFragment;
import com.obmerex.ui.fragments.login.SplashScreenFragment_;
import com.obmerex.ui.fragments.login.registration.DocViewFragment;
import com.obmerex.ui.fragments.login.registration.LoginRegAttachPhotosFragment;
import com.obmerex.ui.fragments.login.registration.LoginRegInitFragment;
import com.obmerex.ui.fragments.login.registration.LoginRegInitFragment_;
import com.obmerex.ui.fragments.login.registration.LoginRegPersonalDataFragment;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.KeyboardUtils;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements OnViewChangedListener
{

    /**
     * Receives the listener that init_ registers and is told once the content view exists; it
     * belongs to this instance, so other screens' notifiers are untouched.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper whatever thread builds the activity, so every post below lands on
     * the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Lets the notifier look views up in this activity's window; it is the object onViewChanged
     * receives.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return LoginActivity_.this.findViewById(id);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and the base onCreate run, so
        // any listener registered in that span, this activity included, attaches here; the
        // previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the base onCreate, so afterViews, reached through setContentView and
        // onViewChanged, sees everything the base onCreate prepared.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs for every layout set on this activity, not only the first, so each call repeats the
        // view lookup, the click wiring and afterViews.
        onViewChangedNotifier_.notifyViewChanged(hasViews_);
    }

    private void init_(Bundle savedInstanceState) {
        // The static register call adds to whichever notifier is current, which is why onCreate
        // swaps in onViewChangedNotifier_ before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before the base onCreate runs, so the base class can rely on restClient and
        // prefs from onCreate onward.
        restClient = new RestClient_();
        prefs = new Prefs_(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when an id is missing from the layout, in which case they stay
        // null.
        back = ((LinearLayout) hasViews.findViewById(R.id.back));
        menu = ((LinearLayout) hasViews.findViewById(R.id.menu));
        title = ((TextView) hasViews.findViewById(R.id.title));
        topbar = ((FrameLayout) hasViews.findViewById(R.id.topbar));
        {
            View view = hasViews.findViewById(R.id.back);
            // A view absent from the layout simply gets no click handler instead of causing a
            // failure.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.back();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menu);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.menu();
                    }

                }
                );
            }
        }
        // Runs last, after every field and click handler above is in place.
        afterViews();
    }

    @Override
    void getRegions(final String currentLanguage) {
        // The base body runs off the main thread and the caller returns at once; any Throwable is
        // handed to the default uncaught-exception handler rather than being swallowed inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    LoginActivity_.super.getRegions(currentLanguage);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void checkVersion() {
        // Routed to the background in the same way as getRegions, so the version check has not
        // finished when this call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    LoginActivity_.super.checkVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void versionValid() {
        // Posted even when already on the main thread, so the base body runs after the current
        // message is done, not inline; posts run in the order they were made.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.versionValid();
            }

        }
        );
    }

    @Override
    void showAlert() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.showAlert();
            }

        }
        );
    }

    @Override
    void showError(final String message) {
        // The message reference is captured at call time and shown later on the main thread, where
        // touching views is allowed.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.showError(message);
            }

        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show) {
        // Calls from one thread keep their order, so show=true followed by show=false reaches the
        // base method in that order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean cancelable) {
        // cancelable is passed unchanged to the base two-argument form on the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.showLoadingDialog(show, cancelable);
            }

        }
        );
    }

}
