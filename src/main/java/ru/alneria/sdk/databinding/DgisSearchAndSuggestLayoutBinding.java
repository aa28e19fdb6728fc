/*
 * Gives typed access to the four child views of the search-and-suggest layout, whose root must be
 * a LinearLayout. The children are a close button, a SearchInputView from the directory package, a
 * Material circular progress indicator and a RecyclerView. The inflate overloads inflate the
 * layout and then call bind; bind can also be called on an existing tree. For each id, bind calls
 * ViewBindings.a and stops at the first null result, so an instance is created only with all four
 * views present.
 */
package ru.alneria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import ru.alneria.sdk.R;
import ru.alneria.sdk.directory.SearchInputView;

public final class DgisSearchAndSuggestLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton dgisSearchCloseButton;

  @NonNull
  public final SearchInputView dgisSearchInputView;

  @NonNull
  public final CircularProgressIndicator dgisSearchLoadingIndicator;

  @NonNull
  public final RecyclerView dgisSearchResultsView;

  /**
   * Private, so the only way to get an instance is through bind or the inflate methods that call
   * it.
   */
  private DgisSearchAndSuggestLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton dgisSearchCloseButton,
      @NonNull SearchInputView dgisSearchInputView,
      @NonNull CircularProgressIndicator dgisSearchLoadingIndicator,
      @NonNull RecyclerView dgisSearchResultsView) {
    this.rootView = rootView;
    this.dgisSearchCloseButton = dgisSearchCloseButton;
    this.dgisSearchInputView = dgisSearchInputView;
    this.dgisSearchLoadingIndicator = dgisSearchLoadingIndicator;
    this.dgisSearchResultsView = dgisSearchResultsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgisSearchAndSuggestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgisSearchAndSuggestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built detached from parent, and attachment happens only in the branch below. The
    // returned binding therefore always wraps this layout's own root.
    View root = inflater.inflate(R.layout.dgis_search_and_suggest_layout, parent, false);
    // attachToParent true with a null parent fails at addView, so callers must supply a parent in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgisSearchAndSuggestLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // A null result from ViewBindings.a breaks out with id unchanged. For example, if the close
    // button and input view resolve but the indicator does not, id holds
    // R.id.dgis_search_loading_indicator.
    missingId: {
      // Ids here are snake_case while the fields are camelCase, so renaming a view id in the
      // layout means updating this constant as well.
      id = R.id.dgis_search_close_button;
      ImageButton dgisSearchCloseButton = ViewBindings.a(rootView, id);
      if (dgisSearchCloseButton == null) {
        break missingId;
      }

      id = R.id.dgis_search_input_view;
      SearchInputView dgisSearchInputView = ViewBindings.a(rootView, id);
      if (dgisSearchInputView == null) {
        break missingId;
      }

      id = R.id.dgis_search_loading_indicator;
      CircularProgressIndicator dgisSearchLoadingIndicator = ViewBindings.a(rootView, id);
      if (dgisSearchLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.dgis_search_results_view;
      RecyclerView dgisSearchResultsView = ViewBindings.a(rootView, id);
      if (dgisSearchResultsView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after all four children
      // were found.
      return new DgisSearchAndSuggestLayoutBinding((LinearLayout) rootView, dgisSearchCloseButton,
          dgisSearchInputView, dgisSearchLoadingIndicator, dgisSearchResultsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
