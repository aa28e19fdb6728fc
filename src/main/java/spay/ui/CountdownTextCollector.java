/*
 * Updates the one-time-password countdown text from each emitted CountdownState: clickability,
 * focusability, text and color. When the state carries both a plural resource and a remaining
 * time, the seconds are formatted into a quantity string that is then inserted into the main text
 * resource; otherwise the main text resource is shown alone.
 */
package spay.ui;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class CountdownTextCollector implements FlowCollector {
    public final OtpBinding binding;
    public final OneTimePasswordFragment fragment;
    public final Context context;

    public CountdownTextCollector(OtpBinding otpBinding, OneTimePasswordFragment fragment, Context context) {
        this.binding = otpBinding;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        CountdownState position = (CountdownState) value;
        TextView countdownButton = this.binding.countdownText;
        // Clickable and focusable follow the same flag, so the text acts as a button only when the
        // state allows it.
        countdownButton.setClickable(position.isClickable);
        countdownButton.setFocusable(position.isClickable);

        OneTimePasswordFragment sdkFragment = this.fragment;
        int initialCounter = OneTimePasswordFragment.initialCounter;
        sdkFragment.getClass();

        String textValue;
        Number pluralCount = position.remainingMillis;
        if (position.pluralRes == null || pluralCount == null) {
            textValue = sdkFragment.getString(position.textRes);
        } else {
            // Integer division truncates: 59999 ms gives 59, and anything under 1000 ms gives 0.
            int count = (int) (pluralCount.longValue() / 1000);
            Resources resources = countdownButton.getResources();
            int pluralRes = position.pluralRes;
            Object[] countArg = new Object[]{count};
            textValue = sdkFragment.getString(position.textRes, new Object[]{resources.getQuantityString(pluralRes, count, countArg)});
        }
        countdownButton.setText(textValue);
        countdownButton.setTextColor(ContextCompat.getColor(this.context, position.colorRes));
        return Unit.INSTANCE;
    }
}
