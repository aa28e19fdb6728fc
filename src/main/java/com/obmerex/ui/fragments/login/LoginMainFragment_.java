/*
 * Binds LoginMainFragment to the fragment_login_main layout and routes its UI feedback to the main
 * thread. During onCreate the instance registers with its own OnViewChangedNotifier and gets a
 * Prefs_ and a RestClient_. onCreateView supplies the layout if the parent does not, and
 * onViewCreated fires the notifier. onViewChanged then looks up the enter, register and
 * selectCityButton buttons and attaches a click listener to each that calls the parent's method of
 * the same name. It finally runs afterViews, while dialog, error and message calls are posted to
 * the main looper.
 */
package com.obmerex.ui.fragments.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.analytics.HitBuilders;
import com.obmerex.R;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.MyApp;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.login.registration.LoginRegInitFragment;
import com.obmerex.ui.fragments.login.registration.LoginRegInitFragment_;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.TouchUtils;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginMainFragment_
    extends LoginMainFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This swap is what makes the static registerOnViewChangedListener call in init_ reach
        // this instance's notifier; the old notifier returns once super.onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null for every id until onCreateView has stored a root view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false; the fragment manager attaches the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_login_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the parent's onViewCreated, so only afterViews and later code see
        // the buttons.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both are created before super.onCreate runs, so the parent can use them from its own
        // onCreate onward; Prefs_ is built on the activity, which is attached at this point.
        prefs = new Prefs_(getActivity());
        restClient = new RestClient_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout has no view with that id.
        enter = ((Button) hasViews.findViewById(R.id.enter));
        register = ((Button) hasViews.findViewById(R.id.register));
        selectCityButton = ((Button) hasViews.findViewById(R.id.selectCityButton));
        {
            // Each lookup is repeated instead of reusing the field; a listener is attached only if
            // the button exists in the layout.
            View view = hasViews.findViewById(R.id.enter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginMainFragment_.this.enter();
                    }

                }
                );
            }
        }
        {
            // The register button gets the same guarded wiring, forwarding to the parent's
            // register.
            View view = hasViews.findViewById(R.id.register);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginMainFragment_.this.register();
                    }

                }
                );
            }
        }
        {
            // The city button is wired the same way and forwards to selectCityButton.
            View view = hasViews.findViewById(R.id.selectCityButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginMainFragment_.this.selectCityButton();
                    }

                }
                );
            }
        }
        // Runs only once all three buttons and their listeners are set.
        afterViews();
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Posting lets these calls be made from worker threads; the parent's code then runs on the
        // main looper, after the current message.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginMainFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        // The variant with a cancel flag captures both arguments and posts them unchanged.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginMainFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        // Errors and messages take the same deferred main-thread route.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginMainFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginMainFragment_.super.showMessage(message);
            }

        }
        );
    }

}
