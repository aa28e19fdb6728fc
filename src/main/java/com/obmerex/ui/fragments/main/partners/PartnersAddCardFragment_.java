/*
 * Wires the add-partner-card fragment. It fills its injected fields, binds ten views, attaches two
 * click handlers and splits work between a background executor and the main thread. init_ supplies
 * restClient and prefs before the superclass onCreate. After the view is created, onViewChanged
 * binds the fields, hooks chooseCard and buttonAddCard to their handlers, and then calls
 * afterViews. downloadPartnerCards, sendCard and loadImage return at once and run their superclass
 * bodies on worker threads. setSelectedPartner, showImage, back and the dialog and message methods
 * are posted to the main looper, so a worker can call them to touch views.
 */
package com.obmerex.ui.fragments.main.partners;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.content.model.PartnerCard;
import com.obmerex.content.rest.PartnerCardAddResponse;
import com.obmerex.content.rest.PartnerCardResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.CacheStore;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.TouchUtils;
import java.util.Calendar;
import java.util.Date;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class PartnersAddCardFragment_
    extends PartnersAddCardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It fires only for listeners registered while it is installed in
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper. Each Runnable posted here runs on the UI thread in posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current, so its registration lands here. The
        // previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView, so a lookup made too early gives null instead of an
        // exception.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout for when the superclass supplies no view. The fragment manager
            // attaches it, so attachToRoot is false.
            contentView_ = inflater.inflate(R.layout.fragment_add_partner_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass handler runs first, then the notifier triggers binding and afterViews.
        // This happens again whenever the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
        // getActivity() is the attached host by onCreate, so the preferences use that activity's
        // context.
        prefs = new Prefs_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById on contentView_. A missing id leaves the field
        // null without failing here.
        editTextPon = ((TextView) hasViews.findViewById(R.id.editTextPon));
        editTextAddCardMonth = ((TextView) hasViews.findViewById(R.id.editTextAddCardMonth));
        editTextAddCardYear = ((TextView) hasViews.findViewById(R.id.editTextAddCardYear));
        editTextName = ((TextView) hasViews.findViewById(R.id.editTextName));
        buttonAddCard = ((Button) hasViews.findViewById(R.id.buttonAddCard));
        partner = ((LinearLayout) hasViews.findViewById(R.id.partner));
        chooseCard = ((LinearLayout) hasViews.findViewById(R.id.chooseCard));
        textViewPartnerName = ((TextView) hasViews.findViewById(R.id.textViewPartnerName));
        textViewPartnerCardNumb = ((TextView) hasViews.findViewById(R.id.textViewPartnerCardNumb));
        imageViewPartner = ((ImageView) hasViews.findViewById(R.id.imageViewPartner));
        {
            // A listener is attached only when the view exists, so a layout without this id simply
            // gets no click handling.
            View view = hasViews.findViewById(R.id.chooseCard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PartnersAddCardFragment_.this.chooseCard();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.buttonAddCard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PartnersAddCardFragment_.this.buttonAddCard();
                    }

                }
                );
            }
        }
        // Called last, so afterViews can rely on every field being bound and both click listeners
        // being in place.
        afterViews();
    }

    @Override
    void downloadPartnerCards() {
        // Returns at once. The superclass body runs on a worker thread with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PartnersAddCardFragment_.super.downloadPartnerCards();
                } catch (Throwable e) {
                    // Any Throwable goes to the process-wide default handler on the worker thread
                    // instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void setSelectedPartner(final PartnerCard partnerCard) {
        // Posting lets a caller on a worker thread pass a partnerCard and have the partner views
        // updated on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersAddCardFragment_.super.setSelectedPartner(partnerCard);
            }

        }
        );
    }

    @Override
    void back() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersAddCardFragment_.super.back();
            }

        }
        );
    }

    @Override
    void sendCard() {
        // The click path can end here. The submission body runs off the main thread, so the click
        // handler returns before the card is sent.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PartnersAddCardFragment_.super.sendCard();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadImage(final String imageUrl) {
        // The imageUrl is captured, and the method returns immediately. The picture reaches the
        // screen only if the background body hands a Bitmap to showImage, which is posted to the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PartnersAddCardFragment_.super.loadImage(imageUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showImage(final Bitmap bitmap) {
        // The Bitmap is applied to views on the UI thread, since view changes made from the
        // loading worker are not allowed.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersAddCardFragment_.super.showImage(bitmap);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Even on the main thread the call is queued, so it runs after the current message.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersAddCardFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersAddCardFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        // The error text is captured and shown later on the UI thread, after any earlier posted
        // calls.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersAddCardFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersAddCardFragment_.super.showMessage(message);
            }

        }
        );
    }

}
