package app.option

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Reports at once and on every edit whether [editText] holds at least [minLength] non-blank characters. */
fun bindInputWatcher(editText: EditText, minLength: Int, onReady: (Boolean) -> Unit) {
    onReady(editText.text.toString().trim().length >= minLength)
    editText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = onReady(s.toString().trim().length >= minLength)
    })
}
