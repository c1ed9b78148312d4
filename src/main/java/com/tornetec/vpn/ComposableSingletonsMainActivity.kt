/*
 * Keeps Compose content lambdas as single stored instances inside an object, so each read returns
 * the same lambda rather than building a new one. themedApp wraps app in TvTornetecTheme, and app
 * fetches the view model and hands it to TornetecTvApp, so themedApp is the themed entry to the
 * whole app. restoringSession is a standalone full-screen wait view. The remaining values are
 * small slot contents for input fields, a row-scoped label and a column-scoped card body.
 */
package com.tornetec.vpn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Shared composable lambdas used by the MainActivity screens.
 */
object ComposableSingletonsMainActivity {

    /**
     * viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so recomposition
     * and configuration changes reuse the same TornetecViewModel.
     */
    internal val app: @Composable () -> Unit = {
        val vm: TornetecViewModel = viewModel()
        TornetecTvApp(vm)
    }

    /**
     * app is read only when this lambda runs, so the order these properties are
     * declared in does not affect initialization.
     */
    internal val themedApp: @Composable () -> Unit = {
        TvTornetecTheme(app)
    }

    /**
     * Centred vertically and horizontally in all available space; it reads no view model, so it
     * renders the same whatever state is loaded.
     */
    internal val restoringSession: @Composable () -> Unit = {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TvWordmark(38.sp)
            Spacer(Modifier.height(28.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // No progress value is passed, so the indicator spins indefinitely; the Row
                // centres it vertically against the message text.
                CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp, color = TvBlue)
                Spacer(Modifier.width(12.dp))
                Text("Restoring secure session…", color = Color(0xFFDCE2EE), fontSize = 15.sp)
            }
            Spacer(Modifier.height(24.dp))
            // The version string comes from BuildConfig at build time, so it always matches the
            // installed build without a runtime lookup.
            Text("Android TV  ·  v${BuildConfig.VERSION_NAME}", color = TvMuted, fontSize = 12.sp)
        }
    }

    internal val usernameLabel: @Composable () -> Unit = {
        Text("Username")
    }

    /**
     * contentDescription is null, so accessibility services treat the icon as decorative and
     * announce only the field's label.
     */
    internal val usernameIcon: @Composable () -> Unit = {
        Icon(
            painter = androidx.compose.ui.res.painterResource(R.drawable.ic_person),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }

    internal val passwordLabel: @Composable () -> Unit = {
        Text("Password")
    }

    /**
     * Same 22 dp decorative sizing as usernameIcon, so both field icons line up.
     */
    internal val passwordIcon: @Composable () -> Unit = {
        Icon(
            painter = androidx.compose.ui.res.painterResource(R.drawable.ic_lock),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }

    /**
     * The RowScope receiver lets this be passed where row content is expected, such as a button's
     * content slot.
     */
    internal val dismissLabel: @Composable RowScope.() -> Unit = {
        Text("Dismiss")
    }

    /**
     * The ColumnScope receiver matches column-style slot content; the 18 dp padding sits on the
     * text itself, inside whatever container holds it.
     */
    internal val settingsSummary: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "Mobile and TV share the same Tornetec account, server list and OpenVPN engine. Manage devices, password security and app updates from this screen.",
            modifier = Modifier.padding(18.dp),
            color = TvMuted,
            fontSize = 13.sp,
            lineHeight = 19.sp
        )
    }
}
