/*
 * Binds the input bottom-sheet layout. bind finds eight children by id, wraps the nav bar in its
 * nested binding and exposes the root twice, as rootView and as rootLayout. Lookups stop at the
 * first missing view, and its resource name goes into a NullPointerException. The resulting holder
 * keeps all references final.
 */
package ru.belnolor.input_field.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.databinding.ViewNavBarBinding;
import ru.belnolor.deli_ui_kit.button.ActionButton;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;
import ru.belnolor.input_field.R;

public final class FragmentInputSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ToolbarView toolbar;

  private FragmentInputSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewNavBarBinding navBar, @NonNull ActionButton actionButton,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull AppCompatEditText editText, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.actionButton = actionButton;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.editText = editText;
    this.contentLayout = contentLayout;
    this.frameLayout = frameLayout;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups follow field order. The root cast for rootLayout comes between the frame layout and
   * the toolbar lookups, and it does not touch id.
   */
  @NonNull
  public static FragmentInputSheetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.a;
      View navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }
      // The nav bar view found under R.id.a is turned into the included layout's binding before
      // any other lookup.
      ViewNavBarBinding navBar = ViewNavBarBinding.bind(navBarView);

      id = R.id.h;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.i;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.j;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.k;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The content layout is a ConstraintLayout found by id below the root. It is a separate view
      // from rootLayout.
      id = R.id.l;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.m;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The root view itself is also exposed as a field.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // When the toolbar is missing, id is reassigned here first, so the error names R.id.o and
      // not R.id.m from the frame layout lookup.
      id = R.id.o;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The first argument and rootLayout are the same object, so getRoot and the rootLayout field
      // return the same view.
      return new FragmentInputSheetBinding((ConstraintLayout) rootView, navBar, actionButton,
          firstTextView, secondTextView, editText, contentLayout, frameLayout, rootLayout, toolbar);
    }
    // id always holds the lookup that broke out, because every break follows the assignment of its
    // own id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
