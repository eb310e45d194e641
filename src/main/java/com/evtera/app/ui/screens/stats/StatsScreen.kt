/*
 * Shows one exam's statistics as a scrolling column of cards, ending with a reset button. Stats
 * are read from the progress repository and recomputed whenever its update-version flow emits a
 * new value. The exam target date comes from the preferences flow and feeds a day countdown.
 * Resetting takes two steps: the button only opens a confirmation dialog, and only the dialog's
 * confirm button clears the exam's stats.
 */
package com.evtera.app.ui.screens.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.data.local.ExamProgressRepository
import com.evtera.app.data.local.UserPreferencesManager
import com.evtera.app.ui.theme.MedBlackBase
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedRose
import com.evtera.app.ui.theme.MedTextSecondary
import com.evtera.app.ui.theme.MedWhite
import java.util.concurrent.TimeUnit

@Composable
fun StatsScreen(
    examCode: String,
    examShortName: String,
    progressRepo: ExamProgressRepository,
    userPrefs: UserPreferencesManager,
    onUpgradeClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The version value is never shown; it serves only as a remember key, so any change forces the
    // stats to be recomputed.
    val updateTrigger by progressRepo.updateVersion.collectAsState()
    // Re-read the stats whenever the repository signals an update
    val stats = remember(examCode, updateTrigger) { progressRepo.getExamStats(examCode) }
    val targetDateMs by userPrefs.targetExamDateEpochMs.collectAsState()
    val isSubscribed by userPrefs.isSubscribed.collectAsState()
    var showDatePickerDialog by remember { mutableStateOf(false) }
    var showResetDialog by remember { mutableStateOf(false) }
    // Held as a MutableState object rather than a delegate so StatsSubjects can read and flip it;
    // remember keeps it across recompositions.
    val subjectsExpanded = remember { mutableStateOf(true) }

    // toDays truncates, so a diff of 36 hours gives 1 day. A past target date gives a negative
    // diff, which is clamped to 0. The value is keyed only on targetDateMs, so it is not refreshed
    // as time passes while the screen stays composed.
    val daysUntilExam = remember(targetDateMs) {
        val diff = targetDateMs - System.currentTimeMillis()
        maxOf(0L, TimeUnit.MILLISECONDS.toDays(diff))
    }

    // Confirming closes the dialog and then resets this exam's stats. Dismissing or pressing
    // cancel only closes it.
    if (showResetDialog) {
        AlertDialog(
            onDismissRequest = { showResetDialog = false },
            title = {
                Text(
                    "Reset $examShortName Stats?",
                    color = MedWhite, fontWeight = FontWeight.Bold
                )
            },
            text = {
                Text(
                    "This will reset all answered questions, test attempts, and domain scores for $examShortName. This action cannot be undone.",
                    color = MedTextSecondary, fontSize = 13.sp
                )
            },
            confirmButton = {
                Button(
                    onClick = { showResetDialog = false; progressRepo.resetExamStats(examCode) },
                    colors = ButtonDefaults.buttonColors(containerColor = MedRose, contentColor = MedWhite)
                ) {
                    ResetButtonLabel()
                }
            },
            dismissButton = {
                TextButton(onClick = { showResetDialog = false }) {
                    CancelButtonLabel()
                }
            },
            containerColor = MedCard
        )
    }

    // Each section is its own lazy item, and all sections receive the same stats snapshot.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(MedBlackBase)
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 16.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { StatsCountdownCard(userPrefs, daysUntilExam, examShortName) }
        item { StatsSummary(stats) }
        item { StatsDomainSummary(stats, examShortName) }
        item { StatsSubjects(subjectsExpanded, stats) }
        item { StatsTrends(stats) }
        item { StatsTips(stats) }
        // The button only raises the dialog flag, so no data changes until the user confirms.
        item {
            StatsResetButton(
                onResetClick = { showResetDialog = true },
                examShortName = examShortName
            )
        }
    }
}
