/*
 * Wraps a deferred call to evteRaTopBarContent as a (Composer, Int) function, capturing nine
 * arguments at construction and passing them through unchanged on each invoke.
 */
package com.evtera.app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.evtera.app.data.model.Exam

/**
 * Holds every argument of evteRaTopBarContent so the call can be repeated with the same values.
 * Only the composer and changed2 are supplied per call.
 */
class EvteRaTopBarContentLambda(
    val selectedExamCode: String,
    val sectionSubtitle: String,
    val isSubscribed: Boolean,
    val availableExams: List<Exam>,
    val onExamSelected: (String, String) -> Unit,
    val onUpgradeClicked: () -> Unit,
    val modifier: Modifier,
    val changed: Int,
    val default: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Produces nothing itself; all drawing happens inside evteRaTopBarContent, which receives the
     * captured changed and default values beside the fresh composer and changed2.
     */
    override fun invoke(
        composer: Composer,
        changed2: Int,
    ) {
        // Argument order must match evteRaTopBarContent's parameter list exactly, since several
        // parameters share types.
        evteRaTopBarContent(
            selectedExamCode,
            sectionSubtitle,
            isSubscribed,
            availableExams,
            onExamSelected,
            onUpgradeClicked,
            modifier,
            changed,
            default,
            composer,
            changed2,
        )
    }
}
