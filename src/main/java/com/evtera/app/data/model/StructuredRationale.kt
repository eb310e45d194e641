/*
 * Splits a question's free-text explanation into a concept paragraph, per-option analysis lines
 * and pearl lines, and adds the correct answer's letter and option text. fromQuestion reads the
 * explanation line by line with a section state that trigger lines move, so each plain line goes
 * to whichever section was last triggered. Any section left empty gets fixed fallback text.
 */
package com.evtera.app.data.model

/**
 * Structured rationale for premium question explanations
 */
data class StructuredRationale(
    val correctAnswerLetter: String,
    val correctAnswerText: String,
    val coreConcept: String,
    val optionAnalysis: List<String>,
    val highYieldPearls: List<String>,
    val examTip: String
) {
    companion object {
        /**
         * Build a structured rationale by parsing the question's explanation string
         */
        fun fromQuestion(question: Question): StructuredRationale {
            // correctOpt 1 to 4 maps to A to D; any other value, such as 0 or 5, falls back to
            // "A", even though the text lookup below uses the raw index.
            val correctOptionLetter = when (question.correctOpt) {
                1 -> "A"
                2 -> "B"
                3 -> "C"
                4 -> "D"
                else -> "A"
            }

            val correctOptionText = question.options.find { it.index == question.correctOpt }?.text ?: ""
            
            val fullExplanation = question.explanation ?: ""
            
            val conceptBuilder = StringBuilder()
            val analysisList = mutableListOf<String>()
            val pearlsList = mutableListOf<String>()
            
            // The state is never set back to CONCEPT, so the concept text is only what comes
            // before the first trigger line.
            var currentSection = "CONCEPT"
            val paragraphs = fullExplanation.lines()
            
            for (paragraph in paragraphs) {
                val trimmed = paragraph.trim()
                if (trimmed.isEmpty()) continue
                
                // Switch logic triggers
                if ((trimmed.contains("Option", ignoreCase = true) && 
                     (trimmed.contains("Correct", ignoreCase = true) || trimmed.contains("Incorrect", ignoreCase = true)))) {
                    // The analysis test runs before the pearl test, so "Remember: Option A is
                    // correct" counts as analysis. Plain lines after it are added to the analysis
                    // until a pearl heading appears.
                    currentSection = "ANALYSIS"
                    analysisList.add(trimmed)
                    continue
                }
                
                // A pearl heading only switches the section; the heading line itself is not kept
                if (trimmed.contains("Pearl", ignoreCase = true) || 
                    trimmed.contains("Key Point", ignoreCase = true) ||
                    trimmed.contains("Remember", ignoreCase = true)) {
                    currentSection = "PEARL"
                    continue
                }
                
                // Concept lines are joined into one string with newlines, while analysis and pearl
                // lines stay separate list entries.
                when (currentSection) {
                    "CONCEPT" -> conceptBuilder.append(trimmed).append("\n")
                    "ANALYSIS" -> analysisList.add(trimmed)
                    "PEARL" -> pearlsList.add(trimmed)
                }
            }
            
            val tip = question.examTip ?: "Carefully analyze the question stem and identify keywords that differentiate options."

            return StructuredRationale(
                correctAnswerLetter = correctOptionLetter,
                correctAnswerText = correctOptionText,
                coreConcept = if (conceptBuilder.isNotEmpty()) conceptBuilder.toString().trim() else fullExplanation,
                optionAnalysis = if (analysisList.isNotEmpty()) analysisList else listOf("Option $correctOptionLetter is the correct answer based on official curriculum standards."),
                highYieldPearls = if (pearlsList.isNotEmpty()) pearlsList else listOf("Key concepts tested in this question appear frequently on actual licensing exams."),
                examTip = tip
            )
        }
    }
}
