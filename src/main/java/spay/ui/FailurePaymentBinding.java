/*
 * View binding for the failed payment layout. inflate loads the layout without a parent, and bind
 * looks up the title, the subtitle and the button by id and wraps them with the root. bind stops
 * at the first child it cannot find and throws a NullPointerException naming that view's resource,
 * so a layout missing any of the three views fails when the binding is made, not when a field is
 * first used.
 */
package spay.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import spay.sdk.R;

/**
 * Binding of the failed payment screen: a title, a subtitle and the button back to the payment
 * ways.
 */
public final class FailurePaymentBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatTextView title;

    public final AppCompatTextView subtitle;

    public final AppCompatButton toPaymentMethods;

    private FailurePaymentBinding(LinearLayout rootView, AppCompatTextView title, AppCompatTextView subtitle,
            AppCompatButton toPaymentMethods) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.toPaymentMethods = toPaymentMethods;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FailurePaymentBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the root, as
        // BaseVmFragment does by returning it from onCreateView.
        return bind(inflater.inflate(R.layout.spay_fragment_failure_payment, null, false));
    }

    public static FailurePaymentBinding bind(View rootView) {
        // id always holds the id looked up last, so when a lookup returns null the message below
        // names exactly that view.
        int id = R.id.spay_ffp_tv_title;
        AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.spay_ffp_tv_subtitle;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle != null) {
                id = R.id.spay_ffp_btn_to_payment_methods;
                AppCompatButton toPaymentMethods = ViewBindings.findChildViewById(rootView, id);
                if (toPaymentMethods != null) {
                    return new FailurePaymentBinding((LinearLayout) rootView, title, subtitle, toPaymentMethods);
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
