/*
 * Binds the challenge-shaker prizes fragment layout. bind finds the prizes list, coordinator and
 * page header under the root, then finds the loading child view and binds it in turn through
 * ViewChallengeShakerPrizesLoadingBinding, so the result holds a nested binding rather than a raw
 * view. Lookups run in declaration order, and the first missing id ends the search with a
 * NullPointerException naming it.
 */
package ru.belnolor.challenge_shaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.challenge_shaker.R;
import ru.belnolor.design_system.components.page_header.PageHeader;

public final class FragmentChallengeShakerPrizesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final PageHeader header;

  /**
   * Nested binding for the loading section. Its getRoot is the view found under prizes_loading,
   * and its loader is reached through it.
   */
  @NonNull
  public final ViewChallengeShakerPrizesLoadingBinding loading;

  private FragmentChallengeShakerPrizesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView list, @NonNull CoordinatorLayout coordinator,
      @NonNull PageHeader header, @NonNull ViewChallengeShakerPrizesLoadingBinding loading) {
    this.rootView = rootView;
    this.list = list;
    this.coordinator = coordinator;
    this.header = header;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChallengeShakerPrizesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.prizes_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.prizes_coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.prizes_header;
      PageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.prizes_loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Runs only after the prizes_loading view is found. The nested bind can still throw on its
      // own, for example when prizes_loader is absent inside that view, and that exception passes
      // through this method unchanged.
      ViewChallengeShakerPrizesLoadingBinding binding_loading = ViewChallengeShakerPrizesLoadingBinding.bind(loading);

      return new FragmentChallengeShakerPrizesBinding((ConstraintLayout) rootView, list, coordinator,
          header, binding_loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
