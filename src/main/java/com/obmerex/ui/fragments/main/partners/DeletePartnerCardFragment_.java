/*
 * Adds view binding, injected collaborators and thread routing to the partner-card deletion
 * fragment. init_ fills restClient, prefs and partnersCardAdapter before the superclass onCreate
 * runs. Once the view exists, onViewChanged binds listViewPartnerCards and calls afterViews.
 * downloadUserPartnersCards and postDeleteCard run their superclass bodies on a background
 * executor. showCards, showDialog, back and the dialog and message methods are posted to the main
 * thread, so a background body can call them directly.
 */
package com.obmerex.ui.fragments.main.partners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.adapters.PartnersCardAdapter;
import com.obmerex.adapters.PartnersCardAdapter_;
import com.obmerex.content.model.PartnerCard;
import com.obmerex.content.rest.DeletePartnerCardResponse;
import com.obmerex.content.rest.PartnerUserCardResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class DeletePartnerCardFragment_
    extends DeletePartnerCardFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ sets the injected fields before super.onCreate, so the superclass onCreate can
        // already use restClient, prefs and the adapter.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // A null result here means onCreateView has not run yet. onViewChanged only runs after it,
        // so its lookups see the inflated view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout used when the superclass returns no view. It is not attached here;
            // the fragment manager adds it.
            contentView_ = inflater.inflate(R.layout.fragment_partner_delete_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the list and then calls afterViews. This repeats
        // whenever the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
        // getActivity() gives the host activity, which is attached by the time onCreate runs, so
        // prefs and the adapter use that activity's context.
        prefs = new Prefs_(getActivity());
        partnersCardAdapter = PartnersCardAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast yields null if the layout lacks this id. afterViews would then see a null list.
        listViewPartnerCards = ((ListView) hasViews.findViewById(R.id.listViewPartnerCards));
        afterViews();
    }

    @Override
    void downloadUserPartnersCards() {
        // The task is queued with zero delay, and the call returns at once, before any card data
        // has been fetched.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DeletePartnerCardFragment_.super.downloadUserPartnersCards();
                } catch (Throwable e) {
                    // Any Throwable, errors included, is passed to the process-wide default
                    // handler on the worker thread instead of being dropped by the executor. With
                    // the usual Android handler this ends the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showCards(final List<PartnerCard> partnerCards) {
        // The list reference is captured as passed, so any change a caller makes to it before the
        // Runnable runs is what gets shown.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DeletePartnerCardFragment_.super.showCards(partnerCards);
            }

        }
        );
    }

    @Override
    void showDialog(final PartnerCard card) {
        // The dialog for the given card is opened on the UI thread, even when the request to show
        // it comes from a worker.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DeletePartnerCardFragment_.super.showDialog(card);
            }

        }
        );
    }

    @Override
    void postDeleteCard(final PartnerCard card) {
        // Returns before the deletion body has run, so callers cannot assume the card is gone when
        // this returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DeletePartnerCardFragment_.super.postDeleteCard(card);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void back() {
        // Uses the same handler as the other UI calls, so navigation happens only after UI work
        // posted earlier, such as a pending showMessage.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DeletePartnerCardFragment_.super.back();
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DeletePartnerCardFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DeletePartnerCardFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DeletePartnerCardFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DeletePartnerCardFragment_.super.showMessage(message);
            }

        }
        );
    }

}
