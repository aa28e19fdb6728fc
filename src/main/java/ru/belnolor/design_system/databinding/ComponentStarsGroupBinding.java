/*
 * Binds a view tree of five star images. bind looks up each star under the given root by ID, in
 * order from first to fifth. It then returns an immutable holder of the root and all five views,
 * or it throws as soon as one is not found. Callers read the public fields, and getRoot returns
 * the same root that was passed to bind.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentStarsGroupBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView firstStar;

    @NonNull
    public final AppCompatImageView fifthStar;

    @NonNull
    public final AppCompatImageView fourthStar;

    @NonNull
    public final AppCompatImageView secondStar;

    @NonNull
    public final AppCompatImageView thirdStar;

    /**
     * Parameters arrive in star order, while the fields are declared in a different order. All
     * five stars share one type, so a swapped argument in bind would compile and silently bind the
     * wrong star.
     */
    private ComponentStarsGroupBinding(@NonNull View rootView, @NonNull AppCompatImageView firstStar,
            @NonNull AppCompatImageView secondStar, @NonNull AppCompatImageView thirdStar,
            @NonNull AppCompatImageView fourthStar, @NonNull AppCompatImageView fifthStar) {
        this.rootView = rootView;
        this.firstStar = firstStar;
        this.secondStar = secondStar;
        this.thirdStar = thirdStar;
        this.fourthStar = fourthStar;
        this.fifthStar = fifthStar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentStarsGroupBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump straight to the error path while id
        // still holds the ID that failed. For example, if the first star is found but the second
        // is not, id is R.id.B1 and the message names that resource.
        missingId: {
            id = R.id.A1;
            AppCompatImageView firstStar = ViewBindings.findChildViewById(rootView, id);
            if (firstStar == null) {
                break missingId;
            }

            id = R.id.B1;
            AppCompatImageView secondStar = ViewBindings.findChildViewById(rootView, id);
            if (secondStar == null) {
                break missingId;
            }

            id = R.id.C1;
            AppCompatImageView thirdStar = ViewBindings.findChildViewById(rootView, id);
            if (thirdStar == null) {
                break missingId;
            }

            id = R.id.D1;
            AppCompatImageView fourthStar = ViewBindings.findChildViewById(rootView, id);
            if (fourthStar == null) {
                break missingId;
            }

            id = R.id.E1;
            AppCompatImageView fifthStar = ViewBindings.findChildViewById(rootView, id);
            if (fifthStar == null) {
                break missingId;
            }

            return new ComponentStarsGroupBinding(rootView, firstStar, secondStar, thirdStar,
                    fourthStar, fifthStar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
