/*
 * Supplies the runtime wiring for LoginAuthFragment. onCreate injects Prefs_ and RestClient_ and
 * registers for view notifications, and onCreateView inflates fragment_login_auth. onViewCreated
 * then triggers onViewChanged, which binds every @ViewById field, attaches the click listeners and
 * only then calls afterViews. The @UiThread methods are overridden to post to a main-looper
 * Handler, and auth() is overridden to run on BackgroundExecutor; this is how the base class's
 * threading annotations take effect. builder() offers a way to create instances.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.UserProfile;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import com.obmerex.widget.PrefixedEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginAuthFragment_
    extends LoginAuthFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onViewCreated fires it, which runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables execute on the UI thread whichever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * The root returned by onCreateView; findViewById searches only inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier so the registration in init_ attaches to
        // it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate, so prefs and restClient already exist for any
        // base-class code that runs there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has produced a view, so binding has to wait for
        // onViewCreated.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when BaseFragment supplies no view. attachToRoot is
        // false because the FragmentManager adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_auth, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is already set during onCreate, so the preferences are bound to the host
        // activity.
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and afterViews happen here, once the view exists, so afterViews can use every
        // field.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginAuthFragment_.FragmentBuilder_ builder() {
        return new LoginAuthFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id. A missing id leaves the field null, and a view of another
        // type throws ClassCastException.
        activityRoot = ((FrameLayout) hasViews.findViewById(R.id.activityRoot));
        reCaptcha = ((TextView) hasViews.findViewById(R.id.reCaptcha));
        password = ((EditText) hasViews.findViewById(R.id.password));
        loginBtn = ((Button) hasViews.findViewById(R.id.loginBtn));
        captcha = ((LinearLayout) hasViews.findViewById(R.id.captcha));
        forgotPassword = ((LinearLayout) hasViews.findViewById(R.id.forgotPassword));
        answer = ((EditText) hasViews.findViewById(R.id.answer));
        login = ((PrefixedEditText) hasViews.findViewById(R.id.login));
        {
            View view = hasViews.findViewById(R.id.forgotPassword);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        forgotPassword();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.changeCaptcha);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        changeCaptcha();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.loginBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        loginBtn();
                    }

                }
                );
            }
        }
        // Called last, so the focus listener, button styling and visibility change in afterViews
        // work on bound views.
        afterViews();
    }

    @Override
    public void showLoadingDialog(final boolean show) {
        // Always posts, even from the main thread, so the call runs on a later loop iteration. In
        // loginBtn this means messages and captcha changes appear after the click handler returns,
        // in the order they were posted.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginAuthFragment_.super.showLoadingDialog(show);
            }
        }
        );
    }

    @Override
    public void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginAuthFragment_.super.showMessage(message);
            }
        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginAuthFragment_.super.showLoadingDialog(show, isCanceble);
            }
        }
        );
    }

    @Override
    public void showError(final String error) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginAuthFragment_.super.showError(error);
            }
        }
        );
    }

    @Override
    public void setEnableStatusLoginBtn(final boolean status) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginAuthFragment_.super.setEnableStatusLoginBtn(status);
            }
        }
        );
    }

    @Override
    public void postAuth(final UserProfile userProfile) {
        // The deferral matters here: the base postAuth checks isAdded when the post runs, not when
        // auth() requested it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginAuthFragment_.super.postAuth(userProfile);
            }
        }
        );
    }

    @Override
    public void clearInputs() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginAuthFragment_.super.clearInputs();
            }
        }
        );
    }

    @Override
    public void showCaptcha(final boolean showMessage) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginAuthFragment_.super.showCaptcha(showMessage);
            }
        }
        );
    }

    @Override
    public void auth() {
        // Each call submits a separate task with an empty id, no delay and no serial grouping, so
        // the task is not queued behind earlier ones.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    LoginAuthFragment_.super.auth();
                } catch (Throwable e) {
                    // Anything escaping auth() goes to the thread's default uncaught-exception
                    // handler. auth() already catches Exception itself, so this mainly sees
                    // Errors.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builder holding a fresh, empty argument Bundle. Its private constructor means it is obtained
     * through builder().
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the subclass typed as LoginAuthFragment, so callers get the wiring above without
         * naming the subclass.
         */
        public LoginAuthFragment build() {
            LoginAuthFragment_ fragment_ = new LoginAuthFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
