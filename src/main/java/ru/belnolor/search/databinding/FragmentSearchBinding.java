/*
 * Collects the views of a search layout rooted at a ConstraintLayout: a Group, two RecyclerViews,
 * two ThinContentDivider views, a switch, a text, an arrow action view and a title view. bind
 * resolves nine children by id in sequence, and the constructor receives them only once every
 * lookup has returned non-null. The first absent id ends the search with a NullPointerException
 * that names it. The root is exposed both through getRoot and as the public contentLayout field,
 * and these are the same object.
 */
package ru.belnolor.search.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.dividers.ThinContentDivider;
import ru.belnolor.components.view.DeliArrowActionView;
import ru.belnolor.components.view.DeliSheetTitleLegacyView;
import ru.belnolor.components.view.DeliSwitchView;
import ru.belnolor.search.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final RecyclerView optionsList;

  @NonNull
  public final ThinContentDivider optionsDivider;

  @NonNull
  public final DeliSwitchView searchSwitch;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final DeliArrowActionView setupAction;

  @NonNull
  public final ThinContentDivider setupDivider;

  /**
   * This is not a looked-up child: bind assigns it from the root, so it is the object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DeliSheetTitleLegacyView titleView;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull Group contentGroup,
      @NonNull RecyclerView optionsList, @NonNull ThinContentDivider optionsDivider,
      @NonNull DeliSwitchView searchSwitch, @NonNull RecyclerView resultsList,
      @NonNull TextView descriptionText, @NonNull DeliArrowActionView setupAction,
      @NonNull ThinContentDivider setupDivider, @NonNull ConstraintLayout contentLayout,
      @NonNull DeliSheetTitleLegacyView titleView) {
    this.rootView = rootView;
    this.contentGroup = contentGroup;
    this.optionsList = optionsList;
    this.optionsDivider = optionsDivider;
    this.searchSwitch = searchSwitch;
    this.resultsList = resultsList;
    this.descriptionText = descriptionText;
    this.setupAction = setupAction;
    this.setupDivider = setupDivider;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value can still be read on the error
    // path after a break.
    int id;
    // Children are searched in the order a, b, c, d, e, f, g, h, j. If e were absent,
    // contentGroup, optionsList, optionsDivider and searchSwitch would already have been found but
    // discarded, and the message would name e.
    missingId: {
      id = R.id.a;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.b;
      RecyclerView optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      id = R.id.c;
      ThinContentDivider optionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (optionsDivider == null) {
        break missingId;
      }

      id = R.id.d;
      DeliSwitchView searchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (searchSwitch == null) {
        break missingId;
      }

      id = R.id.e;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = R.id.f;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.g;
      DeliArrowActionView setupAction = ViewBindings.findChildViewById(rootView, id);
      if (setupAction == null) {
        break missingId;
      }

      id = R.id.h;
      ThinContentDivider setupDivider = ViewBindings.findChildViewById(rootView, id);
      if (setupDivider == null) {
        break missingId;
      }

      // Sits between the h and j lookups without changing id. A root that is not a
      // ConstraintLayout fails here with ClassCastException, only after eight children were found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.j;
      DeliSheetTitleLegacyView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The rootView argument and contentLayout both come from the same root, which is cast again
      // here.
      return new FragmentSearchBinding((ConstraintLayout) rootView, contentGroup, optionsList,
          optionsDivider, searchSwitch, resultsList, descriptionText, setupAction, setupDivider,
          contentLayout, titleView);
    }
    // The message carries the resource name of the first id that was not found; no partly filled
    // binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
