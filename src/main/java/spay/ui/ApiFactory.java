/*
 * Dagger factory whose get builds a new ApiService on every call and hands it through
 * Preconditions.e; the module argument is not kept.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiFactory implements Factory {
    public ApiFactory(CommonModule module) {}

    @Override
    public final Object get() {
        return (ApiService) Preconditions.e(new ApiService());
    }
}
