/*
 * Hosts a three-page wish panel: page 0 lists existing wishes, page 1 picks a gift, count and
 * thanks text for a new wish, and page 2 picks the thanks text. The init block wires each page's
 * listener so that page buttons move the shared pager or call the add/delete requests here. Every
 * request goes through addDisposable into one CompositeDisposable, which is disposed when the view
 * detaches. Set targetId with setTargetId before loadWishList or reload, because both the list and
 * add requests send it. The _isShown flag mirrors visibility only through showPanel, goBack and
 * setShow.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import app.chat.ui.ChatPanelCallback
import app.option.ViewUtils
import app.util.ToastUtil
import app.util.UserSession

import com.jaltavel.baselibrary.base.ViewListPagerAdapter
import com.jaltavel.baselibrary.bean.WishAddRequest
import com.jaltavel.baselibrary.bean.WishGift
import com.jaltavel.baselibrary.bean.WishListRequest
import com.jaltavel.baselibrary.bean.WishListResponse
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.widget.CustomViewPager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import zyxd.fish.chat.R

class WishPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var chatHandle: ChatPanelCallback? = null
    val viewCache = mutableMapOf<Int, View>()
    private val wishListLayout by lazy { WishListLayout(context) }
    private val wishSetLayout by lazy { WishSetLayout(context) }
    private val wishSetThanksLayout by lazy { WishSetThanksLayout(context) }
    private val disposables = CompositeDisposable()
    private var viewPager: CustomViewPager? = null

    /**
     * Gift catalogue cached after the first successful fetch, so later reloads reuse it instead of
     * requesting again.
     */
    private var gift: WishGift? = null
    private var targetId: Long = 0
    /**
     * Page order in viewList fixes the indices used throughout: 0 is the wish list, 1 the wish
     * setup, 2 the thanks picker.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_wish_dialog, this, true)

        val wishView = findCachedView<View>(R.id.wishView)
        wishView?.setOnClickListener {
            goBack()
        }
        viewPager = findViewById(R.id.wishViewPager)
        viewPager?.setShowChangeAnim(true)

        val viewList = mutableListOf<View>()
        wishSetLayout.setOnWishListener(object : WishSetLayout.WishSetListener {
            override fun onSend(giftId: Long, count: Int, thanks: String) {
                addWish(giftId, count, thanks)
            }

            override fun onCancel() {
                viewPager?.currentItem = 0
            }

            override fun onOpenThanks() {
                viewPager?.currentItem = 2
            }
        })
        wishSetThanksLayout.setOnWishListener(object : WishSetThanksLayout.OnWishListener {
            override fun onWishSelected(thanksStr: String) {
                viewPager?.currentItem = 1
                wishSetLayout.setThanks(thanksStr)
            }

            override fun onBack() {
                viewPager?.currentItem = 1
            }
        })
        wishListLayout.setOnWishListener(object : WishListLayout.WishListListener {
            override fun onDelete(wishId: String) {
                deleteWish(wishId)
            }

            override fun onBack() {
                goBack()
            }

            override fun onAddWish() {
                viewPager?.currentItem = 1
            }
        })
        viewList.add(wishListLayout)
        viewList.add(wishSetLayout)
        viewList.add(wishSetThanksLayout)
        val wishPagerAdapter = ViewListPagerAdapter(viewList)
        // With saving disabled the pager does not restore its current page after a state restore,
        // so it starts from page 0.
        viewPager?.isSaveEnabled = false
        viewPager?.adapter = wishPagerAdapter
    }

    private fun refreshWishSetLayout() {
        // With a cached gift the pages are filled at once; otherwise getWishGift fetches it and
        // fills them when it arrives.
        gift?.let {
            setGiftData(it)
        } ?: getWishGift()
    }

    /**
     * A null gift passes a null gift list but an empty thanks list, because orEmpty applies only
     * to wishThank.
     */
    private fun setGiftData(gift: WishGift?) {
        wishSetLayout.setGifts(gift?.giftList)
        wishSetThanksLayout.setThanksList(gift?.wishThank.orEmpty())
    }

    private fun addWish(giftId: Long, num: Int, thanks: String) {
        val chatId = UserSession.Instance.userId()
        addDisposable(RequestManagerNew.wishGiftAdd(WishAddRequest(giftId, num, thanks, chatId, targetId)) { _, msg, code, _ ->
            val isSuccess = code == 0
            if (isSuccess) {
                ToastUtil.show("设置完成")
            } else {
                ToastUtil.show(msg)
            }
            // The list is always reloaded and shown; isLoadingFinish equals isSuccess, so only a
            // successful add returns the pager to page 0, while a failure leaves the user on the
            // setup page.
            loadWishList(true, isSuccess)
        })
    }

    // Steps the pager back one page, or hides the panel when already on the first page.
    fun goBack() {
        val index = viewPager?.currentItem ?: 0
        // A panel that is not VISIBLE is hidden even if the pager is past page 0, so the first
        // check wins over the index.
        if (visibility == VISIBLE && index > 0) {
            viewPager?.currentItem = index - 1
        } else {
            _isShown = false
            ViewUtils.gone(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A disposed CompositeDisposable disposes anything added to it later, so requests started
        // after detaching are cancelled immediately.
        disposables.dispose()
    }

    fun loadWishList(showAfter: Boolean = true, isLoadingFinish: Boolean = false) {
        val inst = UserSession.Instance
        // Users who are neither logged in nor visitors get no request and no callback at all.
        if (inst.isLogin() || inst.isVisitor()) {
            addDisposable(RequestManagerNew.wishListGet(WishListRequest(inst.userId(), targetId)) { success, _, _, _ ->
                if (success is MutableList<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val list = success as MutableList<WishListResponse>
                    chatHandle?.onWishListLoadSuccess(list)
                    wishListLayout.setWishList(list)
                    if (showAfter) {
                        showPanel()
                    }
                    if (isLoadingFinish) {
                        viewPager?.currentItem = 0
                    }
                }
            })
        }
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelCallback) {
        this.chatHandle = oIChatHandle
    }

    fun showPanel() {
        _isShown = true
        ViewUtils.visible(this)
    }

    fun reload() {
        loadWishList()
        refreshWishSetLayout()
    }

    /**
     * On success the result is cached in gift before filling the pages, which is what lets
     * refreshWishSetLayout skip the request next time.
     */
    private fun getWishGift() {
        addDisposable(RequestManagerNew.wishGiftGet { success, msg, _, _ ->
            ToastUtil.show(msg)
            if (success is WishGift) {
                this.gift = success
                setGiftData(gift)
            }
        })
    }

    private fun deleteWish(wishId: String) {
        addDisposable(RequestManagerNew.wishGiftDelete(wishId) { _, msg, _, _ ->
            ToastUtil.show(msg)
            // Reloads with the defaults, so the panel is shown but the current page is kept.
            loadWishList()
        })
    }

    /**
     * Only successful lookups are cached, so a missing id is searched again on every call; a view
     * of the wrong type yields null through the safe cast rather than throwing.
     */
    fun <T : View> findCachedView(resId: Int): T? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    fun addDisposable(disposable: Disposable?) {
        disposable?.let {
            disposables.add(it)
        }
    }

    fun setTargetId(uid: Long) {
        targetId = uid
    }

    private var _isShown = false
    val isPanelShown: Boolean
        get() = _isShown

    /**
     * Changes only the flag read by isPanelShown, not the view's visibility.
     */
    fun setShow(value: Boolean) {
        _isShown = value
    }
}
