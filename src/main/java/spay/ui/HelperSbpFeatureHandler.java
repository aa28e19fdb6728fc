/*
 * Feature handler whose every query resolves to true and whose events are ignored; toString
 * reports the flag as enabled.
 */
package spay.ui;

public final class HelperSbpFeatureHandler implements FeatureHandler {
    @Override
    public final void handle(FeatureEvent event) {
    }

    @Override
    public final Object resolve(FeatureQuery featureQuery) {
        return true;
    }

    @Override
    public final String toString() {
        return "HelperSbpFeatureHandlerImpl(isHelperSbpEnabledByConfig=" + true + ")";
    }
}
