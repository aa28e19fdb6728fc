/*
 * Screen that lists fine details. State from the lazily created view model restyles the toolbar,
 * sets the adapter header and shows or hides the back and close buttons. ShowError events go to
 * errorPlugin, which is exposed through pages. Button clicks and loadData call back into the view
 * model.
 */
package ru.belnolor.trips.ui.fine_info

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import j81.FineInfoAdapter
import m40.ViewClickHelper
import n91.FragmentUtils
import n91.ViewUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import q71.FineInfoEvent
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.toolbar.DeliToolbar
import ru.belnolor.trips.presentation.fine_info.FineInfoViewModel
import t40.BaseFragment
import t60.Page
import w40.SpaceItemDecoration
import y61.R
import z60.ObserveUtils

class FineInfoFragment : BaseFragment(R.layout.fragment_fine_info) {

    /**
     * Built on first access with the fragment owner as a Koin parameter; because the lazy block
     * runs once, the view model is added as a lifecycle observer only once.
     */
    private val viewModel by lazy {
        getViewModel<FineInfoViewModel> { parametersOf(FragmentUtils.owner(this)) }.also {
            lifecycle.addObserver(it)
        }
    }
    private val adapter by lazy { FineInfoAdapter() }
    /**
     * The lambda reads context each time it is called, so it can return null while the fragment is
     * detached.
     */
    private val errorPlugin by lazy { ErrorScreenPlugin(contextFetcher = { context }) }

    override val pages: List<Page>
        get() = listOf(errorPlugin)

    override fun bindViewModel() {
        super.bindViewModel()
        ObserveUtils.observe(viewModel.state, viewLifecycleOwner) {
            (view?.findViewById<View>(R.id.toolbar) as DeliToolbar).setB2bStyle(it.b2b)
            (view?.findViewById<View>(R.id.toolbar) as DeliToolbar).title = it.title
            adapter.setHeader(it.header)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.backButton), it.backVisible)
            ViewUtils.setVisible(view?.findViewById<View>(R.id.closeButton), it.closeVisible)
        }
        // ShowError is the only event handled here.
        ObserveUtils.observe(viewModel.events, viewLifecycleOwner) { event ->
            when (event) {
                is FineInfoEvent.ShowError -> errorPlugin.showError(event.title, event.message)
            }
        }
    }

    override fun loadData() {
        super.loadData()
        viewModel.onStart()
    }

    override fun initViews() {
        super.initViews()
        (view?.findViewById<View>(R.id.recycler) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified reference is needed because inside apply a plain adapter names the
            // RecyclerView's own property.
            adapter = this@FineInfoFragment.adapter
            addItemDecoration(
                SpaceItemDecoration(
                    top = ViewUtils.getDimen(this, R.dimen.listSpacing)
                )
            )
        }
        // Both buttons call onBack; backVisible and closeVisible from the state decide which one
        // the user sees.
        ViewClickHelper.setClickListener(view?.findViewById<View>(R.id.backButton)) { viewModel.onBack() }
        ViewClickHelper.setClickListener(view?.findViewById<View>(R.id.closeButton)) { viewModel.onBack() }
    }

}
