package spay.ui

/** Effect of user profile show
 * @param mode - selected mode information
 * */
data class ShowUserProfile(
    val mode: ProfileMode,
) : ScreenEffect()
