/*
 * Makes an order id from a fresh random UUID and saves it to the session store wrapped in an
 * OrderIdRequest, then returns Unit.
 */
package spay.ui;

import java.util.Locale;
import java.util.UUID;

import kotlin.Unit;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineDispatcher;

public final class OrderIdGenerator extends TaskAction {
    public final SessionStore store;

    public OrderIdGenerator(SessionStore store) {
        this.store = store;
    }

    public final Object generateOrderId(CoroutineDispatcher dispatcher, RequestScope scope) {
        String uuid = UUID.randomUUID().toString();
        StringBuilder builder = new StringBuilder();
        int i = 0;
        // Dashes are dropped, so the 36-character UUID string leaves its 32 hex digits for the
        // next step.
        while (i < uuid.length()) {
            char charAt = uuid.charAt(i);
            if (charAt != '-') {
                builder.append(charAt);
            }
            i++;
        }
        // Locale.ROOT keeps the upper-casing independent of the device locale; among hex digits
        // only a to f change.
        String orderId = StringsKt.K1(builder.toString(), 12).toUpperCase(Locale.ROOT);
        OrderIdRequest request = new OrderIdRequest(orderId);
        ((OrderRepository) store).save(request);
        return Unit.INSTANCE;
    }
}
