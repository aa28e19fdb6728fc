/*
 * Helper that loads a drawable through ResourcesCompat, using the view's own resources and no
 * theme, and sets it on the ImageView.
 */
package spay.ui;

import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

public abstract class ImageUtils {
    public static final void setImageResource(ImageView imageView, int drawableResId) {
        imageView.setImageDrawable(ResourcesCompat.getDrawable(imageView.getResources(), drawableResId, null));
    }
}
