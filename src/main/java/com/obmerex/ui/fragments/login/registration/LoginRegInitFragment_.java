/*
 * Subclass used in place of LoginRegInitFragment at run time. It creates the REST client and
 * prefs, inflates the layout, binds the view fields and click handlers once the view exists, and
 * then calls afterViews. Methods the parent runs on the UI thread are posted to a main-looper
 * Handler, and its background methods run through BackgroundExecutor. So callers may invoke either
 * kind from any thread, and these overrides return before the parent's body runs.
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Region;
import com.obmerex.content.model.UserProfile;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import com.obmerex.widget.PrefixedEditText;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginRegInitFragment_
    extends LoginRegInitFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this instance as a view listener from onCreate; notifying it in onViewCreated leads to
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;
    /**
     * Main-looper Handler; each UI-thread override posts through it, even when called on the main
     * thread, so the parent's body runs on a later loop turn.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only while init_ runs, so
        // registerOnViewChangedListener attaches here; then the previous notifier comes back.
        // init_ runs before super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up views in this fragment's own layout; returns null until onCreateView has stored it.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it gives one; otherwise it inflates the layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_reg1, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        restClient = new RestClient_();
        // Prefs are built from getActivity(), so this needs the fragment attached, as it is during
        // onCreate.
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the fields and then calls
        // afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Gives a builder that makes an instance with an empty argument Bundle.
     */
    public static LoginRegInitFragment_.FragmentBuilder_ builder() {
        return new LoginRegInitFragment_.FragmentBuilder_();
    }

    /**
     * Finds each view field by id, then attaches clicks for the terms text, both check images and
     * the register button; any id not found is skipped. afterViews comes last because it uses
     * these fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        sign2 = ((Switch) hasViews.findViewById(R.id.sign2));
        spinnerRegion = ((Spinner) hasViews.findViewById(R.id.spinnerRegion));
        check1img = ((ImageView) hasViews.findViewById(R.id.check1img));
        check1txt = ((TextView) hasViews.findViewById(R.id.check1txt));
        sign3 = ((Switch) hasViews.findViewById(R.id.sign3));
        email = ((EditText) hasViews.findViewById(R.id.email));
        name2 = ((EditText) hasViews.findViewById(R.id.name2));
        sign1 = ((Switch) hasViews.findViewById(R.id.sign1));
        name = ((EditText) hasViews.findViewById(R.id.name));
        check2img = ((ImageView) hasViews.findViewById(R.id.check2img));
        phone = ((PrefixedEditText) hasViews.findViewById(R.id.phone));
        surname = ((EditText) hasViews.findViewById(R.id.surname));
        register = ((Button) hasViews.findViewById(R.id.register));
        codeWord = ((EditText) hasViews.findViewById(R.id.codeWord));
        promo = ((EditText) hasViews.findViewById(R.id.promo));
        {
            View view = hasViews.findViewById(R.id.check1txt);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LoginRegInitFragment_.this.check1txt();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.check1img);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LoginRegInitFragment_.this.check1img();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.check2img);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LoginRegInitFragment_.this.check2img();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.register);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LoginRegInitFragment_.this.register();
                    }

                }
                );
            }
        }
        afterViews();
    }

    /**
     * Posted so background methods such as getRegions can show messages; the parent's method runs
     * later on the main thread.
     */
    @Override
    public void showMessage(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegInitFragment_.super.showMessage(message);
            }

        }
        );
    }

    @Override
    public void showError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegInitFragment_.super.showError(error);
            }

        }
        );
    }

    /**
     * Posts run in FIFO order, so a show(true) queued by a background task is handled before a
     * later show(false).
     */
    @Override
    public void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegInitFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegInitFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    public void showRegionsInSpinner(final List<Region> regions) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegInitFragment_.super.showRegionsInSpinner(regions);
            }

        }
        );
    }

    @Override
    public void redirectToSplashScreen() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegInitFragment_.super.redirectToSplashScreen();
            }

        }
        );
    }

    /**
     * The button state changes only when the main thread runs the post, not when this returns.
     */
    @Override
    public void enableRegister(final boolean enable) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegInitFragment_.super.enableRegister(enable);
            }

        }
        );
    }

    @Override
    public void redirectToPersonalDataForm(final Bundle args, final String mongeo_id) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegInitFragment_.super.redirectToPersonalDataForm(args, mongeo_id);
            }

        }
        );
    }

    @Override
    public void postRegister(final UserProfile userProfile) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegInitFragment_.super.postRegister(userProfile);
            }

        }
        );
    }

    @Override
    public void back() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginRegInitFragment_.super.back();
            }

        }
        );
    }

    /**
     * Runs the parent's network work on BackgroundExecutor with zero delay. Any throwable goes to
     * the default uncaught-exception handler.
     */
    @Override
    public void getRegions() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LoginRegInitFragment_.super.getRegions();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Queued the same way; args is passed on unchanged to the parent's identifier request.
     */
    @Override
    public void getMongeoID(final Bundle args) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LoginRegInitFragment_.super.getMongeoID(args);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Queued the same way; the profile built in register is passed to the parent's form
     * submission.
     */
    @Override
    public void sendRegisterInfo(final UserProfile userProfile) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LoginRegInitFragment_.super.sendRegisterInfo(userProfile);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder holding the argument Bundle for a new instance; build attaches it with setArguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public LoginRegInitFragment build() {
            LoginRegInitFragment_ fragment_ = new LoginRegInitFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
