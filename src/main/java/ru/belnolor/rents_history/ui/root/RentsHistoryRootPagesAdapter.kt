/*
 * Serves a replaceable list of ready-made page fragments to a ViewPager2, which reads the count
 * and the fragments by position.
 */
package ru.belnolor.rents_history.ui.root

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class RentsHistoryRootPagesAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val fragments: MutableList<Fragment> = mutableListOf()

    fun setFragments(fragments: List<Fragment>) {
        // List equality compares elements, so passing an equal list skips the clear and the full
        // notifyDataSetChanged refresh.
        if (this.fragments == fragments) return

        this.fragments.clear()
        this.fragments.addAll(fragments)

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * The position indexes the stored list directly, so a position outside its size throws.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
