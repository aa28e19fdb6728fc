// Stand-in for the InAppStory SDK (com.inappstory.sdk, not served): onboarding feed load result.
package com.inappstory.sdk.stories.outercallbacks.common.onboarding

interface OnboardingLoadCallback {
    fun onboardingLoadSuccess(storiesCount: Int, onboardingFeed: String?)
    fun onboardingLoadError(feed: String?, onboardingError: String?)
}
