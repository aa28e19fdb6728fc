/*
 * Flow collector that shows each emitted string as a short toast for the redirect activity, one
 * toast per emission in emission order.
 */
package spay.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import spay.sdk.RedirectActivity;

public final class ToastCollector implements FlowCollector {
    public final RedirectActivity activity;
    public ToastCollector(RedirectActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final Object emit(Object value, Continuation continuation) {
        Context ctx = this.activity.getBaseContext();
        // A non-String value fails this cast with ClassCastException.
        String msg = (String) value;
        // The base context is used rather than the activity itself.
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
