/*
 * Shows the coin recharge page: balances at the top, a three-column grid of coin packages, a
 * discount or activity strip for the selected package, and a choice between two payment plates.
 * onCreate picks a layout, wires the payment plates and click handlers, then calls requestData.
 * Its result fills the top balances and the package grid and may replace the payment type. The
 * shared state is checkGoods, selectPosition and payType; the pay button reads them. A successful
 * payment, or an OrderPaidEvent from the event bus, runs requestData again so balances and
 * packages refresh.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.GoodsInfo;
import com.jaltavel.baselibrary.bean.HtmlInfo;
import com.jaltavel.baselibrary.bean.RechargeInfo;
import com.jaltavel.baselibrary.widget.round.RoundTextView;

import app.adapter2.RechargeAdapter;
import app.api.ApiRequests;
import app.api.CallbackAdapter;
import config.FeatureFlags;
import app.option.ViewUtils;
import event.OrderPaidEvent;
import com.jaltavel.baselibrary.view.GridLayoutFactory;
import app.bootstrap.PayEntry;
import app.bootstrap.RechargeRetryHelper;
import chat.ui.NavigationHelper;
import app.util.AppConfig;
import app.util.CommonUtil;
import app.util.DrawableUtils;
import app.util.LogUtil;
import app.util.StatusBarUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.data.BannerLocation;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BannerPanel;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.MFGT;

/**
 * 充值
 */
public class RechargeActivity extends MyBaseActivity {

    /**
     * The package the pay button will buy; null until the first list load, and cleared by
     * recycleRes.
     */
    private GoodsInfo checkGoods;
    /**
     * 11 selects the first plate (marked WeChat) and 15 the second (marked Alipay); the pay call
     * and the plate highlight both read it.
     */
    private int payType = 11;
    /**
     * Kept across reloads, so a refresh keeps the same package selected while the new list is long
     * enough.
     */
    private int selectPosition = 0;
    private int screenWidth, screenHeight;   // 屏幕宽高
    private int topH, bottomH;  // 上半部分，下半部分占有高度
    private int contentH;       // 内容区域高度
    /**
     * A value of zero means not yet measured, so each field is set once and kept on later calls.
     * Example: a screen height of 2400 gives h1 = 160, so topH and bottomH are both 160 * 4 - 20 =
     * 620.
     */
    private void initSize() {
        if (screenWidth == 0) {
            screenWidth = CommonUtil.getScreenWidth(RechargeActivity.this);
        }
        if (screenHeight == 0) {
            screenHeight = CommonUtil.getScreenHeight(RechargeActivity.this);
        }

        int h1 = screenHeight / 15;
        if (topH == 0) {
            topH = h1 * 4 - 20;
        }
        if (bottomH == 0) {
            bottomH = h1 * 4 - 20;
        }
        if (contentH == 0) {
            contentH = ViewUtils.dpToPx(345.0F);
        }
    }

    /**
     * 优惠
     */
    @SuppressLint("InflateParams")
    private void addDiscountTip(List<String> tips, LinearLayout layout, boolean isDiscount) {
        // A null list leaves the layout untouched; otherwise the old rows are removed first so
        // that repeated calls replace the tips instead of stacking them.
        if (tips != null) {
            layout.removeAllViews();
            tips.forEach(info -> {
                View view = getLayoutInflater().inflate(R.layout.comyuai_include_recharge_txt, null);
                RoundTextView tv = view.findViewById(R.id.fullDiscountTv);
                tv.setText(info);
                // Each row is coloured from the same isDiscount flag, so all rows in one call look
                // alike.
                updateFullDiscountTv(tv, isDiscount);
                layout.addView(view);
            });
        }
    }

    /**
     * Runs again each time requestData accepts a payment type from the server, so the listeners
     * are set again and the highlight follows the new payType.
     */
    private void initPayBtView() {
        // 微信
        LinearLayout one = findViewById(R.id.rechargePlateOne);
        LinearLayout oneBg = one.findViewById(R.id.rechargePayBtnBg);
        oneBg.setBackgroundResource(R.drawable.comyuai_bg_pay_chose);

        // 支付宝
        LinearLayout two = findViewById(R.id.rechargePlateTwo);
        LinearLayout twoBg = two.findViewById(R.id.rechargePayBtnBg);
        ImageView twoIcon = two.findViewById(R.id.rechargePayIcon);
        TextView twoName = two.findViewById(R.id.rechargePayName);
        twoIcon.setBackgroundResource(R.mipmap.comyuai_app_alipay_icon);
        twoName.setText("支付宝支付");
        twoBg.setBackgroundResource(R.drawable.comyuai_bg_pay_unchose);

        // 微信点击
        one.setOnClickListener(v -> {
            checkWxPay(oneBg, twoBg);
            CommonUtil.trackClick(this, "click_wxpay_paypage");
        });

        // 支付宝点击
        two.setOnClickListener(v -> {
            checkAliPay(oneBg, twoBg);
            CommonUtil.trackClick(this, "click_alipay_paypage");
        });

        // Any value other than 11 or 15 leaves the highlight from the setup above, with the first
        // plate shown as chosen.
        switch (payType) {
            case 11: {
                checkWxPay(oneBg, twoBg);
                break;
            }

            case 15: {
                checkAliPay(oneBg, twoBg);
            }
        }

    }

    private void checkWxPay(LinearLayout oneBg, LinearLayout twoBg) {
        payType = 11;
        oneBg.setBackgroundResource(R.drawable.comyuai_bg_pay_chose);
        twoBg.setBackgroundResource(R.drawable.comyuai_bg_pay_unchose);
    }

    private void checkAliPay(LinearLayout oneBg, LinearLayout twoBg) {
        payType = 15;
        oneBg.setBackgroundResource(R.drawable.comyuai_bg_pay_unchose);
        twoBg.setBackgroundResource(R.drawable.comyuai_bg_pay_chose);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initRechargeList(RechargeInfo rechargeInfo) {
        // If the response has an empty goods list, list.get(0) throws; the catch only prints the
        // trace, and the grid keeps its previous content.
        try {
            List<GoodsInfo> list = rechargeInfo.getGoodsList();
            // 获取当前选中的商品
            if (selectPosition < list.size()) {
                // A position left over from an earlier, longer list falls back to the first item.
                // In that case the position is reset so updateCheck marks the first item as selected.
                checkGoods = list.get(selectPosition);
            } else {
                selectPosition = 0;
                checkGoods = list.get(0);
            }
            // Selection flags are written into the GoodsInfo objects themselves, and the adapter
            // reads them to draw the chosen cell.
            updateCheck(list, selectPosition);
            updateDiscountPrice();
            RecyclerView rechargeList = findViewById(R.id.rechargeList);
            // A new adapter is built on every load, so the click listener below always works on
            // the latest list.
            RechargeAdapter rechargeAdapter = new RechargeAdapter(list, 0);
            rechargeList.setNestedScrollingEnabled(false);
            rechargeList.setLayoutManager(GridLayoutFactory.createGrid(this, 3));
            rechargeList.setAdapter(rechargeAdapter);
            rechargeAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Both the selection flags and checkGoods come from the adapter's own data, so
                // they stay matched to what is on screen.
                selectPosition = position;
                List<GoodsInfo> data = rechargeAdapter.getData();
                updateCheck(data, selectPosition);
                checkGoods = data.get(selectPosition);
                rechargeAdapter.notifyDataSetChanged();
                updateDiscountPrice();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When position is in range exactly one item gets state 1; when it is out of range every item
     * gets 0.
     */
    private void updateCheck(List<GoodsInfo> list, int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setSelectState(1);
            } else {
                list.get(i).setSelectState(0);
            }
        }
    }

    /**
     * Sets the grey style when there is no discount and the red style when there is one.
     */
    private void updateFullDiscountTv(RoundTextView tv, boolean isDiscount) {
        if (!isDiscount) {
            tv.getDelegate().setBackgroundColor(getColor(R.color.color_999999));
            tv.getDelegate().setStrokeColor(0);
            tv.setTextColor(getColor(R.color.color_666666));
        } else {
            tv.getDelegate().setBackgroundColor(getColor(R.color.color_FF2B4D));
            tv.getDelegate().setStrokeColor(getColor(R.color.color_FF2B4D));
            tv.setTextColor(getColor(R.color.white));
        }
    }

    /**
     * Recomputes the whole strip from checkGoods on every selection change. Only a tip with no
     * discount price and no excluded-discount list shows the tip text and the "more" link. Any
     * other mix shows the tip list built from discountTip.
     */
    private void updateDiscountPrice() {
        if (checkGoods == null) {
            return;
        }

        int discountPrice = checkGoods.getDiscountPrice(); // 折扣价
        String discountTip = checkGoods.getDiscountTip();  // 折扣信息
        boolean isDiscount = checkGoods.isDiscount();   // 是否折扣
        List<String> notDiscountTip = checkGoods.getNotDiscountTip(); // 不享受折扣提供
        String activityTip = checkGoods.getActivityTip();   // 活动提示语
        String activityUrl = checkGoods.getActivityUrl(); // 活动链接

        View disL = findViewById(R.id.discountLayout);
        LinearLayout fullDiscountL = findViewById(R.id.fullDiscountLayout);
        TextView activityTipTv = findViewById(R.id.activityTipsTv); // 活动提示语
        TextView moreTv = findViewById(R.id.moreTv);    // 查看更多
        TextView discountPriceTv = findViewById(R.id.discountPriceTv);  // 折扣价格
        View rightL = findViewById(R.id.rightLayout);   // 折扣信息+折扣价格

        // The URL is captured for the current package, so the link follows the latest selection.
        moreTv.setOnClickListener(v -> NavigationHelper.open(0, activityUrl,"",0,"", null, 0L, false));

        // A positive price only counts when isDiscount is also true. For example, a price of 30
        // with isDiscount false gives false.
        boolean hasDiscountPrice = discountPrice > 0 && isDiscount; // 是否有折扣
        boolean hasNotDiscountTip = notDiscountTip != null && !notDiscountTip.isEmpty(); // 是否有不享受折扣提示
        boolean hasActivityTip = !TextUtils.isEmpty(activityTip);      // 活动提示语

        // 只有活动提示语
        if (!hasDiscountPrice && !hasNotDiscountTip && hasActivityTip) {
            DrawableUtils.INSTANCE.setVisible(activityTipTv);
            DrawableUtils.INSTANCE.setVisible(moreTv);
            DrawableUtils.INSTANCE.setGone(fullDiscountL);
            DrawableUtils.INSTANCE.setGone(rightL);
        } else {
            DrawableUtils.INSTANCE.setVisible(fullDiscountL);
            DrawableUtils.INSTANCE.setGone(moreTv);
            // The tip is made invisible, not gone, so it keeps its space in this branch.
            DrawableUtils.INSTANCE.setInvisible(activityTipTv);
            // The price text is set even when it is 0; rightL, which holds it, is shown only when
            // isDiscount is true.
            discountPriceTv.setText(String.valueOf(discountPrice));
            List<String> tips = new ArrayList<>();
            tips.add(discountTip);
            addDiscountTip(tips, fullDiscountL, isDiscount);
        }

        DrawableUtils.INSTANCE.setVisibleOrGone(disL, hasDiscountPrice || hasNotDiscountTip || hasActivityTip);
        // This runs after the branches above, so it overrides the earlier setGone(rightL) whenever
        // isDiscount is true.
        DrawableUtils.INSTANCE.setVisibleOrGone(rightL, isDiscount);

        ImageView discountIv = findViewById(R.id.discountIv);
        // 不享受折扣提供
        if (!hasDiscountPrice && hasNotDiscountTip) {
            // In this case the list of excluded-discount tips replaces the single discountTip row
            // added just above.
            addDiscountTip(notDiscountTip, fullDiscountL, isDiscount);
            discountIv.setImageResource(R.mipmap.comyuai_app_ic_recharge_discount2);
        } else if (!hasDiscountPrice && hasActivityTip) {        // 活动提示语
            activityTipTv.setText(activityTip);
            discountIv.setImageResource(R.mipmap.comyuai_app_ic_recharge_discount2);
        } else if (hasDiscountPrice) {
            // If none of the three branches match, the icon keeps its previous image.
            discountIv.setImageResource(R.mipmap.comyuai_app_ic_recharge_discount);
        }
    }

    /**
     * Example: with topH = 620, h1 = 124; h2 = 372 - 46 = 326; h3 = 248; and h4 = 108. These are
     * integer divisions, so remainders are dropped.
     */
    private void loadTopView(RechargeInfo data) {
        initSize();

        int h1 = topH / 5;

        int h2 = h1 * 3;
        LogUtil.logInfo("金币商城--金币余额内容高度1= " + h2);
        h2 = h2 - (h2 / 8);
        LogUtil.logInfo("金币商城--金币余额内容高度2= " + h2);
        int h3 = h1 * 2;
        LogUtil.logInfo("金币商城--返回标题栏高度= " + h3);
        int h4 = h2 / 3;
        LogUtil.logInfo("金币商城--金币余额最终高度= " + h4);

        TextView myCoinsTv = findViewById(R.id.rechargeMyCoinsTv);
        // The three balance fields are filled straight from the response on every refresh.
        myCoinsTv.setText(AppUtil.toString(data.getMyCoins()));

        TextView presentCoinsTv = findViewById(R.id.rechargePresentCoinsTv);
        presentCoinsTv.setText(AppUtil.toString(data.getPresentCoins()));

        TextView videoExperienceCoinsTv = findViewById(R.id.rechargeVideoExperienceCoinsTv);
        videoExperienceCoinsTv.setText(AppUtil.toString(data.getVideoExperienceCoins()));
    }

    private void loadBottomView() {
        initSize();
        initPayBtView();
    }

    /**
     * Before closing, AnswerActivity or ActivityCall is reopened when its CacheData flag is set
     * and the window flag is not. Both can open if both flags are set.
     */
    private void backEvent() {
        View view = findViewById(R.id.rechargeBack);
        view.setOnClickListener(v -> {
            if (CacheData.INSTANCE.getIsanswer() && !CacheData.INSTANCE.getIswindow()) {
                Intent intent = new Intent(this, AnswerActivity.class);
                this.startActivity(intent);
            }
            if (CacheData.INSTANCE.getIscall() && !CacheData.INSTANCE.getIswindow()) {
                Intent intent = new Intent(this, ActivityCall.class);
                this.startActivity(intent);
            }
            finish();
        });
    }

    /**
     * 联系客服
     */
    private void connectCustomerEvent() {
        View view = findViewById(R.id.rechargeCustomer);
        view.setOnClickListener(v -> {
            AppUtil.trackEvent(this, "click_ContactCS_InTopUpPage");
            AppUtil.startCustomerWeb(this);
        });
    }

    private void helpEvent() {
        View view = findViewById(R.id.rechargeQuestions);
        view.setOnClickListener(v -> new DialogHelper().showRechargeQuestion(this));
    }

    /**
     * 收支明细
     */
    private void incomeDetailEvent() {
        View view = findViewById(R.id.rechargeIncomeDetail);
        view.setOnClickListener(v -> {
            AppUtil.trackEvent(this, "click_IncomeAndExpenditureDetails");
            // Each click makes a new request for the links; the help-centre URL is cached as a
            // side effect even when there is no payment record link.
            ApiRequests.getH5Link(this, CacheData.INSTANCE.getMUserId(), new CallbackAdapter() {
                @Override
                public void onSuccess(Object obj, String msg, int requestCode, int code) {
                    super.onSuccess(obj, msg, requestCode, code);
                    if (obj == null) {
                        return;
                    }

                    HtmlInfo htmlInfo = (HtmlInfo)obj;
                    String payRecord = htmlInfo.getPayRecord();
                    String helpCenter = htmlInfo.getHelpCenter();
                    // The user's sex is appended as a query parameter; this assumes helpCenter
                    // already contains a "?".
                    CacheData.INSTANCE.setServiceUrl(helpCenter + "&sex=" + CacheData.INSTANCE.getMSex());
                    LogUtil.logInfo("获取H5链接成功--收支明细链接--" + payRecord);

                    if (!TextUtils.isEmpty(payRecord)) {
                        AppUtil.jumpToMyWebPageUserId(RechargeActivity.this, payRecord, "", false);
                    }
                }
            });
        });
    }

    /**
     * 充值协议
     */
    private void rechargeAgreementEvent() {
        View view = findViewById(R.id.userRechargeAgreement);
        view.setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(this, 7));
    }

    /**
     * 充值
     */
    private void rechargeEvent() {
        // The handler reads checkGoods and payType when it is clicked, so it always uses the
        // latest selection and plate.
        View view = findViewById(R.id.rechargeGotoPay);
        view.setOnClickListener(v -> {
            if (checkGoods == null) {
                ToastUtil.showToast("充值异常，请重新选择");
                return;
            }

            // Passes a 2000 ms window to CommonUtil.isClickAllowed and ignores the tap when that
            // returns false, so rapid taps do not start a second payment.
            if (!CommonUtil.isClickAllowed(2000)) {
                return;
            }

            LogUtil.logDebug("刷新订单界面信息 确认支付");
            LogUtil.logDebug("金币商城--点击充值--商品id= " + checkGoods.getId() + "--支付方式= " + payType);

            PayEntry.payDefault(this, checkGoods.getId(), payType, result -> {
                // Only a result of 1 triggers the refresh; other results change nothing here.
                if (result == 1) {
                    LogUtil.logDebug("金币商城--充值成功--刷新订单界面信息");
                    setOnClick();
                    requestData();
                }
            });

            CommonUtil.trackClick(this, "click_payBT_paypage");
        });
    }

    /**
     * Safe to call more than once, since each call simply replaces the listeners on the same
     * views.
     */
    private void setOnClick() {
        backEvent();
        helpEvent();
        rechargeEvent();
        incomeDetailEvent();
        rechargeAgreementEvent();
        connectCustomerEvent();
    }

    /**
     * 获取数据
     */
    private void requestData() {
        // A null result only shows a toast, so the previous balances and grid stay on screen.
        RechargeRetryHelper.requestPay(data -> {
            if (data == null) {
                ToastUtil.showToast("网络异常，请重试！");
            } else {
                LogUtil.logDebug("刷新订单界面信息--数据= " + data);
                RechargeInfo rechargeInfo = (RechargeInfo) data;  // 充值信息
                // 获取支付方式
                int payTypeInfo = rechargeInfo.getPayType();
                // In review mode the server value is ignored, so the payType of 15 chosen in
                // onCreate is kept.
                if (payTypeInfo > 0  && !AppConfig.isReviewMode()) {
                    payType = payTypeInfo;
                    loadBottomView();
                }

                // The top view is filled before the list, and the list sets checkGoods, which the
                // pay button needs.
                loadTopView(rechargeInfo);  // 加载充值头部信息
                initRechargeList(rechargeInfo); // 初始化列表
            }
        }, 0);
    }

    /**
     * Resetting the retry counter lets the next requestData start with a fresh count.
     */
    private void recycleRes() {
        checkGoods = null;
        RechargeRetryHelper.resetAttemptCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebug("刷新订单界面信息 onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayEntry.onResume();
        LogUtil.logDebug("刷新订单界面信息 onResume ");
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Any OrderPaidEvent, delivered on the main thread, reloads the page data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFail(OrderPaidEvent result) {
        requestData();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so this page is already closing when the answer or call
        // page is started.
        super.onBackPressed();
        if (CacheData.INSTANCE.getIsanswer() && !CacheData.INSTANCE.getIswindow()) {
            Intent intent = new Intent(this, AnswerActivity.class);
            this.startActivity(intent);
        }
        if (CacheData.INSTANCE.getIscall() && !CacheData.INSTANCE.getIswindow()) {
            Intent intent = new Intent(this, ActivityCall.class);
            this.startActivity(intent);
        }
        recycleRes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleRes();
        PayEntry.release();
    }

    private void wxH5() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks one of three layouts from feature flags; all of them must contain the view ids
        // used in this class.
        if (FeatureFlags.isUi7Style() || FeatureFlags.isUi6Style()) {
            setContentView(R.layout.comyuai_recharge_view_two_ui7);
        } else if (FeatureFlags.isUi10()){
            setContentView(R.layout.comyuai_recharge_view_two_fjsl);
        } else {
            setContentView(R.layout.comyuai_recharge_view_two);
        }
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.stateBar));
        CommonUtil.setTransparentStatusBar(this);
        PayEntry.resetH5CheckCount();

        LinearLayout one = findViewById(R.id.rechargePlateOne);
        // This must run before loadBottomView so that initPayBtView highlights the second plate.
        if (AppConfig.isReviewMode()) {
            one.setVisibility(View.GONE); // 隐藏微信支付
            payType = 15;
        }

        // 轮播图
        BannerInitData.getInstance().getBannerInfo(BannerLocation.RECHARGE, data -> {
            if (data != null) {
                BannerPanel panel = findViewById(R.id.rechargeBanner);
                if (panel != null) {
                    panel.showBanners(data, 1);
                    DrawableUtils.INSTANCE.setVisibleOrGone(panel, !data.isEmpty());
                }
            }

        });

        // 底部支付
        loadBottomView();
        // 按钮事件
        recycleRes();
        setOnClick();
        // 获取数据
        LogUtil.logDebug("刷新订单界面信息 onCreate");
        requestData();
    }
}
