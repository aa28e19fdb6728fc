/*
 * Binds a single-sheet fragment layout. The static bind method looks up eleven required child
 * views under the given root, wraps one of them in a nested ViewNavBarBinding, and passes all of
 * them with the root to the private constructor. The lookups run in a fixed order and stop at the
 * first one that returns null. The id of that lookup is turned into a resource name for the thrown
 * NullPointerException. The resulting object only holds final references and does not inflate,
 * attach or change any view.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class FragmentSingleSheetBinding implements ViewBinding {

  /**
   * The view passed to bind, cast to ConstraintLayout; contentLayout refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Not a separate child: bind assigns it by casting the root, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout footerContainer;

  @NonNull
  public final FrameLayout headerContainer;

  /**
   * A nested binding built by ViewNavBarBinding.bind from the child view that bind looked up,
   * rather than a raw view.
   */
  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final View overlay;

  @NonNull
  public final View scrim;

  @NonNull
  public final CoordinatorLayout secondaryCoordinator;

  @NonNull
  public final FrameLayout sheetFrame;

  /**
   * Private, so instances come only from bind, which passes every argument only after its null
   * check has passed.
   */
  private FragmentSingleSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomContainer, @NonNull View bottomSpacer,
      @NonNull FrameLayout contentContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout footerContainer,
      @NonNull FrameLayout headerContainer, @NonNull ViewNavBarBinding navBar,
      @NonNull View overlay, @NonNull View scrim,
      @NonNull CoordinatorLayout secondaryCoordinator, @NonNull FrameLayout sheetFrame) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.bottomSpacer = bottomSpacer;
    this.contentContainer = contentContainer;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.footerContainer = footerContainer;
    this.headerContainer = headerContainer;
    this.navBar = navBar;
    this.overlay = overlay;
    this.scrim = scrim;
    this.secondaryCoordinator = secondaryCoordinator;
    this.sheetFrame = sheetFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup, so after a break it still holds the id whose view was not
    // found.
    missingId: {
      id = R.id.d;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.j;
      View navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }
      // Any exception from the nested bind is not caught here, and it leaves this method before
      // the remaining lookups run.
      ViewNavBarBinding navBar = ViewNavBarBinding.bind(navBarView);

      id = R.id.M;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.r0;
      FrameLayout sheetFrame = ViewBindings.findChildViewById(rootView, id);
      if (sheetFrame == null) {
        break missingId;
      }

      id = R.id.s0;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.t0;
      CoordinatorLayout secondaryCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (secondaryCoordinator == null) {
        break missingId;
      }

      id = R.id.u0;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.x0;
      FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.y0;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.z0;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // The root itself is reused as contentLayout. This cast throws ClassCastException if the
      // root is not a ConstraintLayout, even though every earlier lookup succeeded, and it runs
      // before the last lookup.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.A0;
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      return new FragmentSingleSheetBinding((ConstraintLayout) rootView, bottomContainer,
          bottomSpacer, contentContainer, contentLayout, coordinatorLayout, footerContainer,
          headerContainer, navBar, overlay, scrim, secondaryCoordinator, sheetFrame);
    }
    // Reached only through a break. For example, if the lookups for contentContainer through
    // footerContainer succeed and the one for headerContainer returns null, id still holds the id
    // used for headerContainer, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
