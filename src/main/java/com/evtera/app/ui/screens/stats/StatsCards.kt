/*
 * Builds the stats screen's cards from an ExamPerformanceStats snapshot: an exam countdown with a
 * date picker, a readiness summary, strongest and weakest domains, a collapsible per-domain
 * breakdown and a short list of tips. Every card uses one shared modifier for its rounded,
 * bordered container. Only the countdown card talks to UserPreferencesManager, reading the target
 * date and writing back a newly picked one. The other cards just render the stats they are given.
 * The breakdown's open state belongs to the caller and is passed in as a MutableState.
 */
package com.evtera.app.ui.screens.stats

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.R
import com.evtera.app.data.local.ExamPerformanceStats
import com.evtera.app.data.local.TopicMastery
import com.evtera.app.data.local.UserPreferencesManager
import com.evtera.app.ui.components.ExamBadge
import com.evtera.app.ui.theme.MedAmber
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedElevated
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedEmeraldSurface
import com.evtera.app.ui.theme.MedRose
import com.evtera.app.ui.theme.MedRoseSurface
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedTextSecondary
import com.evtera.app.ui.theme.MedWhite

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Built once at file level and reused by every card. It includes the padding, so card content
 * always sits 16dp inside the border.
 */
private val cardModifier = Modifier
    .fillMaxWidth()
    .clip(RoundedCornerShape(14.dp))
    .background(MedCard)
    .border(1.dp, MedBorder, RoundedCornerShape(14.dp))
    .padding(16.dp)

/**
 * The opt-in is required because the Material 3 date picker APIs are marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun StatsCountdownCard(userPrefs: UserPreferencesManager, daysUntilExam: Long, examShortName: String) {
    // collectAsState recomposes the card whenever the stored date changes, including right after
    // Save.
    val targetDateMs by userPrefs.targetExamDateEpochMs.collectAsState()
    // A plain remember keeps this flag only while the card stays composed, so an open dialog is
    // not restored after a configuration change.
    var showDatePicker by remember { mutableStateOf(false) }
    // The date picker works in UTC days, so the date is shown in UTC to match the day picked.
    val dateStr = remember(targetDateMs) {
        // Because the remember is keyed on targetDateMs, the formatter is rebuilt only when the
        // date changes. Locale.US keeps the month abbreviation in English whatever the device
        // language is.
        SimpleDateFormat("MMM d, yyyy", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(targetDateMs))
    }

    if (showDatePicker) {
        // The state is created each time the dialog opens, so it starts on the saved date. A date
        // picked and then cancelled is dropped when the dialog leaves composition.
        val pickerState = rememberDatePickerState(initialSelectedDateMillis = targetDateMs)
        // The same colours object goes to both the dialog and the picker, so they share one
        // container colour.
        val pickerColors = DatePickerDefaults.colors(containerColor = MedCard)
        // Save closes the dialog first and then stores the selection. If no day is selected,
        // selectedDateMillis is null and nothing is written.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    showDatePicker = false
                    pickerState.selectedDateMillis?.let { userPrefs.setTargetExamDate(it) }
                }) {
                    Text("Save", color = MedBlueLight, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker = false }) {
                    CancelButtonLabel()
                }
            },
            colors = pickerColors
        ) {
            DatePicker(state = pickerState, colors = pickerColors)
        }
    }

    Row(
        modifier = cardModifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the date button does not use, which
        // pushes the button to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                "$examShortName ${stringResource(R.string.exam_countdown)}",
                color = MedTextMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold
            )
            // daysUntilExam is shown exactly as passed in. This card does not derive it from
            // targetDateMs, so the caller must keep the two values consistent.
            Text("$daysUntilExam", color = MedWhite, fontSize = 32.sp, fontWeight = FontWeight.Bold)
            Text(stringResource(R.string.days_remaining), color = MedTextSecondary, fontSize = 12.sp)
        }
        // Setting the flag makes the next recomposition show the dialog above.
        TextButton(onClick = { showDatePicker = true }) {
            Icon(Icons.Default.CalendarMonth, contentDescription = "Change exam date", tint = MedBlueLight, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
            Text(dateStr, color = MedBlueLight, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
internal fun StatsSummary(stats: ExamPerformanceStats) {
    // 75 is the same pass mark the trend card and the mock history use.
    val scoreColor = if (stats.readinessScore >= 75) MedEmerald else MedBlueLight
    Column(modifier = cardModifier) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text(stringResource(R.string.readiness_score), color = MedWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text("${stats.readinessScore}%", color = scoreColor, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(10.dp))
        // The progress lambda maps the 0 to 100 score onto 0 to 1. For example, a score of 82
        // fills 0.82 of the track.
        LinearProgressIndicator(
            progress = { stats.readinessScore / 100f },
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .clip(CircleShape),
            color = scoreColor,
            trackColor = MedElevated
        )
        Spacer(Modifier.height(14.dp))
        // The four figures are spread with SpaceBetween. Accuracy is shown as the stats report it
        // and is not recomputed from the correct and attempted counts.
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween) {
            SummaryFigure("Attempted", "${stats.totalAttempted}", MedWhite)
            SummaryFigure("Correct", "${stats.totalCorrect}", MedEmerald)
            SummaryFigure("Incorrect", "${stats.totalIncorrect}", MedRose)
            SummaryFigure("Accuracy", "${stats.overallAccuracy}%", MedBlueLight)
        }
    }
}

/**
 * Stacks the value above its label, both centred in a narrow column.
 */
@Composable
private fun SummaryFigure(label: String, value: String, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(label, color = MedTextMuted, fontSize = 11.sp)
    }
}

@Composable
internal fun StatsDomainSummary(stats: ExamPerformanceStats, examShortName: String) {
    // Both searches run over the same list, and on ties each returns the first matching entry.
    // With accuracies 80, 60 and 80, the strongest is the first 80 and the weakest is the 60.
    val strongest = stats.topicBreakdown.maxByOrNull { it.accuracyPercent }
    val weakest = stats.topicBreakdown.minByOrNull { it.accuracyPercent }
    Column(modifier = cardModifier) {
        Text("$examShortName Domains", color = MedWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))
        // Both results are null only when topicBreakdown is empty, because each search finds an
        // entry in any non-empty list.
        if (strongest == null || weakest == null) {
            Text(
                "Practise $examShortName questions to see your strongest and weakest domains.",
                color = MedTextMuted, fontSize = 12.sp
            )
        } else {
            DomainLine("Strongest", strongest, MedEmerald, MedEmeraldSurface)
            // With one domain, or all domains level, the weakest is the strongest and is not repeated.
            if (weakest != strongest) {
                Spacer(Modifier.height(10.dp))
                DomainLine("Weakest", weakest, MedRose, MedRoseSurface)
            }
        }
    }
}

/**
 * The badge shows accuracy next to the raw counts, for example "75% · 15/20".
 */
@Composable
private fun DomainLine(label: String, tm: TopicMastery, color: Color, containerColor: Color) {
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = MedTextMuted, fontSize = 11.sp)
            Text(tm.topicName, color = MedWhite, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
        ExamBadge(text = "${tm.accuracyPercent}% · ${tm.correct}/${tm.attempted}", color = color, containerColor = containerColor)
    }
}

/**
 * The expanded flag arrives as a MutableState so the caller owns it and the header can flip it
 * directly.
 */
@Composable
internal fun StatsSubjects(subjectsExpanded: MutableState<Boolean>, stats: ExamPerformanceStats) {
    Column(modifier = cardModifier) {
        // The whole header row is the tap target, not just the arrow icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { subjectsExpanded.value = !subjectsExpanded.value },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.categories_breakdown), color = MedWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Icon(
                if (subjectsExpanded.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                contentDescription = if (subjectsExpanded.value) "Collapse" else "Expand",
                tint = MedTextMuted
            )
        }
        // AnimatedVisibility animates the breakdown in and out, and removes its content from
        // composition once it is fully hidden.
        AnimatedVisibility(visible = subjectsExpanded.value) {
            // A fresh StatsMasteryContent is built from the stats, and its Content is called with
            // that object as the receiver.
            with(StatsMasteryContent(stats)) { Content() }
        }
    }
}

@Composable
internal fun StatsTips(stats: ExamPerformanceStats) {
    // This is the same lowest-accuracy pick as in the domain card, so both cards name the same
    // weakest domain.
    val weakest = stats.topicBreakdown.minByOrNull { it.accuracyPercent }
    // Tips are added in a fixed order: the weakest-domain tip, then exactly one accuracy tip, then
    // a mock-exam tip only when no mocks have been taken. The list therefore always holds one to
    // three tips.
    val tips = buildList {
        if (weakest != null) {
            add("Focus your next session on ${weakest.topicName}, your weakest domain at ${weakest.accuracyPercent}%.")
        }
        // 70 is the mastery mark the domain rows colour by.
        when {
            // The zero-attempt case is checked first, so with nothing answered the accuracy
            // branches are never reached.
            stats.totalAttempted == 0 -> add("Answer a few practice questions to get tips based on your results.")
            // For example, an accuracy of 64 falls into this branch, while 70 falls into the last
            // one.
            stats.overallAccuracy < 70 -> add("Your accuracy is ${stats.overallAccuracy}%. Read each rationale before moving on to push it past 70%.")
            else -> add("Your accuracy is ${stats.overallAccuracy}%. Keep it there while adding timed questions to build exam pace.")
        }
        if (stats.recentMockAttempts.isEmpty()) {
            add("Take a timed mock exam to see how you score under exam conditions.")
        }
    }
    // spacedBy puts 10dp between the title and each tip row.
    Column(modifier = cardModifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Study Tips", color = MedWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        tips.forEach { tip ->
            Row(verticalAlignment = Alignment.Top) {
                // The null contentDescription keeps screen readers from announcing the bulb, so
                // only the tip text is read.
                Icon(Icons.Default.Lightbulb, contentDescription = null, tint = MedAmber, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(8.dp))
                Text(tip, color = MedTextSecondary, fontSize = 12.sp, lineHeight = 18.sp)
            }
        }
    }
}
