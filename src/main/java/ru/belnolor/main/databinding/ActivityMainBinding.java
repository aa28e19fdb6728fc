/*
 * Binds the main activity layout to typed fields: a drawer layout, two fragment containers, a
 * progress view and a toast container, all required children of a CoordinatorLayout root. bind
 * looks them up in that order. It either returns a binding holding all five or throws a
 * NullPointerException naming the first one not found, so callers never receive a binding with a
 * null field.
 */
package ru.belnolor.main.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.deli_compose.presentation.toast_notification.ToastContainerView;
import ru.belnolor.main.R;

public final class ActivityMainBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final DrawerLayout drawerLayout;

    /**
     * The two fragment containers are separate views with distinct ids; first and second only
     * follow the order in which bind looks them up.
     */
    public final FragmentContainerView firstFragmentContainer;

    public final FragmentContainerView secondFragmentContainer;

    public final DeliProgressView progressView;

    public final ToastContainerView toastContainerView;

    private ActivityMainBinding(CoordinatorLayout rootView, DrawerLayout drawerLayout,
            FragmentContainerView firstFragmentContainer, FragmentContainerView secondFragmentContainer,
            DeliProgressView progressView, ToastContainerView toastContainerView) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.firstFragmentContainer = firstFragmentContainer;
        this.secondFragmentContainer = secondFragmentContainer;
        this.progressView = progressView;
        this.toastContainerView = toastContainerView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding bind(View rootView) {
        int id;
        // id tracks the lookup in progress; any null result skips the remaining nested checks and
        // reaches break missingId, leaving id at the failing view. If the drawer and both
        // containers are found but the progress view is missing, the fourth id is reported.
        missingId: {
            id = R.id.a;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout != null) {
                id = R.id.b;
                FragmentContainerView firstFragmentContainer = ViewBindings.findChildViewById(rootView, id);
                if (firstFragmentContainer != null) {
                    id = R.id.c;
                    FragmentContainerView secondFragmentContainer = ViewBindings.findChildViewById(rootView, id);
                    if (secondFragmentContainer != null) {
                        id = R.id.d;
                        DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
                        if (progressView != null) {
                            id = R.id.e;
                            ToastContainerView toastContainerView = ViewBindings.findChildViewById(rootView, id);
                            if (toastContainerView != null) {
                                // The root is cast to CoordinatorLayout only here, after all five
                                // children are found, so a root of another type fails with
                                // ClassCastException instead.
                                return new ActivityMainBinding((CoordinatorLayout) rootView, drawerLayout,
                                        firstFragmentContainer, secondFragmentContainer, progressView,
                                        toastContainerView);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
