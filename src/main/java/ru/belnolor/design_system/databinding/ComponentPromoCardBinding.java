/*
 * Binds a promo-card layout to a ChipsGroup and three AppCompatTextView fields (title, subtitle,
 * description) looked up under R.id.N, R.id.J1, R.id.K1 and R.id.X1. bind aborts at the first ID
 * with no matching view and throws a NullPointerException naming it. The root is stored uncast.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chips_group.ChipsGroup;

public final class ComponentPromoCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final ChipsGroup chipsGroup;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Three of the four view parameters share the AppCompatTextView type, so a reordered argument
   * list in bind still compiles but swaps which text lands in which field.
   */
  private ComponentPromoCardBinding(@NonNull View rootView, @NonNull AppCompatTextView description,
      @NonNull ChipsGroup chipsGroup, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.chipsGroup = chipsGroup;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPromoCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.N;
      ChipsGroup chipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipsGroup == null) {
        break missingId;
      }

      id = R.id.J1;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.K1;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // R.id.X1 is bound as description here, while other bindings in this package bind it as
      // subtitle, value or comment.
      id = R.id.X1;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new ComponentPromoCardBinding(rootView, description, chipsGroup, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
