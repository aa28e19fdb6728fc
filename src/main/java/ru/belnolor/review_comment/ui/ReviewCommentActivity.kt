/*
 * Hosts the review-comment screen by reading start params from the launching intent, passing them
 * to the view model and turning the view model's commands into fragment transactions. createIntent
 * stores the params, startParams reads them back lazily, and the view model gets them as its Koin
 * parameter. onPreCreate writes the resolved params into the intent again, and onFirstCreate
 * starts the view model with onInit.
 */
package ru.belnolor.review_comment.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.belnolor_core.R
import ru.belnolor.review_comment.di.ReviewCommentFeatureModule
import ru.belnolor.review_comment.navigation.builder.InputSheetFromReviewCommentBuilder
import ru.belnolor.review_comment.navigation.params.ReviewCommentStartParams
import ru.belnolor.review_comment.presentation.ReviewCommentViewCommand
import ru.belnolor.review_comment.presentation.ReviewCommentViewModel
import ru.belnolor.util.android.extensions.replaceFragment

internal class ReviewCommentActivity : DeliHostActivity() {

    /**
     * Resolved once, on first access. Both the view model's parameter holder and onPreCreate read
     * this value.
     */
    private val startParams by lazy {
        resolveStartParams(this)
    }

    private val inputSheetBuilder: InputSheetFromReviewCommentBuilder by inject()
    /**
     * The factory lambda runs when the view model is created, so startParams is resolved at that
     * point if nothing has read it yet.
     */
    private val viewModel: ReviewCommentViewModel by viewModel {
        createParamsHolder(this)
    }

    /**
     * The feature's Koin module is created when this activity instance is constructed.
     */
    override val modules = listOf(ReviewCommentFeatureModule.createModule())

    override fun onFirstCreate() {
        super.onFirstCreate()
        viewModel.onInit()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Puts the params already read from the intent back into it.
        intent.putStartParams(startParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each ShowInput replaces whatever fragment is in the host layout's container, so at most one
        // input sheet is shown there.
        viewModel.commands.observeNotNull(this) { command ->
            when (command) {
                is ReviewCommentViewCommand.ShowInput ->
                    supportFragmentManager.replaceFragment(R.id.h, inputSheetBuilder.build(command.params))
            }
        }
    }

    companion object {

        /**
         * The params stored here are the ones resolveStartParams later reads from the activity.
         */
        fun createIntent(context: Context, params: ReviewCommentStartParams): Intent {
            return Intent(context, ReviewCommentActivity::class.java)
                .putStartParams(params)
        }

        private fun resolveStartParams(activity: ReviewCommentActivity): ReviewCommentStartParams {
            return activity.getStartParams<ReviewCommentStartParams>()
        }

        private fun createParamsHolder(activity: ReviewCommentActivity): ParametersHolder {
            return parametersOf(activity.startParams)
        }
    }
}
