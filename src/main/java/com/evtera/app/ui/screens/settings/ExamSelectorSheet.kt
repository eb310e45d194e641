/*
 * Modal bottom sheet for picking an exam. It draws one row per Exam, highlights the one whose code
 * matches currentExamCode, and on a tap reports the code and name through onSelectExam before
 * calling onDismiss. It keeps no state beyond the sheet and scroll state it remembers; the caller
 * decides when it is shown and what a selection does.
 */
package com.evtera.app.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.R
import com.evtera.app.data.model.Exam
import com.evtera.app.ui.components.EvteRaTopBarItemContent
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBlueSurface
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedSurface
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedWhite

/**
 * Bottom sheet listing availableExams; tapping one reports its code and name, then closes the
 * sheet. The current exam is matched case-insensitively, as in the top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExamSelectorSheet(
    currentExamCode: String,
    availableExams: List<Exam>,
    onSelectExam: (String, String) -> Unit,
    onDismiss: () -> Unit
) {
    // skipPartiallyExpanded = true opens the sheet fully rather than stopping at a half-height
    // step. onDismissRequest fires on a swipe down or a tap on the scrim.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MedSurface
    ) {
        // verticalScroll lets a long exam list scroll inside the sheet, and spacedBy puts 10 dp
        // between the headers and each row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(start = 20.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(stringResource(R.string.choose_your_exam), color = MedWhite, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(stringResource(R.string.choose_exam_subtitle), color = MedTextMuted, fontSize = 12.sp)
            // The comparison ignores case, so a currentExamCode of "abc" marks an exam coded "ABC"
            // as current. An empty list leaves only the two header texts.
            availableExams.forEach { exam ->
                val isCurrent = exam.code.equals(currentExamCode, ignoreCase = true)
                // Clip comes before background, border and clickable so all follow the 12 dp
                // shape. Clickable comes before padding, so the padded area is tappable too.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isCurrent) MedBlueSurface else MedCard)
                        .border(1.dp, if (isCurrent) MedBluePrimary else MedBorder, RoundedCornerShape(12.dp))
                        .clickable {
                            // Tapping the current exam still reports it; nothing here compares it
                            // with currentExamCode.
                            onSelectExam(exam.code, exam.name)
                            onDismiss()
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp)
                ) {
                    // The item content is built from isCurrent and the exam, then invoked at once
                    // to draw the row's contents.
                    EvteRaTopBarItemContent(isCurrent, exam)()
                }
            }
        }
    }
}
