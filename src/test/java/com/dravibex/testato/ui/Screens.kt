package com.dravibex.testato.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The text of each shown TextView under [view], in layout order. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
