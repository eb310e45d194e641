package com.evtera.app.data.model

/**
 * Fixed list of three subscription plans, built once on first access to this object. Plans 1 and 2
 * both point at exam 1. Plan 3 has a null examId, examCode "ALL" and isAllAccess true, and its
 * tagline names all four exams. Code that looks plans up by examId alone will not find it.
 */
object PlanDefaults {
    /**
     * In every plan originalPriceUsd is above priceUsd: 49.0 against 29.0 is 20.0 less, and 199.0
     * against 99.0 is 100.0 less. durationDays is 30, 90 and 365 in list order.
     */
    val FALLBACK_PLANS = listOf(
        SubscriptionPlan(
            id = 1,
            examId = 1,
            examName = "NCLEX-RN (NextGen RN)",
            examCode = "NCLEX_RN",
            planCode = "SUB_30D_SPRINT",
            name = "30-Day Nursing Sprint",
            tagline = "High-intensity cram package for test-takers testing within 4 weeks",
            priceUsd = 29.0,
            originalPriceUsd = 49.0,
            durationDays = 30,
            isAllAccess = false,
            features = listOf(
                "Full access to selected Nursing Q-Bank",
                "Complete Clinical Judgment rationales",
                "3 Adaptive full-length CAT mock tests",
                "Airway, triage & pharmacology high-yield drills",
                "100% Money-Back First-Time Pass Guarantee"
            ),
            badge = "QUICK SPRINT"
        ),
        SubscriptionPlan(
            id = 2,
            examId = 1,
            examName = "NCLEX-RN High-Yield Pass",
            examCode = "NCLEX_RN",
            planCode = "SUB_90D_PASS",
            name = "90-Day High-Yield Pass",
            tagline = "Comprehensive master preparation with full NCSBN CJMM simulation",
            priceUsd = 59.0,
            originalPriceUsd = 99.0,
            durationDays = 90,
            isAllAccess = false,
            features = listOf(
                "Full access to entire Nursing question pool",
                "Unlimited adaptive mock exams with CAT algorithm",
                "Clinical Judgment Layer 3 deep-dive breakdown",
                "Performance analytics & weak-area diagnostic radar",
                "100% Money-Back First-Time Pass Guarantee"
            ),
            badge = "MOST POPULAR"
        ),
        SubscriptionPlan(
            id = 3,
            examId = null,
            examName = "All-Nursing VIP Access",
            examCode = "ALL",
            planCode = "SUB_1Y_VIP",
            name = "1-Year All-Nursing VIP Pass",
            tagline = "Universal pass unlocking NCLEX-RN, NCLEX-PN, ATI TEAS 7 & HESI A2",
            priceUsd = 99.0,
            originalPriceUsd = 199.0,
            durationDays = 365,
            isAllAccess = true,
            features = listOf(
                "Universal access to all 4 US Nursing & Healthcare Q-Banks",
                "Comprehensive NextGen NGN & Entrance question pools",
                "Priority 24/7 clinical mentor & rationale support",
                "Audio explanations & offline study mode",
                "100% Money-Back First-Time Pass Guarantee"
            ),
            badge = "BEST VALUE"
        )
    )
}
