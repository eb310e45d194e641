/*
 * Draws a centred title and tagline on a dark full-screen background, then waits a fixed 1200 ms
 * and asks the caller to navigate exactly once. The route is chosen from the onboarding flag as it
 * stands when the wait ends.
 */
package com.evtera.app.ui.screens.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.R
import com.evtera.app.data.local.UserPreferencesManager
import com.evtera.app.ui.navigation.Screen
import com.evtera.app.ui.theme.MedBlackBase
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedWhite
import kotlinx.coroutines.delay

/**
 * Shows the app's name and tagline briefly, then hands over to the main hub, or to onboarding
 * while no exam has been confirmed.
 */
@Composable
fun SplashScreen(
    userPrefsManager: UserPreferencesManager,
    onNavigate: (String) -> Unit
) {
    // Keyed on Unit, the effect starts once when the screen enters composition and recompositions
    // do not restart it. If the screen leaves composition before the wait ends, the effect is
    // cancelled and no navigation happens.
    LaunchedEffect(Unit) {
        delay(1200)
        // The flag is read after the delay, not before it, so a change made during the wait still
        // decides the route.
        onNavigate(
            if (userPrefsManager.isOnboardingCompleted.value) Screen.MainHub.route else Screen.Onboarding.route
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MedBlackBase),
        contentAlignment = Alignment.Center
    ) {
        // The horizontal padding keeps the centred tagline away from the screen edges when it
        // wraps onto several lines.
        Column(
            modifier = Modifier.padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = stringResource(R.string.app_name),
                color = MedWhite,
                fontSize = 34.sp,
                fontWeight = FontWeight.Black
            )
            Text(
                text = stringResource(R.string.app_tagline),
                color = MedBlueLight,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
