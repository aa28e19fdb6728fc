/*
 * Animation listener that tells the dots loader view when an animation ends; start and repeat
 * events are ignored.
 */
package spay.ui;

import android.view.animation.Animation;

import spay.sdk.view.SpayDotsLoaderView;

public final class DotsLoaderAnimationListener implements Animation.AnimationListener {
    public final SpayDotsLoaderView loaderView;

    public DotsLoaderAnimationListener(SpayDotsLoaderView spayDotsLoaderView) {
        this.loaderView = spayDotsLoaderView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Called once per finished animation; repeats do not reach handleAnimationEnd.
        this.loaderView.handleAnimationEnd();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
