/*
 * Shows the exam list from OnboardingViewModel's state and reports taps back to it. The screen
 * holds no selection of its own: the highlighted card always comes from uiState.selectedExamCode.
 * Confirming is delegated too, because confirmSelection receives onComplete and decides when to
 * call it, so leaving the screen happens only through the view model. ExamOptionCard draws each
 * row and knows nothing of the view model.
 */
package com.evtera.app.ui.screens.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.R
import com.evtera.app.data.model.Exam
import com.evtera.app.ui.components.ExamBadge
import com.evtera.app.ui.components.GoldButton
import com.evtera.app.ui.theme.MedBlackBase
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBlueSurface
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedTextSecondary
import com.evtera.app.ui.theme.MedWhite

/**
 * First-run exam picker: lists the exams, keeps one selected, and on confirm saves it and calls
 * [onComplete].
 */
@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel,
    onComplete: () -> Unit
) {
    // Recomposes whenever the view model emits a new state; exams and selectedExamCode are both
    // read from that same snapshot.
    val uiState by viewModel.uiState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MedBlackBase)
            .statusBarsPadding()
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.choose_your_exam),
            color = MedWhite,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.choose_exam_subtitle),
            color = MedTextMuted,
            fontSize = 14.sp
        )

        // weight(1f) gives the list all the height left after the headings and the button. The
        // button therefore stays at the bottom while the list scrolls.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Rows are keyed by exam code, so they keep their identity when the list changes, and
            // two exams with the same code would make LazyColumn throw. A card is highlighted by
            // matching codes, so a selectedExamCode that matches no exam highlights nothing.
            items(uiState.exams, key = { it.code }) { exam ->
                ExamOptionCard(
                    exam = exam,
                    selected = exam.code == uiState.selectedExamCode,
                    onClick = { viewModel.selectExam(exam.code) }
                )
            }
        }

        // The button is always enabled, so what happens when no exam is selected is left to
        // confirmSelection.
        GoldButton(
            text = stringResource(R.string.start_prep_button),
            onClick = { viewModel.confirmSelection(onComplete) }
        )
    }
}

@Composable
private fun ExamOptionCard(
    exam: Exam,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Selection switches the surface and the border colour together. selectable handles the click
    // and marks the row as selectable for accessibility, and the clip before it keeps the ripple
    // inside the corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (selected) MedBlueSurface else MedCard)
            .border(1.dp, if (selected) MedBluePrimary else MedBorder, RoundedCornerShape(14.dp))
            .selectable(selected = selected, onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column the remaining width, so the badge keeps its natural
        // size at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = exam.shortName, color = MedWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(2.dp))
            Text(text = exam.description, color = MedTextSecondary, fontSize = 12.sp)
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Every exam shows its badge, in the same blue pair used for the selected surface.
        ExamBadge(text = exam.badgeText, icon = null, color = MedBlueLight, containerColor = MedBlueSurface)
    }
}
