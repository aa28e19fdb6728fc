/*
 * Builds the card row of the card-delete list in code. build calls the constructor, which ties the
 * view to its own change notifier, and then calls onFinishInflate itself. That call inflates
 * item_card_delete into this view and fires the notifier, so onViewChanged fills card, active and
 * delete. Only then does the superclass onFinishInflate run, with those fields already set.
 */
package com.obmerex.adapters.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obmerex.R;
import com.obmerex.content.model.Card;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeleteCardView_
    extends DeleteCardView
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private boolean alreadyInflated_ = false;
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return DeleteCardView_.this.findViewById(id);
        }

    };

    public DeleteCardView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate call from the system, so build makes it;
     * skipping build leaves the view empty and all three fields null.
     */
    public static DeleteCardView build(Context context) {
        DeleteCardView_ instance = new DeleteCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's views as children of this view, so
            // findViewById on this view can reach them.
            inflate(getContext(), R.layout.item_card_delete, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets the current notifier, so this view's own notifier is swapped in for
        // the call and the previous one restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        card = ((TextView) hasViews.findViewById(R.id.card));
        active = ((ImageView) hasViews.findViewById(R.id.active));
        delete = ((ImageView) hasViews.findViewById(R.id.delete));
    }

}
