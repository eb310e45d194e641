/*
 * Supplies a built-in catalog of four exams, each carrying four categories, as a single read-only
 * list held by a Kotlin object. The list is created once, when the object is first accessed, and
 * every caller gets the same instances. Exam ids 1 to 4 equal their orderIndex values. Category
 * ids run 1 to 16 without gaps, four per exam in exam order, so each id is unique across the whole
 * catalog. NCLEX_RN with id 1 is also the exam that the first two plans in PlanDefaults reference
 * by examId and examCode, so changing either value here breaks that pairing.
 */
package com.evtera.app.data.model

/**
 * None of the ExamCategory entries set description, orderIndex or topics, so each takes the
 * defaults declared in ExamCategory: null, 0 and an empty list. Because every category then shares
 * orderIndex 0, sorting by that field cannot reorder them. Only their position in each categories
 * list decides the order, and Kotlin's sortedBy keeps that position because it is stable. Exam
 * durations are 300 minutes for both NCLEX entries, 209 for TEAS and 240 for HESI, so the longest
 * and shortest differ by 91 minutes. A new exam here needs an id, orderIndex and category ids that
 * do not collide with the ones already used.
 */
object ExamCatalogDefaults {
    /**
     * passingScore and weightPercentage are display strings, not numbers. Values such as
     * "Variable CAT (85-150 Qs)" or "17-23%" cannot be parsed as a single percentage. Where the
     * weights are fixed they total 100: TEAS gives 32 + 20 + 22 + 26 = 100 and HESI gives 4 × 25 =
     * 100. The NCLEX entries give ranges instead. totalQuestions is 50 for NCLEX-RN and 25 for the
     * others, which differs from the 85-150 range in the passing text.
     */
    val FALLBACK_EXAMS = listOf(
        Exam(
            id = 1,
            code = "NCLEX_RN",
            name = "NCLEX-RN (NextGen RN)",
            shortName = "NCLEX-RN",
            description = "NCSBN Clinical Judgment Measurement Model (CJMM) High-Yield Q-Bank",
            headline = "Master NextGen NCLEX case studies, triage prioritization, pharmacology safety, and acute clinical judgment.",
            icon = "stethoscope",
            badgeText = "POPULAR #1",
            totalQuestions = 50,
            passingScore = "Variable CAT (85-150 Qs)",
            examDurationMins = 300,
            orderIndex = 1,
            categories = listOf(
                ExamCategory(id = 1, name = "Safe and Effective Care Environment", code = "SAFE_CARE", weightPercentage = "17-23%"),
                ExamCategory(id = 2, name = "Health Promotion and Maintenance", code = "HEALTH_PROM", weightPercentage = "6-12%"),
                ExamCategory(id = 3, name = "Psychosocial Integrity", code = "PSYCH_INTEG", weightPercentage = "6-12%"),
                ExamCategory(id = 4, name = "Physiological Integrity & Pharmacology", code = "PHYS_INTEG", weightPercentage = "38-62%")
            )
        ),
        Exam(
            id = 2,
            code = "NCLEX_PN",
            name = "NCLEX-PN (LPN / LVN)",
            shortName = "NCLEX-PN",
            description = "Practical & Vocational Nursing Licensing Examination Prep",
            headline = "Pass your NCLEX-PN on the first attempt with focused clinical guidance, safe delegation, and bedside care.",
            icon = "user-nurse",
            badgeText = "LPN / LVN NGN",
            totalQuestions = 25,
            passingScore = "Variable CAT (85-150 Qs)",
            examDurationMins = 300,
            orderIndex = 2,
            categories = listOf(
                ExamCategory(id = 5, name = "Coordinated Care & Scope of Practice", code = "PN_COORD_CARE", weightPercentage = "18-24%"),
                ExamCategory(id = 6, name = "Safety and Infection Control", code = "PN_SAFETY", weightPercentage = "10-16%"),
                ExamCategory(id = 7, name = "Basic Care, Comfort & Pharmacotherapy", code = "PN_BASIC_CARE", weightPercentage = "35-45%"),
                ExamCategory(id = 8, name = "Health Promotion & Psychosocial Integrity", code = "PN_HEALTH_PSYCH", weightPercentage = "15-21%")
            )
        ),
        Exam(
            id = 3,
            code = "ATI_TEAS",
            name = "ATI TEAS 7 (Entrance)",
            shortName = "ATI TEAS 7",
            description = "Nursing School Admission & Diagnostic Readiness",
            headline = "Score in the 90th+ percentile on the Test of Essential Academic Skills Version 7.",
            icon = "book-medical",
            badgeText = "ENTRANCE #1",
            totalQuestions = 25,
            passingScore = "70%+ Composite (Program Dependent)",
            examDurationMins = 209,
            orderIndex = 3,
            categories = listOf(
                ExamCategory(id = 9, name = "Human Anatomy & Physiology", code = "TEAS_AP", weightPercentage = "32%"),
                ExamCategory(id = 10, name = "Life and Physical Sciences", code = "TEAS_SCIENCE", weightPercentage = "20%"),
                ExamCategory(id = 11, name = "Mathematics & Dosage Calculations", code = "TEAS_MATH", weightPercentage = "22%"),
                ExamCategory(id = 12, name = "Reading & English Language Usage", code = "TEAS_ENGLISH", weightPercentage = "26%")
            )
        ),
        Exam(
            id = 4,
            code = "HESI_A2",
            name = "HESI A2 (Admissions)",
            shortName = "HESI A2",
            description = "Health Education Systems Inc. Nursing Admission Assessment",
            headline = "Ace your HESI A2 entrance exam with targeted practice in Anatomy, Biology, Chemistry, and Math.",
            icon = "heart-pulse",
            badgeText = "ADMISSIONS",
            totalQuestions = 25,
            passingScore = "75-80%+ (Program Dependent)",
            examDurationMins = 240,
            orderIndex = 4,
            categories = listOf(
                ExamCategory(id = 13, name = "Anatomy & Physiology (A&P)", code = "HESI_AP", weightPercentage = "25%"),
                ExamCategory(id = 14, name = "Biology & Chemistry Foundations", code = "HESI_SCIENCE", weightPercentage = "25%"),
                ExamCategory(id = 15, name = "Basic Math & Dosage Conversions", code = "HESI_MATH", weightPercentage = "25%"),
                ExamCategory(id = 16, name = "Reading Comprehension & Vocabulary", code = "HESI_READING", weightPercentage = "25%")
            )
        )
    )
}
