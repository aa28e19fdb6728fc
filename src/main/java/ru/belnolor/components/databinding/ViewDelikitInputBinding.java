/*
 * Binds an inflated input layout whose root is a ConstraintLayout to typed references for its
 * icon, title and text field. The static bind method looks up each child by id in a fixed order.
 * It stops at the first absent child and throws; otherwise it passes the found views to the
 * private constructor. The root is stored twice: in the private rootView returned by getRoot and
 * in the public root field, both holding the same object.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewDelikitInputBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Поле для ввода.
   */
  @NonNull
  public final AppCompatEditText delikitInputField;

  /**
   * Иконка.
   */
  @NonNull
  public final AppCompatImageView delikitInputIcon;

  /**
   * Заголовок.
   */
  @NonNull
  public final TextView delikitInputTitle;

  @NonNull
  public final ConstraintLayout root;

  private ViewDelikitInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText delikitInputField, @NonNull AppCompatImageView delikitInputIcon,
      @NonNull TextView delikitInputTitle, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.delikitInputField = delikitInputField;
    this.delikitInputIcon = delikitInputIcon;
    this.delikitInputTitle = delikitInputTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelikitInputBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it names the first missing child.
    // For example, if the icon is found but the title is not, id still holds R.id.f0 when the
    // message is built.
    int id;
    missingId: {
      id = R.id.e0;
      AppCompatImageView delikitInputIcon = ViewBindings.findChildViewById(rootView, id);
      if (delikitInputIcon == null) {
        break missingId;
      }

      id = R.id.f0;
      TextView delikitInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (delikitInputTitle == null) {
        break missingId;
      }

      id = R.id.g0;
      AppCompatEditText delikitInputField = ViewBindings.findChildViewById(rootView, id);
      if (delikitInputField == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ViewDelikitInputBinding((ConstraintLayout) rootView, delikitInputField,
          delikitInputIcon, delikitInputTitle, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
