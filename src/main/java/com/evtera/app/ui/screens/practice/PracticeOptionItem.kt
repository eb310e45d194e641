/*
 * Draws one answer option of a practice question as a tappable row in a lazy list. Its colors and
 * badge depend on three things: whether the answer has been checked, whether this option is
 * selected, and whether it matches the question's correct option. The constructor holds the option
 * list, selection, question and view state. The invoke extension, called with a list position,
 * builds the row and sends taps through a remembered PracticeOptionClick.
 */
package com.evtera.app.ui.screens.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.data.model.Option
import com.evtera.app.data.model.Question
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBlueSurface
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedElevated
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedEmeraldSurface
import com.evtera.app.ui.theme.MedRose
import com.evtera.app.ui.theme.MedRoseSurface
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedTextSecondary
import com.evtera.app.ui.theme.MedWhite

/**
 * Answer option row in the practice list; colors reveal correct and wrong choices once checked.
 */
internal class PracticeOptionItem(
    private val items: List<Option>,
    private val selectedOptionIndex: Int?,
    private val currentQuestion: Question,
    private val isChecked: Boolean,
    private val viewModel: PracticeViewModel,
    private val stateDelegate: State<PracticeUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The list position only picks the option. Selection and correctness are compared through
        // opt.index, so the two numberings may differ. A position outside items throws.
        val opt = items[index]
        val isSelected = selectedOptionIndex == opt.index
        val isCorrectAnswer = opt.index == currentQuestion.correctOpt

        val bgColor: Color
        val borderColor: Color
        val textColor: Color

        // Branch order matters. Before checking, only selection counts. After checking, the
        // correct answer wins over selection, so a selected correct option turns emerald rather
        // than rose. For example, with selected 2, correct 2 and checked, the row is emerald.
        when {
            !isChecked -> {
                if (isSelected) {
                    bgColor = MedBlueSurface
                    borderColor = MedBluePrimary
                    textColor = MedWhite
                } else {
                    bgColor = MedCard
                    borderColor = MedBorder
                    textColor = MedWhite
                }
            }
            isCorrectAnswer -> {
                bgColor = MedEmeraldSurface
                borderColor = MedEmerald
                textColor = MedWhite
            }
            // Reached only after checking, for the option the user picked that is not the correct
            // one.
            isSelected && !isCorrectAnswer -> {
                bgColor = MedRoseSurface
                borderColor = MedRose
                textColor = MedWhite
            }
            else -> {
                bgColor = MedCard
                borderColor = MedBorder
                textColor = MedTextMuted
            }
        }

        // Keyed on the view model, option and state, so the click handler is rebuilt only when one
        // of them changes, not on every recomposition.
        val onOptionClick = remember(viewModel, opt, stateDelegate) {
            PracticeOptionClick(viewModel, opt, stateDelegate)
        }

        // Taps are disabled once the answer is checked, so the revealed result cannot be changed
        // by picking another option.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(bgColor)
                .border(1.5.dp, borderColor, RoundedCornerShape(12.dp))
                .clickable(enabled = !isChecked) { onOptionClick() }
                .padding(16.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The letter is derived from opt.index with 1 as the first letter: index 1 gives
                // "A" and index 3 gives "C".
                val letter = ('A' + opt.index - 1).toString()
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(
                            when {
                                // The badge reuses the row's border color, so it is blue, emerald
                                // or rose to match. It stays elevated-gray for unselected rows and
                                // for unpicked wrong ones after checking.
                                isSelected -> borderColor
                                isChecked && isCorrectAnswer -> borderColor
                                else -> MedElevated
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The check mark is tested first, so a selected correct option shows a check,
                    // not a cross. The cross appears only on a picked wrong option.
                    if (isChecked && isCorrectAnswer) {
                        Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = MedWhite)
                    } else if (isChecked && isSelected) {
                        Icon(Icons.Default.Close, contentDescription = null, modifier = Modifier.size(16.dp), tint = MedWhite)
                    } else {
                        // The letter shows before checking, and after checking on options that
                        // were neither correct nor picked.
                        Text(letter, color = if (isSelected) MedWhite else MedTextSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }

                Spacer(Modifier.width(14.dp))

                // The weight lets the text fill the width left after the badge and spacer, so long
                // options wrap instead of pushing the badge.
                Text(
                    opt.text,
                    color = textColor,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
