/*
 * Supplies fixed mock-test blueprints for each exam code, built from hard-coded data with no
 * shared state, so each call returns a new list. A caller passes an exam code to getMocksForExam
 * and gets back two or three MockTestBlueprint entries. The codes matched are ATI_TEAS, HESI_A2
 * and NCLEX_PN, and any other code falls back to the RN list. Each list opens with one 35-minute,
 * 25-question HARD mock, followed by shorter 15-minute, 10-question drills.
 */
package com.evtera.app.ui.screens.mocks

/**
 * A singleton with no fields, so callers need no setup and no particular call order before using
 * it.
 */
object MockCatalog {
    /**
     * Matching ignores case because the code is uppercased before the when; e.g. "hesi_a2" returns
     * the two HESI entries. The result is never empty: an unknown, misspelled or empty code
     * returns the three RN entries instead of failing. Callers therefore cannot tell from the
     * result alone whether their code was recognised.
     */
    fun getMocksForExam(examCode: String): List<MockTestBlueprint> {
        // Ids are distinct across all four lists, and every id carries its exam's prefix.
        // passingScoreText and difficulty are plain strings and are not parsed or checked here, so
        // they are kept exactly as written. The RN fallback is the only list with two HARD
        // entries; its pharmacology sprint is HARD while the other short drills are MEDIUM.
        return when (examCode.uppercase()) {
            "ATI_TEAS" -> listOf(
                MockTestBlueprint(
                    id = "TEAS_FULL_ADMISSION",
                    title = "TEAS 7 Full Admission Mock",
                    description = "Timed entrance exam simulation covering Reading, Mathematics, Science (A&P focus), and English usage.",
                    durationMinutes = 35,
                    questionCount = 25,
                    passingScoreText = "75% Composite",
                    difficulty = "HARD"
                ),
                MockTestBlueprint(
                    id = "TEAS_AP_SPRINT",
                    title = "Anatomy & Physiology Sprint",
                    description = "Rapid-fire testing on cardiovascular, endocrine, renal, and neuromuscular body systems.",
                    durationMinutes = 15,
                    questionCount = 10,
                    passingScoreText = "80% (8/10)",
                    difficulty = "MEDIUM"
                ),
                MockTestBlueprint(
                    id = "TEAS_DOSAGE_MATH",
                    title = "Nursing Dosage & Math Drill",
                    description = "Master ratios, proportions, metric conversions, and unit-cancellation dosage calculations.",
                    durationMinutes = 15,
                    questionCount = 10,
                    passingScoreText = "80% (8/10)",
                    difficulty = "MEDIUM"
                )
            )
            "HESI_A2" -> listOf(
                MockTestBlueprint(
                    id = "HESI_FULL_ENTRANCE",
                    title = "HESI A2 Full Entrance Mock",
                    description = "Comprehensive entrance readiness mock across Anatomy & Physiology, Biology, Chemistry, and Math.",
                    durationMinutes = 35,
                    questionCount = 25,
                    passingScoreText = "80%+ Target",
                    difficulty = "HARD"
                ),
                MockTestBlueprint(
                    id = "HESI_AP_BIO_FOCUS",
                    title = "A&P + Biology Focus Test",
                    description = "Focused high-yield test on organ physiology, cellular respiration, and biochemical mechanisms.",
                    durationMinutes = 15,
                    questionCount = 10,
                    passingScoreText = "80% (8/10)",
                    difficulty = "MEDIUM"
                )
            )
            "NCLEX_PN" -> listOf(
                MockTestBlueprint(
                    id = "PN_FULL_SIM",
                    title = "LPN/LVN Full Licensing Sim",
                    description = "Comprehensive NextGen NCLEX-PN simulation emphasizing safe bedside care, coordination, and clinical delegation.",
                    durationMinutes = 35,
                    questionCount = 25,
                    passingScoreText = "Adaptive 75%",
                    difficulty = "HARD"
                ),
                MockTestBlueprint(
                    id = "PN_SCOPE_DELEGATION",
                    title = "LPN Scope & Delegation Drill",
                    description = "High-yield practice on delegation limits, stable vs. unstable clients, and medication administration protocols.",
                    durationMinutes = 15,
                    questionCount = 10,
                    passingScoreText = "75% (8/10)",
                    difficulty = "MEDIUM"
                )
            )
            else -> listOf(
                MockTestBlueprint(
                    id = "NCLEX_FULL_SIM",
                    title = "NextGen Full RN Readiness Mock",
                    description = "Comprehensive clinical simulation aligned with the NCSBN Clinical Judgment Measurement Model (CJMM).",
                    durationMinutes = 35,
                    questionCount = 25,
                    passingScoreText = "Adaptive 75%",
                    difficulty = "HARD"
                ),
                MockTestBlueprint(
                    id = "NCLEX_PHARM_SPRINT",
                    title = "Pharmacology High-Alert Sprint",
                    description = "Essential medications, toxicities (digoxin, lithium, heparin), and safe IV administration.",
                    durationMinutes = 15,
                    questionCount = 10,
                    passingScoreText = "75% (8/10)",
                    difficulty = "HARD"
                ),
                MockTestBlueprint(
                    id = "NCLEX_ACUTE_CARE",
                    title = "Acute Care & Priority Delegation",
                    description = "Prioritize acute airway and postoperative instability over stable chronic findings.",
                    durationMinutes = 15,
                    questionCount = 10,
                    passingScoreText = "75% (8/10)",
                    difficulty = "MEDIUM"
                )
            )
        }
    }
}
