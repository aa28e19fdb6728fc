/*
 * Holds typed references to twelve children of a layout rooted at a CoordinatorLayout: five
 * TextViews, three Buttons, a ConstraintLayout, a DeliProgressView and two plain Views. bind walks
 * twelve IDs in a fixed order, storing each found view in a local. The first null lookup breaks
 * out of the labeled block, and the shared id variable then names that view in a
 * NullPointerException. When every lookup succeeds, the root is cast and all views go to the
 * private constructor, which keeps them in final public fields for callers to read.
 */
package ru.belnolor.gas_stations.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.gas_stations.R;

public final class FragmentRefuelingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Typed as plain View, so any kind of view carrying this ID satisfies the binding; the same
   * holds for dividerBottom.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView statusText;

  private FragmentRefuelingBinding(@NonNull CoordinatorLayout root, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull View dividerTop, @NonNull View dividerBottom, @NonNull Button thirdButton,
      @NonNull DeliProgressView progressView, @NonNull TextView infoText,
      @NonNull TextView statusText) {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.constraintLayout = constraintLayout;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.thirdButton = thirdButton;
    this.progressView = progressView;
    this.infoText = infoText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * IDs are tried as e, f, g, i, k, l, n, o, p, t, u, v. For example, if the first nine are
   * present but R.id.t returns null, id equals R.id.t at the break. The message then names that
   * resource, and R.id.u and R.id.v are not looked up.
   */
  @NonNull
  public static FragmentRefuelingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.e;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.f;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.g;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.i;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.k;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.l;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.n;
      // Because the target type is View, this lookup can fail only by returning null. It never
      // throws a ClassCastException, as the typed lookups can when the ID belongs to a view of
      // another class.
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.o;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.p;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.t;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.u;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.v;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new FragmentRefuelingBinding((CoordinatorLayout) rootView, firstText, secondText,
          thirdText, firstButton, secondButton, constraintLayout, dividerTop, dividerBottom,
          thirdButton, progressView, infoText, statusText);
    }
    // getResourceName needs id to be a resource ID known to rootView's Resources. Here it is
    // always one of the R.id values just tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
