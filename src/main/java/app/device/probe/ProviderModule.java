/*
 * Dagger module whose static factory supplies a ValueProvider that returns an empty string from
 * every get call.
 */
package app.device.probe;

import android.content.Context;

import dagger.Module;

@Module
public interface ProviderModule {

    static ValueProvider provideEmptyValue(
            Context context, ApiConfig config) {
        return new ValueProvider<String>() {
            @Override
            public String get() {
                return "";
            }
        };
    }
}
