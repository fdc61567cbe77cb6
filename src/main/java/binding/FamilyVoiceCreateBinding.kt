/*
 * Hand-written view binding for the family voice create layout. inflate builds the root, looks up
 * each child by id once, and passes them to the private constructor, so callers reach views
 * through typed fields. There is no parent or bind(view) overload here, so the root is always
 * inflated without a parent.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout

/** View binding of layout/family_voice_create.xml. */
class FamilyVoiceCreateBinding private constructor(
    private val rootView: View,
    val rootBackground: View,
    val statusBar: View,
    val backButton: ImageView,
    val tabLayout: XTabLayout,
    val viewPager: ViewPager,
    val centerPreviewLayout: View,
    val createLivePreview: ImageView,
    val selectedIndicator: View,
    val descText: TextView,
    val finishCheck: ImageView,
    val startButton: RoundTextView,
    val liveCheckArea: View,
    val liveCheckClickIv: ImageView,
    val agreementText: TextView
) : ViewBinding {
    /**
     * Returns the view that inflate produced; every typed field is a descendant of it.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FamilyVoiceCreateBinding {
            // With a null parent, the layout_* attributes on the XML root are not applied until
            // the caller attaches the view somewhere.
            val root = inflater.inflate(R.layout.family_voice_create, null, false)
            // The lookups are positional, so their order must match the constructor's parameter
            // order exactly.
            return FamilyVoiceCreateBinding(
                root, root.findViewById(R.id.rootBackground), root.findViewById(R.id.statusBar),
                root.findViewById(R.id.backButton), root.findViewById(R.id.tabLayout), root.findViewById(R.id.viewPager),
                root.findViewById(R.id.centerPreviewLayout), root.findViewById(R.id.createLivePreview),
                root.findViewById(R.id.selectedIndicator), root.findViewById(R.id.descText),
                root.findViewById(R.id.finishCheck), root.findViewById(R.id.startButton),
                root.findViewById(R.id.liveCheckArea), root.findViewById(R.id.liveCheckClickIv),
                root.findViewById(R.id.agreementText)
            )
        }
    }
}
