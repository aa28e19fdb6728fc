/*
 * Shows payments as rows with a pay button and a comment line, building a row when none is
 * recycled. Each getView call restyles the pay button and then attaches two listeners bound to the
 * row's position. Tapping a cut-off comment shows the whole comment in a tooltip placed in the
 * container from setTooltipContainer. Tapping pay passes the payment id to the fragment from
 * setFragment. Both setters must run before the first tap, and the list stays empty until
 * setValues supplies one.
 */
package com.obmerex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.adapters.views.PaymentsItemView;
import com.obmerex.adapters.views.PaymentsItemView_;
import com.obmerex.content.model.Payment;
import com.obmerex.ui.fragments.main.PaymentsFragment;
import com.obmerex.utils.TouchUtils;
import com.obmerex.utils.ViewUtils;
import com.ryanharter.android.tooltips.ToolTip;
import com.ryanharter.android.tooltips.ToolTipLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PaymentsListAdapter extends BaseAdapter {

    @RootContext
    Context context;
    /**
     * Host layout that receives tooltips; set by setTooltipContainer and used only when a comment
     * is tapped.
     */
    private ToolTipLayout tooltipContainer;
    private PaymentsFragment fragment;

    private List<Payment> values = new ArrayList<>();

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PaymentsItemView paymentsItemView;

        if (view == null) {
            paymentsItemView = PaymentsItemView_.build(context);
        } else {
            paymentsItemView = (PaymentsItemView) view;
        }

        // Applied on every call, so recycled rows get the same white button style as new ones.
        TouchUtils.setButtonWhite((Button) paymentsItemView.findViewById(R.id.pay), context.getResources());
        final View comment = paymentsItemView.findViewById(R.id.comment);
        // Listeners are replaced on each call so a recycled row acts on its current position, not
        // the one it was first built for.
        comment.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView) v;
                        Layout layout = textView.getLayout();
                        // The layout is null until the text view has been laid out, and a layout
                        // with no lines has nothing to check; in both cases a tap does nothing.
                        if (layout != null) {
                            int lines = layout.getLineCount();
                            if (lines > 0) {
                                // Show the full comment in a tooltip only when the text is ellipsized
                                if (layout.getEllipsisCount(lines - 1) > 0) {
                                    // The tooltip text comes from the payment rather than from the
                                    // text view, because the view shows only the visible,
                                    // ellipsized part.
                                    View contentView = ViewUtils.createToolTipView(
                                            values.get(position).comment,
				    context.getResources().getColor(R.color.orange), 
				    Color.WHITE,
                                            context
                                    );

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    // The content wraps its size and asks for horizontal
                                    // centering, which takes effect when its parent is a
                                    // LinearLayout.
                                    params.gravity = Gravity.CENTER_HORIZONTAL;
                                    contentView.setLayoutParams(params);
                                    // Anchors the tooltip to the tapped comment, below it, with a
                                    // 15-unit pointer; the content view carries the orange and
                                    // white colors passed to createToolTipView.
                                    ToolTip toolTip = new ToolTip.Builder(context)
				    					.anchor(comment)
				    					.gravity(Gravity.BOTTOM)
				    					.color(Color.WHITE)
                                            .pointerSize(15)
                                            .contentView(contentView)
                                            .build();
                                    // The container must have been set through setTooltipContainer
                                    // by now, or this throws NullPointerException.
                                    tooltipContainer.addTooltip(toolTip);
                                }
                            }
                        }
                    }
                }
        );
        paymentsItemView.findViewById(R.id.pay).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this row was last bound, so the id is
                        // that of the payment the row now shows.
                        fragment.pay(getItem(position).id);
                    }
                }
        );

        paymentsItemView.bind(getItem(position));
        return paymentsItemView;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Payment getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions.
        return position;
    }

    public void setValues(List<Payment> values) {
        this.values = values;
    }

    public void setTooltipContainer(ToolTipLayout tooltipContainer) {
        this.tooltipContainer = tooltipContainer;
    }

    public void setFragment(PaymentsFragment fragment) {
        this.fragment = fragment;
    }

}
