/*
 * Hosts the signed-in main screen: one container that holds fragments, a navigation drawer and a
 * top bar with back, menu, locator and change-region controls. onCreate takes the user profile
 * from the launch extras, then afterViews sets up the drawer, shows the map and, for a known user,
 * stores the token and may start the locator service. Drawer choices, the back key and the top-bar
 * clicks swap fragments through BaseFragment helpers, while logOut talks to the server off the UI
 * thread and then opens the login screen. Fragments share state through the public reservedCar and
 * userProfile fields and the single progressDialog, and onDestroy stops the car control service
 * and cancels the locator alarm.
 */
package com.obmerex.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.content.model.UserProfile;
import com.obmerex.prefs.Prefs_;
import com.obmerex.receivers.CarsInLocationReceiver;
import com.obmerex.rest.RestClient;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements MainNavigationDrawerFragment.NavigationDrawerCallbacks {

    public static final String LOG_TAG = MainActivity.class.getName();
    /**
     * Looked up in afterViews; isNavigationDrawerOpen, toggleMenu and closeMenu would throw if
     * called before that.
     */
    private MainNavigationDrawerFragment_ mNavigationDrawerFragment;
    /**
     * The one dialog shared by both showLoadingDialog overloads; each new show replaces the
     * reference after dismissing the old dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Injected preferences; logOut reads the token from here and redirectToLoginActivity blanks
     * the stored profile.
     */
    @Pref
    Prefs_ prefs;
    @ViewById
    LinearLayout locator;
    @ViewById
    LinearLayout changeRegion;
    @ViewById
    FrameLayout topbar;
    @ViewById
    LinearLayout back;
    @ViewById
    LinearLayout menu;
    @ViewById
    TextView title;
    @ViewById
    ImageView imageViewLocator;

    /**
     * Read by setChangeRegionStatus: while this is non-null the change-region control is disabled.
     */
    public Car reservedCar;
    /**
     * Null when the activity was started without a "user_profile" extra; back() then sends the
     * user from the map or the common pages to the login screen instead of staying here.
     */
    public UserProfile userProfile;
    /**
     * Used both as the key in the default SharedPreferences and as the parameter name sent with
     * the logout request.
     */
    public static final String TOKEN = "token";

    @RestService
    RestClient restClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyApp.init gets this activity before the extras are read or any view exists.
        MyApp.init(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras, userProfile stays null and afterViews skips saving the token and
        // starting the locator.
        if (bundle != null) {
            userProfile = bundle.getParcelable("user_profile");
        }
    }

    @AfterViews
    void afterViews() {
        // set up the drawer
        mNavigationDrawerFragment = (MainNavigationDrawerFragment_) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        // The map is always the first fragment shown, whether or not a user profile arrived.
        BaseFragment.replaceActivity(this, new MapFragment_(), MapFragment.LOG_TAG);
        if (userProfile != null) {
            // apply() writes the token asynchronously, so startLocator does not wait for the write
            // to finish.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(TOKEN, userProfile.token).apply();
            startLocator();
        }
    }

    /**
     * Called before each drawer selection and each back press, so the control's enabled state
     * follows reservedCar at those moments.
     */
    public void setChangeRegionStatus() {
        if (reservedCar != null) {
            enableChangeRegion(false);
        } else {
            enableChangeRegion(true);
        }
    }

    private void startLocator() {
        // The flag defaults to false, so the locator service starts only after the flag was saved
        // as true.
        boolean isEnable = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("IS_LOCATOR_ENABLE", false);
        if (isEnable) {
            startLocatorService();
            setActiveLocatorIcon();
        }
    }

    public void setActiveLocatorIcon() {
        // Context.getDrawable(int) exists from API 21 (Lollipop); older devices go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageViewLocator.setImageDrawable(getDrawable(R.drawable.icon_map_setting));
        } else {
            imageViewLocator.setImageDrawable(getResources().getDrawable(R.drawable.icon_map_setting));
        }
    }

    public void setInactiveLocatorIcon() {
        // Same version split as setActiveLocatorIcon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageViewLocator.setImageDrawable(getDrawable(R.drawable.icon_map_setting));
        } else {
            imageViewLocator.setImageDrawable(getResources().getDrawable(R.drawable.icon_map_setting));
        }
    }

    /**
     * Positions map to drawer entries: 0 to 6 and 8 to 10 open a fragment, 7 logs out, and any
     * other value only updates the change-region state.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        setChangeRegionStatus();
        switch (position) {
            case 0:
                BaseFragment.replaceActivity(this, new MapFragment_(), MapFragment.LOG_TAG);
                break;
            case 1:
                BaseFragment.replaceActivity(this, new ControlCarFragment_(), ControlCarFragment.LOG_TAG);
                break;
            case 2:
                BaseFragment.replaceActivity(this, new ProfileFragment_(), ProfileFragment.LOG_TAG);
                break;
            case 3:
                BaseFragment.replaceActivity(this, new PaymentsFragment_(), PaymentsFragment.LOG_TAG);
                break;
            case 4:
                BaseFragment.replaceActivity(this, new CommonTariffsFragment_(), CommonTariffsFragment.LOG_TAG);
                break;
            case 5:
                BaseFragment.replaceActivity(this, new CommonNewsFragment_(), CommonNewsFragment.LOG_TAG);
                break;
            case 6:
                BaseFragment.replaceActivity(this, new CommonFAQFragment_(), CommonFAQFragment.LOG_TAG);
                break;
            case 7:
                logOut();
                break;
            case 8:
                BaseFragment.replaceActivity(this, new CommonContactsFragment_(), CommonContactsFragment.LOG_TAG);
                break;
            case 9:
                BaseFragment.replaceActivity(this, new PartnersFragment_(), PartnersFragment.LOG);
                break;
            case 10:
                BaseFragment.replaceActivity(this, new FragmentOffers_(), FragmentOffers.LOG);
                break;
        }
    }

    @Background
    void logOut() {
        // Offline, nothing is sent and the user stays signed in, with only a toast shown.
        if (ConnectionUtils.isNetworkConnected(this)) {
            try {
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                params.add(TOKEN, prefs.token().get());
                // Any exception from the request is printed and swallowed, so the redirect below
                // still runs when the server call fails.
                restClient.logout(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            redirectToLoginActivity();
        } else {
            showError(getString(R.string.connection_error));
        }
    }

    /**
     * Blanks the saved profile, opens the login screen with a redirect code, and finishes this
     * activity so Back cannot return to it.
     */
    public void redirectToLoginActivity() {
        prefs.userProfile().put("");
        Intent intent = new Intent(this, LoginActivity_.class);
        Bundle bundle = new Bundle();
        // Tells LoginActivity why it was opened; the code is read on the login side.
        bundle.putInt(LoginActivity.ARG_REDIRECT, LoginActivity.REDIRECT_TO_MAIN);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    public void setTitleText(int resId){
        title.setText(resId);
    }

    public void setTitleText(String text){
        title.setText(text);
    }

    /**
     * Exactly one of the back and menu buttons is visible afterwards: show == true gives back,
     * false gives menu.
     */
    public void toggleBack(final boolean show) {
        if (show) {
            back.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves both top-bar buttons hidden until toggleBack is called again.
     */
    public void hideTopbarButtons() {
        back.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);
    }

    public boolean isNavigationDrawerOpen() {
        return mNavigationDrawerFragment.isDrawerOpen();
    }

    public void toggleMenu() {
        mNavigationDrawerFragment.toggleDrawer();
    }

    @Click
    void menu() {
        toggleMenu();
    }

    @Click
    void back() {
        // The keyboard is hidden before the fragment changes.
        KeyboardUtils.hideKeyboard(this);
        // The branch order matters because a fragment can match more than one test. For example,
        // CommonNewsFragment with userProfile == null goes to login, but with a profile it falls
        // to the next branch and returns to the map. A MapFragment without a profile also goes to
        // login. With a profile it reaches the final branch and kills the process. Any other
        // fragment, or an empty container, pops the back stack.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (current instanceof ProfileDeleteCardFragment){
            BaseFragment.replaceActivity(this, new ProfileFragment_(), ProfileFragment.LOG_TAG);
        } else if ((current instanceof MapFragment || current instanceof CommonTariffsFragment ||
                current instanceof CommonNewsFragment ||current instanceof CommonFAQFragment ||
                current instanceof CommonContactsFragment) && userProfile == null) {
            // no user profile: return to the login screen
            redirectToLoginActivity();
        } else if (current instanceof ControlCarFragment || current instanceof CommonTariffsFragment ||
                current instanceof CommonNewsFragment ||current instanceof CommonFAQFragment ||
                current instanceof CommonContactsFragment|| current instanceof ProfileFragment ||
                current instanceof PaymentsFragment || current instanceof SettingsFragment ||
                current instanceof FragmentOffers || current instanceof PartnersFragment ||
                current instanceof ChooseTariffFragment){
            BaseFragment.replaceActivity(this, new MapFragment_(), MapFragment.LOG_TAG);
        } else if (current instanceof PartnersAddCardFragment){
            BaseFragment.replaceActivity(this, new PartnersFragment_(), PartnersFragment.LOG);
        } else if (current instanceof HealthInsuranceFragment){
            // HealthInsuranceFragment is left to the framework's default back handling.
            super.onBackPressed();
        } else if (!(current instanceof MapFragment)) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Ends the whole app process from the map instead of only finishing the activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * The hardware back key takes the same path as the top-bar back button, after refreshing the
     * change-region state.
     */
    @Override
    public void onBackPressed() {
        setChangeRegionStatus();
        back();
    }

    /**
     * Runs on the UI thread so fragments can call it from background work. Each call with show ==
     * true dismisses the dialog shown before and keeps the new one in progressDialog.
     */
    @UiThread
    public void showLoadingDialog(boolean show) {
        // The message stays empty unless the visible fragment is one of the four types tested
        // below.
        String text = "";
        try {
            if (show) {
                // define a loading text
                Fragment container = getSupportFragmentManager().findFragmentById(R.id.container);
                if (container instanceof MapFragment || container instanceof ActReceivingFragment ||
                        container instanceof CarEvaluationFragment || container instanceof ControlCarFragment)
                    text = getString(R.string.loading);
                // Dismissing first keeps only one dialog on screen, because the field is
                // overwritten next.
                if (progressDialog != null) progressDialog.dismiss();
                progressDialog = android.app.ProgressDialog.show(this, "", text, true);
                // make the dialog cancelable
                progressDialog.setCancelable(true);
            } else {
                if (progressDialog != null) progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null) progressDialog.dismiss();
        }
    }

    /**
     * Same as the one-argument overload, except that the caller chooses whether the user can
     * cancel the dialog.
     */
    @UiThread
    public void showLoadingDialog(boolean show, boolean isCancelAble) {
        String text = "";
        try {
            if (show) {
                // define a loading text
                Fragment container = getSupportFragmentManager().findFragmentById(R.id.container);
                if (container instanceof MapFragment || container instanceof ActReceivingFragment ||
                        container instanceof CarEvaluationFragment || container instanceof ControlCarFragment)
                    text = getString(R.string.loading);
                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = android.app.ProgressDialog.show(this, "", text, true);
                // set whether the dialog can be cancelled
                progressDialog.setCancelable(isCancelAble);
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
     * Runs on the UI thread so logOut can show the toast from its background thread.
     */
    @UiThread
    void showError(String text) {
        android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is stopped only when its static isStart flag says it is running.
        if (ControlCarService.isStart) {
            ControlCarService_.intent(this.getApplication()).stop();
        }
        stopLocatorService();
    }

    public void startLocatorService() {
        Intent intent = new Intent(this, CarsInLocationService.class);
        // The category set here is part of the Intent and counts when Intents are compared for
        // equality.
        intent.addCategory(CarsInLocationService.TAG);
        startService(intent);
    }

    public void stopLocatorService() {
        // AlarmManager.cancel removes only alarms whose PendingIntent matches this one: the same
        // request code 5468 and an Intent equal in action, data, type, component and categories.
        Intent locatorIntent = new Intent(CarsInLocationReceiver.ACTION_REFRESH_LOCATION_CARS_ALARM);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent locatorPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 5468, locatorIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(locatorPendingIntent);
    }

    /**
     * A new launch Intent replaces the current fragment with a fresh map that receives the new
     * extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        BaseFragment.replaceWithArgs(current, new MapFragment_(), MapFragment.LOG_TAG, intent.getExtras(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Click
    void locator() {
        // The drawer is closed first so the new screen is not hidden behind it.
        closeMenu();
        if (PermissionUtil.hasLocationPermission(this)) {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
            // The settings screen goes onto the back stack, so back() pops it and returns to the
            // previous fragment.
            BaseFragment.replaceWithBackStack(current, new SettingsFragment_(), SettingsFragment.TAG);
        } else {
            PermissionUtil.hasLocationPermission(this);
        }
    }

    @Click
    void changeRegion() {
        closeMenu();
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        BaseFragment.replaceWithBackStack(current, new SelectRegionFragment_(), SelectRegionFragment.TAG);
    }

    /**
     * A disabled view does not deliver clicks, so false blocks changeRegion().
     */
    public void enableChangeRegion(boolean status) {
        changeRegion.setEnabled(status);
    }

    /**
     * The drawer is toggled only when it is open, because toggling a closed drawer would open it.
     */
    private void closeMenu() {
        if (isNavigationDrawerOpen()) {
            toggleMenu();
        }
    }

}
