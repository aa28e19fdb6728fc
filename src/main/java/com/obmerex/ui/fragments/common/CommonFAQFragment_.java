/*
 * Final CommonFAQFragment subclass that supplies its rest client, preferences, content view, view
 * fields, click handlers and threading. onCreate creates the rest client and preferences around
 * the base onCreate; onCreateView keeps the base view or inflates fragment_common_faq.
 * onViewCreated fires onViewChanged, which binds the list container, the phone, email and how-to
 * texts and the scroll view, routes their clicks, and calls afterViews. getFaq runs on a
 * BackgroundExecutor thread, and postGetFaq plus the loading, error and message methods are posted
 * to the main thread, so the fetched list reaches the base class on the UI thread.
 */
package com.obmerex.ui.fragments.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.content.model.Faq;
import com.obmerex.content.rest.FaqResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.login.HelpFragment;
import com.obmerex.ui.fragments.login.HelpFragment_;
import com.obmerex.utils.ConnectionUtils;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonFAQFragment_
    extends CommonFAQFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Holds the fragment's root once onCreateView returns; all view lookups go through it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the listener registered by init_ attaches to it; putting
        // the previous one back keeps other screens unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until the content view exists, so nothing can be bound before onCreateView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may return its own view; only a null result falls through to inflating
        // the default layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching, since the framework places the returned view into the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_common_faq, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated so that the bindings and afterViews happen once the
        // view is fully set up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration lands on onViewChangedNotifier_ because onCreate made it current before
        // calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
        pref = new Prefs_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if its id is absent from the layout; the click wiring below checks
        // for that case.
        faqLayout = ((LinearLayout) hasViews.findViewById(R.id.faqLayout));
        phone = ((TextView) hasViews.findViewById(R.id.phone));
        email = ((TextView) hasViews.findViewById(R.id.email));
        howTo = ((TextView) hasViews.findViewById(R.id.howTo));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
        {
            View view = hasViews.findViewById(R.id.phone);
            // Taps on the phone text go to phone(); the email and howTo blocks below route their
            // views the same way.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommonFAQFragment_.this.phone();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.email);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommonFAQFragment_.this.email();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.howTo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CommonFAQFragment_.this.howTo();
                    }

                }
                );
            }
        }
        // Called only after every field and all three click handlers are set.
        afterViews();
    }

    @Override
    void getFaq() {
        // The FAQ request runs on an executor thread so the UI thread stays free; errors go to the
        // default uncaught-exception handler rather than being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CommonFAQFragment_.super.getFaq();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postGetFaq(final List<Faq> faq) {
        // The list reference is captured and given to the base postGetFaq on the main thread, so a
        // background fetch can pass its result directly.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonFAQFragment_.super.postGetFaq(faq);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Deferred to the main thread even when called there, so the dialog changes after the
        // current message rather than inline.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonFAQFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        // Same main-thread deferral, with isCanceble passed through as given.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonFAQFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        // The error text is shown later on the UI thread, in the same order as other posts from
        // the calling thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonFAQFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        // Posted like showError, so a message requested during background work is shown safely on
        // the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonFAQFragment_.super.showMessage(message);
            }

        }
        );
    }

}
