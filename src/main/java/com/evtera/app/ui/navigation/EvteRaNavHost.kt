/*
 * Builds the app's Compose navigation graph and wires each route to its screen and view model.
 * Control starts at the splash route, which hands a destination route back to navigate to, and the
 * splash and onboarding gates remove themselves from the back stack as they leave. The hub starts
 * practice sessions by building a Practice route with createRoute, and the practice destination
 * turns those arguments back into typed values that it passes once to its view model. A
 * single-question review travels beside the route in shared in-memory state, which has to be set
 * before navigating and is cleared whenever another session starts or the practice screen is left.
 */
package com.evtera.app.ui.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.evtera.app.billing.GooglePlayBillingManager
import com.evtera.app.data.local.ExamProgressRepository
import com.evtera.app.data.local.UserPreferencesManager
import com.evtera.app.data.model.Question
import com.evtera.app.data.repository.BillingRepository
import com.evtera.app.data.repository.ExamRepository
import com.evtera.app.ui.screens.MainHubScreen
import com.evtera.app.ui.screens.onboarding.OnboardingScreen
import com.evtera.app.ui.screens.onboarding.OnboardingViewModel
import com.evtera.app.ui.screens.paywall.PaywallScreen
import com.evtera.app.ui.screens.paywall.PaywallViewModel
import com.evtera.app.ui.screens.practice.PracticeScreen
import com.evtera.app.ui.screens.practice.PracticeViewModel
import com.evtera.app.ui.screens.splash.SplashScreen

/**
 * Hosts the five app routes. The repositories are created once here and shared by every
 * destination, so all screens read and write the same instances.
 */
@Composable
fun EvteRaNavHost(
    userPrefs: UserPreferencesManager,
    billingManager: GooglePlayBillingManager,
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController()
) {
    val context = LocalContext.current
    
    // Global Repositories
    val examRepository = remember { ExamRepository() }
    // remember has no keys here, so this repository keeps the context from the first composition
    // for as long as the host stays composed.
    val progressRepo = remember { ExamProgressRepository(context) }
    // Only the paywall destination uses this instance, but it is created with the host even if the
    // paywall is never opened.
    val billingRepository = remember { BillingRepository() }
    
    // Question handed to the practice route for a single-question review.
    // A Question object can't go through the route arguments, so it is held here in memory.
    var reviewSingleQuestion by remember { mutableStateOf<Question?>(null) }

    // Splash is the start destination, so every launch passes through the splash gate first.
    NavHost(
        navController = navController,
        startDestination = Screen.Splash.route,
        modifier = modifier
    ) {
        // --- 1. Splash Gate ---
        composable(
            Screen.Splash.route,
            exitTransition = { fadeOut(animationSpec = tween(250)) }
        ) {
            // The route string that SplashScreen passes is navigated to directly, so it must match
            // a route declared in this graph or navigate throws.
            SplashScreen(
                userPrefsManager = userPrefs,
                onNavigate = { destination ->
                    navController.navigate(destination) {
                        // Pop splash screen out of history stack to avoid navigating back into it
                        popUpTo(Screen.Splash.route) { inclusive = true }
                    }
                }
            )
        }
        
        // --- 1b. Onboarding: first-run exam picker ---
        composable(Screen.Onboarding.route) {
            // This view model is held only by remember, not by the entry's ViewModelStore, so
            // unlike the practice view model it is rebuilt if the activity is recreated.
            val onboardingViewModel = remember { OnboardingViewModel(examRepository, userPrefs) }
            OnboardingScreen(
                viewModel = onboardingViewModel,
                onComplete = {
                    navController.navigate(Screen.MainHub.route) {
                        // Splash was already popped, so after this step the hub is the root of the
                        // back stack and Back from it is not handled by this graph.
                        popUpTo(Screen.Onboarding.route) { inclusive = true }
                    }
                }
            )
        }

        // --- 2. Main Hub ---
        composable(
            Screen.MainHub.route,
            enterTransition = { fadeIn(animationSpec = tween(300)) },
            exitTransition = { fadeOut(animationSpec = tween(250)) }
        ) {
            // Each launcher sets or clears reviewSingleQuestion before navigating, because the
            // practice view model reads it only when its factory runs for the new entry. Clearing
            // it for normal and mock sessions keeps an earlier review tap from turning them into a
            // one-question review. The paywall is pushed on top of the hub.
            MainHubScreen(
                userPrefs = userPrefs,
                progressRepo = progressRepo,
                examRepository = examRepository,
                onStartPractice = { examCode, topicId, count, difficulty ->
                    reviewSingleQuestion = null // Clear pending review question
                    navController.navigate(Screen.Practice.createRoute(examCode, topicId = topicId, isMock = false, count = count, difficulty = difficulty))
                },
                onStartMockTest = { examCode, mockId, qCount, timeLimit ->
                    reviewSingleQuestion = null // Clear pending review question
                    navController.navigate(Screen.Practice.createRoute(
                        examCode = examCode,
                        isMock = true,
                        mockTitle = mockId,
                        durationMins = timeLimit,
                        count = qCount
                    ))
                },
                onReviewQuestion = { examCode, q ->
                    reviewSingleQuestion = q // Pass custom review drill
                    navController.navigate(Screen.Practice.createRoute(
                        examCode = examCode,
                        isMock = false
                    ))
                },
                onNavigatePaywall = {
                    navController.navigate(Screen.Paywall.route)
                }
            )
        }
        
        // --- 3. Dynamic Question Drills & Review Session Host ---
        composable(
            route = Screen.Practice.route,
            arguments = listOf(
                navArgument("examCode") { type = NavType.StringType },
                navArgument("topicId") { type = NavType.IntType; defaultValue = -1 },
                navArgument("isMock") { type = NavType.BoolType; defaultValue = false },
                navArgument("mockTitle") { type = NavType.StringType; defaultValue = "" },
                navArgument("durationMins") { type = NavType.IntType; defaultValue = 20 },
                navArgument("count") { type = NavType.IntType; defaultValue = -1 },
                navArgument("difficulty") { type = NavType.StringType; defaultValue = "" }
            ),
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) + fadeIn(animationSpec = tween(250)) },
            exitTransition = { slideOutHorizontally(targetOffsetX = { it }) + fadeOut(animationSpec = tween(250)) }
        ) { backStackEntry ->
            val examCode = backStackEntry.arguments?.getString("examCode") ?: "NCLEX_RN"
            // A missing or non-positive topic id becomes null. For example, the default -1 and 0
            // both become null, while 7 stays 7.
            val topicArg = backStackEntry.arguments?.getInt("topicId") ?: -1
            val topicId = if (topicArg > 0) topicArg else null
            val isMock = backStackEntry.arguments?.getBoolean("isMock") ?: false
            // Navigation has already decoded the percent-escapes that createRoute wrote, so the
            // title is the mock id as given. The empty default stays empty.
            val mockTitle = backStackEntry.arguments?.getString("mockTitle") ?: ""
            // These fallbacks match the declared navArgument defaults, so a null arguments bundle
            // gives the same values as a route that omits the arguments.
            val durationMins = backStackEntry.arguments?.getInt("durationMins") ?: 20
            // -1 and "" mean the session's own question count and any difficulty.
            val count = backStackEntry.arguments?.getInt("count")?.takeIf { it > 0 }
            // ifBlank also turns a value made only of whitespace into null, not just the empty
            // default.
            val difficulty = backStackEntry.arguments?.getString("difficulty")?.ifBlank { null }
            
            // Instantiate and auto-bind practice session ViewModel
            // Kept in this back-stack entry's ViewModelStore, so the session and its timer outlive
            // recomposition and activity recreation (rotation); it loads once, when created.
            val practiceViewModel = viewModel {
                // The factory runs only when this entry has no stored view model yet. Later
                // recompositions, or later changes to reviewSingleQuestion, therefore never reload
                // the session.
                PracticeViewModel(examRepository, progressRepo).apply {
                    // Every session parameter comes from the route except singleQuestion, which is
                    // read from the host's state at the moment the factory runs.
                    loadPracticeSession(
                        examCode = examCode,
                        topicId = topicId,
                        isMock = isMock,
                        mockTitle = mockTitle,
                        durationMins = durationMins,
                        count = count,
                        difficulty = difficulty,
                        singleQuestion = reviewSingleQuestion
                    )
                }
            }
            
            // Clearing the review question before popping means the next entry created for this
            // route starts without it, unless a launcher sets it again.
            PracticeScreen(
                viewModel = practiceViewModel,
                onNavigateBack = {
                    reviewSingleQuestion = null // Drop memory drill reference on quit
                    navController.popBackStack()
                }
            )
        }
        
        // --- 4. Paywall Premium Checkout ---
        composable(
            Screen.Paywall.route,
            enterTransition = { slideInVertically(initialOffsetY = { it }) + fadeIn(animationSpec = tween(300)) },
            exitTransition = { slideOutVertically(targetOffsetY = { it }) + fadeOut(animationSpec = tween(250)) }
        ) {
            // The view model is rebuilt whenever this destination leaves composition and returns,
            // so each paywall visit starts from a fresh view model while the repository,
            // preferences and billing manager it wraps stay the same.
            val paywallViewModel = remember {
                PaywallViewModel(billingRepository, userPrefs, billingManager)
            }
            
            // Popping returns to the entry that opened the paywall, which in this graph is only
            // the hub.
            PaywallScreen(
                viewModel = paywallViewModel,
                onBack = { navController.popBackStack() }
            )
        }
    }
}
