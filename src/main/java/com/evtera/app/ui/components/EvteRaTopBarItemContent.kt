/*
 * Renders one row for an exam in a top-bar list, with the exam name and its badge text stacked on
 * the left and, only for the current exam, a check icon on the right. Both inputs are fixed at
 * construction. Calling the instance like a function emits the row, and isCurrent alone switches
 * the colors, the name's weight and whether the icon appears.
 */
package com.evtera.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.data.model.Exam
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedWhite

/**
 * Neither value can change after construction, so showing another exam or a changed selection
 * needs a new instance.
 */
internal class EvteRaTopBarItemContent(
    private val isCurrent: Boolean,
    private val exam: Exam,
) {
    /**
     * Because this is the invoke operator, a caller inside composable code emits the row by
     * calling the instance directly, as item().
     */
    @Composable
    operator fun invoke() {
        // SpaceBetween pins the text column to the start edge and the check icon to the end edge
        // of the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.padding(vertical = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The current exam's name is bold in MedBlueLight, and every other name is normal
                // weight in MedWhite.
                Text(
                    text = exam.name,
                    color = if (isCurrent) MedBlueLight else MedWhite,
                    fontSize = 13.sp,
                    fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal,
                )
                Text(
                    text = exam.badgeText,
                    color = if (isCurrent) MedEmerald else MedTextMuted,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            // The spacer is added only with the icon, so it keeps at least 12dp between the text
            // and the check even when SpaceBetween has no spare room.
            if (isCurrent) {
                Spacer(Modifier.width(12.dp))
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "Active",
                    modifier = Modifier.size(16.dp),
                    tint = MedBluePrimary,
                )
            }
        }
    }
}
