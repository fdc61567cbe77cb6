/*
 * Activity extension properties for the real_name_woman layout, each resolving its view with
 * findViewById on every read. All are non-null except protocolTv, which is nullable, so reading it
 * where the layout lacks that id gives null instead of throwing; callers must handle it with ?. or
 * a check.
 */
package kotlinx.android.synthetic.main.comyuai_activity_real_name_woman_layout

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dravario.ku.R

/**
 * Declared as TextView, ImageView, EditText or plain View; a layout change to another class throws
 * ClassCastException at the read, not at inflation.
 */
val Activity.cardError: TextView get() = findViewById(R.id.cardError)
val Activity.txt_verify_warning: TextView get() = findViewById(R.id.txt_verify_warning)
val Activity.cardLl: View get() = findViewById(R.id.cardLl)
val Activity.cardNumberInput: EditText get() = findViewById(R.id.cardNumberInput)
val Activity.checkIv: ImageView get() = findViewById(R.id.checkIv)
val Activity.protocolLayout: View get() = findViewById(R.id.protocolLayout)
val Activity.protocolTv: TextView? get() = findViewById(R.id.protocolTv)
val Activity.realCustomer: TextView get() = findViewById(R.id.realCustomer)
val Activity.realNameApprove: TextView get() = findViewById(R.id.realNameApprove)
val Activity.realNameApproveIcon: ImageView get() = findViewById(R.id.realNameApproveIcon)
val Activity.realNameIKnow: TextView get() = findViewById(R.id.realNameIKnow)
val Activity.realNameInfoLl: View get() = findViewById(R.id.realNameInfoLl)
val Activity.realNameInput: EditText get() = findViewById(R.id.realNameInput)
val Activity.realNameResultLl: View get() = findViewById(R.id.realNameResultLl)
val Activity.realNameSubmit: TextView get() = findViewById(R.id.realNameSubmit)
val Activity.realNameUploadCardNationEmb: ImageView get() = findViewById(R.id.realNameUploadCardNationEmb)
val Activity.realNameUploadCardPerson: ImageView get() = findViewById(R.id.realNameUploadCardPerson)
