/*
 * Connects the health-insurance screen to its base class. It supplies a fallback layout, binds the
 * OK button, the insurance switch, the web view and the caption, and sends OK taps to the base
 * handler. onCreate registers this object with a private notifier that onViewCreated fires, so
 * binding and then afterViews run once the view exists. Four base calls, sendHealthInsurance,
 * carStartReserveSend, sendRate and sendAct, are queued on the AndroidAnnotations background
 * executor, while the map redirect, postSendAct, dialogs, errors and messages are posted to the
 * main thread.
 */
package com.obmerex.ui.fragments.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.google.gson.reflect.TypeToken;
import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.content.rest.ConfirmResponse;
import com.obmerex.content.rest.InsuranceResponse;
import com.obmerex.content.rest.RateResponse;
import com.obmerex.content.rest.TakenResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.StringUtils;
import com.obmerex.utils.TouchUtils;
import java.lang.reflect.Type;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class HealthInsuranceFragment_
    extends HealthInsuranceFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this fragment alone; registration on it happens during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Every post on this handler runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this notifier so init_ registers on it, and restores the previous one after the
        // base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has set the root view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to fragment_health_insurance only when the base returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_health_insurance, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged for each newly created view, after the base onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The preferences field on this screen is named pref; getActivity() is available because
        // the fragment is attached before onCreate.
        pref = new Prefs_(getActivity());
        restClient = new RestClient_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these can be null if the layout lacks the id; the casts assume a Button, a
        // Switch, a WebView and a TextView.
        buttonOk = ((Button) hasViews.findViewById(R.id.buttonOk));
        switchHealthInsurance = ((Switch) hasViews.findViewById(R.id.switchHealthInsurance));
        webViewHealthInsurance = ((WebView) hasViews.findViewById(R.id.webViewHealthInsurance));
        textViewCaptionHealthInsurance = ((TextView) hasViews.findViewById(R.id.textViewCaptionHealthInsurance));
        {
            // The only click listener on this screen; it is skipped if the buttonOk view is
            // missing.
            View view = hasViews.findViewById(R.id.buttonOk);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HealthInsuranceFragment_.this.buttonOk();
                    }

                }
                );
            }
        }
        // Runs after binding so the base can set up the switch, the web view and the caption.
        afterViews();
    }

    @Override
    void redirectToMap() {
        // The redirect is posted to the UI thread and runs after the current call returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HealthInsuranceFragment_.super.redirectToMap();
            }

        }
        );
    }

    @Override
    void sendHealthInsurance() {
        // Each of the four background overrides returns at once and runs its base method on an
        // executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    HealthInsuranceFragment_.super.sendHealthInsurance();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void carStartReserveSend() {
        // Same pattern as sendHealthInsurance, with no arguments to capture.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    HealthInsuranceFragment_.super.carStartReserveSend();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void sendRate() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    HealthInsuranceFragment_.super.sendRate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void sendAct() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    HealthInsuranceFragment_.super.sendAct();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postSendAct() {
        // The follow-up for the act runs on the UI thread, so it can update views after the
        // background work.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HealthInsuranceFragment_.super.postSendAct();
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Dialog, error and message calls from executor threads arrive on the UI thread in the
        // order they were posted.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HealthInsuranceFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HealthInsuranceFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HealthInsuranceFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HealthInsuranceFragment_.super.showMessage(message);
            }

        }
        );
    }

}
