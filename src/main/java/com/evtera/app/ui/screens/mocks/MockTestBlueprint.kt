/*
 * Immutable settings for one mock test; difficulty defaults to MEDIUM when omitted.
 */
package com.evtera.app.ui.screens.mocks

data class MockTestBlueprint(
    val id: String,
    val title: String,
    val description: String,
    val durationMinutes: Int,
    val questionCount: Int,
    val passingScoreText: String,
    val difficulty: String = "MEDIUM"
)
