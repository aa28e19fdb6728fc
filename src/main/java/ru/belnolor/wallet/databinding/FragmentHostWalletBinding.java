/*
 * Holds typed, non-null references to the views of a screen layout rooted in a CoordinatorLayout.
 * The static bind method looks up each required child by resource ID in a fixed order and passes
 * all of them to the private constructor, so an instance exists only when every lookup succeeded.
 * If a lookup returns null, control leaves the labeled block with id still set to that lookup's
 * ID. That ID is turned into a resource name for the exception message. Callers read the public
 * final fields directly and reach the root through getRoot.
 */
package ru.belnolor.wallet.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.components.view.widget.ActionButtonWidget;
import ru.belnolor.design_system.components.chip_32.Chip32;
import ru.belnolor.design_system.components.page_header.PageHeader;
import ru.belnolor.util.android.utils.imageview.TopCropImageView;
import ru.belnolor.wallet.R;

/**
 * Instances never change, because every field is final and set once in the constructor. Nothing
 * here inflates a layout, so callers must pass bind a view that is already built.
 */
public final class FragmentHostWalletBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final Chip32 chip;

  @NonNull
  public final TopCropImageView topCropImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final PageHeader pageHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShineLoaderView shineLoader;

  @NonNull
  public final FrameLayout frame;

  /**
   * Filled from R.id.header_text in bind.
   */
  @NonNull
  public final AppCompatTextView firstText;

  /**
   * Filled from R.id.third_text.
   */
  @NonNull
  public final AppCompatTextView secondText;

  /**
   * Filled from R.id.fourth_text.
   */
  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final Chip32 secondChip;

  @NonNull
  public final AppCompatImageView iconButton;

  /**
   * Typed as ActionButtonWidget, so the view under R.id.action_button must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ActionButtonWidget actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShineLoaderView secondShineLoader;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final FrameLayout secondFrame;

  /**
   * Filled from R.id.bottom_text.
   */
  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  /**
   * Filled from R.id.bottom_caption.
   */
  @NonNull
  public final AppCompatTextView fifthText;

  @NonNull
  public final ConstraintLayout firstLayout;

  /**
   * Filled from R.id.last_layout.
   */
  @NonNull
  public final ConstraintLayout secondLayout;

  private FragmentHostWalletBinding(@NonNull CoordinatorLayout rootView, @NonNull Chip32 chip,
      @NonNull TopCropImageView topCropImage, @NonNull ImageView image, @NonNull Barrier barrier,
      @NonNull PageHeader pageHeader, @NonNull RecyclerView recyclerView,
      @NonNull ShineLoaderView shineLoader, @NonNull FrameLayout frame,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText,
      @NonNull AppCompatTextView thirdText, @NonNull Chip32 secondChip,
      @NonNull AppCompatImageView iconButton,
      @NonNull ActionButtonWidget actionButton, @NonNull ConstraintLayout contentLayout,
      @NonNull ShineLoaderView secondShineLoader, @NonNull Space spaceTop,
      @NonNull Space spaceBottom, @NonNull FrameLayout secondFrame,
      @NonNull AppCompatTextView fourthText, @NonNull AppCompatImageView firstIcon,
      @NonNull AppCompatImageView secondIcon, @NonNull AppCompatTextView fifthText,
      @NonNull ConstraintLayout firstLayout, @NonNull ConstraintLayout secondLayout) {
    this.root = rootView;
    this.chip = chip;
    this.topCropImage = topCropImage;
    this.image = image;
    this.barrier = barrier;
    this.pageHeader = pageHeader;
    this.recyclerView = recyclerView;
    this.shineLoader = shineLoader;
    this.frame = frame;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.secondChip = secondChip;
    this.iconButton = iconButton;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.secondShineLoader = secondShineLoader;
    this.spaceTop = spaceTop;
    this.spaceBottom = spaceBottom;
    this.secondFrame = secondFrame;
    this.fourthText = fourthText;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.fifthText = fifthText;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
  }

  /**
   * Returns the very view passed to bind, cast once there; it does not search or rebuild anything.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Requires rootView to be a CoordinatorLayout that already contains every listed ID inside it;
   * otherwise it throws and returns nothing.
   */
  @NonNull
  public static FragmentHostWalletBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // The label lets any failed lookup jump straight to the error path below. Reaching the return
    // at the end of the block is the only way out without an exception.
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one missing ID is reported
      // even when several are absent. For example, if chip is found but R.id.top_crop_image is
      // not, id equals R.id.top_crop_image when the break runs.
      id = R.id.chip;
      // The generic result is cast to the declared type on assignment, so a view of the wrong
      // class under this ID throws ClassCastException instead of yielding null.
      Chip32 chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = R.id.top_crop_image;
      TopCropImageView topCropImage = ViewBindings.findChildViewById(rootView, id);
      if (topCropImage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.page_header;
      PageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shine_loader;
      ShineLoaderView shineLoader = ViewBindings.findChildViewById(rootView, id);
      if (shineLoader == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.header_text;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.third_text;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.second_chip;
      Chip32 secondChip = ViewBindings.findChildViewById(rootView, id);
      if (secondChip == null) {
        break missingId;
      }

      id = R.id.icon_button;
      AppCompatImageView iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.action_button;
      ActionButtonWidget actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.second_shine_loader;
      ShineLoaderView secondShineLoader = ViewBindings.findChildViewById(rootView, id);
      if (secondShineLoader == null) {
        break missingId;
      }

      id = R.id.space_top;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.second_frame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.bottom_text;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.first_icon;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.bottom_caption;
      AppCompatTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.first_layout;
      ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.last_layout;
      ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null. The cast of rootView to
      // CoordinatorLayout still throws ClassCastException if the root is another type, even when
      // all children were found.
      return new FragmentHostWalletBinding((CoordinatorLayout) rootView, chip, topCropImage, image,
          barrier, pageHeader, recyclerView, shineLoader, frame, firstText, secondText, thirdText,
          secondChip, iconButton, actionButton, contentLayout, secondShineLoader, spaceTop,
          spaceBottom, secondFrame, fourthText, firstIcon, secondIcon, fifthText, firstLayout,
          secondLayout);
    }
    // Reaching here means a required view is absent. getResourceName turns the saved numeric ID
    // into its full resource name so the message names the view. The variable sharing the label's
    // name does not clash with it, since labels and variables are separate in Java.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown, not returned, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
