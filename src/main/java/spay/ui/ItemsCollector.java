/*
 * Handles each emitted list in two steps. The whole list goes to the order fragment's adapter.
 * Then the screen switches layout based on the element CollectionsKt.s0 picks from that list: a
 * BnplItem brings in the fragment's orderHelper touch listener, and anything else removes it and
 * shows the graph with one part per item.
 */
package spay.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import spay.sdk.view.SpayBnplGraphCompositeView;

public final class ItemsCollector implements FlowCollector<List<? extends Object>> {
    public final OrderFragment fragment;

    public final BindingHolder binding;

    public ItemsCollector(OrderFragment orderFragment, BindingHolder holder) {
        fragment = orderFragment;
        binding = holder;
    }

    @Override
    public final Object emit(List<? extends Object> list, Continuation<? super Unit> continuation) {
        ListAdapter2 adapter = fragment.adapter;
        // The list is submitted before the layout switch, so the adapter holds the new items
        // whichever branch then runs.
        adapter.submitList(list);
        Object first = CollectionsKt.s0(list);
        if (first instanceof BnplItem) {
            RecyclerView recyclerView = binding.recyclerView;
            // For BNPL items the touch helper is attached and the graph is hidden with GONE.
            // Any earlier registration is removed first so the helper is attached only once.
            recyclerView.removeOnItemTouchListener(fragment.orderHelper);
            recyclerView.addOnItemTouchListener(fragment.orderHelper);
            SpayBnplGraphCompositeView graphView = binding.graphView;
            graphView.setVisibility(8);
        } else {
            RecyclerView recyclerView = binding.recyclerView;
            // A RecyclerView ignores removal of a listener it does not hold, so this is safe to
            // repeat on every non-BNPL emission.
            recyclerView.removeOnItemTouchListener(fragment.orderHelper);
            SpayBnplGraphCompositeView graphView = binding.graphView;
            // 0 is View.VISIBLE, so the graph reappears after a BNPL list had hidden it.
            graphView.setVisibility(0);
            int size = list.size();
            // The part count follows the list size; for example, three items give setParts(3, 0).
            graphView.setParts(size, 0);
        }
        return Unit.INSTANCE;
    }
}
