/*
 * Subclass of DocViewFragment that fills its fields, binds its views and moves its annotated
 * methods onto the right threads. The order is: onCreate runs init_, which creates prefs and
 * restClient and registers this fragment on its own notifier. onCreateView inflates the layout,
 * then onViewCreated notifies that notifier, which calls onViewChanged to bind the views and
 * listeners and then run afterViews. Methods marked @UiThread in the parent are overridden to post
 * the parent call to a main-looper Handler. Methods marked @Background run the parent call on
 * BackgroundExecutor. FragmentBuilder_ creates instances with an empty argument bundle.
 */
package com.obmerex.ui.fragments.login.registration;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obmerex.R;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DocViewFragment_
    extends DocViewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment as its listener and is notified from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Every Runnable posted here runs later on the UI thread, even when the caller is already on
     * it, so overridden methods such as showDoc return before their work is done.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that the registration in init_ attaches to it,
        // then restores the previous notifier once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView sets contentView_, so the lookups in onViewChanged only
        // work after inflation.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent supplies no view. attachToRoot is false because the
            // fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_registration_doc_view, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Created before any view callback, so afterViews and getDocument can use prefs and
        // restClient.
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, which starts the view binding and then
        // afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DocViewFragment_.FragmentBuilder_ builder() {
        return new DocViewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the matching field null.
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        linearLayoutSignature = ((LinearLayout) hasViews.findViewById(R.id.linearLayoutSignature));
        sign = ((Button) hasViews.findViewById(R.id.sign));
        buttonSignWebView = ((LinearLayout) hasViews.findViewById(R.id.buttonSignWebView));
        docViewLL = ((RelativeLayout) hasViews.findViewById(R.id.docViewLL));
        sendSign = ((Button) hasViews.findViewById(R.id.sendSign));
        paint = ((RelativeLayout) hasViews.findViewById(R.id.paint));
        View view = hasViews.findViewById(R.id.sendSign);
        // A click listener is attached only when the view exists.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DocViewFragment_.this.sendSign();
                }

            });
        }
        view = hasViews.findViewById(R.id.sign);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DocViewFragment_.this.sign();
                }

            });
        }
        // Called last, after every field and listener is set, because afterViews uses sign,
        // sendSign, paint and webView.
        afterViews();
    }

    @Override
    public void showError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DocViewFragment_.super.showError(error);
            }

        });
    }

    @Override
    public void showMessage(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DocViewFragment_.super.showMessage(message);
            }

        });
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DocViewFragment_.super.showLoadingDialog(show, isCanceble);
            }

        });
    }

    @Override
    public void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DocViewFragment_.super.showLoadingDialog(show);
            }

        });
    }

    @Override
    public void showDoc(final String link) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DocViewFragment_.super.showDoc(link);
            }

        });
    }

    @Override
    public void showDocument(final String file) {
        // The parent showDocument calls showLoadingDialog(true) and then showDoc, and each of
        // these posts again. The dialog request is therefore queued before the WebView load and
        // runs first.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DocViewFragment_.super.showDocument(file);
            }

        });
    }

    @Override
    public void setEnableSendButtonSend(final boolean status) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DocViewFragment_.super.setEnableSendButtonSend(status);
            }

        });
    }

    @Override
    public void redirectToAttachPhoto(final Bitmap signature) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DocViewFragment_.super.redirectToAttachPhoto(signature);
            }

        });
    }

    @Override
    public void getDocument() {
        // Runs with zero delay. Because the parent getDocument already catches Exception, mostly
        // Errors reach the default uncaught-exception handler here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DocViewFragment_.super.getDocument();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void downloadDocument(final String link) {
        // Failures thrown while enqueueing the download are forwarded to the default
        // uncaught-exception handler rather than being dropped by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DocViewFragment_.super.downloadDocument(link);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Can only be obtained through builder() because the constructor is private. It has no
     * setters, so args_ stays empty.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public DocViewFragment build() {
            DocViewFragment_ fragment_ = new DocViewFragment_();
            // Arguments are set before the fragment is returned, so they are in place before it is
            // attached.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
