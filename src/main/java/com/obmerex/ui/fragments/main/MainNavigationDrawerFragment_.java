/*
 * Wires MainNavigationDrawerFragment to its layout. It inflates fragment_main_navigation_drawer
 * when the parent returns no view, looks up the eleven menu rows by id into the parent's fields,
 * and gives each row a click listener that calls the matching menu method, which passes that row's
 * index to selectItem. Setup runs in a fixed order: onCreate registers this object with a
 * per-fragment notifier, onCreateView produces contentView_, and onViewCreated fires the notifier
 * so onViewChanged binds the views and then calls afterViews. findViewById reads only from
 * contentView_, so lookups made before onCreateView return null.
 */
package com.obmerex.ui.fragments.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.obmerex.R;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainNavigationDrawerFragment_
    extends MainNavigationDrawerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; each onViewCreated fires it, which calls
     * onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * The root view from onCreateView; null until that runs, and every findViewById lookup goes
     * through it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier so the registration in init_ lands on
        // this fragment's own notifier; the notifier it replaces is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored only after the parent's onCreate, so both init_ and the parent's setup run
        // while this fragment's notifier is current.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing while no view hierarchy exists, for example if called
        // from onCreate.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply the view; only when it returns null is the fixed layout inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; the view must not already have a parent when it does.
            contentView_ = inflater.inflate(R.layout.fragment_main_navigation_drawer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and calls onViewChanged(this); because this class
        // implements HasViews, the lookups there resolve against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to LinearLayout; an id absent from the layout leaves its field null,
        // and afterViews would then throw when it sets that row's touch listener.
        menuMap = ((LinearLayout) hasViews.findViewById(R.id.menuMap));
        menuCar = ((LinearLayout) hasViews.findViewById(R.id.menuCar));
        menuProfile = ((LinearLayout) hasViews.findViewById(R.id.menuProfile));
        menuPayments = ((LinearLayout) hasViews.findViewById(R.id.menuPayments));
        menuTariffs = ((LinearLayout) hasViews.findViewById(R.id.menuTariffs));
        menuNews = ((LinearLayout) hasViews.findViewById(R.id.menuNews));
        menuFaq = ((LinearLayout) hasViews.findViewById(R.id.menuFaq));
        menuExit = ((LinearLayout) hasViews.findViewById(R.id.menuExit));
        menuContacts = ((LinearLayout) hasViews.findViewById(R.id.menuContacts));
        menuPartners = ((LinearLayout) hasViews.findViewById(R.id.menuPartners));
        menuOffers = ((LinearLayout) hasViews.findViewById(R.id.menuOffers));
        {
            View view = hasViews.findViewById(R.id.menuMap);
            // A missing row is skipped here rather than failing.
            if (view!= null) {
                // Each listener calls the parent's click method, which maps the row to its fixed
                // index for selectItem: menuMap gives 0, menuExit 7 and menuOffers 10.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuMap();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuCar);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuCar();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuProfile);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuProfile();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuPayments);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuPayments();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuTariffs);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuTariffs();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuNews);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuNews();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuFaq);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuFaq();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuExit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuExit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuContacts);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuContacts();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuPartners);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuPartners();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuOffers);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainNavigationDrawerFragment_.this.menuOffers();
                    }

                }
                );
            }
        }
        // Called last so afterViews sees every menu field already bound. The touch listener it
        // sets returns false, so the click listeners set above still receive each tap.
        afterViews();
    }

}
