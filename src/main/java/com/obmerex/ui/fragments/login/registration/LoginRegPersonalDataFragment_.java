/*
 * Subclass of LoginRegPersonalDataFragment that supplies what the parent leaves abstract: its
 * Prefs_ and RestClient_ instances, view lookup and field binding, the continue-button click
 * handler, and thread switching. onCreate installs this fragment's OnViewChangedNotifier while
 * init_ registers the fragment as a listener, then restores the previous notifier. onCreateView
 * keeps the root view, and onViewCreated fires the notifier so that onViewChanged binds every
 * field and then calls afterViews. The UI-facing overrides are re-posted to the main looper, and
 * sendData is moved onto BackgroundExecutor.
 */
package com.obmerex.ui.fragments.login.registration;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.obmerex.R;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginRegPersonalDataFragment_ extends LoginRegPersonalDataFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered during onCreate and is fired once from onViewCreated, after
     * the root view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the overridden UI methods below reach the parent on the main
     * thread whichever thread calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view used by findViewById; stays null until onCreateView has run.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so prefs and restClient are already assigned when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView there is no view tree, so every lookup, including those in
        // onViewChanged, yields null.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; only a null result falls back to inflating
        // fragment_login_reg3 unattached (false), leaving the container to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_reg3, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, so field binding and afterViews happen only once the
        // parent has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginRegPersonalDataFragment_ .FragmentBuilder_ builder() {
        return new LoginRegPersonalDataFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that widget type under that id; an id missing from
        // the layout leaves the field null.
        editTextPropOblast = ((EditText) hasViews.findViewById(R.id.editTextPropOblast));
        switchAllIncludeTariff = ((Switch) hasViews.findViewById(R.id.switchAllIncludeTariff));
        editTextPropStreet = ((EditText) hasViews.findViewById(R.id.editTextPropStreet));
        button_continue = ((Button) hasViews.findViewById(R.id.button_continue));
        editTextPasspDate = ((EditText) hasViews.findViewById(R.id.editTextPasspDate));
        editTextPropBuild = ((EditText) hasViews.findViewById(R.id.editTextPropBuild));
        editTextBirthDate = ((EditText) hasViews.findViewById(R.id.editTextBirthDate));
        editTextPasspKem = ((EditText) hasViews.findViewById(R.id.editTextPasspKem));
        editTextPasspCode = ((EditText) hasViews.findViewById(R.id.editTextPasspCode));
        spinnerGender = ((Spinner) hasViews.findViewById(R.id.spinnerGender));
        editTextPropCity = ((EditText) hasViews.findViewById(R.id.editTextPropCity));
        editTextPropHouse = ((EditText) hasViews.findViewById(R.id.editTextPropHouse));
        editTextVuDate = ((EditText) hasViews.findViewById(R.id.editTextVuDate));
        editTextPasspNo = ((EditText) hasViews.findViewById(R.id.editTextPasspNo));
        switchMainTariff = ((Switch) hasViews.findViewById(R.id.switchMainTariff));
        editTextVuStazh = ((EditText) hasViews.findViewById(R.id.editTextVuStazh));
        editTextPropFlat = ((EditText) hasViews.findViewById(R.id.editTextPropFlat));
        linearLayoutTariff = ((LinearLayout) hasViews.findViewById(R.id.linearLayoutTariff));
        editTextVuNum = ((EditText) hasViews.findViewById(R.id.editTextVuNum));
        editTextVuCategory = ((EditText) hasViews.findViewById(R.id.editTextVuCategory));
        {
            View view = hasViews.findViewById(R.id.button_continue);
            // The listener is attached only if the button exists; a click forwards to the parent's
            // button_continue().
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LoginRegPersonalDataFragment_ .this.button_continue();
                    }

                }
                );
            }
        }
        // Called last, so afterViews can rely on every field above being bound and the click
        // listener being in place.
        afterViews();
    }

    @Override
    public void showMessage(final String msg) {
        // Always posts rather than running inline, so even on the main thread the message appears
        // after the current work finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegPersonalDataFragment_.super.showMessage(msg);
            }

        }
        );
    }

    @Override
    public void showError(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegPersonalDataFragment_.super.showError(msg);
            }

        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegPersonalDataFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegPersonalDataFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    public void redirectToNextRegForm(final String mego) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegPersonalDataFragment_.super.redirectToNextRegForm(mego);
            }

        }
        );
    }

    @Override
    public void sendData() {
        // Zero delay with empty id and serial strings, so the task runs as soon as a background
        // thread is free and belongs to no named group.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LoginRegPersonalDataFragment_.super.sendData();
                } catch (Throwable e) {
                    // Anything thrown by the parent's sendData is handed to the default
                    // uncaught-exception handler instead of being lost inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Creates fragments with an arguments bundle attached; no setters are present, so build always
     * attaches an empty Bundle, and getArguments() is non-null for fragments made this way.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public LoginRegPersonalDataFragment build() {
            LoginRegPersonalDataFragment_ fragment_ = new LoginRegPersonalDataFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
