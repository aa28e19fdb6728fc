/*
 * Builds the partner card row in code and splits its image work between threads. build constructs
 * the view and calls onFinishInflate, which inflates item_partner_card once and fires the view's
 * own notifier so onViewChanged binds the card number, partner name and image view. downloadImage
 * runs its superclass body as a BackgroundExecutor task, off the calling thread. setImage posts
 * its superclass body to a Handler on the main looper, where views may be touched.
 */
package com.obmerex.adapters.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.obmerex.content.model.PartnerCard;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import com.obmerex.utils.CacheStore;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartnersCardView_
    extends PartnersCardView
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
            return PartnersCardView_.this.findViewById(id);
        }

    };

    public PartnersCardView_(Context context) {
        super(context);
        init_();
    }

    public static PartnersCardView build(Context context) {
        PartnersCardView_ instance = new PartnersCardView_(context);
        // A view created in code gets no onFinishInflate call from the system, so build makes it;
        // without it the three fields stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_partner_card, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration targets whichever notifier is current, so this view's own
        // notifier is swapped in for the call and the previous one put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewPartnerCardNumb = ((TextView) hasViews.findViewById(R.id.textViewPartnerCardNumb));
        textViewPartnerName = ((TextView) hasViews.findViewById(R.id.textViewPartnerName));
        imageViewPartner = ((ImageView) hasViews.findViewById(R.id.imageViewPartner));
    }

    @Override
    void downloadImage(final String url) {
        // The task is queued and this method returns at once, so the caller gets no bitmap or
        // error back from it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PartnersCardView_.super.downloadImage(url);
                } catch (Throwable e) {
                    // Any Throwable from the download is passed to the default uncaught exception
                    // handler, the same handler an uncaught error on a plain thread reaches.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void setImage(final String url, final Bitmap bitmap) {
        // Whichever thread calls this, including the download task's thread, the superclass
        // setImage runs later on the main looper. url and bitmap are final so the Runnable can
        // capture them.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PartnersCardView_.super.setImage(url, bitmap);
            }

        }
        );
    }

}
