package spay.ui

/**
 * Результат неудачного отзыва.
 *
 * @property effect Эффект, возникший при отзыве.
 */
data class RevokeFail(val effect: RevokeEffect) : ClickActionHolder() {
    /**
     * A click returns the stored effect itself rather than running an action.
     */
    override fun getOnClick(): () -> Any = effect
}
