/*
 * Gives typed access to a Tabs view inside a root, found in bind by R.id.Q1, the same id the Tabs
 * delegate binding uses. Unlike the other bindings here, the root is kept as a plain View.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.tabs.Tabs;

public final class ViewPageHeaderTabsExtraBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Tabs tabs;

  private ViewPageHeaderTabsExtraBinding(@NonNull View rootView, @NonNull Tabs tabs) {
    this.rootView = rootView;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageHeaderTabsExtraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Q1;
      Tabs tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // No cast is applied, so any root class is accepted; only the Tabs lookup can make bind
      // fail.
      return new ViewPageHeaderTabsExtraBinding(rootView, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
