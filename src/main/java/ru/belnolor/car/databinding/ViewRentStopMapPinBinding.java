/*
 * Holds typed references to the four child views of the rent stop map pin layout. The static bind
 * method looks each view up under the given root. It returns a binding only when all four are
 * found; otherwise it throws, naming the first missing id. The fields are final and set once in
 * the private constructor.
 */
package ru.belnolor.car.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;

/**
 * Binding of the rent stop map pin (view_rent_stop_map_pin, merged into RentStopMapPinView): the
 * text bubble with its arrow, and the plain pin icon.
 */
public final class ViewRentStopMapPinBinding implements ViewBinding {

    private final View rootView;

    public final View pinArrow;

    public final View pinBg;

    public final ImageView pinIcon;

    public final TextView tvTitle;

    private ViewRentStopMapPinBinding(View rootView, View pinArrow, View pinBg, ImageView pinIcon, TextView tvTitle) {
        this.rootView = rootView;
        this.pinArrow = pinArrow;
        this.pinBg = pinBg;
        this.pinIcon = pinIcon;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The lookups run in a fixed order: arrow, background, icon, then title. The error names the
     * first id that was absent, even if later ones are missing too.
     */
    public static ViewRentStopMapPinBinding bind(View rootView) {
        int id;
        // The labeled block lets each failed lookup break out with id still holding the missing
        // resource. The throw runs only on that path, because success returns inside the block.
        missingId:
        {
            id = R.id.pin_arrow;
            View pinArrow = ViewBindings.findChildViewById(rootView, id);
            if (pinArrow == null) {
                break missingId;
            }
            id = R.id.pin_bg;
            View pinBg = ViewBindings.findChildViewById(rootView, id);
            if (pinBg == null) {
                break missingId;
            }
            id = R.id.pin_icon;
            ImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
            if (pinIcon == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new ViewRentStopMapPinBinding(rootView, pinArrow, pinBg, pinIcon, tvTitle);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
