/*
 * Subclass of ChooseTariffFragment that supplies the wiring its annotations ask for; builder()
 * creates instances of it. During onCreate it installs its own view-change notifier so init_ can
 * register itself, then creates the preferences and REST client. When the view exists,
 * onViewCreated fires onViewChanged, which finds each annotated view, attaches the two click
 * listeners and only then calls afterViews. UI-thread methods are re-posted to the main looper
 * through handler_, and getTarrifs is handed to BackgroundExecutor so the network call leaves the
 * caller's thread.
 */
package com.obmerex.ui.fragments.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.rest.Tarrifs;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseTariffFragment_
    extends ChooseTariffFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate; notified once the view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Null until onCreateView; findViewById depends on it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so registerOnViewChangedListener in init_ lands
        // on it; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so pref and restClient exist before the base class runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before the view exists every lookup returns null, which would leave the view fields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply no view; then the layout is inflated without attaching, since
        // the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_choose_tariff, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        pref = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its matching ID and cast to its declared type.
        switchDayTariff = ((Switch) hasViews.findViewById(R.id.switchDayTariff));
        buttonBack = ((Button) hasViews.findViewById(R.id.buttonBack));
        textViewDaily = ((TextView) hasViews.findViewById(R.id.textViewDaily));
        buttonBook = ((Button) hasViews.findViewById(R.id.buttonBook));
        textViewDailyDescription = ((TextView) hasViews.findViewById(R.id.textViewDailyDescription));
        textViewMinutely = ((TextView) hasViews.findViewById(R.id.textViewMinutely));
        textViewMinuteDescription = ((TextView) hasViews.findViewById(R.id.textViewMinuteDescription));
        switchMinuteTariff = ((Switch) hasViews.findViewById(R.id.switchMinuteTariff));
        {
            // A listener is attached only when the view is present in the layout.
            View view = hasViews.findViewById(R.id.buttonBook);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ChooseTariffFragment_.this.buttonBook();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.buttonBack);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ChooseTariffFragment_.this.buttonBack();
                    }

                });
            }
        }
        // Called last so the switches, text views and buttons it uses are already assigned.
        afterViews();
    }

    @Override
    public void showMessage(final String message) {
        // Always posted, even from the main thread, so it runs after the current message finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChooseTariffFragment_.super.showMessage(message);
            }
        });
    }

    @Override
    public void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChooseTariffFragment_.super.showLoadingDialog(show);
            }
        });
    }

    @Override
    public void showError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChooseTariffFragment_.super.showError(error);
            }
        });
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChooseTariffFragment_.super.showLoadingDialog(show, isCanceble);
            }
        });
    }

    @Override
    public void showAlert(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChooseTariffFragment_.super.showAlert(message);
            }
        });
    }

    @Override
    public void showPriceOfTariff(final Tarrifs tariffs) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChooseTariffFragment_.super.showPriceOfTariff(tariffs);
            }
        });
    }

    @Override
    public void getTarrifs() {
        // Queued with zero delay; the call returns before the request starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChooseTariffFragment_.super.getTarrifs();
                } catch (Throwable e) {
                    // Throwables that escape getTarrifs are passed to the default
                    // uncaught-exception handler instead of vanishing in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Creates a fragment whose arguments bundle is set.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public ChooseTariffFragment build() {
            ChooseTariffFragment_ fragment_ = new ChooseTariffFragment_();
            // An empty bundle means getArguments is non-null, so redirectToMapFragment can add to
            // it.
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
