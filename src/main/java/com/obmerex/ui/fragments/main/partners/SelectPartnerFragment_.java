/*
 * Extends SelectPartnerFragment to fill in its dependencies, bind its views and control which
 * thread its methods run on. During onCreate it assigns prefs, restClient and partnersCardAdapter,
 * and registers itself as a view-change listener. After the view exists, onViewCreated fires that
 * listener, which binds listViewPartnerCards and then calls afterViews. The UI-facing methods
 * (error, message, loading dialog, navigation and showing cards) are re-posted to the main looper,
 * so callers on any thread reach the superclass code on the UI thread. downloadPartnerCards runs
 * the superclass body on BackgroundExecutor, and FragmentBuilder_ creates instances with an empty
 * argument Bundle.
 */
package com.obmerex.ui.fragments.main.partners;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obmerex.R;
import com.obmerex.adapters.PartnersCardAdapter_;
import com.obmerex.content.model.PartnerCard;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectPartnerFragment_
    extends SelectPartnerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds the listener registered in init_ and is fired once from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so every runnable posted below runs on the UI thread, whatever
     * thread calls the method.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the register call inside init_
        // attaches to it. init_ runs before super.onCreate, so the fields are set when the
        // superclass code starts. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored a view, so view binding only works after that
        // point.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence. Only when it is null is
        // fragment_select_partner inflated, and it is not attached to the container because the
        // fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_partner, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
        partnersCardAdapter = PartnersCardAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so onViewChanged binds the list view and calls
        // afterViews only once the content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectPartnerFragment_.FragmentBuilder_ builder() {
        return new SelectPartnerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no view with this id, the field becomes null before afterViews runs.
        listViewPartnerCards = ((ListView) hasViews.findViewById(R.id.listViewPartnerCards));
        afterViews();
    }

    @Override
    public void showError(final String error) {
        // Posting defers the call even when already on the UI thread. Posted calls run in the
        // order they were posted, together with the other wrapped methods below.
        handler_.post(new Runnable() {


            public void run() {
                SelectPartnerFragment_.super.showError(error);
            }

        });
    }

    @Override
    public void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {


            public void run() {
                SelectPartnerFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {


            public void run() {
                SelectPartnerFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    public void showMessage(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                SelectPartnerFragment_.super.showMessage(message);
            }

        }
        );
    }

    @Override
    public void sendToPartnerAddCardFragment(final PartnerCard card) {
        handler_.post(new Runnable() {


            public void run() {
                SelectPartnerFragment_.super.sendToPartnerAddCardFragment(card);
            }

        }
        );
    }

    @Override
    public void back() {
        handler_.post(new Runnable() {


            public void run() {
                SelectPartnerFragment_.super.back();
            }

        }
        );
    }

    @Override
    public void showPartnersCard(final List<PartnerCard> cards) {
        handler_.post(new Runnable() {


            public void run() {
                SelectPartnerFragment_.super.showPartnersCard(cards);
            }

        }
        );
    }

    @Override
    public void downloadPartnerCards() {
        // Moves the superclass download off the UI thread. Any Throwable is handed to the default
        // uncaught exception handler instead of escaping the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SelectPartnerFragment_.super.downloadPartnerCards();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e) ;
                }
            }

        }
        );
    }

    /**
     * Builds instances whose arguments Bundle is created empty, because the builder has no
     * setters.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the subclass, so instances made this way get the wiring and thread routing
         * above.
         */
        public SelectPartnerFragment build() {
            SelectPartnerFragment_ fragment_ = new SelectPartnerFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
