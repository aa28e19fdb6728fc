/*
 * Hosts the comment screen: setupUi shows CommentFragment in R.id.container, with arguments built
 * from the "params" extra. That extra must hold a CommentStartParams, or the cast throws. A
 * FragmentStackObserver gets finishIfNoFragments as its callback, so an empty fragment list
 * finishes the activity.
 */
package ru.belnolor.comment.ui.flow

import androidx.fragment.app.Fragment

import comment.R

import commentargs.CommentArgs

import commentscreen.CommentFragment

import fragmentstack.FragmentStackObserver

import ru.belnolor.comment_api.presentation.router.CommentStartParams
import ru.belnolor.belnolor_core.ui.DeliBaseActivity

import utils.showFragment

class CommentActivity : DeliBaseActivity(R.layout.activity_comment) {

    private val flowController = FragmentStackObserver(::finishIfNoFragments)

    /**
     * Registration is tied to onStart and onStop, so the fragment stack is only watched while the
     * activity is started.
     */
    override fun onStart() {
        super.onStart()
        flowController.register(supportFragmentManager)
    }

    override fun onStop() {
        super.onStop()
        flowController.unregister(supportFragmentManager)
    }

    private fun finishIfNoFragments(list: List<Fragment>) {
        if (list.isEmpty()) finish()
    }

    override fun setupUi() {
        super.setupUi()
        showFragment(
            supportFragmentManager,
            R.id.container,
            CommentFragment::class,
            CommentArgs.create(intent.getSerializableExtra("params") as CommentStartParams)
        )
    }

    companion object
}
