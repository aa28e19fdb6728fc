/*
 * Dagger factory whose get returns a new SessionCache on every call, passed through
 * Preconditions.e.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionCacheFactory implements Factory<SessionCache> {
    public SessionCacheFactory(AppModule module) {
    }

    @Override
    public final SessionCache get() {
        return (SessionCache) Preconditions.e(new SessionCache());
    }
}
