/*
 * Row view for one payment: bind writes the date, amount and comment. It then shows either the pay
 * button, for an unpaid payment, or the paid block with the parts paid by card and by bonus.
 */
package com.obmerex.adapters.views;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Payment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_payments)
public class PaymentsItemView extends LinearLayout {
    @ViewById
    TextView date;
    @ViewById
    TextView amount;
    @ViewById
    LinearLayout paided;
    @ViewById
    Button pay;
    @ViewById
    TextView comment;
    @ViewById
    ImageView cardImg;
    @ViewById
    TextView card;
    @ViewById
    ImageView bonusImg;
    @ViewById
    TextView bonus;

    public PaymentsItemView(Context context) {
        super(context);
    }

    public void bind(Payment payment){
        // Formats the date as a two-digit day, month and year joined by dots, with a fixed locale.
        final SimpleDateFormat mdyFormat = new SimpleDateFormat("dd.MM.yy", Locale.US);
        date.setText(mdyFormat.format(payment.date));
        // Uses one decimal place, so an amount of 12.34 shows as 12.3 followed by the suffix; the
        // decimal separator follows the device's default locale.
        amount.setText(String.format("%.1f р.", payment.amount));
        comment.setText(payment.comment);
        if(payment.status == Payment.STATUS_NOT_PAID ){
        	paided.setVisibility(GONE);
        	pay.setVisibility(VISIBLE);
        }else{
        	paided.setVisibility(VISIBLE);
        	pay.setVisibility(GONE);
			// A zero card or bonus part hides its text and icon with INVISIBLE rather than GONE,
			// so both keep their space and the layout does not shift between rows.
			if(payment.byCard != 0) {
				card.setText(String.format("%.1f", payment.byCard));
				card.setVisibility(VISIBLE);
				cardImg.setVisibility(VISIBLE);
			}
			else{
				card.setVisibility(INVISIBLE);
				cardImg.setVisibility(INVISIBLE);
			}
			if(payment.byBonus != 0) {
				bonus.setText(String.format("%.1f", payment.byBonus));
				bonus.setVisibility(VISIBLE);
				bonusImg.setVisibility(VISIBLE);
			}
			else{
				bonus.setVisibility(INVISIBLE);
				bonusImg.setVisibility(INVISIBLE);
			}
		}
    }
}
