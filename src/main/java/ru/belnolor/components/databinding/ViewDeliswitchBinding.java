/*
 * Binds a switch row layout to typed references for its divider, icon, title, subtitle, toggle and
 * two spacers. bind looks up all seven children by id in declaration order and returns a binding
 * only when every one is present. The root itself is kept as a plain View, so any layout type is
 * accepted. A missing child ends the lookup at once and becomes a NullPointerException naming that
 * child's resource.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ru.belnolor.components.R;

public final class ViewDeliswitchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View deliswitchDivider;

  /**
   * Иконка.
   */
  @NonNull
  public final ImageView deliswitchIcon;

  /**
   * Заголовок.
   */
  @NonNull
  public final TextView deliswitchTitle;

  @NonNull
  public final Space deliswitchTopSpace;

  /**
   * Подзаголовок.
   */
  @NonNull
  public final TextView deliswitchSubtitle;

  /**
   * Переключатель.
   */
  @NonNull
  public final SwitchMaterial deliswitchToggle;

  @NonNull
  public final Space deliswitchBottomSpace;

  /**
   * Takes the root and the seven children in the order bind finds them; callers outside this class
   * get instances only through bind.
   */
  private ViewDeliswitchBinding(@NonNull View rootView, @NonNull View deliswitchDivider,
      @NonNull ImageView deliswitchIcon, @NonNull TextView deliswitchTitle,
      @NonNull Space deliswitchTopSpace, @NonNull TextView deliswitchSubtitle,
      @NonNull SwitchMaterial deliswitchToggle, @NonNull Space deliswitchBottomSpace) {
    this.rootView = rootView;
    this.deliswitchDivider = deliswitchDivider;
    this.deliswitchIcon = deliswitchIcon;
    this.deliswitchTitle = deliswitchTitle;
    this.deliswitchTopSpace = deliswitchTopSpace;
    this.deliswitchSubtitle = deliswitchSubtitle;
    this.deliswitchToggle = deliswitchToggle;
    this.deliswitchBottomSpace = deliswitchBottomSpace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeliswitchBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below assigns id before searching, so a break leaves id set to the failing
    // child's resource. The checks run top to bottom, so when several children are absent only the
    // first one in this order is reported.
    missingId: {
      id = R.id.O;
      View deliswitchDivider = ViewBindings.findChildViewById(rootView, id);
      if (deliswitchDivider == null) {
        break missingId;
      }

      id = R.id.P;
      ImageView deliswitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (deliswitchIcon == null) {
        break missingId;
      }

      id = R.id.Q;
      TextView deliswitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliswitchTitle == null) {
        break missingId;
      }

      id = R.id.R;
      Space deliswitchTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (deliswitchTopSpace == null) {
        break missingId;
      }

      id = R.id.S;
      TextView deliswitchSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (deliswitchSubtitle == null) {
        break missingId;
      }

      id = R.id.T;
      SwitchMaterial deliswitchToggle = ViewBindings.findChildViewById(rootView, id);
      if (deliswitchToggle == null) {
        break missingId;
      }

      id = R.id.U;
      Space deliswitchBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (deliswitchBottomSpace == null) {
        break missingId;
      }

      return new ViewDeliswitchBinding(rootView, deliswitchDivider, deliswitchIcon, deliswitchTitle,
          deliswitchTopSpace, deliswitchSubtitle, deliswitchToggle, deliswitchBottomSpace);
    }
    // getResourceName turns the numeric id into its resource name for the message, and throws
    // Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
