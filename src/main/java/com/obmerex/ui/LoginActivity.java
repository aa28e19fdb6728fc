/*
 * Android activity that runs the login and registration flow by swapping fragments in one
 * container, under a top bar with back and menu buttons and a side navigation drawer. On creation
 * it stores the saved state in a static field, syncs the stored language with the device language,
 * and starts the push registration service if Play Services are available. After the views are
 * injected it wires up the drawer and, unless a fragment was restored, opens the start fragment
 * chosen by an intent extra. Fragments call back into the public top-bar, title and loading-dialog
 * methods, while back() routes the hardware and toolbar back actions.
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
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmerex.R;
import com.obmerex.content.model.Region;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.RegionsResponse;
import com.obmerex.gcm.RegistrationIntentService_;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_login)
public class LoginActivity extends FragmentActivity implements
        LoginNavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Key of the int extra read in versionValid; its value should be one of the REDIRECT_* codes.
     */
    public static final String ARG_REDIRECT = "redirect";
    public static final String ARG_USERPROFILE = "user_profile";

    public static final String LOG_TAG = LoginActivity.class.getName();

    /**
     * Codes run 0 to 3; a missing extra or any other number opens the splash screen.
     */
    public static final int REDIRECT_SELECT_REGION = 0;
    public static final int REDIRECT_TO_AUTH = REDIRECT_SELECT_REGION + 1;
    public static final int REDIRECT_TO_REGISTER = REDIRECT_SELECT_REGION + 2;
    public static final int REDIRECT_TO_MAIN = REDIRECT_SELECT_REGION + 3;

    /**
     * Static so the flag outlives this instance and can be read or set without a reference to the
     * activity.
     */
    private static boolean sVersionInvalid = false;

    public UserProfile userProfile = new UserProfile();
    private LoginNavigationDrawerFragment_ mNavigationDrawerFragment;
    @ViewById
    LinearLayout back;
    @ViewById
    LinearLayout menu;
    @RestService
    RestClient restClient;
    @ViewById
    TextView title;
    @ViewById
    FrameLayout topbar;
    /**
     * The one loading dialog that showLoadingDialog shows and dismisses; null until first shown.
     */
    private ProgressDialog progressDialog;
    /**
     * Last savedInstanceState given to onCreate, null on a fresh start; static, so it is shared by
     * every instance and kept after the activity is gone.
     */
    public static Bundle bundle;

    @Pref
    Prefs_ prefs;

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only receives
     * broadcasts while the activity is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static boolean isVersionInvalid() {
        return sVersionInvalid;
    }

    public static void setVersionInvalid(boolean versionInvalid) {
        LoginActivity.sVersionInvalid = versionInvalid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.init(this);

        // Null on a first launch and non-null after recreation.
        bundle = savedInstanceState;

        // Resources.getSystem() gives the device locale, not any locale the app may have applied
        // to its own resources.
        String currentLanguage = Resources.getSystem().getConfiguration().locale
                .getLanguage();
        setLanguage(currentLanguage);

        // Reacts to the local "registrationComplete" broadcast only by logging whether the
        // "sentTokenToServer" flag in the default shared preferences is set; a missing flag counts
        // as false.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences.getBoolean(
                        "sentTokenToServer", false);
                if (sentToken) {
                    Log.e(LOG_TAG,
                            "mInformationTextView.setText(getString(R.string.gcm_send_message))");
                } else {
                    Log.e(LOG_TAG,
                            "mInformationTextView.setText(getString(R.string.token_error_message))");
                }
            }
        };

        // When Play Services are missing, checkPlayServices has already shown a dialog or finished
        // the activity, and the registration service is not started.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService_.class);
            startService(intent);
        }

        // The background getRegions may later overwrite the stored language with the device
        // language if its region lookup succeeds.
    }

    /**
     * Only "en" and "ru" are supported. Examples: device "en" with stored "ru" or no stored value
     * calls getRegions("en"), which saves "en" only on success; device "ru" with stored "ru"
     * rewrites "ru"; device "de" stores "ru". In the mismatch branch nothing is written here.
     */
    private void setLanguage(String currentLanguage) {
        if (currentLanguage.equals("en") || currentLanguage.equals("ru")) {
            // An unset language counts as "ru".
            if (!currentLanguage.equals(prefs.language().getOr("ru"))) {
                getRegions(currentLanguage);
            } else {
                prefs.language().put(currentLanguage);
            }
        } else {
            prefs.language().put("ru");
        }
    }

    /**
     * Runs on a background thread; an offline device only gets the connection toast, and the
     * stored language stays as it was, so the next launch tries again.
     */
    @Background
    void getRegions(String currentLanguage) {
        if (checkConnection(this)) {
            try {
                RegionsResponse regionsResponse = restClient
                        .getRegions(currentLanguage);
                // A null response or any error code leaves the stored region title and language
                // unchanged.
                if (regionsResponse != null && regionsResponse.getError() == RegionsResponse.NO_ERRORS) {
                    // Refresh the stored region title in the new language
                    for (Region region : regionsResponse.getRegions()) {
                        // The language is saved only when a region matches the stored region code,
                        // so the title and the language are updated together.
                        if (region.getCode().equals(prefs.codeRegion().get())) {
                            prefs.titleRegion().put(region.getTitle());
                            prefs.language().put(currentLanguage);
                        }
                    }
                }
            } catch (Exception e) {
                // Any network or parsing failure is printed and swallowed, and the preferences
                // keep their earlier values.
                e.printStackTrace();
            }
        }
    }

    public static Bundle getBundle() {
        return bundle;
    }

    @AfterViews
    void afterViews() {
        versionValid();
    }

    @Background
    void checkVersion() {
        checkConnection(this);
    }

    @UiThread
    void versionValid() {
        // The layout must host the generated drawer fragment under navigation_drawer, or this cast
        // fails.
        mNavigationDrawerFragment = (LoginNavigationDrawerFragment_) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);

        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // A fragment restored after recreation keeps its place instead of the initial redirect.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null)
            return;

        // Example: extra 1 opens the auth screen, extra 3 the main login screen, and extra 7 or no
        // extras the splash screen.
        Bundle b = getIntent().getExtras();
        int value = REDIRECT_SELECT_REGION;
        if (b != null)
            value = b.getInt(ARG_REDIRECT, REDIRECT_SELECT_REGION);

        if (value == REDIRECT_TO_AUTH) {
            BaseFragment.replaceActivity(this, new LoginAuthFragment_(),
                    LoginAuthFragment.LOG_TAG);
        } else if (value == REDIRECT_TO_REGISTER) {
            BaseFragment.replaceActivity(this, new LoginRegInitFragment_(),
                    LoginRegInitFragment.LOG_TAG);
        } else if (value == REDIRECT_TO_MAIN) {
            BaseFragment.replaceActivity(this, new LoginMainFragment_(),
                    LoginMainFragment.LOG_TAG);
        } else {
            BaseFragment.replaceActivity(this, new SplashScreenFragment_(),
                    SplashScreenFragment.LOG_TAG);
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so one of its two buttons must be
     * chosen.
     */
    @UiThread
    void showAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.version_invalid_title)
                .setMessage(R.string.version_invalid_message)
                .setPositiveButton(R.string.dialog_button_update,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                final String appPackageName = getPackageName();
                                try {
                                    // The market: scheme opens the store app directly.
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id="
                                                    + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    // Used when no installed app handles the market: URI.
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + appPackageName)));
                                }

                                // The activity closes once the store page has been launched.
                                finish();
                            }
                        })
                .setNegativeButton(R.string.version_invalid_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();
    }

    /**
     * Returns whether a network is connected and, when none is, posts a long toast; because
     * showError runs on the UI thread, this is also safe to call from getRegions.
     */
    private boolean checkConnection(Context context) {
        if (!ConnectionUtils.isNetworkConnected(context)) {
            showError(getString(R.string.connection_error));
            return false;
        } else {
            return true;
        }
    }

    @UiThread
    void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Positions 0 to 3 open tariffs, news, FAQ and contacts in the container; any other position
     * does nothing.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        switch (position) {
            case 0:
                BaseFragment.replaceActivity(this, new CommonTariffsFragment_(),
                        CommonTariffsFragment.LOG_TAG);
                break;
            case 1:
                BaseFragment.replaceActivity(this, new CommonNewsFragment_(),
                        CommonNewsFragment.LOG_TAG);
                break;
            case 2:
                BaseFragment.replaceActivity(this, new CommonFAQFragment_(),
                        CommonFAQFragment.LOG_TAG);
                break;
            case 3:
                BaseFragment.replaceActivity(this, new CommonContactsFragment_(),
                        CommonContactsFragment.LOG_TAG);
                break;
            default:
                break;
        }
    }

    /**
     * Back and menu are never both shown: true shows back and hides menu, false does the reverse.
     */
    public void toggleBack(boolean show) {
        if (show) {
            back.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);
        }
    }

    public void toggleTopbar(boolean show) {
        if (show)
            topbar.setVisibility(View.VISIBLE);
        else
            topbar.setVisibility(View.GONE);
    }

    /**
     * Leaves the top bar visible but with neither button.
     */
    public void hideTopbarButtons() {
        back.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);
    }

    public void setTitleText(int resourceId) {
        title.setText(resourceId);
    }

    public void setTitleText(String title) {
        this.title.setText(title);
    }

    /**
     * Bound to the view with id back and also called from onBackPressed, so toolbar and hardware
     * back share this routing. Top-level pages (tariffs, news, FAQ, contacts, auth, registration
     * start) return to the main login fragment, the main fragment ends the process, later
     * registration steps and the document view close the activity, and anything else gets the
     * default back behaviour.
     */
    @Click
    void back() {
        // Hides the keyboard first so it does not stay over the next screen.
        KeyboardUtils.hideKeyboard(this);

        Fragment currentFragment = getSupportFragmentManager()
                .findFragmentById(R.id.container);

        if (currentFragment instanceof CommonTariffsFragment
                || currentFragment instanceof CommonNewsFragment
                || currentFragment instanceof CommonFAQFragment
                || currentFragment instanceof LoginRegInitFragment
                || currentFragment instanceof LoginAuthFragment
                || currentFragment instanceof CommonContactsFragment) {
            BaseFragment.replaceActivity(this, new LoginMainFragment_(),
                    LoginMainFragment.LOG_TAG);
        } else if (currentFragment instanceof LoginMainFragment) {
            // Ends the whole app process at once, not only this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (currentFragment instanceof LoginRegAttachPhotosFragment
                || currentFragment instanceof LoginRegPersonalDataFragment
                || currentFragment instanceof DocViewFragment) {
            super.finish();
        } else {
            // Calls the superclass directly because onBackPressed here would re-enter back() and
            // loop.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Relies on versionValid having set mNavigationDrawerFragment; it is null before afterViews
     * runs.
     */
    @Click
    void menu() {
        mNavigationDrawerFragment.toggleDrawer();
    }

    /**
     * Shows a cancelable, indeterminate dialog, or dismisses it. Any exception, such as showing on
     * a finishing activity, is printed and the current dialog is dismissed. Hiding keeps the
     * reference in progressDialog.
     */
    @UiThread
    public void showLoadingDialog(boolean show) {
        try {
            if (show) {
                // The dialog has an empty title and message and is indeterminate. Each call with
                // show=true dismisses the dialog shown before and keeps the new one in the field.
                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = ProgressDialog.show(this, "", "", true);
                progressDialog.setCancelable(true);
            } else {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * Same as the one-argument form, but the caller chooses whether back can cancel the dialog.
     */
    @UiThread
    public void showLoadingDialog(boolean show, boolean cancelable) {
        try {
            if (show) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = ProgressDialog.show(this, "", "", true);
                progressDialog.setCancelable(cancelable);
            } else {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * Returns true only when Play Services report SUCCESS. A user-recoverable error shows the Play
     * Services resolution dialog, while any other error finishes the activity. Both error cases
     * return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with the unregister in onPause; the action string matches the broadcast
        // this receiver expects.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                mRegistrationBroadcastReceiver);
    }

    /**
     * When ControlCarService's static isStart flag is set, it is stopped through its generated
     * intent builder using the application context, so the stop does not depend on this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ControlCarService.isStart) {
            ControlCarService_.intent(getApplication()).stop();
        }
    }
}
