/*
 * Wires the card removal screen to Android: it inflates the layout, binds a list view and a web
 * view, and creates the REST client and the card adapter before the superclass's onCreate. The
 * notifier is swapped in only around init_, so its registration reaches this fragment.
 * onViewCreated then calls onViewChanged, which binds both views and calls afterViews. getCards
 * runs on BackgroundExecutor, while postGetCards and the dialog, error and message calls are
 * posted to the main looper, so a list loaded in the background is shown from the UI thread.
 */
package com.obmerex.ui.fragments.main.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.adapters.DeleteCardAdapter;
import com.obmerex.adapters.DeleteCardAdapter_;
import com.obmerex.content.model.Card;
import com.obmerex.content.rest.CardResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class ProfileDeleteCardFragment_
    extends ProfileDeleteCardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this fragment's registration in init_ and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each post goes to the main thread's queue and runs there in the order posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ makes registerOnViewChangedListener attach to this
        // fragment's notifier. The old one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Gives null while no root view has been created.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass returns no view. The container is passed for layout
            // parameters but not attached.
            contentView_ = inflater.inflate(R.layout.fragment_profile_delete_card, container, false);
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
        restClient = new RestClient_();
        // getActivity is available here because onCreate comes after the fragment is attached. The
        // adapter is ready before super.onCreate and before any view exists.
        adapter = DeleteCardAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No click handler is wired on this screen; only the two views are bound before
        // afterViews.
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        afterViews();
    }

    @Override
    void getCards() {
        // The superclass's getCards body runs later on a background thread, and this call returns
        // at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ProfileDeleteCardFragment_.super.getCards();
                } catch (Throwable e) {
                    // Exceptions from the background body go to the default uncaught handler
                    // rather than being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postGetCards(final List<Card> cards) {
        // The posted runnable holds the same list reference, not a copy, so the list should not be
        // changed by the background side after this call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileDeleteCardFragment_.super.postGetCards(cards);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Posted so a background caller can show or hide the dialog without touching views off the
        // main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileDeleteCardFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileDeleteCardFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileDeleteCardFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileDeleteCardFragment_.super.showMessage(message);
            }

        }
        );
    }

}
