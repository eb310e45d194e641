/*
 * Declares the app's navigation destinations as singleton route objects. Practice also builds
 * concrete route strings that fill its path and query placeholders.
 */
package com.evtera.app.ui.navigation

import android.net.Uri

sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object Onboarding : Screen("onboarding")
    object Paywall : Screen("paywall")
    object MainHub : Screen("main_hub")
    object Practice : Screen("practice/{examCode}?topicId={topicId}&isMock={isMock}&mockTitle={mockTitle}&durationMins={durationMins}&count={count}&difficulty={difficulty}") {
        fun createRoute(
            examCode: String,
            topicId: Int? = null,
            isMock: Boolean = false,
            mockTitle: String = "",
            durationMins: Int = 20,
            count: Int? = null,
            difficulty: String? = null
        ): String {
            // Encoding the title keeps spaces, ampersands or question marks in it from breaking
            // the query string.
            val encodedTitle = Uri.encode(mockTitle)
            // A missing topic is passed as -1 in the route
            val tId = topicId ?: -1
            // Absent count and difficulty become -1 and an empty string; e.g. createRoute("X",
            // topicId = 3) yields
            // practice/X?topicId=3&isMock=false&mockTitle=&durationMins=20&count=-1&difficulty=.
            return "practice/$examCode?topicId=$tId&isMock=$isMock&mockTitle=$encodedTitle&durationMins=$durationMins&count=${count ?: -1}&difficulty=${difficulty ?: ""}"
        }
    }
}
