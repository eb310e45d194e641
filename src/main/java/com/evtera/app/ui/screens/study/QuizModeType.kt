/*
 * Lists the study quiz modes as a fixed set of enum constants.
 */
package com.evtera.app.ui.screens.study

enum class QuizModeType { QOTD, QUICK10, TIMED, LEVEL_UP, MISSED, WEAKEST, BUILD_QUIZ, MOCK_EXAM }
