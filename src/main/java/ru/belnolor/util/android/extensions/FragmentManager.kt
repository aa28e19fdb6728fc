/*
 * Helpers for fragment transactions. Every commit goes through commitTransaction, which drops the
 * transaction when the manager's state is saved or the manager is destroyed;
 * popBackStackIfAvailable is guarded the same way. replaceFragmentWithStack adds the fragment on
 * top of the container, while replaceFragmentInternal replaces what is there and allows
 * reordering. Back stack entries are named by the fragment's toString().
 */
package ru.belnolor.util.android.extensions

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import kotlin.reflect.KClass

fun FragmentManager.replaceFragment(
    @IdRes containerId: Int,
    fragment: Fragment
) = replaceFragmentWithStack(containerId, fragment, false)

fun FragmentManager.replaceFragmentWithStack(
    @IdRes containerId: Int,
    fragment: Fragment,
    addToStack: Boolean
) {
    // This adds rather than replaces, so a fragment already in the container stays beneath the new
    // one.
    val transaction = beginTransaction().add(containerId, fragment)

    if (addToStack) {
        transaction.addToBackStack(fragment.toString())
    }

    transaction.commitTransaction(this@replaceFragmentWithStack)
}

fun FragmentManager.popBackStackIfAvailable() {
    // The pop runs at once, but it is skipped once the state is saved, because a pop is not
    // allowed then.
    whenAvailable { popBackStackNow() }
}

private fun FragmentManager.popBackStackNow() {
    popBackStackImmediate()
}

fun FragmentManager.hasBackStack() = backStackEntryCount > 0

/**
 * Depth first: each fragment comes before its descendants, and getAllChildFragments only descends
 * into fragments that are added.
 */
fun FragmentManager.getAllFragments(): List<Fragment> {
    val list = mutableListOf<Fragment>()
    fragments.forEach { f ->
        list.add(f)
        list.addAll(f.getAllChildFragments())
    }
    return list
}

fun FragmentManager.whenAvailable(available: () -> Unit) {
    // Committing or popping after the state is saved throws IllegalStateException, so in that case
    // the action is silently skipped.
    if (!isStateSaved && !isDestroyed) {
        available()
    }
}

fun FragmentManager.removeFragmentById(@IdRes containerId: Int) {
    findFragmentById(containerId)?.let(::removeFragment)
}

fun FragmentManager.removeFragment(fragment: Fragment) {
    beginTransaction()
        .remove(fragment)
        .commitTransaction(this)
}

/**
 * Заменяет фрагмент в [containerId] на [fragment] с возможностью отмутировать транзакцию.
 */
fun FragmentManager.replaceFragmentWithMutation(
    @IdRes containerId: Int,
    fragment: Fragment,
    transactionMutate: FragmentTransaction.() -> Unit = ::emptyMutate,
    addToStack: Boolean = false
) = replaceFragmentInternal(containerId, fragment, transactionMutate, addToStack, false)

private fun FragmentManager.replaceFragmentInternal(
    @IdRes containerId: Int,
    fragment: Fragment,
    onTransaction: FragmentTransaction.() -> Unit,
    addToStack: Boolean,
    isNow: Boolean
) {
    beginTransaction()
        .replace(containerId, fragment)
        .apply {
            if (addToStack) {
                addToBackStack(fragment.toString())
            }
            // The mutation runs after the defaults, so it can override reordering or add
            // animations.
            setReorderingAllowed(true)
            onTransaction.invoke(this)
        }
        .commitTransaction(this, isNow)
}

fun FragmentManager.replaceFragmentByClass(
    @IdRes containerId: Int,
    fragmentClass: KClass<out Fragment>,
    bundle: Bundle? = null
) {
    beginTransaction()
        .replace(containerId, fragmentClass.java, bundle)
        .commitTransaction(this)
}

/**
 * Adds [fragment] over what [containerId] shows; with [addToBackStack] back removes it again.
 */
fun FragmentManager.addFragment(
    @IdRes containerId: Int,
    fragment: Fragment,
    addToBackStack: Boolean = true
) = replaceFragmentWithStack(containerId, fragment, addToBackStack)

/**
 * Shows [fragment] in [containerId]: replaces what is there, or adds over it when [isAdd].
 */
fun FragmentManager.showFragment(
    @IdRes containerId: Int,
    fragment: Fragment,
    isAdd: Boolean = false,
    addToStack: Boolean = false
) {
    if (isAdd) {
        replaceFragmentWithStack(containerId, fragment, addToStack)
    } else {
        replaceFragmentWithMutation(containerId, fragment, addToStack = addToStack)
    }
}

private fun emptyMutate(f: FragmentTransaction) = Unit

/**
 * Goes back one step: pops the back stack, or, when it is empty, removes the fragment shown in
 * [containerId].
 */
fun FragmentManager.popFragment(@IdRes containerId: Int? = null) {
    // When there is a back stack but the state is saved, the pop is skipped and the container is
    // not cleared in its place.
    if (hasBackStack()) {
        popBackStackIfAvailable()
    } else {
        containerId?.let(::removeFragmentById)
    }
}
