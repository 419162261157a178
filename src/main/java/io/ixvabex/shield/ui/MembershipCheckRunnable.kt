/*
 * Runs a periodic membership check: a lapsed membership notifies the fragment and ends the loop,
 * otherwise node data for the fragment's host is uploaded on an IO coroutine and the check reposts
 * itself.
 */
package io.ixvabex.shield.ui

import androidx.lifecycle.lifecycleScope
import io.ixvabex.shield.util.Requests
import io.ixvabex.shield.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 定时任务，检查VIP到期
 */
class MembershipCheckRunnable(private val fragment: MainFragment) : Runnable {

    override fun run() {
        if (!Utils.isMembershipActive()) {
            fragment.onMembershipExpiredWhileConnected()
            // Returning here also skips the repost, so the loop stops.
            return
        }
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val activity = fragment.requireActivity()
            Requests.uploadNodeData(activity, fragment.host)
        }
        // Repeats only while isRunning is true; false or null ends the loop.
        if (fragment.mainViewModel.isRunning.value == true) {
            fragment.handler.postDelayed(this, 20000)
        }
    }

}
