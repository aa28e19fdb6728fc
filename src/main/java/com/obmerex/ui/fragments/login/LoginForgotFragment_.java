/*
 * Supplies the runtime wiring for LoginForgotFragment. onCreate injects RestClient_ and registers
 * for view notifications, and onCreateView inflates fragment_login_forgot. onViewCreated then
 * triggers onViewChanged, which binds phone, sendPassword and activityRoot, wires the send click
 * and then calls afterViews. The @UiThread methods are overridden to post to a main-looper
 * Handler, and send() to run as a BackgroundExecutor task, so the base class's REST call runs off
 * the UI thread.
 */
package com.obmerex.ui.fragments.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obmerex.R;
import com.obmerex.rest.RestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginForgotFragment_
    extends LoginForgotFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Posting through this handler makes every overridden UI method run on the main thread, even
     * when send() calls it from the worker.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView, so no binding can happen earlier.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fallback inflation when the base class returns no view. The view is not attached here
        // because the FragmentManager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_forgot, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Unlike LoginAuthFragment_, no Prefs_ is injected, since the base class declares no
        // preferences field.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginForgotFragment_.FragmentBuilder_ builder() {
        return new LoginForgotFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phone = ((EditText) hasViews.findViewById(R.id.phone));
        sendPassword = ((Button) hasViews.findViewById(R.id.sendPassword));
        activityRoot = ((FrameLayout) hasViews.findViewById(R.id.activityRoot));
        {
            View view = hasViews.findViewById(R.id.sendPassword);
            // If the layout lacks sendPassword, the button is neither bound nor clickable.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        sendPassword();
                    }

                }
                );
            }
        }
        // Called after binding, so the focus listener and button styling see non-null views.
        afterViews();
    }

    @Override
    public void showError(final String error) {
        // Runs later on the main thread; the messages and the button re-enable from errorHandler
        // are queued in call order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginForgotFragment_.super.showError(error);
            }
        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginForgotFragment_.super.showLoadingDialog(show);
            }
        }
        );
    }

    @Override
    public void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginForgotFragment_.super.showMessage(message);
            }
        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginForgotFragment_.super.showLoadingDialog(show, isCanceble);
            }
        }
        );
    }

    @Override
    public void clearInputs(final boolean clearCaptcha, final boolean seven) {
        // Both flags are captured as finals, so the posted runnable sees the values passed to this
        // call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginForgotFragment_.super.clearInputs(clearCaptcha, seven);
            }
        }
        );
    }

    @Override
    public void postForgotPassword() {
        // The fragment replacement is deferred to the main thread and runs after send() has
        // returned from errorHandler.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginForgotFragment_.super.postForgotPassword();
            }
        }
        );
    }

    @Override
    public void setEnableStatusButtonSendPassword(final boolean status) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginForgotFragment_.super.setEnableStatusButtonSendPassword(status);
            }
        }
        );
    }

    @Override
    public void send() {
        // Submitted with an empty id, no delay and no serial key; the task calls the base send()
        // on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    LoginForgotFragment_.super.send();
                } catch (Throwable e) {
                    // Throwables escaping send() go to the default uncaught-exception handler.
                    // send() catches Exception itself, so this mainly sees Errors.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builder that wraps an empty argument Bundle; build() returns a new LoginForgotFragment_ with
     * it.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public LoginForgotFragment build() {
            LoginForgotFragment_ fragment_ = new LoginForgotFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
