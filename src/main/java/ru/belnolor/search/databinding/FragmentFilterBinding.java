/*
 * Holds references to the views of a layout rooted at a CoordinatorLayout: two action views, a
 * ViewPager, a TabLayout, a title view and a divider. bind searches the root for each child in a
 * fixed order and stops at the first id that is absent. The private constructor is reached only
 * once all six children were found. The root appears twice, as the private rootView behind getRoot
 * and as the public contentLayout field.
 */
package ru.belnolor.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.belnolor.components.view.DeliSheetTitleLegacyView;
import ru.belnolor.deli_ui_kit.action.DeliActionView;
import ru.belnolor.search.R;

public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DeliActionView applyAction;

  @NonNull
  public final DeliActionView resetAction;

  @NonNull
  public final ViewPager viewPager;

  /**
   * This is the same object as rootView, because bind assigns both from the one root view.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final DeliSheetTitleLegacyView titleView;

  @NonNull
  public final View dividerView;

  private FragmentFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DeliActionView applyAction, @NonNull DeliActionView resetAction,
      @NonNull ViewPager viewPager, @NonNull CoordinatorLayout contentLayout,
      @NonNull TabLayout tabLayout, @NonNull DeliSheetTitleLegacyView titleView,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.applyAction = applyAction;
    this.resetAction = resetAction;
    this.viewPager = viewPager;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order k, l, p, r, s, t, and the exception names only the first missing
    // one. For example, with p and s both absent the message names p, and tabLayout through
    // dividerView are never searched.
    missingId: {
      id = R.id.k;
      DeliActionView applyAction = ViewBindings.findChildViewById(rootView, id);
      if (applyAction == null) {
        break missingId;
      }

      id = R.id.l;
      DeliActionView resetAction = ViewBindings.findChildViewById(rootView, id);
      if (resetAction == null) {
        break missingId;
      }

      id = R.id.p;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // No lookup happens here, so id is left unchanged. The cast throws ClassCastException when
      // the root is not a CoordinatorLayout, and it is reached only after the first three lookups
      // succeed.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.r;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.s;
      DeliSheetTitleLegacyView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.t;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new FragmentFilterBinding((CoordinatorLayout) rootView, applyAction, resetAction,
          viewPager, contentLayout, tabLayout, titleView, dividerView);
    }
    // getResourceName maps the failed id to its resource name for the message, so a missing child
    // surfaces as NullPointerException rather than as a returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
