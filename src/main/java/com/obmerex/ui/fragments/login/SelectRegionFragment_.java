/*
 * Subclass of SelectRegionFragment that supplies its dependencies, binds its views and runs its
 * methods on the right threads. onCreate creates the preferences, REST client and list adapter and
 * registers for view notifications. Once the view exists, onViewChanged looks up listViewCity and
 * calls afterViews. UI-facing methods are re-routed through a main-looper Handler, and the network
 * methods through BackgroundExecutor, so the parent's code can call either from any thread.
 * FragmentBuilder_ creates instances with an empty argument bundle.
 */
package com.obmerex.ui.fragments.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obmerex.R;
import com.obmerex.adapters.CityListAdapter_;
import com.obmerex.content.model.Region;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectRegionFragment_
    extends SelectRegionFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that collects the listener registered in init_ and fires it from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers this fragment as a
        // listener, then restores the previous one so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root view, so view lookups only resolve
        // after inflation.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the choose-city layout when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_choose_city, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new com.obmerex.prefs.Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
        // All dependencies are assigned before the view is created, so they exist by the time
        // afterViews and getRegions use them.
        cityListAdapter = CityListAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, which binds the list and then runs
        // afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectRegionFragment_.FragmentBuilder_ builder() {
        return new SelectRegionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listViewCity = ((ListView) hasViews.findViewById(R.id.listViewCity));
        // afterViews sets the listener and adapter on listViewCity, so the lookup must come first.
        afterViews();
    }

    @Override
    public void showLoadingDialog(final boolean show) {
        // Always posts, even when called on the UI thread, so the work runs on a later pass of the
        // main loop. Calls posted one after another keep their order: showRegions(null) then
        // back() in the parent's catch run in that sequence.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectRegionFragment_.super.showLoadingDialog(show);
            }
        });
    }

    @Override
    public void showMessage(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectRegionFragment_.super.showMessage(message);
            }
        });
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectRegionFragment_.super.showLoadingDialog(show, isCanceble);
            }
        });
    }

    @Override
    public void showError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectRegionFragment_.super.showError(error);
            }
        });
    }

    @Override
    public void back() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectRegionFragment_.super.back();
            }
        });
    }

    @Override
    public void saveSelectedRegion(final Region region) {
        // Posting means the preference writes and redirect run on the UI thread, even though
        // postSelectedRegion calls this from a background thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectRegionFragment_.super.saveSelectedRegion(region);
            }
        });
    }

    @Override
    public void showRegions(final List<Region> regions) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectRegionFragment_.super.showRegions(regions);
            }
        });
    }

    @Override
    public void getRegions() {
        // Runs the parent's request on a worker thread so the network call does not block the UI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SelectRegionFragment_.super.getRegions();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postSelectedRegion(final Region region) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SelectRegionFragment_.super.postSelectedRegion(region);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns a SelectRegionFragment_ with the builder's bundle attached; no setters fill that
         * bundle here, so the arguments are always empty.
         */
        public SelectRegionFragment build() {
            SelectRegionFragment_ fragment_ = new SelectRegionFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
