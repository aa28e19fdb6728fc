package spay.ui

/**
 * Событие, возникающее при клике на баннер помощника.
 *
 * @property bannerData Данные баннера, на который был произведен клик.
 */
data class OnHelperBannerClickedEvent(val bannerData: BannerData) : HelperEvent()
