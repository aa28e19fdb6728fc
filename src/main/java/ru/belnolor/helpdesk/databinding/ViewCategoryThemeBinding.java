/*
 * Binds a ConstraintLayout row to its theme icon and title children and also exposes the root as
 * the layout field. bind finds theme_icon, then theme_title, by id inside the root. If either is
 * missing, it reports that id in a NullPointerException; otherwise it creates the binding through
 * the private constructor.
 */
package ru.belnolor.helpdesk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.helpdesk.R;

public final class ViewCategoryThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView title;

  private ViewCategoryThemeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull ConstraintLayout layout, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCategoryThemeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // When theme_title is absent, id was already reassigned from theme_icon to theme_title, so the
    // message names the title rather than the icon.
    missingId: {
      id = R.id.theme_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // layout is the root itself, cast rather than looked up, so layout and getRoot are the same
      // ConstraintLayout; a root of another type throws ClassCastException at this cast.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.theme_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewCategoryThemeBinding((ConstraintLayout) rootView, icon, layout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
