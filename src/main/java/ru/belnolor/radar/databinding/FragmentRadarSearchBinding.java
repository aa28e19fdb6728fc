/*
 * Ties an inflated radar search sheet to typed fields: two action buttons, a progress bar, a
 * content LinearLayout and six TextViews. bind looks them up one at a time in a fixed order, from
 * the primary action down to the title, and builds the binding only when all ten are found. The
 * first missing view ends the lookups, and a NullPointerException names its resource. getRoot
 * returns the root unchanged as a plain View.
 */
package ru.belnolor.radar.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.radar.R;

/**
 * Binding of the radar search sheet (layout b, inside the container layout c): the search texts, the corporate label, the progress and the two actions.
 */
public final class FragmentRadarSearchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button primaryAction;

  @NonNull
  public final Button secondaryAction;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView corporateLabel;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView title;

  /**
   * Every field is final and non-null; the private constructor can only be reached through bind
   * after all ten lookups succeed.
   */
  private FragmentRadarSearchBinding(@NonNull View rootView, @NonNull Button primaryAction, @NonNull Button secondaryAction, @NonNull ProgressBar progress, @NonNull LinearLayout content, @NonNull TextView corporateLabel, @NonNull TextView value, @NonNull TextView label, @NonNull TextView subtitle, @NonNull TextView caption, @NonNull TextView title) {
    this.rootView = rootView;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
    this.progress = progress;
    this.content = content;
    this.corporateLabel = corporateLabel;
    this.value = value;
    this.label = label;
    this.subtitle = subtitle;
    this.caption = caption;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadarSearchBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, which is how the error path knows which
    // view was missing.
    int id;
    // A break from any step skips the constructor and goes to the throw below.
    missingId: {
      id = R.id.radar_search_primary;
      // The generic lookup casts to the declared type, so a view of another class under this id
      // fails with a ClassCastException, not the missing-view error.
      Button primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.radar_search_secondary;
      Button secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.radar_search_progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // content must be a LinearLayout under this id, not just any ViewGroup.
      id = R.id.radar_search_content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // From here on the six lookups are TextViews; order matters only for which id is reported
      // when several are absent, e.g. with caption and title both missing, caption is named.
      id = R.id.radar_search_corporate;
      TextView corporateLabel = ViewBindings.findChildViewById(rootView, id);
      if (corporateLabel == null) {
        break missingId;
      }

      id = R.id.radar_search_value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.radar_search_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.radar_search_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.radar_search_caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.radar_search_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The (View) cast is a no-op, and the arguments follow the constructor's order, not the
      // lookup names.
      return new FragmentRadarSearchBinding((View) rootView, primaryAction, secondaryAction, progress, content, corporateLabel, value, label, subtitle, caption, title);
    }
    // Only a break reaches here; getResourceName gives the full name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
