/*
 * Binds an inflated layout to typed references. bind looks up eight child views by resource ID in
 * a fixed order, and it uses the root itself, cast to ConstraintLayout, as contentLayout. It then
 * passes all of them to the private constructor. The first lookup that returns null stops the
 * search. The ID still held in the shared id variable then names the missing view in the thrown
 * NullPointerException.
 */
package ru.belnolor.car.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.car.ui.common.view.CarParamView;
import ru.belnolor.components.view.InactiveRecyclerView;

public final class ViewCarRentInfoBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot. bind passes the same object here as it does
   * for contentLayout, so both refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final InactiveRecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final CarParamView paramView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ConstraintLayout rentLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final Guideline guideline;

  private ViewCarRentInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull InactiveRecyclerView recyclerView, @NonNull AppCompatImageView arrowIcon,
      @NonNull CarParamView paramView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleView, @NonNull ConstraintLayout rentLayout,
      @NonNull AppCompatImageView imageView, @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.recyclerView = recyclerView;
    this.arrowIcon = arrowIcon;
    this.paramView = paramView;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.rentLayout = rentLayout;
    this.imageView = imageView;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarRentInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the ID it just
    // searched. For example, if rent_info_title is absent, id holds R.id.rent_info_title when the
    // break runs.
    missingId: {
      id = R.id.rent_info_barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.rent_info_recycler;
      InactiveRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rent_info_arrow;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.rent_info_param;
      CarParamView paramView = ViewBindings.findChildViewById(rootView, id);
      if (paramView == null) {
        break missingId;
      }

      // No lookup is needed because the content layout is the root itself. The cast runs only
      // after the first four lookups succeed, so a root of another type throws ClassCastException
      // only at this point.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.rent_info_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.rent_info_layout;
      ConstraintLayout rentLayout = ViewBindings.findChildViewById(rootView, id);
      if (rentLayout == null) {
        break missingId;
      }

      id = R.id.rent_info_image;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rent_info_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // contentLayout is passed twice, once as the root and once as the public contentLayout
      // field.
      return new ViewCarRentInfoBinding(contentLayout, barrier, recyclerView, arrowIcon,
          paramView, contentLayout, titleView, rentLayout, imageView, guideline);
    }
    // Reached only through a break, so id holds the ID of the first view not found. Its resource
    // name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
