/*
 * Each emitted list becomes a new DetailsListAdapter on the details recycler, together with a new
 * vertical LinearLayoutManager.
 */
package spay.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ListCollector implements FlowCollector {
    public final DetailsFragment fragment;
    public ListCollector(DetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    public final Object emit(Object any, Continuation continuation) {
        List rawList = (List) any;
        DetailsFragment fragment = this.fragment;
        int flag = 0;
        flag = DetailsFragment.stableFlags;
        fragment.getClass();
        DetailsListAdapter adapter = new DetailsListAdapter(rawList);
        ViewBinding viewBinding = fragment.binding;
        // Throws BindingNotInitializedException if the fragment's binding is null when a list is
        // emitted.
        if (viewBinding == null) {
            throw BindingNotInitializedException.INSTANCE;
        }
        RecyclerView recycler = ((DetailsBinding) viewBinding).itemsRecycler;
        recycler.setAdapter(adapter);
        // The adapter and the layout manager are both replaced on every emission, not updated in
        // place.
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
        return Unit.INSTANCE;
    }
}
