/*
 * Binds the views of a CoordinatorLayout-rooted screen to typed fields. bind resolves each
 * required child by its resource ID, one after another, and only when all are found does it hand
 * them, with the cast root, to the private constructor. The first ID that cannot be found stops
 * the chain. Its numeric value, kept in id, becomes a readable resource name in the thrown
 * exception. Fields are public and final, so callers use them directly after bind returns.
 */
package ru.belnolor.wallet.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.design_system.components.chip_32.Chip32;
import ru.belnolor.design_system.components.page_header.PageHeader;
import ru.belnolor.util.android.utils.imageview.TopCropImageView;
import ru.belnolor.wallet.R;

/**
 * All state is set once by the constructor. An instance only holds references to views that
 * already exist in the tree passed to bind.
 */
public final class FragmentHostWalletOldBinding implements ViewBinding {
  /**
   * Kept private; getRoot is its only reader.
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
  public final PageHeader pageHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShineLoaderView shineLoader;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final Chip32 secondChip;

  @NonNull
  public final AppCompatImageView iconButton;

  /**
   * An AppCompatTextView filled from R.id.action_button; if that ID names a view of another class,
   * bind throws ClassCastException at the lookup.
   */
  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShineLoaderView secondShineLoader;

  /**
   * Filled from R.id.second_layout.
   */
  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final FrameLayout secondFrame;

  /**
   * Filled from R.id.bottom_text.
   */
  @NonNull
  public final AppCompatTextView fifthText;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  /**
   * Filled from R.id.bottom_caption.
   */
  @NonNull
  public final AppCompatTextView sixthText;

  @NonNull
  public final ConstraintLayout firstLayout;

  /**
   * Filled from R.id.last_layout.
   */
  @NonNull
  public final ConstraintLayout thirdLayout;

  /**
   * Assigns fields one to one in parameter order. Swapping two same-typed arguments in bind would
   * compile and silently mix up the views.
   */
  private FragmentHostWalletOldBinding(@NonNull CoordinatorLayout rootView, @NonNull Chip32 chip,
      @NonNull TopCropImageView topCropImage, @NonNull ImageView image,
      @NonNull PageHeader pageHeader, @NonNull RecyclerView recyclerView,
      @NonNull ShineLoaderView shineLoader, @NonNull FrameLayout frame,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText,
      @NonNull AppCompatTextView thirdText, @NonNull AppCompatTextView fourthText,
      @NonNull Chip32 secondChip, @NonNull AppCompatImageView iconButton,
      @NonNull AppCompatTextView actionText, @NonNull ConstraintLayout contentLayout,
      @NonNull ShineLoaderView secondShineLoader, @NonNull ConstraintLayout secondLayout,
      @NonNull FrameLayout secondFrame, @NonNull AppCompatTextView fifthText,
      @NonNull AppCompatImageView firstIcon, @NonNull AppCompatImageView secondIcon,
      @NonNull AppCompatTextView sixthText, @NonNull ConstraintLayout firstLayout,
      @NonNull ConstraintLayout thirdLayout) {
    this.root = rootView;
    this.chip = chip;
    this.topCropImage = topCropImage;
    this.image = image;
    this.pageHeader = pageHeader;
    this.recyclerView = recyclerView;
    this.shineLoader = shineLoader;
    this.frame = frame;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.secondChip = secondChip;
    this.iconButton = iconButton;
    this.actionText = actionText;
    this.contentLayout = contentLayout;
    this.secondShineLoader = secondShineLoader;
    this.secondLayout = secondLayout;
    this.secondFrame = secondFrame;
    this.fifthText = fifthText;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.sixthText = sixthText;
    this.firstLayout = firstLayout;
    this.thirdLayout = thirdLayout;
  }

  /**
   * Returns the CoordinatorLayout given to bind; no lookup happens here.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Expects rootView to be a CoordinatorLayout holding every ID below. The result is either a
   * fully populated binding or an exception, never null.
   */
  @NonNull
  public static FragmentHostWalletOldBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that a break leaves it pointing at the failing ID.
    int id;
    // Every break targets this label, skips past the return and lands on the error path.
    missingId: {
      // Lookup order decides which ID is reported. If R.id.chip and R.id.top_crop_image are both
      // absent, only R.id.chip appears in the message, because the first break ends the search.
      id = R.id.chip;
      // findChildViewById returns null when no view with this ID is found inside rootView, and the
      // check below turns that into a break.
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

      // From here through R.id.fourth_text, each text field is paired with the ID of the same
      // ordinal name.
      id = R.id.first_text;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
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
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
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

      id = R.id.second_layout;
      ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.second_frame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.bottom_text;
      AppCompatTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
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
      AppCompatTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.first_layout;
      ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.last_layout;
      ConstraintLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      // All lookups succeeded. The root is cast to CoordinatorLayout here, which throws
      // ClassCastException for any other root type.
      return new FragmentHostWalletOldBinding((CoordinatorLayout) rootView, chip, topCropImage,
          image, pageHeader, recyclerView, shineLoader, frame, firstText, secondText, thirdText,
          fourthText, secondChip, iconButton, actionText, contentLayout, secondShineLoader,
          secondLayout, secondFrame, fifthText, firstIcon, secondIcon, sixthText, firstLayout,
          thirdLayout);
    }
    // Only reached through a break. The String named missingId does not clash with the label of
    // the same name, since Java keeps labels apart from variables.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception instead of a binding with null fields, which keeps the @NonNull
    // annotations on the fields true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
