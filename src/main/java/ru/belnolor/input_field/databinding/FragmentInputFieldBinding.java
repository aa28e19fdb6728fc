/*
 * Binds the input-field screen. bind finds six children under a ConstraintLayout root, and the nav
 * bar among them is wrapped in its own nested binding. The first missing child stops the rest and
 * raises a NullPointerException with its resource name. Otherwise the holder exposes every part
 * through final fields.
 */
package ru.belnolor.input_field.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.databinding.ViewNavBarDelibuttonBinding;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.input_field.R;

public final class FragmentInputFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewNavBarDelibuttonBinding navBar;

  @NonNull
  public final Button button;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final DeliToolbar toolbar;

  private FragmentInputFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewNavBarDelibuttonBinding navBar, @NonNull Button button,
      @NonNull NestedScrollView scrollView, @NonNull TextView textView, @NonNull EditText editText,
      @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.button = button;
    this.scrollView = scrollView;
    this.textView = textView;
    this.editText = editText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The nav bar comes first, so its nested binding is built before the other five lookups run. If
   * a later view is missing, that nested binding is simply discarded when the exception is thrown.
   */
  @NonNull
  public static FragmentInputFieldBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.a;
      View navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }
      // The found nav bar view is handed to the included layout's own binding. The field therefore
      // holds that binding object, not the raw view.
      ViewNavBarDelibuttonBinding navBar = ViewNavBarDelibuttonBinding.bind(navBarView);

      id = R.id.b;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.c;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.d;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.f;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.g;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All six lookups have succeeded by this point. The cast then requires the root to be a
      // ConstraintLayout.
      return new FragmentInputFieldBinding((ConstraintLayout) rootView, navBar, button, scrollView,
          textView, editText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
