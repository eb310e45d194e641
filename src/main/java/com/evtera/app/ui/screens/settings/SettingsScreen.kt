/*
 * Settings screen built as a lazy list of cards. Stored values come from UserPreferencesManager as
 * observed state and flow down into the cards and dialogs, and every preference change goes
 * straight back through the manager's setters. Two remembered MutableState flags decide whether
 * the preferences or FAQ dialog is drawn: the list item classes set them true, and the dialogs'
 * dismiss lambdas set them false. Switching exam, reaching the paywall and logging out are handed
 * to callbacks from the caller.
 */
package com.evtera.app.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.R
import com.evtera.app.data.local.UserPreferencesManager
import com.evtera.app.data.model.Exam
import com.evtera.app.data.model.PlanDefaults
import com.evtera.app.ui.components.ExamBadge
import com.evtera.app.ui.components.GoldButton
import com.evtera.app.ui.theme.MedBlackBase
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBlueSurface
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedElevated
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedEmeraldSurface
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedTextSecondary
import com.evtera.app.ui.theme.MedWhite

/**
 * Every shown preference is read from userPrefs here, so the screen recomposes when a stored value
 * changes and the dialogs always open on the saved choices; currentExam only feeds the switch-exam
 * subtitle.
 */
@Composable
fun SettingsScreen(
    currentExam: Exam,
    userPrefs: UserPreferencesManager,
    onOpenExamSelector: () -> Unit,
    onNavigatePaywall: () -> Unit,
    onLogout: () -> Unit
) {
    // collectAsState without an initial value works on a StateFlow and starts from its current
    // value, so the first frame already shows the stored settings.
    val isSubscribed by userPrefs.isSubscribed.collectAsState()
    val activePlanCode by userPrefs.activePlanCode.collectAsState()
    val explanationTiming by userPrefs.explanationTiming.collectAsState()
    val submissionMode by userPrefs.submissionMode.collectAsState()
    val displayPreference by userPrefs.displayPreference.collectAsState()
    // MutableState objects, not delegated vars, because the list item classes set them.
    val showPreferencesDialog = remember { mutableStateOf(false) }
    // Plain remember, so both flags start false again whenever this composable leaves and
    // re-enters composition.
    val showHelpDialog = remember { mutableStateOf(false) }

    // Each choice is saved as soon as it is tapped; the dialog reads the stored values, so it shows
    // them again when reopened.
    if (showPreferencesDialog.value) {
        // The setters are passed as function references, so a tap writes through userPrefs
        // directly. The new value comes back through the collected state above, and the tapped
        // chip becomes selected on the next recomposition.
        QuizPreferencesDialog(
            explanationTiming,
            submissionMode,
            displayPreference,
            userPrefs::setExplanationTiming,
            userPrefs::setSubmissionMode,
            userPrefs::setDisplayPreference
        ) { showPreferencesDialog.value = false }
    }

    // Drawn only while the flag is true; PassGuaranteeItem sets it, and this dismiss lambda is the
    // only place that clears it.
    if (showHelpDialog.value) {
        PassGuaranteeDialog { showHelpDialog.value = false }
    }

    // The background is applied before the horizontal padding, so it fills the full width behind
    // the inset cards; items follow declaration order, 12 dp apart.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MedBlackBase)
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 16.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            // Tapping only calls onOpenExamSelector; this screen does not draw a picker itself.
            SettingsActionRow(
                Icons.Outlined.SwapHoriz,
                stringResource(R.string.switch_exam),
                "Current: ${currentExam.name}",
                onOpenExamSelector
            )
        }
        item {
            // A plan code missing from the local plan list is shown as the code itself.
            val planName = PlanDefaults.FALLBACK_PLANS.firstOrNull { it.planCode == activePlanCode }?.name ?: activePlanCode
            // When activePlanCode is null and no fallback plan has a null code, planName is null
            // and the card shows "Plan: Pro".
            SubscriptionCard(isSubscribed, planName, onNavigatePaywall)
        }
        // showPreferencesDialog is itself remembered, so the object captured by the item's keyless
        // remember stays the one this screen reads. The same holds for showHelpDialog and
        // PassGuaranteeItem below.
        item { QuizPreferencesItem(showPreferencesDialog)(this) }
        item { PassGuaranteeItem(showHelpDialog)(this) }
        item {
            // No confirmation step here: a tap calls onLogout at once.
            SettingsActionRow(
                Icons.AutoMirrored.Outlined.Logout,
                "Log Out",
                "Sign out of Exam Ready on this device",
                onLogout
            )
        }
    }
}

/**
 * One tappable settings card: icon, title, subtitle and a trailing chevron.
 */
@Composable
internal fun SettingsActionRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    // clip comes before background, border and clickable so all follow the rounded shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MedCard)
            .border(1.dp, MedBorder, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 36 dp circle behind an 18 dp icon; clip comes first so the background is drawn round.
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(MedBlueSurface),
            contentAlignment = Alignment.Center
        ) {
            // contentDescription is null because the title beside it already names the row, so the
            // icon adds no spoken label.
            Icon(icon, contentDescription = null, tint = MedBlueLight, modifier = Modifier.size(18.dp))
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the icon and chevron, so long
        // text wraps instead of pushing the chevron off.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = MedWhite, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = MedTextMuted, fontSize = 11.sp)
        }
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = MedTextMuted,
            modifier = Modifier.size(20.dp)
        )
    }
}

// Subscription state; only a non-subscriber gets the way to the paywall.
@Composable
private fun SubscriptionCard(isSubscribed: Boolean, planName: String?, onNavigatePaywall: () -> Unit) {
    // The border turns MedEmerald for subscribers; otherwise the card looks like the other
    // settings rows.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MedCard)
            .border(1.dp, if (isSubscribed) MedEmerald else MedBorder, RoundedCornerShape(12.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.WorkspacePremium, contentDescription = null, tint = MedBlueLight, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
            // weight(1f) takes the free space, pushing the status badge to the right edge.
            Text(
                "Exam Ready Pro",
                color = MedWhite,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )
            // The badge follows isSubscribed alone; planName plays no part in it.
            if (isSubscribed) {
                ExamBadge(text = "ACTIVE", color = MedEmerald, containerColor = MedEmeraldSurface)
            } else {
                ExamBadge(text = "FREE PLAN", color = MedTextMuted, containerColor = MedElevated)
            }
        }
        // Subscribers see planName, or "Pro" when it is null; non-subscribers see a fixed pitch
        // and no plan name.
        Text(
            if (isSubscribed) "Plan: ${planName ?: "Pro"}" else "Unlock every question, full mock exams and the first-time pass guarantee.",
            color = MedTextSecondary,
            fontSize = 12.sp
        )
        // The card itself has no clickable modifier, so this button is its only tappable part.
        if (!isSubscribed) {
            GoldButton(text = "Upgrade to Pro", onClick = onNavigatePaywall)
        }
    }
}

/**
 * Stateless: the current values come in and changes go out through callbacks, so the caller must
 * save each change and pass the new value back in for the chips to move.
 */
@Composable
private fun QuizPreferencesDialog(
    explanationTiming: String,
    submissionMode: String,
    displayPreference: String,
    onExplanationTimingChange: (String) -> Unit,
    onSubmissionModeChange: (String) -> Unit,
    onDisplayPreferenceChange: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside the dialog and tapping Done both call onDismiss; neither reverts anything,
    // because each choice was already passed on when it was tapped.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Quiz & Study Preferences", color = MedWhite, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // Each pair maps a stored key to a shown label. The key is what the change
                // callback receives and what the current value is compared with, e.g. tapping "At
                // end of quiz" passes "END_OF_QUIZ".
                PreferenceChoice(
                    "Show explanations",
                    listOf("AFTER_QUESTION" to "After each question", "END_OF_QUIZ" to "At end of quiz"),
                    explanationTiming,
                    onExplanationTimingChange
                )
                PreferenceChoice(
                    "Answer submission",
                    listOf("AUTO" to "Auto-submit", "MANUAL" to "Tap to submit"),
                    submissionMode,
                    onSubmissionModeChange
                )
                // A stored value that matches neither key, e.g. an empty string, leaves both chips
                // unselected.
                PreferenceChoice(
                    "Display mode",
                    listOf("DARK" to "Dark", "LIGHT" to "Light"),
                    displayPreference,
                    onDisplayPreferenceChange
                )
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("Done", color = MedBlueLight, fontWeight = FontWeight.Bold)
            }
        },
        containerColor = MedCard
    )
}

// A label over equal-width chips; a chip is selected only when its key equals the stored value.
@Composable
private fun PreferenceChoice(
    label: String,
    options: List<Pair<String, String>>,
    selectedKey: String,
    onSelect: (String) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(label, color = MedTextSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Pairs are destructured into key and label, and chips appear left to right in list
            // order.
            options.forEach { (key, text) ->
                val isSelected = selectedKey == key
                // weight(1f) on every chip splits the row equally after the 8 dp gaps, and clip
                // comes first so the ripple follows the 10 dp corners. selectable with
                // Role.RadioButton reports the chips as a radio choice to accessibility services;
                // tapping the already selected chip calls onSelect again with the same key.
                Box(
                    modifier = Modifier.weight(1f).clip(RoundedCornerShape(10.dp))
                        .background(if (isSelected) MedBluePrimary else MedElevated)
                        .border(1.dp, if (isSelected) MedBluePrimary else MedBorder, RoundedCornerShape(10.dp))
                        .selectable(selected = isSelected, role = Role.RadioButton) { onSelect(key) }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text, color = if (isSelected) MedWhite else MedTextSecondary, fontSize = 11.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium)
                }
            }
        }
    }
}

/**
 * Fixed FAQ dialog of three question-and-answer pairs; its only input is the dismiss callback.
 */
@Composable
private fun PassGuaranteeDialog(onDismiss: () -> Unit) {
    // The text column scrolls vertically, so the answers stay reachable when they do not fit in
    // the dialog's height.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Pass Guarantee & FAQ", color = MedWhite, fontWeight = FontWeight.Bold) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Entries render in list order, each bold question above its answer.
                listOf(
                    "How does the pass guarantee work?" to "Every paid plan includes a 100% money-back first-time pass guarantee: if you study with an active plan and do not pass on your first attempt, you get your money back.",
                    "Can I switch exams?" to "Yes. Use Switch Exam here or the exam picker in the top bar. Progress is kept separately for each exam.",
                    "How do I cancel?" to "Subscriptions are billed through Google Play. Cancel anytime in Play Store under Payments & subscriptions."
                ).forEach { (question, answer) ->
                    Column {
                        Text(question, color = MedWhite, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        Text(answer, color = MedTextSecondary, fontSize = 12.sp)
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("Close", color = MedBlueLight, fontWeight = FontWeight.Bold)
            }
        },
        containerColor = MedCard
    )
}

// Runs the preferences dialog with the arguments QuizPreferencesDialogContentLambda captured,
// on the composer it is given.
internal fun quizPreferencesDialogContent(
    explanationTiming: String,
    submissionMode: String,
    displayPreference: String,
    onExplanationTimingChange: (String) -> Unit,
    onSubmissionModeChange: (String) -> Unit,
    onDisplayPreferenceChange: (String) -> Unit,
    onDismiss: () -> Unit,
    changed: Int,
    composer: Composer,
    force: Int
) {
    // The block only calls QuizPreferencesDialog with the captured arguments; it is then run
    // directly on the composer it is given.
    val block: @Composable () -> Unit = {
        QuizPreferencesDialog(
            explanationTiming,
            submissionMode,
            displayPreference,
            onExplanationTimingChange,
            onSubmissionModeChange,
            onDisplayPreferenceChange,
            onDismiss
        )
    }
    // The unchecked cast lets the composable block be called with a Composer and an Int. changed
    // or 1 sets the lowest bit whatever changed held: 4 becomes 5, and 5 stays 5.
    @Suppress("UNCHECKED_CAST")
    (block as (Composer, Int) -> Unit).invoke(composer, changed or 1)
}
