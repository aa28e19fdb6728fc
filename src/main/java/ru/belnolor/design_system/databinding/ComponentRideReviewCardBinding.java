/*
 * Binds a review card of five star image views and a comment text view, looked up under R.id.A1
 * through R.id.E1 and then R.id.X1. bind checks them one by one, breaks out of the labeled block
 * at the first null, and throws a NullPointerException carrying that ID's resource name. When all
 * six are present, it returns a binding whose fields refer to them.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentRideReviewCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView comment;

  @NonNull
  public final AppCompatImageView star1;

  @NonNull
  public final AppCompatImageView star2;

  @NonNull
  public final AppCompatImageView star3;

  @NonNull
  public final AppCompatImageView star4;

  @NonNull
  public final AppCompatImageView star5;

  /**
   * The five stars share one type and are positional, so star1 to star5 in a call map to fields
   * purely by place. Swapping two arguments compiles and silently reorders the stars.
   */
  private ComponentRideReviewCardBinding(@NonNull View rootView, @NonNull AppCompatImageView star1,
      @NonNull AppCompatImageView star2, @NonNull AppCompatImageView star3,
      @NonNull AppCompatImageView star4, @NonNull AppCompatImageView star5,
      @NonNull AppCompatTextView comment) {
    this.rootView = rootView;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.comment = comment;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRideReviewCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run from the first star to the last. If R.id.B1 and R.id.D1 were both missing, the
      // exception would name R.id.B1's resource.
      id = R.id.A1;
      AppCompatImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.B1;
      AppCompatImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.C1;
      AppCompatImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.D1;
      AppCompatImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.E1;
      AppCompatImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.X1;
      AppCompatTextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      return new ComponentRideReviewCardBinding(rootView, star1, star2, star3, star4, star5,
          comment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
