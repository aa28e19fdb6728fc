/*
 * Wires LoginNavigationDrawerFragment to the fragment_navigation_drawer layout. onCreate registers
 * the instance with a per-instance OnViewChangedNotifier, onCreateView falls back to inflating
 * that layout, and onViewCreated fires the notifier. onViewChanged looks up the four drawer rows,
 * tariffs, news, faq and contacts, as LinearLayouts. It sets a click listener on each that calls
 * the parent's method of the same name, then runs afterViews. No background or main-thread routing
 * is added here.
 */
package com.obmerex.ui.fragments.login;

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

public final class LoginNavigationDrawerFragment_
    extends LoginNavigationDrawerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the static registration in init_ reaches it,
        // then restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null for every id until onCreateView has stored the root view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent's onCreateView returns null; the fragment manager attaches
            // the view, hence attachToRoot is false.
            contentView_ = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier call comes after the parent's onViewCreated, so the row fields are still
        // unset inside it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume each id is a LinearLayout in the layout; a missing id leaves the field
        // null.
        tariffs = ((LinearLayout) hasViews.findViewById(R.id.tariffs));
        news = ((LinearLayout) hasViews.findViewById(R.id.news));
        faq = ((LinearLayout) hasViews.findViewById(R.id.faq));
        contacts = ((LinearLayout) hasViews.findViewById(R.id.contacts));
        {
            // A listener is set only if the row exists; the click goes to the parent's tariffs
            // handler.
            View view = hasViews.findViewById(R.id.tariffs);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNavigationDrawerFragment_.this.tariffs();
                    }

                }
                );
            }
        }
        {
            // Same guarded wiring for the news row.
            View view = hasViews.findViewById(R.id.news);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNavigationDrawerFragment_.this.news();
                    }

                }
                );
            }
        }
        {
            // Same guarded wiring for the faq row.
            View view = hasViews.findViewById(R.id.faq);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNavigationDrawerFragment_.this.faq();
                    }

                }
                );
            }
        }
        {
            // Same guarded wiring for the contacts row.
            View view = hasViews.findViewById(R.id.contacts);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNavigationDrawerFragment_.this.contacts();
                    }

                }
                );
            }
        }
        // afterViews runs once the four rows and their listeners are bound.
        afterViews();
    }

}
