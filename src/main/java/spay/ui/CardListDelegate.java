/*
 * Adapter delegate that renders CardItem entries in an inactive style. The base class is given
 * CardItemInflater.INSTANCE to create the row binding, and matches accepts only CardItem. getIndex
 * keys items by hashCode, and bind forwards to bindCard. bindCard fills the background, icon,
 * title and description, dims the logos, shows the badge, and makes a tap on the row play the
 * shake animation.
 */
package spay.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBinding;

import spay.sdk.R;
import spay.sdk.view.CardLogoCompositeView;

public final class CardListDelegate extends FunctionRefBinding {
    /**
     * Forwarded to the badge view's show call on every bind, so all rows of one delegate share the
     * same setting.
     */
    public final boolean animate;

    public CardListDelegate(boolean z, CardListCallback callback) {
        super(CardItemInflater.INSTANCE);
        this.animate = z;
    }

    public static final void playAnimation(ConstraintLayout constraintLayout, Animation animation, View view) {
        constraintLayout.startAnimation(animation);
    }

    @Override
    public final Integer getIndex(Object obj) {
        // Two items with equal hashCode get the same index, so the key is only as distinct as
        // CardItem.hashCode.
        return Integer.valueOf(((CardItem) obj).hashCode());
    }

    @Override
    public final void bind(ViewBinding viewBinding, Object obj) {
        bindCard((CardItemBinding) viewBinding, (CardItem) obj);
    }

    @Override
    public final boolean matches(Object obj) {
        return obj instanceof CardItem;
    }

    public final void bindCard(CardItemBinding binding, CardItem item) {
        String string;
        String quantityText = null;
        Context context = binding.cardLogo.getContext();
        // Title and description both get this inactive color on every bind, whatever the item
        // holds.
        int color = ContextCompat.getColor(context, R.color.spay_listcards_inactive_text_color);
        // Loaded once per bind and captured by the click listener set at the end, so each tap
        // replays the same animation object.
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.spay_shake);
        CardView cardView = binding.cardView;
        int i = item.backgroundColorRes;
        Resources resources = cardView.getResources();
        cardView.setCardBackgroundColor(ResourcesCompat.d(resources, i, null));
        binding.cardIcon.setImageResource(item.iconRes);
        TextView textView = binding.title;
        textView.setText(TextFormatter.resolve(item.title, context));
        textView.setTextColor(color);
        TextView textView2 = binding.description;
        // Picks one of four argument lists for descriptionRes. With extra info a quantity phrase
        // is added as the last argument, and hideName drops the card name. For example, hideName
        // false with extra info passes name, number and quantity, while hideName true without
        // extra info passes only the number.
        if (item.getExtraInfo() != null) {
            // When pluralsRes is null, quantityText stays null and is still passed to the format
            // as its last argument.
            Number pluralsRes = item.pluralsRes;
            if (pluralsRes != null) {
                int intValue = pluralsRes.intValue();
                // The count goes through IntUtils.orZero twice: once to pick the plural form and
                // once as the number filled into it.
                quantityText = context.getResources().getQuantityString(intValue, IntUtils.orZero(item.count), Integer.valueOf(IntUtils.orZero(item.count)));
            }
            if (item.hideName) {
                string = context.getString(item.descriptionRes, item.cardNumber, quantityText);
            } else {
                string = context.getString(item.descriptionRes, item.cardName, item.cardNumber, quantityText);
            }
        } else if (item.hideName) {
            string = context.getString(item.descriptionRes, item.cardNumber);
        } else {
            string = context.getString(item.descriptionRes, item.cardName, item.cardNumber);
        }
        textView2.setText(string);
        textView2.setTextColor(color);
        CardLogoCompositeView cardLogoCompositeView = binding.cardLogo;
        cardLogoCompositeView.setLogos(item.logos);
        cardLogoCompositeView.setAlpha(0.3f);
        // The badge value also goes through IntUtils.orZero before being shown.
        binding.badgeView.show(IntUtils.orZero(item.badge), this.animate);
        ConstraintLayout constraintLayout = binding.container;
        // Inactive cards only shake when tapped
        constraintLayout.setOnClickListener(view -> playAnimation(constraintLayout, loadAnimation, view));
    }
}
