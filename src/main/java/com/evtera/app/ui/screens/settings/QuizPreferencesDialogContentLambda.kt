package com.evtera.app.ui.screens.settings

import androidx.compose.runtime.Composer

/**
 * Holds one settings call's arguments so Compose can rerun it; fields are passed positionally, so
 * their order must match quizPreferencesDialogContent.
 */
class QuizPreferencesDialogContentLambda(
    val explanationTiming: String,
    val submissionMode: String,
    val displayPreference: String,
    val onExplanationTimingChange: (String) -> Unit,
    val onSubmissionModeChange: (String) -> Unit,
    val onDisplayPreferenceChange: (String) -> Unit,
    val onDismiss: () -> Unit,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    // Restarts the settings composable with the captured arguments.
    override fun invoke(composer: Composer, force: Int): Unit = quizPreferencesDialogContent(
        explanationTiming,
        submissionMode,
        displayPreference,
        onExplanationTimingChange,
        onSubmissionModeChange,
        onDisplayPreferenceChange,
        onDismiss,
        changed,
        composer,
        force
    )
}
