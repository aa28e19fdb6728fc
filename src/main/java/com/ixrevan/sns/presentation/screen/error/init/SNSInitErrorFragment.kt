/*
 * Shows the screen for a failed initialization, using the snsx_fragment_init_error layout, and
 * sends retry taps to the view model's onRetryClick. SNSInitErrorViewModelFactory builds the view
 * model from the fragment's arguments. completionResult reports an abnormal termination whose
 * reason comes from an Error.Init stored under arg_error, or null when that argument is absent.
 */
package com.ixrevan.sns.presentation.screen.error.init

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.model.Error
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.presentation.screen.error.SNSBaseErrorFragment

internal class SNSInitErrorFragment : SNSBaseErrorFragment<SNSInitErrorViewModel>() {

    companion object

    override val viewModel by viewModels<SNSInitErrorViewModel> {
        SNSInitErrorViewModelFactory(this, serviceLocator, arguments)
    }

    override val completionResult: SNSCompletionResult
        get() = SNSCompletionResult.AbnormalTermination((arguments?.getSerializable("arg_error") as? Error.Init)?.reason)

    /**
     * Looked up as a plain View, so any clickable view with the retry id works.
     */
    private val retryButton get() = view?.findViewById<View?>(R.id.retry)

    override fun getLayoutId(): Int = R.layout.snsx_fragment_init_error

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        retryButton?.setOnClickListener { viewModel.onRetryClick() }
    }
}
