/*
 * Turns off the bonus-payment feature. clearBonusFlags looks up the S_BONUSES_PAYMENT handler in
 * the API client's feature map. It then clears the enabled and selected flags on whichever
 * BonusFeature it ends up with.
 */
package spay.ui;

public final class BonusFlagsResetter extends FlowUseCase {
    public final SdkApi repository;
    public final ApiClient store;

    public BonusFlagsResetter(SdkApi sdkApi, SessionStore sessionStore, ApiClient apiClient) {
        this.repository = sdkApi;
        this.store = apiClient;
    }

    /**
     * Does nothing when neither key maps to a BonusFeature, for example a missing entry or a
     * handler of another type under that key.
     */
    public static final void clearBonusFlags(BonusFlagsResetter bonusFlagsResetter) {
        ApiClient apiClient = bonusFlagsResetter.store;
        FeatureHandler featureHandler = (FeatureHandler) apiClient.features.get(FeatureFlag.S_BONUSES_PAYMENT);
        BonusFeature bonusFeature = featureHandler instanceof BonusFeature ? (BonusFeature) featureHandler : null;
        // Falls back to the V2 bonuses feature when the first one is absent
        if (bonusFeature == null) {
            FeatureHandler fallbackHandler = (FeatureHandler) apiClient.features.get(FeatureFlag.S_BONUSES_PAYMENT_V2);
            if (fallbackHandler instanceof BonusFeature) {
                bonusFeature = (BonusFeature) fallbackHandler;
            }
        }
        if (bonusFeature != null) {
            bonusFeature.enabled = false;
            bonusFeature.selected = false;
        }
    }
}
