/*
 * Final MainActivity subclass that supplies preferences, the rest client, view fields and
 * threading. onCreate creates the preferences and rest client, runs the base onCreate, then sets
 * the activity_main layout. That fires onViewChanged, which binds the top-bar and locator views,
 * hooks clicks for menu, back, locator and changeRegion, and calls afterViews. logOut runs the
 * base body on a BackgroundExecutor thread, while both showLoadingDialog forms and showError
 * re-post the base body to the main thread so background code can call them.
 */
package com.obmerex.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.content.model.UserProfile;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.services.CarsInLocationService;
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
import com.obmerex.ui.fragments.login.SelectRegionFragment;
import com.obmerex.ui.fragments.login.SelectRegionFragment_;
import com.obmerex.ui.fragments.main.ActReceivingFragment;
import com.obmerex.ui.fragments.main.CarEvaluationFragment;
import com.obmerex.ui.fragments.main.ChooseTariffFragment;
import com.obmerex.ui.fragments.main.ControlCarFragment;
import com.obmerex.ui.fragments.main.ControlCarFragment_;
import com.obmerex.ui.fragments.main.HealthInsuranceFragment;
import com.obmerex.ui.fragments.main.MainNavigationDrawerFragment;
import com.obmerex.ui.fragments.main.MainNavigationDrawerFragment_;
import com.obmerex.ui.fragments.main.MapFragment;
import com.obmerex.ui.fragments.main.MapFragment_;
import com.obmerex.ui.fragments.main.PaymentsFragment;
import com.obmerex.ui.fragments.main.PaymentsFragment_;
import com.obmerex.ui.fragments.main.SettingsFragment;
import com.obmerex.ui.fragments.main.SettingsFragment_;
import com.obmerex.ui.fragments.main.offers.FragmentOffers;
import com.obmerex.ui.fragments.main.offers.FragmentOffers_;
import com.obmerex.ui.fragments.main.partners.PartnersAddCardFragment;
import com.obmerex.ui.fragments.main.partners.PartnersFragment;
import com.obmerex.ui.fragments.main.partners.PartnersFragment_;
import com.obmerex.ui.fragments.main.profile.ProfileDeleteCardFragment;
import com.obmerex.ui.fragments.main.profile.ProfileFragment;
import com.obmerex.ui.fragments.main.profile.ProfileFragment_;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.KeyboardUtils;
import com.obmerex.utils.PermissionUtil;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class MainActivity_
    extends MainActivity
    implements OnViewChangedListener
{

    /**
     * Per-instance notifier that will hold this activity as a listener and fire once the layout is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper, so every deferred UI call below runs on the UI thread regardless of
     * the caller's thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Exposes this activity's findViewById to the notifier so onViewChanged can resolve ids
     * against the current window.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return MainActivity_.this.findViewById(id);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must precede init_, because registration inside init_ goes to whatever notifier
        // is current at that moment; restoring afterwards leaves the global state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Coming after the base onCreate means afterViews runs only once the base setup is
        // complete.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView call, including any later one, rebinds the fields, re-attaches the
        // click handlers and calls afterViews again.
        onViewChangedNotifier_.notifyViewChanged(hasViews_);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with onViewChangedNotifier_, which onCreate made current just
        // before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both are ready before the base onCreate, so the base class may use prefs and restClient
        // during it.
        prefs = new Prefs_(this);
        restClient = new RestClient_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Seven fields are bound from the layout; any id that the layout lacks leaves its field
        // null.
        locator = ((LinearLayout) hasViews.findViewById(R.id.locator));
        changeRegion = ((LinearLayout) hasViews.findViewById(R.id.changeRegion));
        topbar = ((FrameLayout) hasViews.findViewById(R.id.topbar));
        back = ((LinearLayout) hasViews.findViewById(R.id.back));
        menu = ((LinearLayout) hasViews.findViewById(R.id.menu));
        title = ((TextView) hasViews.findViewById(R.id.title));
        imageViewLocator = ((ImageView) hasViews.findViewById(R.id.imageViewLocator));
        {
            View view = hasViews.findViewById(R.id.menu);
            // Each click block is skipped when its view is missing, so a layout without one of
            // these ids still loads.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.menu();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.back();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.locator);
            // The locator row forwards taps to locator(); changeRegion below works the same way
            // for its own row.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.locator();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.changeRegion);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.changeRegion();
                    }

                }
                );
            }
        }
        // Called last so afterViews can count on all bound fields and click handlers.
        afterViews();
    }

    @Override
    void logOut() {
        // The caller returns at once while the base logOut runs on an executor thread; a Throwable
        // from it goes to the default uncaught-exception handler instead of vanishing in the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MainActivity_.super.logOut();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show) {
        // Posted to the main thread even from the main thread, so the dialog changes after the
        // current message finishes rather than during the call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCancelAble) {
        // Same deferral as the one-argument form, with isCancelAble handed through unchanged.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.showLoadingDialog(show, isCancelAble);
            }

        }
        );
    }

    @Override
    void showError(final String text) {
        // The text is captured when the call is made and shown later on the UI thread, in post
        // order relative to the dialog calls.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.showError(text);
            }

        }
        );
    }

}
