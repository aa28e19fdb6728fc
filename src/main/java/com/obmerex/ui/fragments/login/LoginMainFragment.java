/*
 * Shows the first login screen with enter, register and region buttons, and moves the user on to
 * the auth screen, the registration flow or the region list. Views are bound before afterViews
 * runs, which sets up the host activity's top bar, using the saved region title as its heading,
 * and gives each button its touch styling. Enter and register both need location access first.
 * When neither location permission is held, they ask for it and stop, so the user must tap again
 * after granting it.
 */
package com.obmerex.ui.fragments.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.widget.Button;

import com.obmerex.R;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MyApp;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.login.registration.LoginRegInitFragment;
import com.obmerex.ui.fragments.login.registration.LoginRegInitFragment_;
import com.obmerex.utils.TouchUtils;
import com.google.android.gms.analytics.HitBuilders;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_login_main)
public class LoginMainFragment extends BaseFragment {
    public static final String LOG_TAG = LoginMainFragment.class.getName();

    @Pref
    Prefs_ prefs;

    public static final String ARG_IS_SHOW_CARS = "is_show_cars";

    @ViewById
    Button enter, register, selectCityButton;

    @RestService
    RestClient restClient;

    /**
     * Request code that links the prompt raised in checkPermission to its branch in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST = 200;

    /**
     * Casts the host to LoginActivity, so this fragment only works inside that activity; an empty
     * title is shown when no region has been saved yet.
     */
    @AfterViews
    void afterViews() {
        ((LoginActivity) getActivity()).toggleBack(false);
        ((LoginActivity) getActivity()).setTitleText(prefs.titleRegion().getOr(""));
        ((LoginActivity) getActivity()).toggleTopbar(true);
        // All three buttons get the same pair of backgrounds and text colours to switch between on
        // touch.
        TouchUtils.setButtonOnTouchListener(enter, R.drawable.button_orange, R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));
        TouchUtils.setButtonOnTouchListener(register, R.drawable.button_orange, R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));
        TouchUtils.setButtonOnTouchListener(selectCityButton, R.drawable.button_orange, R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));
    }

    @Click
    void enter() {
        // Navigation only happens once checkPermission returns true; otherwise the prompt is shown
        // and this tap does nothing more.
        if (checkPermission()) {
            if (LoginActivity.isVersionInvalid()) {
            } else {
                replace(this, new LoginAuthFragment_(), LoginAuthFragment.LOG_TAG);
            }
        }
    }

    @Click
    void register() {
        if (checkPermission()) {
            Log.e(LOG_TAG, "Login: " + "version is valid or not received");
            // метод для Google отслеживания нажатия на регистрацию
            MyApp.tracker.send(new HitBuilders.EventBuilder().setCategory("ui").setAction("open").setLabel("registration").build());
            // Replaces this fragment with the first registration step, tagged with that class's
            // log tag.
            replace(this, new LoginRegInitFragment_(), LoginRegInitFragment.LOG_TAG);
        }
    }

    /**
     * Returns true when either fine or coarse location is granted. Only when both are denied does
     * it request both and return false, leaving the answer to onRequestPermissionsResult. Example:
     * coarse granted and fine denied gives true with no prompt.
     */
    boolean checkPermission(){
        boolean isPermissionGranted=false;
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSIONS_REQUEST);
        }else{
            isPermissionGranted=true;
        }
        return isPermissionGranted;
    }

    @Click
    void selectCityButton() {
        // Uses the back-stack variant, unlike enter and register, so pressing back returns here
        // from the region list.
        BaseFragment.replaceWithBackStack(this, new SelectRegionFragment_(), SelectRegionFragment.TAG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){

            case LOCATION_PERMISSIONS_REQUEST:
                // Only the first result is checked, which belongs to coarse location because it is
                // listed first in the request. A denial or an empty result array shows the
                // required-permission message.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                }else{
                    showMessage(getString(R.string.location_permission_required));
                }
                break;
        }
    }
}
