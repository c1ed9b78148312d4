/*
 * Fetches a JSON release descriptor for this build flavor from the API base URL, which the
 * "tornetec.api" system property can override. If its versionCode is higher, the APK is
 * downloaded, its SHA-256 is checked and it is opened with the system installer. When installs are
 * not allowed, the unknown-sources settings screen opens instead, and nothing is downloaded. All
 * work runs on the IO dispatcher, and any exception becomes an ERROR result carrying its message.
 */
package com.tornetec.vpn.update

import android.content.Intent
import com.tornetec.vpn.BuildConfig
import com.tornetec.vpn.update.TornetecUpdateCheckStatus.*
import java.net.URL
import kotlinx.coroutines.*

enum class TornetecUpdateCheckStatus { UP_TO_DATE, UPDATE_STARTED, INSTALL_PERMISSION_REQUIRED, ERROR }

class TornetecUpdateCheckResult(val status: TornetecUpdateCheckStatus, val versionName: String? = null, val message: String? = null)

object TornetecUpdateManager {
    suspend fun checkNow(activity: android.app.Activity) = withContext(Dispatchers.IO) {
        try {
            val release = org.json.JSONObject(URL(System.getProperty("tornetec.api", BuildConfig.API_BASE_URL) + "/updates/" + BuildConfig.FLAVOR).readText())
            val versionName = release.getString("versionName")
            // An equal code also counts as current, e.g. server 19 against build 19 returns
            // UP_TO_DATE.
            if (release.getInt("versionCode") <= BuildConfig.VERSION_CODE) return@withContext TornetecUpdateCheckResult(UP_TO_DATE)
            if (!activity.packageManager.canRequestPackageInstalls()) {
                activity.startActivity(Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, android.net.Uri.parse("package:" + activity.packageName)))
                return@withContext TornetecUpdateCheckResult(INSTALL_PERMISSION_REQUIRED, versionName)
            }
            val apk = URL(release.getString("apk")).readBytes()
            // Each byte becomes two lowercase hex digits, and the comparison is exact, so the
            // descriptor must use lowercase.
            val sha256 = java.security.MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
            // A mismatch throws IllegalStateException, which the catch below turns into ERROR with
            // this message.
            check(sha256 == release.getString("sha256")) { "Update $versionName failed verification" }
            val file = activity.cacheDir.resolve("update.apk").apply { writeBytes(apk) }
            // The authority must match a FileProvider declared for the package, or getUriForFile
            // throws.
            val uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.packageName + ".updates", file)
            // The read grant lets the installer open the content URI.
            activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            TornetecUpdateCheckResult(UPDATE_STARTED, versionName)
        } catch (e: Exception) {
            TornetecUpdateCheckResult(ERROR, message = e.message)
        }
    }
}
