/*
 * Ties an inflated item_text view to typed fields. bind finds the single required TextView under
 * the root and stores both in final fields, and getRoot returns the root. If the text view is
 * absent, bind throws a NullPointerException that names the missing resource.
 */
package ru.belnolor.quiz.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.quiz.R;

/**
 * List item binding for item_text: a FrameLayout root holding one TextView.
 */
public final class ItemTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  private ItemTextBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.item_text_view;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other view type fails this cast.
      return new ItemTextBinding((FrameLayout) rootView, text);
    }
    // Only reached by the break; the message carries the full resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
