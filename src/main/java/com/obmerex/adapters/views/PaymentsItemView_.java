/*
 * Subclass of PaymentsItemView that inflates the item_payments layout into itself and then fills
 * the view fields from it. build creates the view and triggers inflation through onFinishInflate.
 * That call fires this instance's notifier, so onViewChanged looks up each field by id through
 * hasViews_. Rows must be created through build, or otherwise inflated, before bind is called.
 */
package com.obmerex.adapters.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentsItemView_
        extends PaymentsItemView
        implements OnViewChangedListener {

    /**
     * Prevents a second inflation when onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // A View's own findViewById is final and generic, so it cannot stand for HasViews'.
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return PaymentsItemView_.this.findViewById(id);
        }

    };

    public PaymentsItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate here so that a view created in code is inflated at once instead of
     * waiting for the framework's inflation callback.
     */
    public static PaymentsItemView build(Context context) {
        PaymentsItemView_ instance = new PaymentsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_payments, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        // Runs even when inflation was skipped, so the base class's callback still fires on every
        // call.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough to register itself, then restores the
        // previous one, so an outer view being set up at the same time keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled here only after inflation,
        // so bind must run after build.
        bonusImg = (ImageView) hasViews.findViewById(R.id.bonusImg);
        bonus = (TextView) hasViews.findViewById(R.id.bonus);
        card = (TextView) hasViews.findViewById(R.id.card);
        date = (TextView) hasViews.findViewById(R.id.date);
        pay = (Button) hasViews.findViewById(R.id.pay);
        cardImg = (ImageView) hasViews.findViewById(R.id.cardImg);
        amount = (TextView) hasViews.findViewById(R.id.amount);
        paided = (LinearLayout) hasViews.findViewById(R.id.paided);
        comment = (TextView) hasViews.findViewById(R.id.comment);
    }

}
