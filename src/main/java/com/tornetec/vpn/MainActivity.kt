/*
 * Restores a saved account name from the "session" preferences, shows a sign-in form until one
 * exists, then shows tabbed pages whose settings page runs an update check. The view model holds
 * restoring and account as Compose state. TornetecTvApp starts the restore and picks the screen
 * from those two fields: a restoring placeholder, sign-in or the pages. Signing in writes the
 * username to preferences before setting account, which switches to the pages. The settings button
 * stays disabled while checkingForUpdates is true.
 */
package com.tornetec.vpn

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.*
import kotlinx.coroutines.*

val TvBlue = Color(0xFF3D8BFD)
val TvMuted = Color(0xFF9AA3B2)

class MainActivity : androidx.activity.ComponentActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = ComposableSingletonsMainActivity.themedApp)
    }
}

@Composable
fun TvTornetecTheme(content: @Composable () -> Unit) {
    MaterialTheme(darkColorScheme(primary = TvBlue)) { Surface(content = content) }
}

@Composable
fun TvWordmark(fontSize: androidx.compose.ui.unit.TextUnit) = Text("Tornetec", color = TvBlue, fontSize = fontSize, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)

class TornetecViewModel : ViewModel() {
    var restoring by mutableStateOf(true)
    var account by mutableStateOf<String?>(null)

    fun restore(session: android.content.SharedPreferences) = viewModelScope.launch {
        // Preferences are read on the IO dispatcher; a missing "account" key yields null, which
        // leads to the sign-in form.
        account = withContext(Dispatchers.IO) { session.getString("account", null) }
        // Cleared only after account is assigned, so the first frame that stops restoring already
        // sees the stored account.
        restoring = false
    }
}

@Composable
fun TornetecTvApp(vm: TornetecViewModel) {
    val session = LocalContext.current.getSharedPreferences("session", android.content.Context.MODE_PRIVATE)
    // Keyed on vm, so restore runs once per view model instance rather than on every
    // recomposition.
    LaunchedEffect(vm) { vm.restore(session) }
    if (vm.restoring) ComposableSingletonsMainActivity.restoringSession()
    else if (vm.account == null) TvSignIn { session.edit().putString("account", it).apply(); vm.account = it }
    else TvPages()
}

@Composable
fun TvSignIn(signIn: (String) -> Unit) = with(ComposableSingletonsMainActivity) {
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf(false) }
    Column {
        OutlinedTextField(username, { username = it }, label = usernameLabel, leadingIcon = usernameIcon)
        OutlinedTextField(password, { password = it }, label = passwordLabel, leadingIcon = passwordIcon,
            visualTransformation = androidx.compose.ui.text.input.PasswordVisualTransformation())
        // Both fields must be non-blank, but only the username is passed on; a blank field opens
        // the error dialog instead.
        Button({ if (username.isBlank() || password.isBlank()) error = true else signIn(username) }) { Text("Sign in") }
    }
    if (error) AlertDialog({ error = false }, { TextButton({ error = false }, content = dismissLabel) }, text = { Text("Enter your username and password") })
}

@Composable
fun TvPages() {
    var page by remember { mutableStateOf(TvPage.HOME) }
    Column {
        // The selected index is the enum ordinal, so tab order follows TvPage.values().
        TabRow(page.ordinal) { TvPage.values().forEach { Tab(it == page, { page = it }, text = { Text(it.name) }) } }
        // Pages other than settings show only their name, so that name appears both as the tab and
        // as the content.
        if (page == TvPage.SETTINGS) TvSettings() else Text(page.name)
    }
}

@Composable
fun TvSettings() {
    val activity = LocalContext.current as android.app.Activity
    val scope = rememberCoroutineScope()
    val updateStatus = remember { mutableStateOf("") }
    val checkingForUpdates = remember { mutableStateOf(false) }
    Card(content = ComposableSingletonsMainActivity.settingsSummary)
    Button({
        // Set before launching so the button is disabled at once; the same state objects are
        // handed to the update routine.
        checkingForUpdates.value = true
        scope.launch { checkTvSettingsUpdates(activity, updateStatus, checkingForUpdates) }
    }, enabled = !checkingForUpdates.value) { Text("Check for updates") }
    Text(updateStatus.value)
}
