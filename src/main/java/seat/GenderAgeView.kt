package seat

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A seat's gender and age tag: "♀ 22" on pink for women (sex 0), "♂ 25" on blue otherwise. */
class GenderAgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setGenderAge(sex: Int, age: Int) {
        text = (if (sex == 0) "♀" else "♂") + if (age > 0) " $age" else ""
        setTextColor(Color.WHITE)
        setBackgroundColor(if (sex == 0) Color.parseColor("#FF5083") else Color.parseColor("#3ECBF6"))
    }
}
