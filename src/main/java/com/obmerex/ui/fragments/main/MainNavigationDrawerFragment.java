package com.obmerex.ui.fragments.main;

import android.app.Activity;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;

import com.obmerex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The main screen's navigation drawer; the items are numbered in their order for
 * NavigationDrawerCallbacks (see MainActivity.onNavigationDrawerItemSelected).
 */
@EFragment(R.layout.fragment_main_navigation_drawer)
public class MainNavigationDrawerFragment extends Fragment implements OnTouchListener {

    @ViewById
    LinearLayout menuMap, menuCar, menuProfile, menuPayments, menuTariffs, menuNews, menuFaq, menuExit, menuContacts, menuPartners, menuOffers;

    /**
     * Both are null until setUp() runs. The open, close and select code checks mDrawerLayout for
     * null or relies on isDrawerOpen().
     */
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    @AfterViews
    void afterViews() {
        menuMap.setOnTouchListener(this);
        menuCar.setOnTouchListener(this);
        menuProfile.setOnTouchListener(this);
        menuPayments.setOnTouchListener(this);
        menuTariffs.setOnTouchListener(this);
        menuNews.setOnTouchListener(this);
        menuFaq.setOnTouchListener(this);
        menuExit.setOnTouchListener(this);
        menuContacts.setOnTouchListener(this);
        menuPartners.setOnTouchListener(this);
        menuOffers.setOnTouchListener(this);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow_9, Gravity.START);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Opens the drawer, or closes it when it is already open. If setUp()
     * was never called, isDrawerOpen() is false and the next line throws on the null layout.
     */
    public void toggleDrawer() {
        if (!isDrawerOpen()) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        } else {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    @Click
    void menuMap() {
        selectItem(0);
    }

    @Click
    void menuCar() {
        selectItem(1);
    }

    @Click
    void menuProfile() {
        selectItem(2);
    }

    @Click
    void menuPayments() {
        selectItem(3);
    }

    @Click
    void menuTariffs() {
        selectItem(4);
    }

    @Click
    void menuNews() {
        selectItem(5);
    }

    @Click
    void menuFaq() {
        selectItem(6);
    }

    @Click
    void menuExit() {
        selectItem(7);
    }

    @Click
    void menuContacts() {
        selectItem(8);
    }

    @Click
    void menuPartners() {
        selectItem(9);
    }

    @Click
    void menuOffers() {
        selectItem(10);
    }

    private void selectItem(final int position) {
        // The Runnable is run at once on the calling thread, so the callback fires before the
        // drawer starts to close.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // Null after onDetach, so a click that arrives after detaching is dropped.
                if (mCallbacks != null) {
                    mCallbacks.onNavigationDrawerItemSelected(position);
                }
            }
        };
        mPendingRunnable.run();

        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast when attached to a host that does not implement the callbacks, with a clearer
        // message than the plain cast gives.
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Color.parseColor("#3d3d3d"));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Returning false leaves the event unconsumed, so the @Click handlers still get the tap
        // after the highlight changes.
        return false;
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }
}
