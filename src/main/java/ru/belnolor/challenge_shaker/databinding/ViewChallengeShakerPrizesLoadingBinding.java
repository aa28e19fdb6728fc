/*
 * Binds the loading state of the prizes screen, used as a nested binding by
 * FragmentChallengeShakerPrizesBinding. bind finds only the prizes_loader ShineLoaderView under
 * the root and takes the root itself as the content container.
 */
package ru.belnolor.challenge_shaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.challenge_shaker.R;
import ru.belnolor.components.view.ShineLoaderView;

public final class ViewChallengeShakerPrizesLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShineLoaderView loader;

  /**
   * Always the same object as the root returned by getRoot, so any change made through content,
   * such as visibility, also applies to the root.
   */
  @NonNull
  public final ConstraintLayout content;

  private ViewChallengeShakerPrizesLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShineLoaderView loader, @NonNull ConstraintLayout content) {
    this.rootView = rootView;
    this.loader = loader;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChallengeShakerPrizesLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.prizes_loader;
      ShineLoaderView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The root layout itself doubles as the content container
      ConstraintLayout content = (ConstraintLayout) rootView;

      // Both casts require the root to be a ConstraintLayout; another root type fails with
      // ClassCastException before this binding is built.
      return new ViewChallengeShakerPrizesLoadingBinding((ConstraintLayout) rootView, loader,
          content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
