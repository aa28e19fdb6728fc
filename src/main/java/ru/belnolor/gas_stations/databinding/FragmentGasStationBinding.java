/*
 * Holds typed references to eight children of a layout rooted at a CoordinatorLayout: three
 * TextViews, two Buttons, a ConstraintLayout, a LinearLayout and a DeliProgressView. bind resolves
 * each child by ID in one fixed sequence and stops at the first lookup that returns null. It then
 * raises a NullPointerException carrying that ID's resource name. Otherwise it casts the root and
 * passes all eight views to the private constructor, which stores them unchanged in final fields.
 */
package ru.belnolor.gas_stations.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.gas_stations.R;

public final class FragmentGasStationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final DeliProgressView progressView;

  /**
   * Private, so bind is the only way to obtain an instance, which means every field is non-null
   * once an instance exists.
   */
  private FragmentGasStationBinding(@NonNull CoordinatorLayout root, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull Button actionButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout linearLayout,
      @NonNull Button secondButton, @NonNull DeliProgressView progressView) {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.actionButton = actionButton;
    this.constraintLayout = constraintLayout;
    this.linearLayout = linearLayout;
    this.secondButton = secondButton;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in the order b, c, d, h, l, m, s, t of R.id. Because id is overwritten just before
   * each one, a null at R.id.m, for example, leaves id equal to R.id.m and skips R.id.s and
   * R.id.t.
   */
  @NonNull
  public static FragmentGasStationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      // findChildViewById is generic, so a view that has the right ID but a different class fails
      // here with ClassCastException rather than with the missing-view message.
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.c;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.d;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.h;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.l;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.m;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.s;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.t;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new FragmentGasStationBinding((CoordinatorLayout) rootView, firstText, secondText,
          thirdText, actionButton, constraintLayout, linearLayout, secondButton, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
