/*
 * Subclass that is instantiated in place of SplashScreenFragment and supplies its injected fields
 * and threading. onCreate installs its own view-change notifier while init_ creates the
 * preferences and REST client and registers itself. onViewCreated then fires onViewChanged, which
 * calls afterViews. The UI-thread methods are reposted to a main-looper handler, and checkVersion
 * runs on BackgroundExecutor. As a result, calls that checkVersion makes from its background
 * thread still reach the screen on the main thread.
 */
package com.obmerex.ui.fragments.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmerex.R;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashScreenFragment_ extends SplashScreenFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Every UI-thread override posts to this one handler, so calls run in the order they were
     * made. In checkVersion this means the loading dialog shows before the alert or redirect and
     * is hidden after it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of init_, so the registration there
        // attaches to this fragment's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored a view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's view if it created one and inflates the splash layout only when it
        // returned null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_splash_screen, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Created in onCreate, before any view exists, so afterViews can always rely on prefs and
        // restClient.
        prefs = new Prefs_(getActivity());
        restClient = new RestClient_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which runs afterViews once the view hierarchy is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SplashScreenFragment_ .FragmentBuilder_ builder() {
        return new SplashScreenFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    @Override
    public void showMessage(final String message) {
        // Posting happens even when already on the main thread, so the superclass call always runs
        // later rather than inline.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SplashScreenFragment_.super.showMessage(message);
            }
        });
    }

    @Override
    public void showError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SplashScreenFragment_.super.showError(error);
            }
        });
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SplashScreenFragment_.super.showLoadingDialog(show, isCanceble);
            }
        });
    }

    @Override
    public void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SplashScreenFragment_.super.showLoadingDialog(show);
            }
        });
    }

    @Override
    public void redirectToRegForm(final int regForm, final Bundle args) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SplashScreenFragment_.super.redirectToRegForm(regForm, args);
            }
        });
    }

    @Override
    public void redirect() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SplashScreenFragment_.super.redirect();
            }
        });
    }

    @Override
    public void showAlert(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SplashScreenFragment_.super.showAlert(message);
            }
        });
    }

    @Override
    public void checkVersion() {
        // Submitted with an empty id and serial and no delay, so it runs as soon as the executor
        // allows, with no serial ordering against other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SplashScreenFragment_.super.checkVersion();
                } catch (Throwable e) {
                    // Throwables are passed to the thread's default uncaught exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build always attaches a Bundle, even an empty one, so afterViews sees non-null arguments,
     * with is_show_cars false and no profile.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public SplashScreenFragment build() {
            SplashScreenFragment_ fragment_ = new SplashScreenFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }
}
