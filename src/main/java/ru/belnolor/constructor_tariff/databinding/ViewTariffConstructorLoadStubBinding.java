/*
 * Wraps a ConstraintLayout root holding a ThinContentDivider, two nested section layouts and three
 * AppCompatImageView children. bind walks them in that order and wraps each section view through
 * ViewConstructorLoadingStubSectionBinding.bind as soon as it is found. It returns a filled
 * binding only if all six lookups succeed, and it also stores the root as contentLayout.
 * FragmentTariffConstructorBinding.bind reaches this class through its stub view, so the ids
 * checked here are R.id.c to R.id.h of the same module's resources.
 */
package ru.belnolor.constructor_tariff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.dividers.ThinContentDivider;
import ru.belnolor.constructor.databinding.ViewConstructorLoadingStubSectionBinding;
import ru.belnolor.constructor_tariff.R;

public final class ViewTariffConstructorLoadStubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ThinContentDivider divider;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final ViewConstructorLoadingStubSectionBinding firstSection;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final ViewConstructorLoadingStubSectionBinding secondSection;

  @NonNull
  public final AppCompatImageView thirdImage;

  /**
   * firstSection and secondSection, and likewise the three images, are same-typed runs passed by
   * position; the call in bind must keep them aligned, since a swap compiles and silently
   * exchanges views.
   */
  private ViewTariffConstructorLoadStubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThinContentDivider divider,
      @NonNull ViewConstructorLoadingStubSectionBinding firstSection,
      @NonNull ViewConstructorLoadingStubSectionBinding secondSection,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull AppCompatImageView thirdImage, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.firstImage = firstImage;
    this.firstSection = firstSection;
    this.secondImage = secondImage;
    this.secondSection = secondSection;
    this.thirdImage = thirdImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTariffConstructorLoadStubBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.c;
      ThinContentDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.d;
      View firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }
      // Each section is wrapped right after its own lookup, before the next id is tried, so the
      // nested bind for firstSection runs even if secondSection turns out to be absent.
      ViewConstructorLoadingStubSectionBinding binding_firstSection = ViewConstructorLoadingStubSectionBinding.bind(firstSection);

      id = R.id.e;
      View secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }
      ViewConstructorLoadingStubSectionBinding binding_secondSection = ViewConstructorLoadingStubSectionBinding.bind(secondSection);

      id = R.id.f;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.g;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.h;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      // The cast that fills contentLayout is repeated in the constructor call, so both fields and
      // getRoot share one object; a root of another type throws ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new ViewTariffConstructorLoadStubBinding((ConstraintLayout) rootView, divider,
          binding_firstSection, binding_secondSection, firstImage, secondImage, thirdImage,
          contentLayout);
    }
    // With several children absent, id still holds the first failing lookup; for example, if
    // divider is present but both sections are missing, the message names R.id.d.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
