/*
 * Shows, replaces or adds fragments in a container, using commits that tolerate state loss.
 */
package app.util

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Puts a page's fragment into its container. */
object FragmentHelper {
    /** Adds [fragment] to [containerId] once, then shows it (hiding the container's others). */
    @JvmStatic
    fun showFragment(fm: FragmentManager, fragment: Fragment, @IdRes containerId: Int) {
        val tx = fm.beginTransaction()
        // Only fragments in the same container are hidden. The target itself is skipped so it is
        // not hidden and shown in one transaction.
        fm.fragments.filter { it !== fragment && it.id == containerId }.forEach { tx.hide(it) }
        // Adding only once avoids adding an already added fragment twice, which the
        // FragmentManager rejects.
        if (fragment.isAdded) tx.show(fragment) else tx.add(containerId, fragment)
        // Commits even after state was saved instead of throwing, at the cost of losing this
        // change if the activity is restored.
        tx.commitAllowingStateLoss()
    }

    @JvmStatic
    fun replaceFragment(fm: FragmentManager, fragment: Fragment, @IdRes containerId: Int) {
        fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    @JvmStatic
    fun add(fm: FragmentManager, fragment: Fragment, @IdRes containerId: Int) {
        // A fragment that is already added is left untouched.
        if (!fragment.isAdded) fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
    }
}
