/*
 * Row view for one partner card: bind shows the card number and partner name and starts loading
 * the partner image off the UI thread. The bytes from CacheStore are decoded on that background
 * thread. The bitmap is then handed to the UI thread, where it is set only if the row still shows
 * the card that asked for it. imageUrl is the state shared between bind and that last step.
 */
package com.obmerex.adapters.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.PartnerCard;
import com.obmerex.utils.CacheStore;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_partner_card)
public class PartnersCardView extends LinearLayout {
    @ViewById
    TextView textViewPartnerCardNumb;

    @ViewById
    TextView textViewPartnerName;

    @ViewById
    ImageView imageViewPartner;


    private Context context;

    private String imageUrl;

    public PartnersCardView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(PartnerCard card) {
        textViewPartnerCardNumb.setText(card.getPan());
        textViewPartnerName.setText(card.getName());
        // A recycled row drops its old image at once, and a late result for an earlier card is
        // not set on it.
        imageUrl = card.getImage();
        imageViewPartner.setImageDrawable(null);
        downloadImage(imageUrl);
    }

    @Background
    void downloadImage(String url) {
        // A null result means no image, and the row keeps the blank image that bind set.
        byte[] imgBytes = CacheStore.getByteImage(url);
        if (imgBytes != null) {
            saveInCache(url, imgBytes);
        }
    }

    private void saveInCache(String url, byte[] imgBytes) {
        if (imgBytes != null) {
            // decodeByteArray returns null for bytes it cannot decode, which leaves the image
            // cleared once set.
            Bitmap bitMap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);

            setImage(url, bitMap);
        }
    }

    @UiThread
    void setImage(String url, Bitmap bitmap) {
        // If the row was rebound while loading, imageUrl now holds the newer card's image address,
        // so this older bitmap is dropped.
        if (url.equals(imageUrl)) {
            imageViewPartner.setImageBitmap(bitmap);
        }
    }

}
