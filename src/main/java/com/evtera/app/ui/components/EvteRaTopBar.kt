/*
 * Draws a Compose top bar with a fixed brand badge and title plus a caller-supplied subtitle on
 * the left, and on the right an exam picker pill and, for non-subscribers, an upgrade button. The
 * caller owns the selection as a code string. The bar resolves that code to an Exam for display
 * and reports picks through onExamSelected, so the pill changes only when the caller passes a new
 * code. The only local state is whether the dropdown is open: tapping the pill opens it, and a
 * pick or a dismissal closes it. evteRaTopBarContent runs the same composable against a Composer
 * handed in directly.
 */
package com.evtera.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.data.model.Exam
import com.evtera.app.data.model.ExamCatalogDefaults
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBlueSurface
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedElevated
import com.evtera.app.ui.theme.MedSurface
import com.evtera.app.ui.theme.MedWhite

/**
 * onExamSelected receives the picked exam's code and name, in that order. availableExams fills the
 * menu and defaults to FALLBACK_EXAMS.
 */
@Composable
fun EvteRaTopBar(
    selectedExamCode: String,
    sectionSubtitle: String = "Clinical Prep",
    isSubscribed: Boolean = false,
    availableExams: List<Exam> = ExamCatalogDefaults.FALLBACK_EXAMS,
    onExamSelected: (String, String) -> Unit,
    onUpgradeClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember keeps the open flag across recompositions at this call site only. It is not saved
    // across configuration changes, so a rotation reopens the bar with the menu closed.
    var dropdownExpanded by remember { mutableStateOf(false) }

    // The code is resolved in three tiers, comparing case-insensitively, so "abc" matches an exam
    // coded "ABC". For example, if availableExams lacks the code but FALLBACK_EXAMS has it, the
    // pill still shows that exam. If neither list has it, the pill shows the first fallback exam.
    // FALLBACK_EXAMS must not be empty, since first() throws on an empty list.
    val currentExam = availableExams.find { it.code.equals(selectedExamCode, ignoreCase = true) }
        ?: ExamCatalogDefaults.FALLBACK_EXAMS.find { it.code.equals(selectedExamCode, ignoreCase = true) }
        ?: ExamCatalogDefaults.FALLBACK_EXAMS.first()

    // background is applied before statusBarsPadding, so the surface colour extends under the
    // status bar while the content is pushed below it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MedSurface)
            .statusBarsPadding()
    ) {
        // With SpaceBetween and weight(1f) on the brand side, the controls keep their natural
        // width. The brand column takes whatever width is left, which is why its subtitle is
        // ellipsized rather than pushing the controls off screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Brand logo and title
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A fixed 32dp circular badge with centred initials; its text does not depend on
                // any parameter.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(MedBluePrimary),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "ER",
                        color = MedWhite,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Black
                    )
                }
                Spacer(modifier = Modifier.width(10.dp))
                Column {
                    Text(
                        text = "Exam Ready",
                        color = MedWhite,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = (-0.2).sp
                    )
                    // The subtitle is limited to one line and cut with an ellipsis when the
                    // weighted column runs out of width.
                    Text(
                        text = sectionSubtitle,
                        color = MedBlueLight,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // Action Controls
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Exam picker pill
                Box(contentAlignment = Alignment.TopStart) {
                    // clip comes before background, border and clickable, so the fill, the outline
                    // and the press ripple all follow the rounded shape. clickable comes before
                    // padding, so the padded area is also part of the touch target. The tap only
                    // sets the open flag.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(20.dp))
                            .background(MedElevated)
                            .border(1.dp, MedBorder, RoundedCornerShape(20.dp))
                            .clickable { dropdownExpanded = true }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Shows the resolved exam, which can be a fallback entry that does not
                        // appear in the menu below.
                        Text(
                            text = currentExam.shortName,
                            color = MedWhite,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Icon(
                            imageVector = Icons.Default.ArrowDropDown,
                            contentDescription = "Select Exam",
                            tint = MedBlueLight,
                            modifier = Modifier.size(18.dp)
                        )
                    }

                    // Dropdown Menu Overlay
                    DropdownMenu(
                        expanded = dropdownExpanded,
                        onDismissRequest = { dropdownExpanded = false },
                        modifier = Modifier
                            .background(MedCard)
                            .border(1.dp, MedBorder, RoundedCornerShape(12.dp))
                    ) {
                        // The menu lists only availableExams, never the fallback list. Each row is
                        // highlighted by the same case-insensitive comparison used for the pill,
                        // so two entries whose codes differ only in case are both highlighted.
                        availableExams.forEach { exam ->
                            val isItemSelected = exam.code.equals(selectedExamCode, ignoreCase = true)
                            // A click closes the menu before reporting the pick. No selection is
                            // stored here; the pill and the highlight update only after the caller
                            // recomposes with the new selectedExamCode.
                            DropdownMenuItem(
                                text = {
                                    Column {
                                        Text(
                                            text = exam.shortName,
                                            color = if (isItemSelected) MedBlueLight else MedWhite,
                                            fontSize = 13.sp,
                                            fontWeight = if (isItemSelected) FontWeight.ExtraBold else FontWeight.SemiBold
                                        )
                                        Text(
                                            text = exam.name,
                                            color = MedBlueLight,
                                            fontSize = 11.sp,
                                            fontWeight = FontWeight.Normal
                                        )
                                    }
                                },
                                onClick = {
                                    dropdownExpanded = false
                                    onExamSelected(exam.code, exam.name)
                                }
                            )
                        }
                    }
                }

                // Upgrade button, hidden for subscribers
                if (!isSubscribed) {
                    // The upgrade button exists only while isSubscribed is false; otherwise it is
                    // left out of composition entirely. The 6dp padding around the 16dp icon makes
                    // a 28dp circle, and the whole clipped circle takes taps.
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(MedBlueSurface)
                            .border(1.dp, MedBluePrimary.copy(alpha = 0.5f), CircleShape)
                            .clickable { onUpgradeClicked() }
                            .padding(6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Diamond,
                            contentDescription = "Upgrade to Pro",
                            tint = MedBlueLight,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
            }
        }
    }
}

// Runs EvteRaTopBar with the arguments EvteRaTopBarContentLambda captured, on the composer it is
// given.
internal fun evteRaTopBarContent(
    selectedExamCode: String,
    sectionSubtitle: String,
    isSubscribed: Boolean,
    availableExams: List<Exam>,
    onExamSelected: (String, String) -> Unit,
    onUpgradeClicked: () -> Unit,
    modifier: Modifier,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
) {
    // The lambda closes over this function's arguments and passes them through unchanged. Defaults
    // never apply here because every parameter is supplied explicitly.
    val block: @Composable () -> Unit = {
        EvteRaTopBar(
            selectedExamCode = selectedExamCode,
            sectionSubtitle = sectionSubtitle,
            isSubscribed = isSubscribed,
            availableExams = availableExams,
            onExamSelected = onExamSelected,
            onUpgradeClicked = onUpgradeClicked,
            modifier = modifier,
        )
    }
    // The composable lambda is invoked in its (Composer, Int) function form, which runs it on the
    // composer passed in. The Int is the changed word with its lowest bit set.
    @Suppress("UNCHECKED_CAST")
    (block as (Composer, Int) -> Unit).invoke(composer, changed or 1)
}
