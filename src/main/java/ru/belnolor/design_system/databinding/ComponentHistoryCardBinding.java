/*
 * Holds typed references to nine child views found under one root view, among them a button, three
 * text views, a map preview and a large list item, so callers can reach them without repeated
 * lookups. The static bind method is the only way to get an instance. It searches each id in a
 * fixed order, stops at the first id that finds nothing and throws with that id's resource name,
 * and otherwise passes every view to the private constructor. The references are final afterwards,
 * and getRoot returns the same view that bind received.
 */
package ru.belnolor.design_system.databinding;

import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentHistoryCardBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The view passed to bind; the ids below are looked up among the views under it.
   */
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final ru.belnolor.design_system.components.button_48.Button48 button;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layout;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Guideline guideline;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView firstText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView secondText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView thirdText;

  @androidx.annotation.NonNull
  public final ru.belnolor.design_system.components.map_preview.MapPreview mapPreview;

  @androidx.annotation.NonNull
  public final ru.belnolor.design_system.components.list_item_big.ListItemBig listItemBig;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat linearLayout;

  /**
   * Private, so only bind creates instances, and it calls this only after every lookup returned a
   * view; the argument order must match that call, since the three text views share one type and a
   * swap would still compile.
   */
  private ComponentHistoryCardBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull ru.belnolor.design_system.components.button_48.Button48 button,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout layout,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline guideline,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView firstText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView secondText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView thirdText,
      @androidx.annotation.NonNull ru.belnolor.design_system.components.map_preview.MapPreview mapPreview,
      @androidx.annotation.NonNull ru.belnolor.design_system.components.list_item_big.ListItemBig listItemBig,
      @androidx.annotation.NonNull androidx.appcompat.widget.LinearLayoutCompat linearLayout) {
    this.rootView = rootView;
    this.button = button;
    this.layout = layout;
    this.guideline = guideline;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.mapPreview = mapPreview;
    this.listItemBig = listItemBig;
    this.linearLayout = linearLayout;
  }

  /**
   * Returns the very view given to bind, not a copy.
   */
  @Override
  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  /**
   * Each lookup goes through a generic helper, so a child that has the id but another class fails
   * with ClassCastException at the assignment instead of reaching the null check.
   */
  @androidx.annotation.NonNull
  public static ComponentHistoryCardBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Set before each lookup so that after a break it still holds the id that failed.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the return and falling through
    // to the throw below.
    missingId: {
      id = R.id.x;
      ru.belnolor.design_system.components.button_48.Button48 button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.I0;
      androidx.constraintlayout.widget.ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.J0;
      androidx.constraintlayout.widget.Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.K0;
      androidx.appcompat.widget.AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.L0;
      androidx.appcompat.widget.AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.M0;
      androidx.appcompat.widget.AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.b1;
      ru.belnolor.design_system.components.map_preview.MapPreview mapPreview = ViewBindings.findChildViewById(rootView, id);
      if (mapPreview == null) {
        break missingId;
      }

      id = R.id.f1;
      ru.belnolor.design_system.components.list_item_big.ListItemBig listItemBig = ViewBindings.findChildViewById(rootView, id);
      if (listItemBig == null) {
        break missingId;
      }

      id = R.id.g1;
      androidx.appcompat.widget.LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      return new ComponentHistoryCardBinding(rootView, button, layout, guideline, firstText,
          secondText, thirdText, mapPreview, listItemBig, linearLayout);
    }
    // getResourceName gives the id in package:type/entry form; if the first three lookups succeed
    // and the fourth finds nothing, the message names that fourth id and the last five ids are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
