/*
 * Presents a LinearLayout held in a private field as the root view of a ViewBinding, returned by
 * getRoot.
 */
package ru.belnolor.geo_zones.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewGeoZonesContentLoaderBinding implements ViewBinding {
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
