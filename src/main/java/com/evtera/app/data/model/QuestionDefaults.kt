/*
 * Supplies a small built-in bank of exam practice questions and picks one set of them from an exam
 * code. The bank is four fixed lists of three Question objects each. getFallbackQuestions is the
 * only logic: it maps a code string to one of the lists, and the NCLEX list is the catch-all.
 * Nothing is changed after the object is set up, so no call order is required. Each Question
 * carries its own exam id, topic id and name, answer key, explanation and tip.
 */
package com.evtera.app.data.model

/**
 * Because this is a Kotlin object, its properties are initialized together the first time the
 * object is touched. The first call to getFallbackQuestions therefore builds all four lists at
 * once, twelve questions in total. Ids sit in separate ranges per list (1 to 3, 101 to 103, 201 to
 * 203 and 301 to 303), so they do not collide if lists are combined, and adding an entry within
 * its list's range keeps that property. Each list also uses a single examId throughout: 1, 2, 3
 * and 4 in declaration order.
 */
object QuestionDefaults {
    /**
     * Each Question stores correctOpt as the number given as the first argument of its
     * right Option, counted from 1, not the 0-based position in the options list. Here options are
     * numbered 1 to 4 in list order, so a value of 3 names the third entry, which sits at list
     * position 2. The rationale text also refers to choices as "Option N" by those same numbers.
     * Reordering or renumbering options therefore means updating both correctOpt and the
     * rationale, or the marked answer and the explanation will point at different choices.
     * Rationale strings go through trimIndent, which strips the shared leading indentation and the
     * first and last blank lines. The whitespace-only lines inside do not count toward that
     * indentation, so paragraphs and bullet lines come out flush left with their blank separators
     * kept.
     */
    val FALLBACK_NCLEX_QUESTIONS = listOf(
        Question(
            id = 1,
            examId = 1,
            topicId = 1,
            topicName = "Pediatric Emergency & Airway",
            questionText = "The nurse in the emergency department assesses a 4-year-old child presenting with acute stridor, high fever, drooling, and sitting leaning forward with the chin extended. Which action should the nurse implement FIRST?",
            options = listOf(
                Option(1, "Inspect the oropharynx with a tongue blade to visualize tonsillar exudate."),
                Option(2, "Obtain a throat culture swab to confirm suspected Haemophilus influenzae."),
                Option(3, "Keep the child calm in the parent's lap and notify the airway team immediately."),
                Option(4, "Place the child in a supine position and insert a 22-gauge peripheral IV catheter.")
            ),
            correctOpt = 3,
            explanation = """
                Core Concept: Acute Epiglottitis is a pediatric medical emergency caused by inflammation of the supraglottic structures. Classic presentation includes the '4 Ds': Drooling, Dysphonia, Dysphagia, and Distressed inspiratory stridor, often with tripod positioning.
                
                Option Analysis:
                • Option 3 (Correct): Never agitate a child in acute epiglottitis. Allow the child to assume the position of comfort (tripod on parent's lap) to maintain airway patency while mobilizing the emergency airway team.
                • Option 1 (Incorrect): Inserting a tongue blade can provoke immediate fatal laryngospasm and total airway obstruction.
                • Option 2 (Incorrect): Throat swabbing is strictly contraindicated until an artificial airway is securely in place.
                • Option 4 (Incorrect): Forcing a supine position causes extreme agitation and can precipitate respiratory arrest.
                
                High-Yield Clinical Pearls:
                • Tripod position + drooling = Acute Epiglottitis until proven otherwise.
                • Emergency tracheostomy/endotracheal intubation equipment must be kept at the bedside.
            """.trimIndent(),
            clinicalJudgmentType = "Take Action",
            difficulty = "HARD",
            examTip = "Never examine the throat with a tongue depressor or swab in a child with suspected epiglottitis due to the lethal risk of reflex laryngospasm."
        ),
        Question(
            id = 2,
            examId = 1,
            topicId = 4,
            topicName = "Pharmacological & Parenteral Therapies",
            questionText = "A client receiving digoxin 0.25 mg daily for heart failure reports experiencing nausea, anorexia, and blurred yellow vision ('halos'). The client's morning lab results show serum potassium of 3.1 mEq/L (3.1 mmol/L). Which priority action should the nurse take?",
            options = listOf(
                Option(1, "Administer the scheduled digoxin dose with a full glass of milk."),
                Option(2, "Withhold digoxin, obtain an ECG, and notify the healthcare provider."),
                Option(3, "Encourage oral intake of a potassium-sparing snack such as bananas."),
                Option(4, "Reassure the client that blurred yellow vision is a common, benign side effect.")
            ),
            correctOpt = 2,
            explanation = """
                Core Concept: Digoxin toxicity manifests with gastrointestinal symptoms (anorexia, nausea), neurological symptoms, and classic visual disturbances (yellow-green halos, blurred vision). Hypokalemia (<3.5 mEq/L) strongly potentiates digoxin cardiotoxicity, triggering lethal ventricular dysrhythmias.
                
                Option Analysis:
                • Option 2 (Correct): Digoxin must be withheld immediately. Hypokalemia markedly increases cardiotoxicity risk, requiring urgent ECG monitoring and serum digoxin level assessment.
                • Option 1 (Incorrect): Administering further digoxin could induce fatal ventricular fibrillation.
                • Option 3 (Incorrect): Dietary potassium is insufficient to correct symptomatic acute toxicity.
                • Option 4 (Incorrect): Yellow halos are a hallmark sign of severe digitalis toxicity, not a benign effect.
            """.trimIndent(),
            clinicalJudgmentType = "Recognize Cues",
            difficulty = "MEDIUM",
            examTip = "Hypokalemia does not increase digoxin blood levels, but it greatly increases myocardial sensitivity to digoxin, precipitating life-threatening toxicity even at normal blood concentrations."
        ),
        Question(
            id = 3,
            examId = 1,
            topicId = 3,
            topicName = "Physiological Adaptation & Acute Care",
            questionText = "The surgical floor nurse receives change-of-shift report on four postoperative clients. Which client requires the nurse's IMMEDIATE assessment?",
            options = listOf(
                Option(1, "A client 4 hours post-cholecystectomy reporting 6/10 incisional pain with nausea."),
                Option(2, "A client 12 hours post-subtotal thyroidectomy reporting perioral tingling and hand spasms upon BP cuff inflation."),
                Option(3, "A client 1 day post-lumbar laminectomy with absent bowel sounds and mild abdominal distension."),
                Option(4, "A client 2 days post-hip arthroplasty with hemoglobin of 10.2 g/dL and sinus tachycardia of 98 bpm.")
            ),
            correctOpt = 2,
            explanation = """
                Core Concept: Accidental surgical manipulation or devascularization of the parathyroid glands during thyroidectomy causes acute hypocalcemia. Perioral numbness/tingling and Trousseau's sign (carpopedal spasm upon inflation of a BP cuff) signify neuromuscular irritability and impending laryngospasm.
                
                Option Analysis:
                • Option 2 (Correct): Acute hypocalcemia can rapidly escalate to tetany, seizures, laryngospasm, and sudden airway collapse. IV calcium gluconate must be available immediately.
                • Option 1 (Incorrect): Expected postoperative pain and nausea managed with scheduled analgesics and antiemetics.
                • Option 3 (Incorrect): Hypoactive bowel sounds are common after general anesthesia and opioid administration.
                • Option 4 (Incorrect): Hemoglobin 10.2 g/dL and borderline tachycardia are typical post-arthroplasty responses.
            """.trimIndent(),
            clinicalJudgmentType = "Prioritize Hypotheses",
            difficulty = "HARD",
            examTip = "Trousseau's and Chvostek's signs indicate acute hypocalcemia after neck surgery. Always keep calcium gluconate and a tracheostomy tray at the bedside."
        )
    )

    /**
     * Practical-nurse set, returned for the code NCLEX_PN. All three entries use examId 2 and ids
     * starting at 101. Their topicIds run 5, 7, 6, out of id order, so a topicId cannot be
     * inferred from a question's position. Two of the three answers are Option 1. The explanations
     * follow the same Core Concept then Option Analysis layout as the first list, with the correct
     * option listed first in each analysis.
     */
    val FALLBACK_NCLEX_PN_QUESTIONS = listOf(
        Question(
            id = 101,
            examId = 2,
            topicId = 5,
            topicName = "Coordinated Care & Scope of Practice",
            questionText = "The registered nurse (RN) and licensed practical nurse (LPN/LVN) are caring for a group of hospitalized clients. Which task is appropriate to delegate to the LPN/LVN?",
            options = listOf(
                Option(1, "Administering oral scheduled antihypertensive medications to a clinically stable client."),
                Option(2, "Developing the initial nursing care plan for a client admitted with acute decompensated heart failure."),
                Option(3, "Providing discharge teaching on subcutaneous insulin injection technique to a newly diagnosed client."),
                Option(4, "Titrating an intravenous dopamine infusion for a client in cardiogenic shock.")
            ),
            correctOpt = 1,
            explanation = """
                Core Concept: The LPN/LVN scope of practice includes administering oral, subcutaneous, and intramuscular medications to stable clients with predictable outcomes. Tasks requiring independent nursing judgment—such as initial assessment, nursing care plan creation, comprehensive teaching, and IV vasoactive drip titration—must remain with the RN.
                
                Option Analysis:
                • Option 1 (Correct): Administering oral medications to a stable client is well within standard LPN/LVN scope.
                • Option 2 (Incorrect): Developing initial care plans and nursing diagnoses requires RN assessment.
                • Option 3 (Incorrect): Initial client education and teaching must be performed by the RN; LPN may only reinforce teaching.
                • Option 4 (Incorrect): Titrating continuous IV inotropic/vasoactive infusions requires advanced RN critical care competencies.
            """.trimIndent(),
            clinicalJudgmentType = "Safe Delegation",
            difficulty = "MEDIUM",
            examTip = "Remember 'EAT': Never delegate Evaluation, initial Assessment, or Teaching to an LPN/LVN or UAP!"
        ),
        Question(
            id = 102,
            examId = 2,
            topicId = 7,
            topicName = "Basic Care, Comfort & Pharmacotherapy",
            questionText = "A client with Type 1 Diabetes who received 6 units of subcutaneous regular insulin 2 hours ago is diaphoresis, tremulous, and confused. A point-of-care capillary blood glucose reads 48 mg/dL. Which immediate action should the practical nurse implement?",
            options = listOf(
                Option(1, "Administer 15 grams of fast-acting simple carbohydrates (such as 4 oz of orange juice)."),
                Option(2, "Administer 500 mL of normal saline IV bolus over 30 minutes."),
                Option(3, "Request a prescription for 2 units of subcutaneous regular insulin."),
                Option(4, "Provide a high-protein, high-fat meal such as peanut butter and whole wheat bread immediately.")
            ),
            correctOpt = 1,
            explanation = """
                Core Concept: The 'Rule of 15' is the clinical gold standard for treating acute symptomatic hypoglycemia (blood glucose < 70 mg/dL) in an alert, responsive client. Provide 15 g of simple, rapid-acting carbohydrate (e.g., 4 oz fruit juice, 8 oz skim milk, 3-4 glucose tablets) and recheck blood glucose in 15 minutes.
                
                Option Analysis:
                • Option 1 (Correct): 4 oz of orange juice delivers approximately 15 g of simple sugar, quickly elevating blood glucose.
                • Option 2 (Incorrect): Normal saline does not contain glucose and will not treat acute hypoglycemia.
                • Option 3 (Incorrect): Additional insulin would further depress blood sugar, leading to severe hypoglycemic coma.
                • Option 4 (Incorrect): Fat in peanut butter delays gastric emptying and slows carbohydrate absorption during an acute crisis.
            """.trimIndent(),
            clinicalJudgmentType = "Take Action",
            difficulty = "EASY",
            examTip = "Rule of 15: Give 15g fast-acting carbs -> wait 15 min -> recheck. Avoid fatty snacks initially because fat slows sugar absorption."
        ),
        Question(
            id = 103,
            examId = 2,
            topicId = 6,
            topicName = "Safety and Infection Control",
            questionText = "The practical nurse is assisting with the admission of a client suspected of having active pulmonary tuberculosis. Which personal protective equipment (PPE) and room placement are mandatory?",
            options = listOf(
                Option(1, "Standard surgical mask and semi-private room with cohorting."),
                Option(2, "Fit-tested N95 particulate respirator mask and negative-pressure airborne infection isolation room (AIIR)."),
                Option(3, "Sterile gloves, protective gown, and positive-pressure laminar airflow room."),
                Option(4, "Droplet precaution surgical mask and standard private room with door closed.")
            ),
            correctOpt = 2,
            explanation = """
                Core Concept: Mycobacterium tuberculosis is transmitted via airborne droplet nuclei (<5 microns). Airborne precautions require a private negative-pressure isolation room with 6-12 air exchanges per hour vented directly outside or filtered via HEPA, and healthcare staff must wear a NIOSH-approved fit-tested N95 respirator.
                
                Option Analysis:
                • Option 2 (Correct): N95 respirator + negative-pressure AIIR are mandatory for airborne transmission prevention.
                • Option 1 (Incorrect): Standard surgical masks do not filter droplet nuclei and semi-private rooms are strictly contraindicated.
                • Option 3 (Incorrect): Positive-pressure rooms push contaminated air out into hallways; positive pressure is for protective reverse isolation.
                • Option 4 (Incorrect): Droplet precautions are for larger particles (e.g., influenza, pertussis), not airborne bacilli.
            """.trimIndent(),
            clinicalJudgmentType = "Infection Control",
            difficulty = "MEDIUM",
            examTip = "Airborne Precautions: 'My Chicken Haz TB' (Measles, Chickenpox/Varicella, Herpes Zoster disseminated, TB) -> requires N95 + Negative Pressure AIIR."
        )
    )

    /**
     * Anatomy, science and dosage-math set, returned for ATI_TEAS, with examId 3 and ids 201 to
     * 203. The dosage item's answer follows the formula in its explanation: 250 mg desired divided
     * by 125 mg on hand gives 2, and 2 times 5 mL gives 10 mL. That is Option 2, which matches
     * correctOpt = 2. At 25 mg per mL, the wrong volumes of 5, 15 and 20 mL give 125, 375 and 500
     * mg, as its analysis states. Changing the prescribed dose or the concentration means
     * recomputing the answer, the option list and these figures together.
     */
    val FALLBACK_ATI_TEAS_QUESTIONS = listOf(
        Question(
            id = 201,
            examId = 3,
            topicId = 9,
            topicName = "Human Anatomy & Physiology",
            questionText = "Which hormone is secreted by the adrenal cortex in response to elevated angiotensin II levels, directly promoting sodium and water reabsorption in the distal convoluted tubule and collecting duct?",
            options = listOf(
                Option(1, "Antidiuretic hormone (Vasopressin)"),
                Option(2, "Aldosterone"),
                Option(3, "Atrial natriuretic peptide (ANP)"),
                Option(4, "Parathyroid hormone (PTH)")
            ),
            correctOpt = 2,
            explanation = """
                Core Concept: The Renin-Angiotensin-Aldosterone System (RAAS) regulates systemic blood pressure and fluid balance. Angiotensin II triggers the adrenal cortex (zona glomerulosa) to synthesize and secrete Aldosterone, which stimulates sodium and water reabsorption and potassium excretion in renal tubules.
                
                Option Analysis:
                • Option 2 (Correct): Aldosterone is produced by the adrenal cortex and specifically targets distal tubules to reabsorb Na+ and water.
                • Option 1 (Incorrect): ADH is synthesized in the hypothalamus and stored/released by posterior pituitary, acting primarily on water channels (aquaporins).
                • Option 3 (Incorrect): ANP is secreted by cardiac atria to promote sodium excretion, opposing aldosterone.
                • Option 4 (Incorrect): PTH regulates serum calcium and phosphate homeostasis, secreted by parathyroid glands.
            """.trimIndent(),
            clinicalJudgmentType = "Endocrine & Renal Physiology",
            difficulty = "MEDIUM",
            examTip = "Aldosterone 'saves sodium and pees potassium'; ADH exclusively reabsorbs pure water."
        ),
        Question(
            id = 202,
            examId = 3,
            topicId = 10,
            topicName = "Life and Physical Sciences",
            questionText = "During which phase of the eukaryotic cell cycle does chromosomal DNA replication occur, ensuring that each daughter cell receives an identical copy of the genetic material?",
            options = listOf(
                Option(1, "G1 phase (First Gap)"),
                Option(2, "S phase (Synthesis)"),
                Option(3, "G2 phase (Second Gap)"),
                Option(4, "M phase (Mitosis)")
            ),
            correctOpt = 2,
            explanation = """
                Core Concept: Interphase comprises G1, S, and G2 phases. The S phase (Synthesis phase) is the dedicated window during which cellular DNA replicates, duplicating chromosomes into sister chromatids joined at the centromere.
                
                Option Analysis:
                • Option 2 (Correct): S phase is where DNA synthesis and replication occur.
                • Option 1 (Incorrect): G1 phase is dedicated to cellular growth, protein synthesis, and metabolic preparation.
                • Option 3 (Incorrect): G2 phase involves organelle duplication and synthesis of proteins needed for mitotic spindle assembly.
                • Option 4 (Incorrect): M phase (Mitosis) is nuclear division (prophase, metaphase, anaphase, telophase), occurring after replication.
            """.trimIndent(),
            clinicalJudgmentType = "Cell Biology & Genetics",
            difficulty = "EASY",
            examTip = "Interphase sequence: G1 (Growth) -> S (DNA Synthesis) -> G2 (Mitosis Prep) -> M (Division)."
        ),
        Question(
            id = 203,
            examId = 3,
            topicId = 11,
            topicName = "Mathematics & Dosage Calculations",
            questionText = "A healthcare provider prescribes amoxicillin oral suspension 250 mg every 8 hours. The medication bottle indicates a concentration of 125 mg / 5 mL. How many milliliters (mL) should the nurse administer per dose?",
            options = listOf(
                Option(1, "5 mL"),
                Option(2, "10 mL"),
                Option(3, "15 mL"),
                Option(4, "20 mL")
            ),
            correctOpt = 2,
            explanation = """
                Core Concept: Standard clinical dosage conversion formula: Volume = (Desired Dose / Dose on Hand) × Vehicle Volume.
                Calculation: (250 mg / 125 mg) × 5 mL = 2 × 5 mL = 10 mL.
                
                Option Analysis:
                • Option 2 (10 mL) is correct: Exactly 10 mL yields 250 mg amoxicillin.
                • Option 1 (5 mL): Delivers only 125 mg.
                • Option 3 (15 mL): Overdoses the client at 375 mg.
                • Option 4 (20 mL): Delivers 500 mg.
            """.trimIndent(),
            clinicalJudgmentType = "Dosage Calculations",
            difficulty = "EASY",
            examTip = "Always verify: (Desired ÷ On-Hand) × Volume. Cross-cancel mg units first to prevent dosing errors."
        )
    )

    /**
     * Set returned for HESI_A2, with examId 4 and ids 301 to 303. Its topicIds run 13, 14, 16,
     * skipping 15, so topicIds are not contiguous within a list. The glycolysis item is the only
     * entry here whose answer is Option 1; the other two mark Option 2. The explanations keep the
     * same Core Concept and Option Analysis sections, and each option is referred to by the number
     * given to its Option.
     */
    val FALLBACK_HESI_A2_QUESTIONS = listOf(
        Question(
            id = 301,
            examId = 4,
            topicId = 13,
            topicName = "Anatomy & Physiology (A&P)",
            questionText = "Deoxygenated blood returning from systemic circulation enters the right atrium via the superior and inferior vena cava. Through which atrioventricular valve does blood pass to enter the right ventricle?",
            options = listOf(
                Option(1, "Bicuspid (Mitral) valve"),
                Option(2, "Tricuspid valve"),
                Option(3, "Aortic semilunar valve"),
                Option(4, "Pulmonary semilunar valve")
            ),
            correctOpt = 2,
            explanation = """
                Core Concept: The right atrioventricular (AV) valve is the Tricuspid valve, possessing three cusps. It prevents backflow from the right ventricle into the right atrium during ventricular systole.
                
                Option Analysis:
                • Option 2 (Correct): Tricuspid valve regulates blood flow between the right atrium and right ventricle.
                • Option 1 (Incorrect): Bicuspid (mitral) valve is located on the left side between left atrium and left ventricle.
                • Option 3 (Incorrect): Aortic semilunar valve is between left ventricle and aorta.
                • Option 4 (Incorrect): Pulmonary semilunar valve is between right ventricle and pulmonary trunk.
            """.trimIndent(),
            clinicalJudgmentType = "Cardiovascular Anatomy",
            difficulty = "EASY",
            examTip = "Mnemonic: 'Try (Tricuspid) before you Buy (Bicuspid)' — right heart comes before left heart in venous return!"
        ),
        Question(
            id = 302,
            examId = 4,
            topicId = 14,
            topicName = "Biology & Chemistry Foundations",
            questionText = "In cellular respiration, which metabolic pathway occurs in the cytosol without requiring oxygen and results in a net yield of 2 ATP and 2 NADH molecules per glucose molecule?",
            options = listOf(
                Option(1, "Glycolysis"),
                Option(2, "Krebs Cycle (Citric Acid Cycle)"),
                Option(3, "Oxidative Phosphorylation"),
                Option(4, "Beta-oxidation")
            ),
            correctOpt = 1,
            explanation = """
                Core Concept: Glycolysis is an anaerobic enzymatic pathway occurring in the cytoplasm (cytosol). It cleaves one 6-carbon glucose molecule into two 3-carbon pyruvate molecules, consuming 2 ATP and generating 4 ATP, resulting in a net yield of 2 ATP and 2 NADH.
                
                Option Analysis:
                • Option 1 (Correct): Glycolysis occurs in cytosol, is anaerobic, and nets 2 ATP + 2 NADH.
                • Option 2 (Incorrect): Krebs cycle occurs inside the mitochondrial matrix and requires aerobic conditions.
                • Option 3 (Incorrect): Oxidative phosphorylation occurs across the inner mitochondrial membrane.
                • Option 4 (Incorrect): Beta-oxidation is fatty acid catabolism occurring within mitochondria.
            """.trimIndent(),
            clinicalJudgmentType = "Cellular Metabolism",
            difficulty = "MEDIUM",
            examTip = "Glycolysis happens in the cytosol and needs NO oxygen. Mitochondrial processes (Krebs, ETC) require oxygen."
        ),
        Question(
            id = 303,
            examId = 4,
            topicId = 16,
            topicName = "Reading Comprehension & Vocabulary",
            questionText = "A patient admitted to the medical-surgical unit is documented as exhibiting 'tachypnea' with a resting respiratory rate of 28 breaths per minute. What does 'tachypnea' mean?",
            options = listOf(
                Option(1, "Abnormally slow respiratory rate (<12 breaths/min)"),
                Option(2, "Abnormally rapid respiratory rate (>20 breaths/min)"),
                Option(3, "Difficulty or labored breathing reported by the patient"),
                Option(4, "Temporary cessation of breathing during sleep")
            ),
            correctOpt = 2,
            explanation = """
                Core Concept: Medical terminology prefixes and suffixes: 'Tachy-' signifies rapid or accelerated; '-pnea' denotes breathing or respiration. In adults, tachypnea is defined as resting respiration > 20 breaths per minute.
                
                Option Analysis:
                • Option 2 (Correct): Tachypnea specifically means abnormally rapid respiratory rate.
                • Option 1 (Incorrect): Slow respiration is Bradypnea (prefix 'Brady-').
                • Option 3 (Incorrect): Labored breathing is Dyspnea (prefix 'Dys-').
                • Option 4 (Incorrect): Cessation of breathing is Apnea (prefix 'A-').
            """.trimIndent(),
            clinicalJudgmentType = "Medical Terminology",
            difficulty = "EASY",
            examTip = "Roots: 'Tachy-' = fast, 'Brady-' = slow, 'Dys-' = painful/difficult, 'A-' = absence of."
        )
    )

    /**
     * Returns the stored list itself rather than a copy, so every caller asking for the same exam
     * shares one list object. Since that list is a read-only List, callers cannot add or remove
     * entries through it. Matching ignores case but is otherwise exact: only NCLEX_PN, ATI_TEAS
     * and HESI_A2 pick their own lists. Any other value falls through to the NCLEX list, including
     * an empty string, a code with surrounding spaces, or a hyphenated form such as NCLEX-PN. The
     * result is therefore never empty.
     */
    fun getFallbackQuestions(examCode: String): List<Question> {
        // uppercase() converts without regard to the device locale. A lower-case code such as
        // nclex_pn still becomes NCLEX_PN and selects the practical-nurse list, and hesi_a2
        // becomes HESI_A2. The when has no separate branch for an NCLEX registered-nurse code, so
        // that case reaches else along with every other unmatched code.
        return when (examCode.uppercase()) {
            "NCLEX_PN" -> FALLBACK_NCLEX_PN_QUESTIONS
            "ATI_TEAS" -> FALLBACK_ATI_TEAS_QUESTIONS
            "HESI_A2" -> FALLBACK_HESI_A2_QUESTIONS
            else -> FALLBACK_NCLEX_QUESTIONS
        }
    }
}
