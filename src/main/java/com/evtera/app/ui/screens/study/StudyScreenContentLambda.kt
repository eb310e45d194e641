package com.evtera.app.ui.screens.study

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.evtera.app.data.local.ExamPerformanceStats
import com.evtera.app.data.model.Exam
import com.evtera.app.data.model.Question
import kotlin.jvm.functions.Function2

/**
 * Holds the captured arguments of the study screen content and re-invokes it
 * with the given composer and change flags.
 */
class StudyScreenContentLambda(
    val exam: Exam,
    val stats: ExamPerformanceStats?,
    val question: Question?,
    val index: Int,
    val flag: Boolean,
    val onSelect: (String) -> Boolean,
    val content: (QuizModeType, Int?, Int, Boolean) -> kotlin.Unit,
    val onBack: () -> kotlin.Unit,
    val onNext: () -> kotlin.Unit,
    val onFinish: () -> kotlin.Unit,
    val modifier: Modifier,
    val changedBits: Int,
    val changedBits1: Int,
    val changedBits2: Int
) : Function2<kotlin.Any?, kotlin.Any?, kotlin.Any?> {
    /**
     * Both arguments arrive untyped, so anything other than a Composer and an Int makes the casts
     * below throw ClassCastException.
     */
    override fun invoke(composer: kotlin.Any?, changed: kotlin.Any?): kotlin.Any? {
        // The three captured change-bit values go through unchanged next to the caller's changed
        // flags, so every call reuses the values recorded when this holder was built.
        return studyScreenContent(exam, stats, question, index, flag, onSelect, content, onBack, onNext, onFinish, modifier, changedBits, changedBits1, changedBits2, composer as Composer, changed as Int)
    }
}
