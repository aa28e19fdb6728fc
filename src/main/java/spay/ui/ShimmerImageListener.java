/*
 * Coil request listener that shows a running shimmer placeholder while an image loads, then stops
 * and hides it; on failure it logs the throwable and shows the error drawable, and on success it
 * only reveals the image view.
 */
package spay.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.facebook.shimmer.ShimmerFrameLayout;

import timber.log.Timber;

public final class ShimmerImageListener implements ImageRequest.Listener {
    public final ShimmerFrameLayout shimmerLayout;
    public final ImageView imageView;
    public final Drawable errorDrawable;

    public ShimmerImageListener(ShimmerFrameLayout shimmerLayout, ImageView imageView, Drawable errorDrawable) {
        this.shimmerLayout = shimmerLayout;
        this.imageView = imageView;
        this.errorDrawable = errorDrawable;
    }

    @Override
    public final void onStart(ImageRequest request) {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        ImageRequest.Listener.super.onStart(request);
    }

    @Override
    public final void onError(ImageRequest request, ErrorResult result) {
        // The throwable is logged at debug level under a fixed tag and is not rethrown, so a
        // failed request ends with the fallback drawable on screen.
        Timber.Forest.tag("IMAGE REQUEST LISTENER EXCEPTION").d(result.getThrowable());
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        imageView.setImageDrawable(errorDrawable);
        imageView.setVisibility(View.VISIBLE);
        // Each callback ends by calling the interface's default implementation, so whatever is
        // defined there still runs.
        ImageRequest.Listener.super.onError(request, result);
    }

    @Override
    public final void onSuccess(ImageRequest request, SuccessResult result) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        ImageRequest.Listener.super.onSuccess(request, result);
    }
}
