/*
 * Binds an info topic layout rooted in a LinearLayout to its title and description text views.
 * bind finds the title first and the description second, throwing a NullPointerException that
 * names the first absent one. It then casts the root to LinearLayout.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewInfoTopicBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Описание.
   */
  @NonNull
  public final TextView descriptionView;

  /**
   * Заголовок.
   */
  @NonNull
  public final TextView titleView;

  /**
   * Takes the description before the title, the reverse of the lookup order in bind; both are
   * TextViews, so swapping them would still compile.
   */
  private ViewInfoTopicBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoTopicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.c0;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.d0;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      return new ViewInfoTopicBinding((LinearLayout) rootView, descriptionView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
