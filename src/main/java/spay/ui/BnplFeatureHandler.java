/*
 * Feature handler whose resolve answers Boolean.TRUE for every query and whose handle ignores
 * events, so the feature always reads as enabled.
 */
package spay.ui;

public final class BnplFeatureHandler implements FeatureHandler {

    @Override
    public final Object resolve(FeatureQuery query) {
        return Boolean.TRUE;
    }

    @Override
    public final String toString() {
        return "HelperBnplFeatureHandlerImpl(isHelperBnplEnabledByConfig=true)";
    }

    @Override
    public final void handle(FeatureEvent event) {
    }
}
