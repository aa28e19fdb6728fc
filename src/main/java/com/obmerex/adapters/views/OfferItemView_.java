/*
 * Builds the offer row in code and moves its press feedback onto the main thread. build constructs
 * the view and calls onFinishInflate, which inflates item_offer once and fires the view's own
 * notifier so onViewChanged binds the name, profit and price texts and the buy image.
 * changeImageAsPressed and changeImageAsUnPressed do not run the superclass body directly; they
 * post it to a Handler on the main looper.
 */
package com.obmerex.adapters.views;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obmerex.R;
import com.obmerex.content.model.Offer;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfferItemView_
    extends OfferItemView
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Makes onFinishInflate inflate only on its first call, so later calls do not add the layout a
     * second time.
     */
    private boolean alreadyInflated_ = false;
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return OfferItemView_.this.findViewById(id);
        }

    };

    public OfferItemView_(Context context) {
        super(context);
        init_();
    }

    public static OfferItemView build(Context context) {
        OfferItemView_ instance = new OfferItemView_(context);
        // The system does not call onFinishInflate for a view created in code, so build calls it
        // to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_offer, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current notifier, so this view's notifier is swapped in for the
        // call and the previous one restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewOfferName = ((TextView) hasViews.findViewById(R.id.textViewOfferName));
        textViewOfferProfit = ((TextView) hasViews.findViewById(R.id.textViewOfferProfit));
        textViewOfferPrice = ((TextView) hasViews.findViewById(R.id.textViewOfferPrice));
        // A missing id leaves this null, and any view type other than ImageView throws
        // ClassCastException.
        imageViewOfferBuy = ((ImageView) hasViews.findViewById(R.id.imageViewOfferBuy));
    }

    @Override
    void changeImageAsPressed(final View view) {
        // The superclass body runs later on the main looper, even when called from the main
        // thread, so the image has not changed yet when this returns. Both overrides post to the
        // same handler, which runs posts in order, so a press followed by a release is applied in
        // that order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                OfferItemView_.super.changeImageAsPressed(view);
            }

        }
        );
    }

    @Override
    void changeImageAsUnPressed(final View view) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Runs the superclass version, with the view captured from the final parameter.
                OfferItemView_.super.changeImageAsUnPressed(view);
            }

        }
        );
    }

}
