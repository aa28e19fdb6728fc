/*
 * Row view for one offer: bind writes the offer's name, minutes and price into the three text
 * views and makes the row its own touch listener. Touches then swap the basket image between its
 * pressed and normal drawables, and the swaps are run on the UI thread.
 */
package com.obmerex.adapters.views;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Offer;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_offer)
public class OfferItemView extends LinearLayout implements View.OnTouchListener {
    @ViewById
    TextView textViewOfferName;

    @ViewById
    TextView textViewOfferProfit;

    @ViewById
    TextView textViewOfferPrice;


    @ViewById
    ImageView imageViewOfferBuy;

    public OfferItemView(Context context) {
        super(context);
    }

    public void bind(Offer offer) {
        textViewOfferName.setText(offer.getName());
        textViewOfferProfit.setText(offer.getMinutes());
        textViewOfferPrice.setText(offer.getPrice());

        // The row listens to its own touches, so a press anywhere on the row, not only on the
        // basket image, changes the image.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN shows the pressed basket image; ACTION_UP and ACTION_CANCEL restore it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeImageAsPressed(imageViewOfferBuy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeImageAsUnPressed(imageViewOfferBuy);
                break;
        }
        // Returning false does not consume the touch, so the view's own touch handling still runs
        // after this.
        return false;
    }


    @UiThread
    void changeImageAsPressed(View view) {
        if (view instanceof ImageView) {
            // From Lollipop on, the theme-taking getDrawable is used with no theme; older versions
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.basket, null));
            } else {
                ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.basket));
            }
        }
    }

    @UiThread
    void changeImageAsUnPressed(View view) {
        if (view instanceof ImageView) {
            // Same version split as above, this time restoring the normal basket_1 drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.basket_1, null));
            } else {
                ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.basket_1));
            }

        }

    }
}
