/*
 * Holds the icon and title of one benefit row under a LinearLayout root. bind resolves icon first
 * and title second, and returns a binding only when both exist. On the first missing child it
 * throws a NullPointerException carrying that id's resource name. The fields are final, so a
 * binding always points at the views it was built from.
 */
package ru.belnolor.account_subscriptions.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import ru.belnolor.account_subscriptions.R;

/**
 * Binding for one benefit of a carousel card (view_delegate_carousel_benefit): icon and title.
 */
public final class ViewDelegateCarouselBenefitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  private ViewDelegateCarouselBenefitBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon, @NonNull AppCompatTextView title) {
    this.root = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewDelegateCarouselBenefitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers only the subtree below rootView. Other rows using the same icon and
      // title ids do not interfere, because each row is bound against its own root.
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after both lookups succeed; a root of another class
      // throws ClassCastException.
      return new ViewDelegateCarouselBenefitBinding((LinearLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
