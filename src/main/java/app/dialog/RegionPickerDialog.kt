/*
 * A bottom-anchored dialog with two wheel views for choosing a province and a city from lists that
 * the caller supplies. The caller sets the lists, which also fill the wheels, registers selection
 * listeners and a CallBackObj. Confirming passes the chosen labels as a Pair to that callback and
 * closes the dialog. The setters find the wheels through findViewById, so they only update the
 * wheels once onCreate has inflated the layout.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.Checkable
import app.option.ViewUtils
import app.wheel.OnItemSelectedListener
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.ChildRegion
import com.jaltavel.baselibrary.bean.Region
import com.jaltavel.baselibrary.callback.CallBackObj
import com.jaltavel.baselibrary.view.wheel.WheelItemView

class RegionPickerDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * Keeps the wheel views so onClick reads their selected indices at click time.
     */
    class ConfirmClickListener(private val button: View, private val clickIntervalMillis: Long, private val picker: RegionPickerDialog, private val provinceView: WheelItemView?, private val cityView: WheelItemView?) : View.OnClickListener {
    
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            // 防止重复点击
            if (now - ViewUtils.getLastClickTime(button) <= clickIntervalMillis && button !is Checkable) {
                return
            }
            ViewUtils.setLastClickTime(button, now)
    
            try {
                val callBack = picker.getCallBack()
                if (callBack != null) {
                    val provinceIndex = provinceView?.getSelectedIndex() ?: 0
                    val cityIndex = cityView?.getSelectedIndex() ?: 0
                    // If no callback is set or either list is empty, nothing happens and the
                    // dialog stays open.
                    if (picker.getProvinces().isNotEmpty() && picker.getCities().isNotEmpty()) {
                        // getOrNull turns an out-of-range index into the fallback label instead of
                        // an exception.
                        val province = picker.getProvinces().getOrNull(provinceIndex)
                        val provinceName = province?.getLabel() ?: "不限"
                        val city = picker.getCities().getOrNull(cityIndex)
                        val cityName = city?.getLabel() ?: "不限"
                        callBack.onBack(Pair(provinceName, cityName))
                        picker.dismiss()
                    }
                }
            } catch (th: Throwable) {
                // Any throwable from the callback or from dismiss is logged and not rethrown, so
                // the click fails quietly.
                com.blankj.utilcode.util.LogUtils.e("singleClick", th, false)
            }
        }
    }
    
    private var callBack: CallBackObj? = null
    /**
     * Empty by default, so confirm does nothing until both lists have been set.
     */
    private var provinces: List<Region> = emptyList()
    private var cities: List<ChildRegion> = emptyList()
    private var provinceCallback: OnItemSelectedListener? = null
    private var cityCallback: OnItemSelectedListener? = null
    
    
    override fun onAfterInit() {
        super.onAfterInit()
        setCancelable(true)
        val topLayout = findViewById<View>(R.id.topLayout)
        // Tapping the top area closes the dialog without calling the callback.
        topLayout?.setOnClickListener { 
            dismiss() 
        }
        val confirmButton = findViewById<View>(R.id.tv_area_picker_confirm)
        val provinceView = findViewById<WheelItemView>(R.id.province_view)
        val cityView = findViewById<WheelItemView>(R.id.city_view)
        confirmButton?.let { it.setOnClickListener(ConfirmClickListener(it, 800L, this, provinceView, cityView)) }
        // Each selection goes to whichever listener is set at that moment, so listeners may be
        // registered after creation.
        provinceView?.setOnSelectedListener { index -> 
            provinceCallback?.onItemSelected(index) 
        }
        cityView?.setOnSelectedListener { index -> 
            cityCallback?.onItemSelected(index) 
        }
    }

    override fun isBottomPosition(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.comyuai_dialog_region_picker
    }


    fun getCallBack(): CallBackObj? {
        return this.callBack
    }

    fun setCallBack(data: CallBackObj?) {
        this.callBack = data
    }

    fun getProvinces(): List<Region> {
        return this.provinces
    }

    fun setProvinces(data: List<Region>) {
        // The list is stored before the wheel is filled, so confirm maps indices against the same
        // list that is shown.
        this.provinces = data
        findViewById<WheelItemView>(R.id.province_view)?.setItems(data.toTypedArray())
    }

    fun getCities(): List<ChildRegion> {
        return this.cities
    }

    fun setCities(data: List<ChildRegion>) {
        this.cities = data
        findViewById<WheelItemView>(R.id.city_view)?.setItems(data.toTypedArray())
        // The city wheel is reset to its first entry on every new list, which keeps the old index
        // from pointing past a shorter list.
        findViewById<WheelItemView>(R.id.city_view)?.setSelectedIndex(0)
    }

    fun setProvinceCallback(callback: OnItemSelectedListener?) {
        provinceCallback = callback
    }

    fun setCityCallback(callback: OnItemSelectedListener?) {
        cityCallback = callback
    }

    fun selectProvince(index: Int) {
        findViewById<WheelItemView>(R.id.province_view)?.selectIndex(index, false)
    }
}
