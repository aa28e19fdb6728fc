/*
 * Binds a layout whose root is a ConstraintLayout to a Button, two ImageViews and two TextViews,
 * every one required. bind walks the five ids in order, assigning each to id before its lookup.
 * The first null breaks out of the labeled block so the constructor never sees a missing view, and
 * the code after the block throws a NullPointerException naming that id's resource.
 */
package ru.belnolor.registration.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.registration.R;

public final class FragmentDenyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private FragmentDenyBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.button = button;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDenyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if button and firstIcon are found but secondIcon is null, the break leaves id
      // at secondIcon's id, the texts are never searched and the message names that one resource.
      id = R.id.y;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.z;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.A;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.B;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.C;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Only here is rootView cast to ConstraintLayout, so its type is checked after every child
      // lookup has succeeded.
      return new FragmentDenyBinding((ConstraintLayout) rootView, button, firstIcon, secondIcon,
          firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
