/*
 * A text badge whose mark, age and colour are all set by setSexAndAge.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A sender's sex and age badge: "♂ 25" on blue, "♀ 22" on pink. */
class SexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        textSize = 10f
        setTextColor(Color.WHITE)
        setPadding(8, 0, 8, 0)
    }

    fun setSexAndAge(sex: Int, age: Int) {
        // Only sex 1 counts as male, so 0, 2 or any other value shows the female mark and colour.
        val male = sex == 1
        // An age of 0 or less drops the number, e.g. sex 1 with age 0 shows just "♂".
        text = (if (male) "♂" else "♀") + if (age > 0) " $age" else ""
        setBackgroundColor(Color.parseColor(if (male) "#5AA8FF" else "#FF6FA0"))
    }
}
