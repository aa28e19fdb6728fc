/*
 * Binds the date switcher layout, which holds previous and next icons and a date label. bind
 * resolves the icons and the label under the root and treats the root itself as the container. It
 * returns a holder, or throws a NullPointerException naming the first missing child's resource id.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rents_history.R;

public final class ViewDateSwitcherBinding implements ViewBinding {
  private final ConstraintLayout root;
  public final AppCompatImageView previousIcon;
  public final AppCompatImageView nextIcon;
  /**
   * Same object as root; both point at the bound view.
   */
  public final ConstraintLayout container;
  public final AppCompatTextView dateText;

  private ViewDateSwitcherBinding(ConstraintLayout root, AppCompatImageView previousIcon,
      AppCompatImageView nextIcon, ConstraintLayout container, AppCompatTextView dateText) {
    this.root = root;
    this.previousIcon = previousIcon;
    this.nextIcon = nextIcon;
    this.container = container;
    this.dateText = dateText;
  }

  public static ViewDateSwitcherBinding bind(final View rootView) {
    int id;
    missingId: {
      id = R.id.previous_icon;
      AppCompatImageView previousIcon = ViewBindings.findChildViewById(rootView, id);
      if (previousIcon == null) {
        break missingId;
      }

      id = R.id.next_icon;
      AppCompatImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextIcon == null) {
        break missingId;
      }

      // The root view itself also serves as the container
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The date label is found under title and read as AppCompatTextView, so its field name
      // differs from its id.
      id = R.id.title;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // The root is cast twice, once for container above and once here, and both casts yield the
      // same reference.
      return new ViewDateSwitcherBinding((ConstraintLayout) rootView, previousIcon, nextIcon,
          container, dateText);
    }
    // Only an icon id or the title id can be reported here, because the container needs no lookup
    // and cannot be missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

}
