/*
 * Click handler that reports its stored qIdx to onReviewQuestion when invoked.
 */
package com.evtera.app.ui.screens.practice

internal class QuizResultsReviewClick(
    private val onReviewQuestion: (Int) -> Unit,
    private val qIdx: Int
) : () -> Unit {
    override fun invoke() {
        onReviewQuestion(qIdx)
    }
}
