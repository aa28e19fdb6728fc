/*
 * Binds PaymentsFragment to fragment_payments and moves its work onto the right threads. During
 * onCreate, init_ supplies the list adapter and a new RestClient_. Once the view exists,
 * onViewChanged binds the list, the two tab labels and markers, the paid text and the tooltip
 * container, wires the two tab clicks, and then calls afterViews. getPayments and sendPay run the
 * parent's bodies on a background executor and return at once. postGetPayments, postPay and the
 * loading, error and message methods post the parent's bodies to the main thread, so code on a
 * background thread can call them and still update views safely.
 */
package com.obmerex.ui.fragments.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.adapters.PaymentsListAdapter;
import com.obmerex.adapters.PaymentsListAdapter_;
import com.obmerex.content.model.Payment;
import com.obmerex.content.rest.OperationPayResponse;
import com.obmerex.content.rest.OperationsResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import com.ryanharter.android.tooltips.ToolTipLayout;
import java.util.ArrayList;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class PaymentsFragment_
    extends PaymentsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Null until onCreateView runs; findViewById returns null while it is.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ attaches to it; the
        // previous notifier is restored once the parent's onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so adapter and restClient are already set when that
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent's onCreateView returned no view.
            contentView_ = inflater.inflate(R.layout.fragment_payments, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        adapter = PaymentsListAdapter_.getInstance_(getActivity());
        restClient = new RestClient_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is filled before the click listeners and afterViews, so afterViews can use
        // any of them; an id missing from the layout leaves its field null.
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        tabPaidTxt = ((TextView) hasViews.findViewById(R.id.tabPaidTxt));
        tabNotPaidTxt = ((TextView) hasViews.findViewById(R.id.tabNotPaidTxt));
        tabPaidView = ((View) hasViews.findViewById(R.id.tabPaidView));
        tabNotPaidView = ((View) hasViews.findViewById(R.id.tabNotPaidView));
        paided = ((TextView) hasViews.findViewById(R.id.paided));
        tooltipContainer = ((ToolTipLayout) hasViews.findViewById(R.id.tooltipContainer));
        {
            // The two tab containers are not kept as fields; they only get click handlers that
            // switch to the matching tab method.
            View view = hasViews.findViewById(R.id.tabNotPaid);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PaymentsFragment_.this.tabNotPaid();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tabPaid);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PaymentsFragment_.this.tabPaid();
                    }

                }
                );
            }
        }
        // Called after every field and listener is in place.
        afterViews();
    }

    @Override
    void getPayments() {
        // Runs the parent's getPayments off the main thread and returns at once without a result.
        // Any view update made from that body has to go through the methods below that post to the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PaymentsFragment_.super.getPayments();
                } catch (Throwable e) {
                    // A failure inside the task is handed to the process-wide default handler
                    // instead of being lost inside the executor, so it surfaces as an uncaught
                    // exception.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postGetPayments() {
        // Posting always defers the parent's body to a later pass of the main loop, even when
        // called on the main thread, so it runs only after the caller returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PaymentsFragment_.super.postGetPayments();
            }

        }
        );
    }

    @Override
    void sendPay(final long id) {
        // id is captured as final, so the background task uses the value passed at call time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PaymentsFragment_.super.sendPay(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postPay() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PaymentsFragment_.super.postPay();
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Arguments are captured as final and used later on the main thread. Posts from one thread
        // run in the order they were made, so a show call followed by a hide call keeps that
        // order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PaymentsFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PaymentsFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PaymentsFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PaymentsFragment_.super.showMessage(message);
            }

        }
        );
    }

}
