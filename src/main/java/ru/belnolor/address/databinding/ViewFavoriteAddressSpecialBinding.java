/*
 * Binds an arbitrary root View to eight required descendants: a ConstraintLayout Group, a Barrier,
 * four TextViews and two ImageViews. The static bind method looks the ids up in a fixed order and
 * returns a binding only when every one is found. The first missing id is named in a
 * NullPointerException. Because the constructor is private, bind is the sole factory, and getRoot
 * returns the uncast root.
 */
package ru.belnolor.address.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.address.R;

public final class ViewFavoriteAddressSpecialBinding implements ViewBinding {
    private final View rootView;
    /**
     * Group and Barrier are ConstraintLayout helper widgets. bind still requires each one to be
     * present by id, just like the visible views.
     */
    public final Group group;
    public final Barrier barrier;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final ImageView firstImageView;
    public final TextView thirdTextView;
    public final ImageView secondImageView;
    public final TextView fourthTextView;

    /**
     * The arguments arrive in lookup order, and each is guaranteed non-null by the checks in bind.
     */
    private ViewFavoriteAddressSpecialBinding(View view, Group group, Barrier barrier, TextView textView, TextView textView2, ImageView imageView, TextView textView3, ImageView imageView2, TextView textView4) {
        this.rootView = view;
        this.group = group;
        this.barrier = barrier;
        this.firstTextView = textView;
        this.secondTextView = textView2;
        this.firstImageView = imageView;
        this.thirdTextView = textView3;
        this.secondImageView = imageView2;
        this.fourthTextView = textView4;
    }

    public static ViewFavoriteAddressSpecialBinding bind(View view) {
        // The Group is checked first and the last TextView last. If several ids are missing, only
        // the earliest one in this order is reported.
        int id = R.id.a;
        Group group = (Group) ViewBindings.findChildViewById(view, id);
        if (group != null) {
            id = R.id.D;
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, id);
            if (barrier != null) {
                id = R.id.I;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.J;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        id = R.id.K;
                        // The two ImageViews alternate with TextViews in the lookup order (K, then
                        // L, then M). A failure at this step therefore reports R.id.K.
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = R.id.L;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView3 != null) {
                                id = R.id.M;
                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imageView2 != null) {
                                    id = R.id.N;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView4 != null) {
                                        return new ViewFavoriteAddressSpecialBinding(view, group, barrier, textView, textView2, imageView, textView3, imageView2, textView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is updated before each lookup and never afterwards, so it names the lookup that
        // returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
