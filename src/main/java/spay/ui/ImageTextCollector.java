/*
 * Renders each emitted ImageTextState into its binding: the formatted title, an icon drawable
 * loaded from the state's resource id, and an optional label.
 */
package spay.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.imageview.ShapeableImageView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ImageTextCollector implements FlowCollector {
    public final ImageTextBinding binding;
    public final Context context;
    public ImageTextCollector(ImageTextBinding binding, Context context) {
        super();
        this.binding = binding;
        this.context = context;
    }
    @Override
    public final Object emit(Object any, Continuation continuation) {
        ImageTextState item = (ImageTextState) any;
        ImageTextBinding b = this.binding;
        b.titleText.setText(TextFormatter.format(item.title, this.context));
        ShapeableImageView img = b.iconImage;
        int resId = item.iconRes;
        // The drawable is resolved with no theme, so theme attributes inside it are not applied.
        Drawable drawable = ResourcesCompat.getDrawable(img.getResources(), resId, (Resources.Theme) null);
        img.setImageDrawable(drawable);
        img.invalidate();
        // A null label leaves the label view as it was, so text and visibility from an earlier
        // emission stay; a blank label hides it with GONE (8), and other text shows it (0).
        if (item.label != null) {
            TextView labelView = b.labelText;
            labelView.setText(item.label);
            String labelText = item.label;
            boolean blank = StringsKt.isBlank(labelText);
            int visible = blank ? 8 : 0;
            labelView.setVisibility(visible);
        }
        return Unit.INSTANCE;
    }
}
