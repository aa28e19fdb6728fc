/*
 * Holds typed references to every part of a toolbar: two ConstraintLayout containers, a divider, a
 * badge frame, a Lottie loading animation, title and subtitle texts and seven image icons, all
 * found under one inflated root. bind resolves fourteen children in a fixed order, and each lookup
 * must succeed before the next one runs. The first id that yields null jumps out of the labeled
 * block to an error path, which throws a NullPointerException naming that resource. The binding
 * stores the views once and returns the same root from getRoot.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.deli_ui_kit.R;

public final class ViewToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView endIcon;

  /**
   * Typed as a plain View, so only View methods are available on the divider without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * Заголовок
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final AppCompatImageView startIcon;

  /**
   * Иконка состояния загрузки
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final AppCompatImageView menuIcon;

  /**
   * Подзаголовок
   */
  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatImageView extraIconOne;

  @NonNull
  public final AppCompatImageView extraIconTwo;

  /**
   * Parameters follow the lookup order used in bind, not the order in which the fields are
   * declared, and the return in bind relies on this.
   */
  private ViewToolbarBinding(@NonNull View rootView,
      @NonNull ConstraintLayout toolbarContainer, @NonNull ConstraintLayout contentContainer,
      @NonNull View divider, @NonNull AppCompatImageView startIcon,
      @NonNull AppCompatImageView endIcon, @NonNull FrameLayout badgeFrame,
      @NonNull LottieAnimationView loadingAnimation, @NonNull AppCompatImageView backIcon,
      @NonNull AppCompatImageView menuIcon, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatImageView actionIcon, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatImageView extraIconOne, @NonNull AppCompatImageView extraIconTwo) {
    this.rootView = rootView;
    this.toolbarContainer = toolbarContainer;
    this.contentContainer = contentContainer;
    this.divider = divider;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.badgeFrame = badgeFrame;
    this.loadingAnimation = loadingAnimation;
    this.backIcon = backIcon;
    this.menuIcon = menuIcon;
    this.titleText = titleText;
    this.actionIcon = actionIcon;
    this.subtitleText = subtitleText;
    this.extraIconOne = extraIconOne;
    this.extraIconTwo = extraIconTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarBinding bind(@NonNull View rootView) {
    // Reassigned before each of the fourteen lookups, so a failure names exactly that view. For
    // example, a missing loading animation stops the walk after six successful lookups and reports
    // the id held in R.id.S0.
    int id;
    missingId: {
      id = R.id.b;
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.c;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.r0;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.P0;
      AppCompatImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.Q0;
      AppCompatImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.R0;
      FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
      if (badgeFrame == null) {
        break missingId;
      }

      id = R.id.S0;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.T0;
      AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.U0;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.V0;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.W0;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.X0;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.Y0;
      // extraIconOne and extraIconTwo, like the other five icons, are AppCompatImageView. Swapping
      // any two of their ids or argument positions still compiles but wires the wrong view.
      AppCompatImageView extraIconOne = ViewBindings.findChildViewById(rootView, id);
      if (extraIconOne == null) {
        break missingId;
      }

      id = R.id.Z0;
      AppCompatImageView extraIconTwo = ViewBindings.findChildViewById(rootView, id);
      if (extraIconTwo == null) {
        break missingId;
      }

      // All fourteen lookups have succeeded by this point, so each field receives a non-null view.
      return new ViewToolbarBinding(rootView, toolbarContainer, contentContainer, divider,
          startIcon, endIcon, badgeFrame, loadingAnimation, backIcon, menuIcon, titleText,
          actionIcon, subtitleText, extraIconOne, extraIconTwo);
    }
    // getResourceName turns the numeric id into its resource name, so the message identifies which
    // required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
