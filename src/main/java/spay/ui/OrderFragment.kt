/*
 * Order screen fragment that builds its binding by hand from spay_layout_order, turns clicks into
 * CardsViewModel intents and renders the view model's flows. inflateBinding looks up each required
 * view, fails with a NullPointerException naming any missing id, and packs the views into a
 * BindingHolder. initViews sets up the horizontal amount list with its snap callback, the hint
 * list and the click listeners. observeFlows passes Lifecycle.State.STARTED to
 * collectLifecycleFlow for each flow and routes every value into the holder or into a fragment
 * action. onStart and onStop send start and stop intents, and restoreState reads the saved session
 * and then clears it.
 */
package spay.ui

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import spay.sdk.R
import spay.sdk.view.BnplButtonCompositeView
import spay.sdk.view.SpasiboBonusesButtonCompositeView
import spay.sdk.view.SpayBnplGraphCompositeView
import spay.sdk.view.SpayBonusOverallCompositeView
import spay.sdk.view.SpayUserDataCompositeView

internal class OrderFragment : BaseFragment2<CardsViewModel, BindingHolder>() {

    lateinit var amountAdapter: AmountViewAdapter

    lateinit var hintAdapter: HintHelperAdapter

    lateinit var orderHelper: TouchListener

    /**
     * Throws Errors.notBound whenever binding is null, so it is only usable while a binding
     * exists.
     */
    private inline val holder: BindingHolder get() = binding ?: throw Errors.notBound

    override fun inflateBinding(): ViewBinding {
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root.
        val inflated = layoutInflater.inflate(R.layout.spay_layout_order, null, false)

        // Same failure a generated binding reports for a view missing from the layout
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val cancelButton = ViewBindings.findChildViewById<AppCompatButton>(inflated, R.id.spay_slo_acb_cancel)
            ?: throw missingView(inflated, R.id.spay_slo_acb_cancel)
        val bnplButton = ViewBindings.findChildViewById<BnplButtonCompositeView>(inflated, R.id.spay_slo_composite_btn_bnpl)
            ?: throw missingView(inflated, R.id.spay_slo_composite_btn_bnpl)
        val cardSelectionButton = ViewBindings.findChildViewById<CardView>(inflated, R.id.spay_slo_cv_card_selection_button)
            ?: throw missingView(inflated, R.id.spay_slo_cv_card_selection_button)

        val includedWallet = ViewBindings.findChildViewById<View>(inflated, R.id.spay_slo_include_compound_wallet)
            ?: throw missingView(inflated, R.id.spay_slo_include_compound_wallet)
        // Included layouts are wrapped in their generated bindings by binding to the include's
        // view.
        val compoundWallet = CompoundWalletBinding.bind(includedWallet)

        val includedCard = ViewBindings.findChildViewById<View>(inflated, R.id.spay_slo_include_selected_card)
            ?: throw missingView(inflated, R.id.spay_slo_include_selected_card)
        val selectedCard = SelectedCardBinding.bind(includedCard)

        val includedError = ViewBindings.findChildViewById<View>(inflated, R.id.spay_slo_inlude_no_card_error)
            ?: throw missingView(inflated, R.id.spay_slo_inlude_no_card_error)
        ViewBindings.findChildViewById<AppCompatImageView>(includedError, R.id.spay_silnc_iv_alert_image)
            ?: throw missingView(includedError, R.id.spay_silnc_iv_alert_image)
        ViewBindings.findChildViewById<AppCompatTextView>(includedError, R.id.spay_silnc_tv_choose_another_way)
            ?: throw missingView(includedError, R.id.spay_silnc_tv_choose_another_way)
        ViewBindings.findChildViewById<AppCompatTextView>(includedError, R.id.spay_silnc_tv_no_card_text)
            ?: throw missingView(includedError, R.id.spay_silnc_tv_no_card_text)

        val payButton = ViewBindings.findChildViewById<MaterialButton>(inflated, R.id.spay_slo_mb_pay)
            ?: throw missingView(inflated, R.id.spay_slo_mb_pay)
        ViewBindings.findChildViewById<ConstraintLayout>(inflated, R.id.spay_slo_root)
            ?: throw missingView(inflated, R.id.spay_slo_root)
        val amountRecycler = ViewBindings.findChildViewById<RecyclerView>(inflated, R.id.spay_slo_rv_amount)
            ?: throw missingView(inflated, R.id.spay_slo_rv_amount)
        val hintHelperRecycler = ViewBindings.findChildViewById<RecyclerView>(inflated, R.id.spay_slo_rv_hint_helper)
            ?: throw missingView(inflated, R.id.spay_slo_rv_hint_helper)
        val graph = ViewBindings.findChildViewById<SpayBnplGraphCompositeView>(inflated, R.id.spay_slo_sbgcv_graph)
            ?: throw missingView(inflated, R.id.spay_slo_sbgcv_graph)
        val bonus = ViewBindings.findChildViewById<SpayBonusOverallCompositeView>(inflated, R.id.spay_slo_sbocv_bonus)
            ?: throw missingView(inflated, R.id.spay_slo_sbocv_bonus)
        val userData = ViewBindings.findChildViewById<SpayUserDataCompositeView>(inflated, R.id.spay_slo_sudcv_user_data)
            ?: throw missingView(inflated, R.id.spay_slo_sudcv_user_data)
        val clientName = ViewBindings.findChildViewById<AppCompatTextView>(inflated, R.id.spay_slo_tv_client_name)
            ?: throw missingView(inflated, R.id.spay_slo_tv_client_name)
        val spasiboButton = ViewBindings.findChildViewById<SpasiboBonusesButtonCompositeView>(inflated, R.id.spay_spasibo_btn)
            ?: throw missingView(inflated, R.id.spay_spasibo_btn)

        // The layout's root must be a NestedScrollView, or this cast throws ClassCastException.
        return BindingHolder(
            inflated as NestedScrollView, cancelButton, bnplButton, cardSelectionButton, compoundWallet,
            selectedCard, payButton, amountRecycler, hintHelperRecycler, graph, bonus, userData, clientName,
            spasiboButton,
        )
    }

    override fun viewModelClass(): Class<CardsViewModel> = CardsViewModel::class.java

    override fun setupClickListeners() {
        // Each button sends a fixed intent: pay is primary, cancel secondary, BNPL tertiary and
        // card selection quaternary.
        holder.payButton.setOnClickListener { viewModel.handleIntent(PrimaryClickAction) }
        holder.cancelButton.setOnClickListener { viewModel.handleIntent(SecondaryClickAction) }
        holder.bnplButton.setOnClickListener { viewModel.handleIntent(TertiaryClickAction) }
        holder.cardSelectionButton.setOnClickListener { viewModel.handleIntent(QuaternaryClickAction) }
        // The bonuses button takes a listener object that holds this fragment, not a lambda.
        holder.spasiboButton.setListener(SpasiboClickListener(this))
    }

    override fun restoreState() {
        // Returns without changes when no component is available.
        val deps = AppContainer.component ?: return
        // Clearing straight after loading means a stored session is restored only once.
        savedState = deps.sessionRepository.loadSession()
        deps.sessionRepository.clearSession()
    }

    override fun observeFlows() {
        // Read once here; requireContext throws if the fragment is not attached.
        val ctx = requireContext()
        // Every collector below shares this one holder instance, captured when observeFlows runs.
        val restore = holder
        val state = Lifecycle.State.STARTED

        collectLifecycleFlow(viewModel.totals.distinctUntilChanged(), state) { totals ->
            restore.updateTotals(totals, ctx, requireActivity())
        }

        collectLifecycleFlow(viewModel.buttonState, state) { s ->
            restore.setPrimaryButton(s.primaryLabel, s.showSpinner)
        }

        // Because of distinctUntilChanged, an error equal to the previous one is not passed to
        // handleErrorEffect again.
        collectLifecycleFlow(viewModel.errors.distinctUntilChanged(), state, ::handleErrorEffect)

        collectLifecycleFlow(viewModel.sheetState.distinctUntilChanged(), state) { sheet ->
            if (sheet.expanded) restore.expandSheet(ctx) else restore.collapseSheet()
        }

        // INVISIBLE hides the content but keeps its layout space while the pay button shows
        // progress.
        collectLifecycleFlow(viewModel.loading.distinctUntilChanged(), state) { isLoading ->
            restore.root.invisibleOrVisible(if (isLoading) View.INVISIBLE else View.VISIBLE)
            restore.payButton.progressOrEmpty(isLoading)
        }

        collectLifecycleFlow(viewModel.status, state) { status ->
            restore.syncStatusIndicators(status)
        }

        collectLifecycleFlow(viewModel.banner.distinctUntilChanged(), state) { banner ->
            restore.showBanner(banner)
        }

        collectLifecycleFlow(viewModel.contextInfo.distinctUntilChanged(), state) { info ->
            restore.bindContextInfo(info, ctx)
        }

        // Deduplication runs on whole visibility values before the map, so two unequal values with
        // the same visible flag both trigger a show or a dismiss.
        collectLifecycleFlow(viewModel.visibility.distinctUntilChanged().map { it.visible }, state) { visible ->
            if (visible) showDialog(restore) else dismissSafely()
        }

        // Only Processing, Success and Failed cause an action; any other state is ignored.
        collectLifecycleFlow(viewModel.flowState, state) { flow ->
            when (flow) {
                is FlowState.Processing -> startProcessingFlow(restore)
                is FlowState.Success -> handleFlowSuccess()
                is FlowState.Failed -> handleFlowFailure()
                else -> Unit
            }
        }

        collectLifecycleFlow(viewModel.sessionState, state) { session ->
            restore.bindSession(session)
        }
    }

    override fun initViews() {
        orderHelper = TouchListener()

        // The adapter draws its items through these two delegates, one for amount items and one
        // for amount titles.
        amountAdapter = AmountViewAdapter(arrayOf<ItemDelegate>(AmountItemDelegate(), AmountTitleDelegate()))
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val amounts = holder.amountRecycler
        amounts.layoutManager = manager
        amounts.adapter = amountAdapter
        val helper = AmountSnapHelper { pos: Int ->
            val lastActual = (holder.amountRecycler.layoutManager as LinearLayoutManager)
                .findLastVisibleItemPosition() - 1
            // lastActual is the last visible position minus one: with positions 0 to 5 visible,
            // snapping to 4 calls handleBnplHelperShown. When nothing is visible, the method
            // returns NO_POSITION (-1), so lastActual is -2 and no position matches.
            if (pos == lastActual) handleBnplHelperShown()
        }
        helper.attach(amounts)

        // Item diffs use HintDiffCallback, and pressing a line calls onLinePressed with it.
        hintAdapter = HintHelperAdapter(HintDiffCallback()) { onLinePressed(it) }
        holder.hintHelperRecycler.adapter = hintAdapter

        // Listeners are attached last, after both adapters exist.
        setupClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Sent after super.onStart, once the fragment has started.
        viewModel.handleIntent(OnStartIntent)
    }

    override fun onStop() {
        // Sent before super.onStop, while the fragment is still started.
        viewModel.handleIntent(OnStopIntent)
        super.onStop()
    }

    companion object {
        const val ORDER_FLAG = 0
    }
}
