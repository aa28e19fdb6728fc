/*
 * Binds a user-type section with a divider and a list under a root kept as a plain View. bind
 * looks up the divider, then the list, and either returns the holder or throws naming the first id
 * it could not find.
 */
package ru.belnolor.drawer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.drawer.R;

public final class ViewDrawerUserTypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as plain View, so any view class under the dividerView id satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView listView;

  private ViewDrawerUserTypeBinding(@NonNull View rootView, @NonNull View dividerView,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDrawerUserTypeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The field is bound from userTypeListView, an id separate from the listView id used by the
      // drawer screen binding.
      id = R.id.userTypeListView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new ViewDrawerUserTypeBinding(rootView, dividerView, listView);
    }
    // If the divider is found but the list is not, id is R.id.userTypeListView here and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
