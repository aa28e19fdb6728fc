/*
 * Binds the drawer screen layout, whose root is a FrameLayout, to nine typed child references: two
 * guidelines, title, icon and subtitle views, an inner constraint layout, a custom head view, a
 * list and a custom user-type view. bind checks the ids one at a time in declaration order. It
 * either returns a holder with every field set or throws with the resource name of the first id it
 * could not find. Fields are final and public, so callers read the views straight off the holder
 * after a single bind call.
 */
package ru.belnolor.drawer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.drawer.R;
import ru.belnolor.drawer.ui.view.DrawerHeadView;
import ru.belnolor.drawer.ui.view.DrawerUserTypeView;

public final class FragmentDrawerBinding implements ViewBinding {
  /**
   * Private, so the root is reached through getRoot, typed here as FrameLayout.
   */
  private final FrameLayout rootView;

  /**
   * Guidelines are bound like visible views, so removing one from the layout makes bind throw even
   * though it only positions others.
   */
  public final Guideline startGuideline;

  public final Guideline endGuideline;

  public final TextView titleView;

  public final ImageView iconView;

  public final TextView subtitleView;

  public final ConstraintLayout contentLayout;

  public final DrawerHeadView headView;

  public final RecyclerView listView;

  public final DrawerUserTypeView userTypeView;

  /**
   * Private: instances exist only through bind, which has already checked that none of the
   * arguments is null.
   */
  private FragmentDrawerBinding(@NonNull FrameLayout rootView, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull TextView titleView, @NonNull ImageView iconView,
      @NonNull TextView subtitleView, @NonNull ConstraintLayout contentLayout,
      @NonNull DrawerHeadView headView, @NonNull RecyclerView listView,
      @NonNull DrawerUserTypeView userTypeView) {
    this.rootView = rootView;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.titleView = titleView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.contentLayout = contentLayout;
    this.headView = headView;
    this.listView = listView;
    this.userTypeView = userTypeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Nine lookups run in sequence and each must succeed before the next is tried, so a layout
   * missing both titleView and listView reports only titleView.
   */
  @NonNull
  public static FragmentDrawerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.headView;
      // findChildViewById is generic, so the cast to the custom view type happens at this
      // assignment; a view of another class under this id fails with ClassCastException instead of
      // the missing-view error.
      DrawerHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.userTypeView;
      DrawerUserTypeView userTypeView = ViewBindings.findChildViewById(rootView, id);
      if (userTypeView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all children are found, so a wrong root type
      // surfaces as ClassCastException rather than the missing-view error.
      return new FragmentDrawerBinding((FrameLayout) rootView, startGuideline, endGuideline,
          titleView, iconView, subtitleView, contentLayout, headView, listView, userTypeView);
    }
    // id still holds the value set just before the failed check, which getResourceName turns into
    // a readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
