/*
 * Holds the context and the Coil ImageLoader together so image loading code can receive both as
 * one value.
 */
package spay.ui;

import android.content.Context;

import coil.ImageLoader;

public final class CoilImageConfig {
    public final Context context;
    public final ImageLoader imageLoader;

    public CoilImageConfig(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }
}
