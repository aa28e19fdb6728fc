/*
 * Shows Term titles in a RecyclerView, one inflated row per term. Tapping a row looks its term up
 * again in the shared terms list, by the row's current position, and passes it to clickListener.
 */
package ru.belnolor.info.ui.terms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.info.R
import ru.belnolor.info.databinding.ViewItemTermsBinding
import ru.belnolor.info.domain.entity.Term

class TermsOfServiceAdapter(
    val clickListener: (Term) -> Unit
) : RecyclerView.Adapter<TermsOfServiceAdapter.TermViewHolder>() {

    private var terms: List<Term> = emptyList()
    override fun getItemCount() = terms.count()

    override fun onBindViewHolder(holder: TermViewHolder, position: Int) {
        holder.bind(terms[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermViewHolder =
        TermViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_terms, parent, false))

    /**
     * Inner class, so the click handler can read the adapter's terms list.
     */
    inner class TermViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: ViewItemTermsBinding by viewBinding(ViewItemTermsBinding::bind)

        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition can be NO_POSITION (-1) or past the end while the list is
                // changing, so getOrNull returns null and the tap is dropped instead of throwing.
                terms.getOrNull(bindingAdapterPosition)?.let(clickListener)
            }
        }

        fun bind(item: Term) {
            binding.textView.text = item.title
        }
    }
}
