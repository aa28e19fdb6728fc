/*
 * Wraps CommonTariffsFragment with view binding and thread routing. onCreate registers the
 * instance and creates its RestClient_ and Prefs_, onCreateView falls back to the
 * fragment_common_tariffs layout, and onViewCreated binds rent, park, reserve and textView36
 * before calling afterViews. getTarrifs and getRegionTarrifs run the parent's code on a
 * BackgroundExecutor thread. postGetTarrifs and the dialog, error and message methods post the
 * parent's code to the main looper, so work started in the background can hand its result and
 * feedback back to the UI thread.
 */
package com.obmerex.ui.fragments.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.content.model.Tariff;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.TariffsResponse;
import com.obmerex.content.rest.UnAuthTariffsResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class CommonTariffsFragment_
    extends CommonTariffsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only for the duration of init_, which is what routes
        // the registration below to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored a root view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent's onCreateView returns null; it is not attached here,
            // since the fragment manager adds it to the container.
            contentView_ = inflater.inflate(R.layout.fragment_common_tariffs, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created in onCreate, before super.onCreate and before any view exists, so both are set
        // when the parent's lifecycle code first runs; Prefs_ is built on the activity, which is
        // attached by this point.
        restClient = new RestClient_();
        pref = new Prefs_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rent = ((TextView) hasViews.findViewById(R.id.rent));
        park = ((TextView) hasViews.findViewById(R.id.park));
        reserve = ((TextView) hasViews.findViewById(R.id.reserve));
        textView36 = ((TextView) hasViews.findViewById(R.id.textView36));
        // Called only after the four text views are looked up; any of them may be null if the
        // layout lacks its id.
        afterViews();
    }

    @Override
    void getTarrifs() {
        // Returns at once; the parent's loading code runs later on a BackgroundExecutor worker
        // thread, not on the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CommonTariffsFragment_.super.getTarrifs();
                } catch (Throwable e) {
                    // Anything thrown in the task, errors included, is handed to the process-wide
                    // default uncaught-exception handler instead of ending silently inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getRegionTarrifs() {
        // Same background hand-off as getTarrifs, applied to the parent's region variant.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CommonTariffsFragment_.super.getRegionTarrifs();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postGetTarrifs(final Tariff tariff) {
        // The captured tariff is applied on the main thread; the call is queued even when made
        // from the main thread, so it takes effect after the current message finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonTariffsFragment_.super.postGetTarrifs(tariff);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Queued onto the main looper so the dialog can be toggled from the background tasks
        // above; show and hide requests run in the order they were posted.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonTariffsFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        // Same main-thread queuing for the variant that also passes whether the dialog may be
        // cancelled.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonTariffsFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        // Error and message display are likewise deferred to the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonTariffsFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonTariffsFragment_.super.showMessage(message);
            }

        }
        );
    }

}
