/*
 * Holds typed references to sixteen child views under one root view: two barriers, two constraint
 * layouts, a guideline, a notification badge, a title and four further text views, four image
 * views and a ComposeView. The static bind method searches the ids in a fixed order and constructs
 * an instance only when all sixteen are present, so every public field is set to a found view. The
 * first id that finds nothing stops the search and is reported by resource name in a
 * NullPointerException. Nothing is cached between calls, so each bind repeats all the lookups.
 */
package ru.belnolor.design_system.databinding;

import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentListItemBigBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The view the lookups run under, returned as is by getRoot.
   */
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Barrier barrier;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layout;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout secondLayout;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Guideline guideline;

  @androidx.annotation.NonNull
  public final ru.belnolor.design_system.components.badge_notification.BadgeNotification badge;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView titleText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView firstIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView secondIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView thirdIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView fourthIcon;

  /**
   * Set to the ComposeView found by bind; this binding only stores it and sets no content on it.
   */
  @androidx.annotation.NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Barrier secondBarrier;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView firstText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView secondText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView thirdText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView fourthText;

  /**
   * Private and called only from bind; with five text views, four image views, two barriers and
   * two constraint layouts sharing types, the argument order here and in that call must line up by
   * hand, since a swap would still compile.
   */
  private ComponentListItemBigBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Barrier barrier,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout layout,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout secondLayout,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline guideline,
      @androidx.annotation.NonNull ru.belnolor.design_system.components.badge_notification.BadgeNotification badge,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView titleText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView firstIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView secondIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView thirdIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView fourthIcon,
      @androidx.annotation.NonNull androidx.compose.ui.platform.ComposeView composeView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Barrier secondBarrier,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView firstText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView secondText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView thirdText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView fourthText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.layout = layout;
    this.secondLayout = secondLayout;
    this.guideline = guideline;
    this.badge = badge;
    this.titleText = titleText;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.composeView = composeView;
    this.secondBarrier = secondBarrier;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  /**
   * Each lookup passes through a generic helper that casts to the declared type, so a child with
   * the right id but the wrong class throws ClassCastException on assignment rather than the
   * missing-id exception.
   */
  @androidx.annotation.NonNull
  public static ComponentListItemBigBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Reassigned before each lookup; after a break it identifies the one that failed.
    int id;
    // Each of the sixteen checks breaks out of this block on null, which skips the return and runs
    // the throw after it.
    missingId: {
      id = R.id.d;
      androidx.constraintlayout.widget.Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.h;
      androidx.constraintlayout.widget.ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.i;
      androidx.constraintlayout.widget.ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.n;
      androidx.constraintlayout.widget.Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Worked case: if the barrier, both layouts and the guideline are found but the badge is
      // not, the break leaves id at the badge's id and the eleven later lookups are never made.
      id = R.id.u;
      ru.belnolor.design_system.components.badge_notification.BadgeNotification badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.W;
      androidx.appcompat.widget.AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.z0;
      androidx.appcompat.widget.AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.B0;
      androidx.appcompat.widget.AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.C0;
      androidx.appcompat.widget.AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.E0;
      androidx.appcompat.widget.AppCompatImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.Q0;
      androidx.compose.ui.platform.ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.I1;
      androidx.constraintlayout.widget.Barrier secondBarrier = ViewBindings.findChildViewById(rootView, id);
      if (secondBarrier == null) {
        break missingId;
      }

      id = R.id.J1;
      androidx.appcompat.widget.AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.K1;
      androidx.appcompat.widget.AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.b2;
      androidx.appcompat.widget.AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.c2;
      androidx.appcompat.widget.AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // Reached only after all sixteen checks passed, so no argument here is null.
      return new ComponentListItemBigBinding(rootView, barrier, layout, secondLayout, guideline,
          badge, titleText, firstIcon, secondIcon, thirdIcon, fourthIcon, composeView,
          secondBarrier, firstText, secondText, thirdText, fourthText);
    }
    // getResourceName returns the package:type/entry name of the failed id, which the message
    // carries so the absent view can be traced in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
