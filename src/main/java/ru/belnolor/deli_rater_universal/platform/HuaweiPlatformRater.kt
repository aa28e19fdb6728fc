/*
 * Opens the Huawei store's comment screen through a fragment added to the activity's content view.
 * startRate stores both callbacks in companion fields shared by every instance, so a later call
 * replaces the callbacks of one still in progress. The fragment starts the store activity when
 * attached, removes itself when that activity returns, and fires onComplete from onDestroyView. If
 * the activity fails to start, it fires onFailure instead. Either path clears both fields, so each
 * stored pair runs at most once.
 */
package ru.belnolor.deli_rater_universal.platform

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import ru.belnolor.deli_rater.platform.PlatformRater
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.removeFragment

internal class HuaweiPlatformRater : PlatformRater {

    override fun startRate(parent: Activity, onComplete: () -> Unit, onFailure: (Exception?) -> Unit) {
        onCompleteCallback = onComplete
        onFailureCallback = onFailure
        // Only a FragmentActivity has the support fragment manager the rate fragment needs; other
        // activities get an IllegalArgumentException through onFailure.
        val fragmentActivity: FragmentActivity? = parent as? FragmentActivity
        val rateFragment: Fragment = HmsRateFragment.createInstance()
        if (fragmentActivity != null) {
            addFragment(fragmentActivity.supportFragmentManager, android.R.id.content, rateFragment)
        } else {
            val exception = IllegalArgumentException("$parent must be instance of FragmentActivity")
            onFailure(exception)
        }
    }

    private companion object {

        private var onCompleteCallback: (() -> Unit)? = null

        private var onFailureCallback: ((Exception?) -> Unit)? = null
    }

    internal class HmsRateFragment : Fragment() {

        companion object {

            private const val REQUEST_CODE = 2751

            fun createInstance(): Fragment {
                return HmsRateFragment()
            }
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)
            try {
                val intent = Intent("com.huawei.appmarket.intent.action.guidecomment")
                intent.setPackage("com.huawei.appmarket")
                startActivityForResult(intent, REQUEST_CODE)
            } catch (error: Exception) {
                val failure = onFailureCallback
                onCompleteCallback = null
                onFailureCallback = null
                failure?.invoke(error)
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Only the request code is matched; the result code and data are not read.
            if (requestCode == REQUEST_CODE) {
                try {
                    removeFragment(parentFragmentManager, this)
                } catch (ignored: Throwable) {
                }
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            onCompleteCallback?.invoke()
            onCompleteCallback = null
            onFailureCallback = null
        }
    }
}
