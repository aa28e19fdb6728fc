/*
 * Binds a category list item: a FrameLayout root with one required text view found under
 * category_title. If that child is absent, bind throws a NullPointerException naming the resource;
 * otherwise it casts the root and stores both references.
 */
package ru.belnolor.faq.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.faq.R;

public final class ItemCategoryBinding implements ViewBinding {
  private final FrameLayout rootLayout;

  public final TextView titleText;

  private ItemCategoryBinding(FrameLayout rootLayout, TextView titleText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }

  public static ItemCategoryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.category_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, and only after the title has been
      // found.
      return new ItemCategoryBinding((FrameLayout) rootView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
