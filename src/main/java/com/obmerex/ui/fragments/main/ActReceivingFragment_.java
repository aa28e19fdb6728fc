/*
 * Connects the receiving-act screen to its base class. It inflates its own layout when the base
 * supplies none, binds the act text and two buttons, and sends taps on subscribe and refuse to
 * base handlers. A private notifier is registered during onCreate and fired from onViewCreated,
 * which runs the binding and then afterViews. Sending the act and sending a cancellation run on
 * the AndroidAnnotations background executor, while their follow-up steps, dialogs, errors and
 * messages are posted to the main thread.
 */
package com.obmerex.ui.fragments.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.ConfirmResponse;
import com.obmerex.content.rest.ReservedCancelResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.TouchUtils;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class ActReceivingFragment_
    extends ActReceivingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners join this notifier only while onCreate has swapped it in as the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Handler on the main looper; anything posted to it runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers this object on it, then puts the
        // previous notifier back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // prefs and restClient are assigned in init_ before this runs, so the base onCreate can
        // already use them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until the view exists; lookups never reach outside this fragment's root.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only as a fallback when the base onCreateView returns null; it is not attached
            // to the container here.
            contentView_ = inflater.inflate(R.layout.fragment_act_receiving, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged each time a view is created, so the bindings always follow the
        // current view instance.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        prefs = new Prefs_(getActivity());
        restClient = new RestClient_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields end up null when the layout lacks an id; the casts assume a TextView and Buttons.
        actTxt = ((TextView) hasViews.findViewById(R.id.actTxt));
        refuse = ((Button) hasViews.findViewById(R.id.refuse));
        subscribe = ((Button) hasViews.findViewById(R.id.subscribe));
        {
            // The button fields are bound above; listeners are attached here through a separate
            // lookup, which is skipped when the view is missing.
            View view = hasViews.findViewById(R.id.subscribe);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ActReceivingFragment_.this.subscribe();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.refuse);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ActReceivingFragment_.this.refuse();
                    }

                }
                );
            }
        }
        // Runs after all fields and listeners are set.
        afterViews();
    }

    @Override
    void sendAct() {
        // The base sendAct runs off the UI thread, and this call returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ActReceivingFragment_.super.sendAct();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void sendCancel() {
        // Cancellation work also moves off the UI thread, the same way as sendAct.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ActReceivingFragment_.super.sendCancel();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postSendAct() {
        // Posted to the main thread so the base follow-up can touch views after the background
        // work; a post always defers, even when made from the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActReceivingFragment_.super.postSendAct();
            }

        }
        );
    }

    @Override
    void postSendCancel() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActReceivingFragment_.super.postSendCancel();
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Dialog, error and message calls from background tasks are delivered on the UI thread in
        // the order they were posted.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActReceivingFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActReceivingFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActReceivingFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActReceivingFragment_.super.showMessage(message);
            }

        }
        );
    }

}
