/*
 * Presents a FragmentContainerView held in a private field as the root view of a ViewBinding,
 * returned by getRoot.
 */
package ru.belnolor.geo_zones.databinding;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityGeoZonesBinding implements ViewBinding {
  private FragmentContainerView root;

  @Override
  public FragmentContainerView getRoot() {
    return root;
  }
}
