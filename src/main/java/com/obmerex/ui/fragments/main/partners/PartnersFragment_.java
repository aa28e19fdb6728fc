/*
 * Sets up the partners screen, which lists the user's partner cards and offers add and delete
 * buttons. init_ injects restClient, partnersCardAdapter and prefs before the superclass onCreate.
 * After the view exists, onViewChanged binds four views, attaches click handlers to the hint, add
 * and delete views, and calls afterViews. downloadUserPartnersCards runs its superclass body on a
 * background executor. showCards, back and the dialog and message methods are posted to the main
 * looper, so the download body can call them from its worker thread.
 */
package com.obmerex.ui.fragments.main.partners;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.adapters.PartnersCardAdapter;
import com.obmerex.adapters.PartnersCardAdapter_;
import com.obmerex.content.model.PartnerCard;
import com.obmerex.content.rest.PartnerUserCardResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.TouchUtils;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartnersFragment_
    extends PartnersFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is current in onCreate get onViewChanged when the
     * view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run between these two calls. Registering earlier or later would attach the
        // listener to another notifier, and binding would never happen.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null until onCreateView has stored the view. The HasViews lookups in onViewChanged
        // depend on that having happened.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass returns no view. It is not attached here, because
            // the fragment manager adds it.
            contentView_ = inflater.inflate(R.layout.fragment_partners, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass handler, so binding and afterViews repeat for each newly
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
        // The adapter comes from its getInstance_ factory with the host activity as context, which
        // is attached by onCreate.
        partnersCardAdapter = PartnersCardAdapter_.getInstance_(getActivity());
        prefs = new Prefs_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        buttonAddCard = ((Button) hasViews.findViewById(R.id.buttonAddCard));
        buttonDeleteCard = ((Button) hasViews.findViewById(R.id.buttonDeleteCard));
        listViewPartnerCards = ((ListView) hasViews.findViewById(R.id.listViewPartnerCards));
        // A missing id leaves the field null. The click wiring below checks each view separately.
        partnerViewHint = ((LinearLayout) hasViews.findViewById(R.id.partnerViewHint));
        {
            // The hint layout is clickable too. Its listener is set only if the view is found.
            View view = hasViews.findViewById(R.id.partnerViewHint);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PartnersFragment_.this.partnerViewHint();
                    }

                }
                );
            }
        }
        {
            // Each button gets its own listener, which calls the matching superclass handler
            // through this instance.
            View view = hasViews.findViewById(R.id.buttonAddCard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PartnersFragment_.this.buttonAddCard();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.buttonDeleteCard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PartnersFragment_.this.buttonDeleteCard();
                    }

                }
                );
            }
        }
        // Runs after all three listeners are attached, so afterViews sees a fully wired screen.
        afterViews();
    }

    @Override
    void downloadUserPartnersCards() {
        // Queued with zero delay and returns at once, so callers get no cards from this call
        // itself.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PartnersFragment_.super.downloadUserPartnersCards();
                } catch (Throwable e) {
                    // Any Throwable is sent to the process-wide default handler on the worker
                    // thread instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showCards(final List<PartnerCard> partnerCards) {
        // The list reference is posted as passed, without a copy. Changes a caller makes before
        // the Runnable runs show up in what is displayed.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersFragment_.super.showCards(partnerCards);
            }

        }
        );
    }

    @Override
    void back() {
        // Shares the handler with the other UI calls, so navigation runs after messages or dialogs
        // posted before it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersFragment_.super.back();
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        // Queued even when called on the main thread, so the error appears after the current
        // message finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersFragment_.super.showMessage(message);
            }

        }
        );
    }

}
