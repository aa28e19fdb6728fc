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
    public final void b(ImageRequest request) {
        shimmerLayout.c();
        shimmerLayout.setVisibility(View.VISIBLE);
        ImageRequest.Listener.super.b(request);
    }

    @Override
    public final void c(ImageRequest request, ErrorResult result) {
        Timber.a.r("IMAGE REQUEST LISTENER EXCEPTION").d(result.c());
        shimmerLayout.d();
        shimmerLayout.setVisibility(View.GONE);
        imageView.setImageDrawable(errorDrawable);
        imageView.setVisibility(View.VISIBLE);
        ImageRequest.Listener.super.c(request, result);
    }

    @Override
    public final void d(ImageRequest request, SuccessResult result) {
        shimmerLayout.d();
        shimmerLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        ImageRequest.Listener.super.d(request, result);
    }
}
