/*
 * Decides where the app goes on launch after an optional server version check. afterViews resets
 * region preferences when needed, reads the arguments and loads the saved profile, then starts
 * checkVersion. checkVersion either shows a blocking update alert or calls redirect. redirect
 * waits one second, then opens an unfinished registration step, the login or help screen, or the
 * main activity. The fields userProfile and isShowCars are set in afterViews and read later by
 * redirect's delayed runnables, so they must be filled before checkVersion runs.
 */
package com.obmerex.ui.fragments.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;

import com.obmerex.R;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.VersionResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity_;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.login.registration.DocViewFragment;
import com.obmerex.ui.fragments.login.registration.DocViewFragment_;
import com.obmerex.ui.fragments.login.registration.LoginRegAttachPhotosFragment;
import com.obmerex.ui.fragments.login.registration.LoginRegAttachPhotosFragment_;
import com.obmerex.ui.fragments.login.registration.LoginRegPersonalDataFragment;
import com.obmerex.ui.fragments.login.registration.LoginRegPersonalDataFragment_;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_splash_screen)
public class SplashScreenFragment extends BaseFragment {


    /**
     * Serves both as the log tag and as the fragment tag under which this screen is shown.
     */
    public static final String LOG_TAG = SplashScreenFragment.class.getName();
    /**
     * When true, redirect opens the main activity even when no profile could be loaded.
     */
    private boolean isShowCars = false;
    private UserProfile userProfile = new UserProfile();

    /**
     * Milliseconds each redirect branch waits before navigating, so the splash stays visible for
     * at least this long.
     */
    private static final long DELAY = 1000;
    @RestService
    RestClient restClient;

    @Pref
    Prefs_ prefs;

    @AfterViews
    void afterViews() {

        Bundle args = getArguments();
        // reset the region when none is stored or the system language has changed
        if (prefs.codeRegion().getOr("").equals("") || !prefs.language().getOr("en").equals(Resources.getSystem().getConfiguration().locale.getLanguage())){
            // Example: a stored language of "en" on a device set to Russian fails the comparison,
            // so the region falls back to the default title and "msk". A missing language
            // preference counts as "en", so on an English device only an empty region code
            // triggers the reset.
            prefs.titleRegion().put(getString(R.string.default_title_region));
            prefs.codeRegion().put("msk");
        }

        if (null != args) {
            isShowCars = args.getBoolean("is_show_cars");
            userProfile = args.getParcelable("user_profile");

        }

        ((LoginActivity)getActivity()).toggleTopbar(false);

        try {
            // Any failure while loading leaves userProfile null, which redirect treats as having
            // no signed-in user.
            userProfile = UserProfile.load(prefs);
        } catch (Exception e1) {
            userProfile = null;
        }

        // Must run after userProfile and isShowCars are set, because redirect reads both.
        checkVersion();
    }

    @UiThread
    void redirect(){
        // Branches are checked in priority order: an unfinished registration wins over everything,
        // then a missing profile without the cars flag, then the main activity.
        if (prefs.wasUncompliteRegistraion().getOr(false)){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The fragment may have been detached during the delay, and replacing it or
                    // reading its activity would then fail.
                    if (SplashScreenFragment.this.isAdded()) {

                        Bundle args = new Bundle();
                        args.putParcelable("user_profile", userProfile);
                        // The flag is added only when true, so the registration screens see a
                        // missing key as false.
                        if (prefs.isElectronSign().getOr(false)) {
                            args.putBoolean("is_electron_sign", true);
                        }
                        // A missing status defaults to 0, which opens the personal data form.
                        redirectToRegForm(prefs.statusIncomliteRegistration().getOr(0), args);
                    }
                }
            }, DELAY);
        }else if (userProfile == null && !isShowCars) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (SplashScreenFragment.this.isAdded()) {
                        if(prefs.isNoFirstStart().getOr(false)) {
                            // a different app version was stored: wipe cache and preferences
                            if(!"1.15.2".equals(prefs.versionName().getOr(""))) {
                                deleteCache(getActivity().getApplication());
                                // clear() also wipes isNoFirstStart and the stored version, so
                                // both are written back at once; otherwise the next launch would
                                // show the help screen as if it were the first start.
                                prefs.clear();
                                prefs.versionName().put("1.15.2");
                                prefs.isNoFirstStart().put(true);

                            }
                            // forward to login screen
                            replace(SplashScreenFragment.this, new LoginMainFragment_(), LoginMainFragment.LOG_TAG);
                        }
                        else {
                            // Marks the first start as done before the help screen opens, so later
                            // launches go to login instead.
                            prefs.isNoFirstStart().put(true);
                            Bundle args = new Bundle();
                            args.putBoolean("is_first_start", true);
                            prefs.versionName().put("1.15.2");
                            replaceWithArgs(SplashScreenFragment.this, new HelpFragment_(), HelpFragment.LOG_TAG, args, false);
                        }
                    }
                }
            }, DELAY);
        } else {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (SplashScreenFragment.this.isAdded()) {

                        // Resets the stored map position and GPS prompt flags before entering the
                        // main screen.
                        clearUserCache(prefs);
                        // forward to proper activity
                        Intent intent = new Intent(getActivity(), MainActivity_.class);
                        Bundle b = new Bundle();
                        b.putParcelable("user_profile", userProfile);
                        intent.putExtras(b);
                        startActivity(intent);
                        // Finishing the login activity keeps Back from returning to the splash.
                        getActivity().finish();
                    }
                }
            }, DELAY);
        }
    }

    @Background
    void checkVersion(){
        // Without a connection the version check is skipped and navigation goes ahead.
        if (!hasNetworkConnection()){
            redirect();
        }else {
            try {
                showLoadingDialog(true);
                VersionResponse versionResponse = restClient.version();
                // Example: a reported version of 42 shows the update alert and does not redirect,
                // while 41 or lower redirects straight away.
                if (versionResponse.getVersion() > 41){
                    showAlert(versionResponse.getMessage());
                }else {
                    redirect();
                }
                showLoadingDialog(false);
            }catch (Exception e){
                Log.e(LOG_TAG,e.getMessage());
                // On any failure, whether network, parsing or a null response, an error is shown
                // and navigation still goes ahead, so startup never stalls on the check.
                showError(getString(R.string.server_error));
                showLoadingDialog(false);
                redirect();
            }
        }
    }

    @UiThread
    void showAlert(String message){
        // The dialog cannot be cancelled, so the user must either update or continue through
        // redirect.
        new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name).
                setMessage(message).
                setPositiveButton(R.string.dialog_button_update, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = getActivity().getPackageName();
                        try {
                            // Tries the store app's URI first and falls back to the web store page
                            // when no app handles it; either way the activity is then finished.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        getActivity().finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                redirect();
            }
        }).setCancelable(false).show();

    }

    @UiThread
    void redirectToRegForm(int regForm, Bundle args){
        // Any status other than 0, 1 or 2 does nothing, leaving the splash on screen.
        switch (regForm){
            case 0:
                replaceWithArgs(this, new LoginRegPersonalDataFragment_(), LoginRegPersonalDataFragment.LOG, args, false);
                break;
            case 1:
                replaceWithArgs(this, new DocViewFragment_(), DocViewFragment.LOG, args, false);
                break;
            case 2:
                replaceWithArgs(this, new LoginRegAttachPhotosFragment_(), LoginRegAttachPhotosFragment.LOG_TAG, args, false);
                break;
        }
    }

    /**
     * Both branches delete the cache directory itself as well as its contents; any exception is
     * printed and swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File dir = context.getCacheDir();
                deleteDirectory(dir);
            } else {
                File dir = context.getCacheDir();
                deleteDirectory(dir);
            }
        } catch (Exception e) { e.printStackTrace();}
    }

    /**
     * Deletes depth first and stops at the first entry that fails, returning false and leaving the
     * remaining siblings and the parent in place. A null or nonexistent path also returns false.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDirectory(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Zero values for zoom and coordinates reset the user's saved map state.
     */
    private void clearUserCache(Prefs_ prefs) {
        prefs.canRequestEnableGPS().put(true);
        prefs.canAnimateMap().put(true);
        prefs.userZoom().put(0f);
        prefs.userLat().put(0f);
        prefs.userLng().put(0f);
    }
}
