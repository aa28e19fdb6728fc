/*
 * Binds the promised payment stub layout. bind looks up the loader under the given root by
 * R.id.stub and wraps the root and the loader together. If the loader is missing, it throws with
 * the id's resource name.
 */
package ru.belnolor.wallet.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.wallet.R;

/**
 * Binding for the promised payment sheet's stub row: the loader shown while the details load.
 */
public final class ViewPromisedPaymentStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ShineLoaderView stub;

  private ViewPromisedPaymentStubBinding(@NonNull FrameLayout rootView, @NonNull ShineLoaderView stub) {
    this.root = rootView;
    this.stub = stub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewPromisedPaymentStubBinding bind(@NonNull View rootView) {
    // Only this one id is required, so its lookup is the only check.
    int id = R.id.stub;
    ShineLoaderView stub = ViewBindings.findChildViewById(rootView, id);
    if (stub == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // Resolving the resource name makes the error name the missing view rather than a bare
      // number.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to FrameLayout; a root of any other type throws ClassCastException.
    return new ViewPromisedPaymentStubBinding((FrameLayout) rootView, stub);
  }
}
