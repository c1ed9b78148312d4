/*
 * Runs one update check and maps its outcome to a status message in shared Compose state, then
 * clears the checking flag.
 */
package com.tornetec.vpn

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.tornetec.vpn.update.TornetecUpdateCheckStatus
import com.tornetec.vpn.update.TornetecUpdateManager

suspend fun checkTvSettingsUpdates(
    activity: Activity,
    updateStatus: MutableState<String>,
    checkingForUpdates: MutableState<Boolean>,
) {
    val result = TornetecUpdateManager.checkNow(activity)
    updateStatus.value =
        when (result.status) {
            // Without a reported version, the running build's own version name is shown.
            TornetecUpdateCheckStatus.UP_TO_DATE ->
                "You're up to date · v${result.versionName ?: BuildConfig.VERSION_NAME}"

            // orEmpty keeps a missing version from printing as "null".
            TornetecUpdateCheckStatus.UPDATE_STARTED ->
                "Update ${result.versionName.orEmpty()} verified · Android installer opened"

            TornetecUpdateCheckStatus.INSTALL_PERMISSION_REQUIRED ->
                "Allow Tornetec to install updates, then return to the app"

            TornetecUpdateCheckStatus.ERROR ->
                result.message ?: "Unable to check for updates right now"
        }
    // Cleared only after the message is set.
    checkingForUpdates.value = false
}
