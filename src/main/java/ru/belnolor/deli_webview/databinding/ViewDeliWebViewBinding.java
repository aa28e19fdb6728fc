/*
 * Binds a layout whose root may be any View, and exposes a FrameLayout, a LinearLayout, a
 * LottieAnimationView and a DeliWebViewPlaceholder. bind looks up the four children beneath the
 * root in a fixed order and builds the binding only when all four are found. The root is never
 * cast, so its class is not checked, and the first missing id is reported by resource name in a
 * NullPointerException.
 */
package ru.belnolor.deli_webview.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.deli_webview.R;
import ru.belnolor.deli_webview.ui.view.DeliWebViewPlaceholder;

public final class ViewDeliWebViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final DeliWebViewPlaceholder placeholder;

  private ViewDeliWebViewBinding(@NonNull View rootView, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout linearLayout, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull DeliWebViewPlaceholder placeholder) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.lottieAnimationView = lottieAnimationView;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeliWebViewBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // findChildViewById returns null for a root that is not a ViewGroup, so such a root always
    // fails at the first id. If the first three lookups succeed and R.id.d is missing, id stays
    // R.id.d and the thrown message names it.
    missingId: {
      id = R.id.a;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.b;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.c;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.d;
      DeliWebViewPlaceholder placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      return new ViewDeliWebViewBinding(rootView, frameLayout, linearLayout, lottieAnimationView,
          placeholder);
    }
    // getResourceName gives the id in package:type/entry form. It throws
    // Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
