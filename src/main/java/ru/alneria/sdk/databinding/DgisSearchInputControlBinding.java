/*
 * Gives typed access to the three child views of the search input control layout under a
 * LinearLayout root: a cancel image, an EditText and a voice image button. Both inflate overloads
 * inflate that layout and hand the root to bind. bind calls ViewBindings.a for each id in turn and
 * builds the object only if none returns null; otherwise it throws a NullPointerException naming
 * the first id whose lookup failed.
 */
package ru.alneria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alneria.sdk.R;

public final class DgisSearchInputControlBinding implements ViewBinding {
  /**
   * Same view passed to bind, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageView, not a button type, although its id and name describe a button.
   */
  @NonNull
  public final ImageView cancelButtonImageView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageButton voiceButtonImageButton;

  /**
   * Private; bind supplies all three views, each already checked for null.
   */
  private DgisSearchInputControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cancelButtonImageView, @NonNull EditText searchEditText,
      @NonNull ImageButton voiceButtonImageButton) {
    this.rootView = rootView;
    this.cancelButtonImageView = cancelButtonImageView;
    this.searchEditText = searchEditText;
    this.voiceButtonImageButton = voiceButtonImageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgisSearchInputControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgisSearchInputControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is this layout's root. The parent only shapes the
    // layout params.
    View root = inflater.inflate(R.layout.dgis_search_input_control, parent, false);
    // When true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgisSearchInputControlBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // On the first null result, control leaves with id still naming that view. For example, if the
    // cancel image is found but the edit text is not, the message names R.id.searchEditText.
    missingId: {
      id = R.id.cancelButtonImageView;
      ImageView cancelButtonImageView = ViewBindings.a(rootView, id);
      if (cancelButtonImageView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.a(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.voiceButtonImageButton;
      ImageButton voiceButtonImageButton = ViewBindings.a(rootView, id);
      if (voiceButtonImageButton == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other kind of root.
      return new DgisSearchInputControlBinding((LinearLayout) rootView, cancelButtonImageView,
          searchEditText, voiceButtonImageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
