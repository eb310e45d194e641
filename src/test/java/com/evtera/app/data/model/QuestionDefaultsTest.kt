/*
 * Checks which bundled question set each exam code gets, and how StructuredRationale splits a
 * bundled explanation into answer, core concept, option analysis, pearls and tip.
 */
package com.evtera.app.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class QuestionDefaultsTest {
    @Test
    fun fallbackQuestionsPerExamCode() {
        // Only ids are compared, so these checks fix which set each code picks, not the question
        // contents.
        fun ids(code: String) = QuestionDefaults.getFallbackQuestions(code).map { it.id }
        assertEquals(listOf(1, 2, 3), ids("NCLEX_RN"))
        assertEquals(listOf(101, 102, 103), ids("NCLEX_PN"))
        // The lowercase code ati_teas selects the 201 set, and an unknown code gets the same 1 to
        // 3 set as NCLEX_RN.
        assertEquals(listOf(201, 202, 203), ids("ati_teas"))
        assertEquals(listOf(301, 302, 303), ids("HESI_A2"))
        assertEquals(listOf(1, 2, 3), ids("UNKNOWN"))
    }

    @Test
    fun rationaleSplitsBundledExplanationIntoSections() {
        val q = QuestionDefaults.FALLBACK_NCLEX_QUESTIONS[0]
        val r = StructuredRationale.fromQuestion(q)
        // Letter C matches the third option, options[2], of the first bundled NCLEX question.
        assertEquals("C", r.correctAnswerLetter)
        assertEquals(q.options[2].text, r.correctAnswerText)
        assertTrue(r.coreConcept.startsWith("Core Concept: Acute Epiglottitis"))
        assertEquals(4, r.optionAnalysis.size)
        assertTrue(r.optionAnalysis[0].startsWith("• Option 3 (Correct)"))
        assertEquals(2, r.highYieldPearls.size)
        assertTrue(r.highYieldPearls[0].startsWith("• Tripod position"))
        assertEquals(q.examTip, r.examTip)
    }

    @Test
    fun rationaleWithoutPearlSection_usesDefaultPearl() {
        // The second NCLEX question has no pearl section, so a single default pearl is expected.
        val r = StructuredRationale.fromQuestion(QuestionDefaults.FALLBACK_NCLEX_QUESTIONS[1])
        assertEquals(
            listOf("Key concepts tested in this question appear frequently on actual licensing exams."),
            r.highYieldPearls
        )
    }
}
