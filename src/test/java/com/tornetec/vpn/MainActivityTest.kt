/*
 * Drives the real activity under Robolectric through sign-in validation, session restore after
 * recreation, tab switching and three update-check outcomes. checkForUpdates points the API
 * property at local test resources, clicks the button and waits for one node containing the
 * expected text.
 */
package com.tornetec.vpn

import androidx.compose.ui.test.*
import org.junit.*
import org.junit.runner.RunWith

@OptIn(ExperimentalTestApi::class)
@RunWith(org.robolectric.RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = androidx.compose.ui.test.junit4.createAndroidComposeRule<MainActivity>()

    private fun checkForUpdates(releases: String, status: String) = with(rule) {
        // A file URL relative to the working directory; the manager then appends "/updates/" and
        // the flavor.
        System.setProperty("tornetec.api", "file:src/test/resources/$releases")
        onNodeWithText("Check for updates").performClick()
        waitUntilExactlyOneExists(hasText(status, true))
    }

    @Test fun signInIsRestoredAndEachPageShows() = with(rule) {
        waitUntilExactlyOneExists(hasText("Username"))
        onNodeWithText("Username").performTextInput("ana")
        onNodeWithText("Sign in").performClick()
        // The first attempt has no password, so the error dialog must appear and close.
        onNodeWithText("Dismiss").performClick().assertDoesNotExist()
        onNodeWithText("Password").performTextInput("secret")
        onNodeWithText("Sign in").performClick()
        // Clearing the store forces a new view model, so the account has to come back from
        // preferences.
        activityRule.scenario.onActivity { it.viewModelStore.clear() }.recreate()
        waitUntilExactlyOneExists(hasText("SETTINGS"))
        for (page in TvPage.values()) {
            onAllNodesWithText(page.name)[0].performClick()
            // Two matches: the tab label and the page text.
            if (page != TvPage.SETTINGS) onAllNodesWithText(page.name).assertCountEquals(2)
        }
        checkForUpdates("current", "You're up to date · v0.9.19")
        checkForUpdates("newer", "Allow Tornetec")
        // With install permission granted, the same newer release now reaches the installer.
        org.robolectric.Shadows.shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        checkForUpdates("newer", "installer opened")
    }
}
