/*
 * Binds an article list item whose root is a CardView, exposing a LinearLayout container and a
 * text view. bind requires article_content and then article_text, and the first one missing is
 * named in the thrown NullPointerException.
 */
package ru.belnolor.faq.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.faq.R;

public final class ItemArticleBinding implements ViewBinding {
  private final CardView rootCard;

  public final LinearLayout contentLayout;

  /**
   * Found under article_text, the same ID that FragmentArticleBinding uses for its body text, but
   * searched within this item's own root.
   */
  public final TextView titleText;

  private ItemArticleBinding(CardView rootCard, LinearLayout contentLayout, TextView titleText) {
    this.rootCard = rootCard;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  @Override
  public CardView getRoot() {
    return rootCard;
  }

  public static ItemArticleBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.article_content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.article_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The CardView cast comes after both lookups succeed, so missing children are reported
      // before a wrong root type would be.
      return new ItemArticleBinding((CardView) rootView, contentLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
