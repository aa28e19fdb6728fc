/*
 * Binds a switcher row: a DeliSwitcherView and a text label, found by id under an inflated root.
 * bind looks up the switcher first and the label second. A missing view ends the attempt with a
 * NullPointerException that names its resource.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;
import ru.belnolor.deli_ui_kit.switcher.DeliSwitcherView;

public final class ViewListItemSwitcherBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Переключатель
   */
  @NonNull
  public final DeliSwitcherView switcher;

  /**
   * Takes the switcher before the label, the reverse of the field declaration order, and bind
   * passes them in this constructor order.
   */
  private ViewListItemSwitcherBinding(@NonNull View rootView, @NonNull DeliSwitcherView switcher,
      @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.switcher = switcher;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemSwitcherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.M0;
      DeliSwitcherView switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.N0;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ViewListItemSwitcherBinding(rootView, switcher, label);
    }
    // id still holds the last id tried, so a missing switcher is reported without the label ever
    // being looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
