/*
 * Builds the news row in code. build calls the constructor, which registers the view with its
 * private notifier, and then calls onFinishInflate directly. That call inflates item_news once,
 * guarded by alreadyInflated_, and fires the notifier, so onViewChanged binds title, text and date
 * before the superclass onFinishInflate runs. A row made without build has no children and null
 * fields.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obmerex.R;
import com.obmerex.content.model.News;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsItemView_
    extends NewsItemView
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private boolean alreadyInflated_ = false;
    /**
     * Lookups go through this view's own findViewById, so only ids in this view and its inflated
     * children are found.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return NewsItemView_.this.findViewById(id);
        }

    };

    public NewsItemView_(Context context) {
        super(context);
        init_();
    }

    public static NewsItemView build(Context context) {
        NewsItemView_ instance = new NewsItemView_(context);
        // Without this call the layout is never inflated, because the system calls onFinishInflate
        // only for views inflated from XML.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_news, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration lands on whichever notifier is current, hence the swap in and
        // the restore afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the layout puts another view type under that id;
        // a missing id leaves the field null.
        title = ((TextView) hasViews.findViewById(R.id.title));
        text = ((TextView) hasViews.findViewById(R.id.text));
        date = ((TextView) hasViews.findViewById(R.id.date));
    }

}
