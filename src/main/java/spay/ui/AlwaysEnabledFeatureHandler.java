/*
 * Feature handler that ignores every event and answers every query with true.
 */
package spay.ui;

public final class AlwaysEnabledFeatureHandler implements FeatureHandler {
    @Override
    public final void handle(FeatureEvent event) {
    }

    @Override
    public final Object resolve(FeatureQuery featureQuery) {
        return true;
    }
}
