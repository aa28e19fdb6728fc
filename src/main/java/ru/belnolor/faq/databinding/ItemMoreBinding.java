/*
 * Binds a "more" item whose FrameLayout root also serves as its content container. bind casts the
 * root first, requires the more_title text view, and passes the same cast object as both
 * rootLayout and contentLayout to the private constructor. A missing title raises a
 * NullPointerException naming the more_title resource.
 */
package ru.belnolor.faq.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.faq.R;

public final class ItemMoreBinding implements ViewBinding {
  private final FrameLayout rootLayout;

  public final FrameLayout contentLayout;

  public final TextView titleText;

  private ItemMoreBinding(FrameLayout rootLayout, FrameLayout contentLayout, TextView titleText) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }

  public static ItemMoreBinding bind(View rootView) {
    FrameLayout contentLayout = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.more_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Because contentLayout is passed twice, getRoot and the contentLayout field refer to one
      // object.
      return new ItemMoreBinding(contentLayout, contentLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
