/*
 * Binds FragmentOffers to fragment_offers_list and routes its work between threads. During
 * onCreate, init_ supplies the offer list adapter, prefs and a rest client. Once the view exists,
 * onViewChanged binds the offers list, the hint text and the promo code field, makes that field
 * call inputPromocode on click, and then calls afterViews. getOffers, pay and sendPromocode run
 * the parent's bodies on a background executor and return at once. showHintNoOffer, showOffers,
 * postSendPromocode and the loading, error and message methods post the parent's bodies to the
 * main thread, so results from background work reach the views on the UI thread.
 */
package com.obmerex.ui.fragments.main.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.obmerex.R;
import com.obmerex.adapters.OfferListAdapter;
import com.obmerex.adapters.OfferListAdapter_;
import com.obmerex.content.model.ChangePromocodeResponse;
import com.obmerex.content.model.Offer;
import com.obmerex.content.rest.OffersResponse;
import com.obmerex.content.rest.PayResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.rest.rest_v2.PayRequest;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.MyApp;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.TouchUtils;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class FragmentOffers_
    extends FragmentOffers
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Null until onCreateView runs; every findViewById lookup returns null until then.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ and the parent's onCreate run, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
            // Used only when the parent returns no view; attachToRoot is false because the
            // fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_offers_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All three are created before the parent's onCreate; the adapter and prefs take the
        // activity, which is attached by the time onCreate runs.
        offerListAdapter = OfferListAdapter_.getInstance_(getActivity());
        prefs = new Prefs_(getActivity());
        restClient = new RestClient_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listViewOffers = ((ListView) hasViews.findViewById(R.id.listViewOffers));
        textViewHint = ((TextView) hasViews.findViewById(R.id.textViewHint));
        // inputPromocode is a TextView used as a button: the same id gets a click listener below.
        inputPromocode = ((TextView) hasViews.findViewById(R.id.inputPromocode));
        {
            View view = hasViews.findViewById(R.id.inputPromocode);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        FragmentOffers_.this.inputPromocode();
                    }

                }
                );
            }
        }
        // Called after the three fields and the click listener are set.
        afterViews();
    }

    @Override
    void getOffers() {
        // Runs the parent's getOffers off the main thread; the caller returns at once, before any
        // request is made.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FragmentOffers_.super.getOffers();
                } catch (Throwable e) {
                    // A failure goes to the process-wide default handler rather than being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showHintNoOffer() {
        // Posting means the hint is shown on the main thread, after the current code returns, even
        // when called from the background task.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FragmentOffers_.super.showHintNoOffer();
            }

        }
        );
    }

    @Override
    void showOffers(final List<Offer> offers) {
        // The list reference is captured, not copied, so any change made to that list before the
        // post runs is what the parent's showOffers sees.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FragmentOffers_.super.showOffers(offers);
            }

        }
        );
    }

    @Override
    void pay(final int offerId) {
        // offerId is captured as final; pay returns before the parent's body starts, so the caller
        // cannot see its outcome.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FragmentOffers_.super.pay(offerId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void sendPromocode(final String promocode) {
        // promocode is passed to the parent's body unchanged, including a null or empty value.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FragmentOffers_.super.sendPromocode(promocode);
                } catch (Throwable e) {
                    // Routes a failure in the promo code task to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postSendPromocode(final String promocode) {
        // Runs the parent's follow-up for the same promocode on the main thread, after the posting
        // code returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FragmentOffers_.super.postSendPromocode(promocode);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Posts from one thread run in the order they were made, so a loading dialog shown before
        // a background call and hidden from it keeps that order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FragmentOffers_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FragmentOffers_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FragmentOffers_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        // The message is captured as final and shown by the parent's showMessage on the main
        // thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FragmentOffers_.super.showMessage(message);
            }

        }
        );
    }

}
