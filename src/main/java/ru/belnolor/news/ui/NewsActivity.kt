/*
 * Hosts the news screen: createIntent packs NewsStartParams into the intent with putParams, and
 * onFirstCreate reads them back with getParams to build the NewsFragment placed into flContainer.
 */
package ru.belnolor.news.ui

import android.content.Context
import android.content.Intent

import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.putParams
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.news.R
import ru.belnolor.news.ui.news.NewsFragment
import ru.belnolor.settings.navigation.params.NewsStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class NewsActivity : DeliBaseActivity(R.layout.activity_news) {

    companion object {

        /**
         * Callers must pass the same NewsStartParams type that onFirstCreate requests from
         * getParams.
         */
        fun createIntent(context: Context, params: NewsStartParams): Intent =
            Intent(context, NewsActivity::class.java)
                .putParams(params)
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        supportFragmentManager.replaceFragment(
            R.id.flContainer,
            NewsFragment.newInstance(getParams<NewsStartParams>()),
        )
    }
}
