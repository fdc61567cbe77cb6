/*
 * Runs the daily-match dialog. requestChatUpList fetches the candidate users, and showChatUpDialog
 * builds the dialog and fills either a RecyclerView grid or a fixed grid of prebuilt views. It
 * then loads the user's saved hello content so the text, voice and photo tabs can each pick one
 * item. All state is static and shared: the current dialog, the loaded config, the three chosen
 * hello strings and the pending list query, so one dialog is handled at a time. Tapping a tab
 * expands its list in a shared panel, and picking an item stores its content and collapses the tab
 * in its chosen style. The send button posts the selected user ids with all three strings through
 * ApiRequests.sendAutoHello, and closing the dialog clears the chosen strings.
 */
package app.bootstrap;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.ChatUpUser;
import com.jaltavel.baselibrary.bean.ChatUpUserList;
import com.jaltavel.baselibrary.bean.MyHelloContentCfg;
import com.jaltavel.baselibrary.bean.SendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.ui.tab.ThemeResolver;
import app.dialog.CommonDialog;
import app.option.ViewUtils;
import com.jaltavel.baselibrary.base.LoadingManager;
import app.adapter2.ChatUpAdapter2;
import app.adapter2.HelloDialogAdapter;
import app.adapter2.HelloPhotoAdapter2;
import com.jaltavel.baselibrary.view.GridSpaceDecoration;
import com.jaltavel.baselibrary.base.DialogManager;
import config.FeatureFlags;
import config.UiStyle;
import app.util.ActivityUtil;
import app.util.ContextHolder;
import app.util.DrawableUtils;
import app.util.ImageLoader;
import app.util.ImageScaleType;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 每日缘分核心模块。
 * 包含：
 * 1) 每日缘分列表展示与发送
 * 2) 语音/文字/相册 hello 配置加载与选择
 */
public class ChatUpHelloHelper {

    // 私有变量声明
    private static MyHelloContentCfg helloCfg;
    /**
     * The dialog currently handled, replaced on each showChatUpDialog and read by most helpers
     * here, so it must be assigned before the list, title and tab setup runs.
     */
    private static CommonDialog dialog;
    /**
     * Content of the chosen text, voice and photo hello, taken from the picked item's getA(); an
     * empty string means nothing is chosen for that type. All three go into every send request.
     */
    private static String voiceHello = "", textHello = "", photoHello = "";
    /**
     * Handle of the pending daily-list query; it is disposed before a new query starts and in
     * release.
     */
    private static io.reactivex.disposables.Disposable sendDisposable;

    /**
     * 设置招呼标签字体大小
     */
    private static void setupDialogViews() {
        // Reads the static dialog, so showChatUpDialog calls this only after assigning it.
        TextView voiceTitle = dialog.findViewById(R.id.yuanFenGirlVoice);
        TextView textTitle = dialog.findViewById(R.id.yuanFenGirlText);
        TextView photoTitle = dialog.findViewById(R.id.yuanFenGirlPhoto);
        // Size 16 normally and 14 when either compact style is on, passed through
        // AppUtil.getFontSize and applied to all three tab titles.
        float fontSize = AppUtil.getFontSize(ContextHolder.Companion.getApplication(),
                !FeatureFlags.isCompactTextStyle() && !FeatureFlags.isCompactPinkStyle() ? 16 : 14);
        voiceTitle.setTextSize(fontSize);
        textTitle.setTextSize(fontSize);
        photoTitle.setTextSize(fontSize);
    }

    /**
     * 显示对话框
     */
    private static void showDialog() {
        // Exceptions from show are printed and swallowed, so a failure leaves the dialog built but
        // not shown.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载招呼配置并绑定标签
     */
    private static void setupHelloTabs(Activity act) {
        // The config arrives through a callback, and the three tabs get their click listeners from
        // this class only when that callback reports status 1.
        HelloEditManager fateConfig = new HelloEditManager();
        fateConfig.myHelloContentCfg((status) -> applyHelloCfg(fateConfig, act, status));
    }


    // 关闭按钮点击
    private static void onCloseClick(View v) {
        // Uses the static dialog, so the close button acts on the current dialog and also clears
        // the chosen hellos.
        dismissDialog(dialog);
    }

    // 语音标签点击
    private static void onVoiceHelloClick(CommonDialog dialog, TextView tv, Activity act, ImageView iv, View v) {
        // The panel's tag is 1 while some tab is expanded and 0 when collapsed, and a tab's own
        // tag is 1 only while that tab owns the panel. Both are compared as strings, and only "0"
        // counts as collapsed.
        String status = String.valueOf(dialog.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tag1 = String.valueOf(tv.getTag());
        LogUtil.debug("缘分_语音招呼点击_tag= " + status + "_tag1= " + tag1);
        // Opens the voice list (type 1) when the panel is collapsed or another tab owns it;
        // tapping the voice tab while it is the expanded one collapses it instead.
        if (status.equals("0")) {
            setupHelloList(act, dialog, tv, iv, 1);
        } else {
            if (tag1.equals("0")) {
                setupHelloList(act, dialog, tv, iv, 1);
            } else {
                // 收起当前标签
                refreshHelloTab(dialog, tv, iv, false, 1);
            }
        }
    }

    // 相册标签点击
    private static void onPhotoHelloClick(CommonDialog dialog, TextView tv, Activity act, ImageView iv, View v) {
        // Same toggle rule as the voice tab, with type 2 for photo hellos.
        String status = String.valueOf(dialog.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tag1 = String.valueOf(tv.getTag());
        LogUtil.debug("缘分_相册招呼点击_tag= " + status + "_tag1= " + tag1);
        if (status.equals("0")) {
            setupHelloList(act, dialog, tv, iv, 2);
        } else {
            if (tag1.equals("0")) {
                setupHelloList(act, dialog, tv, iv, 2);
            } else {
                // 收起当前标签
                refreshHelloTab(dialog, tv, iv, false, 2);
            }
        }
    }

    // 文字标签点击
    private static void onTextHelloClick(CommonDialog dialog, TextView tv, Activity act, ImageView iv, View v) {
        // Same toggle rule as the voice tab, with type 0 for text hellos.
        String status = String.valueOf(dialog.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tag1 = String.valueOf(tv.getTag());
        LogUtil.debug("缘分_文字招呼点击_tag= " + status + "_tag1= " + tag1);
        if (status.equals("0")) {
            setupHelloList(act, dialog, tv, iv, 0);
        } else {
            if (tag1.equals("0")) {
                setupHelloList(act, dialog, tv, iv, 0);
            } else {
                // 收起当前标签
                refreshHelloTab(dialog, tv, iv, false, 0);
            }
        }
    }

    /**
     * 设置 hello 列表
     */
    private static void setupHelloList(Activity act, CommonDialog dialog, TextView tv, ImageView iv, int type) {
        // Returns without change until the activity, dialog and loaded config are all present.
        if (act == null || dialog == null || helloCfg == null) return;
        List<UserHelloContentVoV3> helloList = getHelloList(type);
        // Marks this tab expanded and resets the other two before the panel content is swapped, so
        // the panel's tag reads 1 for the next tab click.
        refreshHelloTab(dialog, tv, iv, true, type);
        RecyclerView recyclerView = dialog.findViewById(R.id.yuanFenChoseItemRl);
        View clItem = dialog.findViewById(R.id.yuanFenChoseItemLayout);
        TextView choseTv = dialog.findViewById(R.id.yuanFenChoseNull);
        TextView choseTvV2 = dialog.findViewById(R.id.yuanFenChoseNullTv);
        TextView tvTitle = dialog.findViewById(R.id.yuanFenTitleTv);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(getTitleText(type));
        }
        // A non-empty list fills the shared RecyclerView with a fresh adapter on each open; a null
        // or empty list shows the empty tip instead, and tapping it opens the matching edit page.
        if (helloList != null && !helloList.isEmpty()) {
            if (clItem != null) clItem.setVisibility(View.VISIBLE);
            choseTv.setVisibility(View.GONE);
            if (choseTvV2 != null) choseTvV2.setVisibility(View.GONE);
            // Text and voice share one list adapter, with mode 0 or 1, in a vertical list, while
            // photos use a three-column grid.
            if (type == 0) {
                HelloDialogAdapter adapter = new HelloDialogAdapter(helloList, 0);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
                adapter.setOnItemClickListener((quickAdapter, view, position) -> onTextHelloSelected(helloList, dialog, tv, iv, type, adapter, quickAdapter, view, position));
            } else if (type == 2) {
                if (tvTitle != null) {
                    // The photo grid hides the title set just above.
                    tvTitle.setVisibility(View.GONE);
                }
                HelloPhotoAdapter2 adapter = new HelloPhotoAdapter2(helloList);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new GridLayoutManager(act, 3, LinearLayoutManager.VERTICAL, false));
                adapter.setOnItemClickListener((quickAdapter, view, position) -> onPhotoHelloSelected(helloList, dialog, tv, iv, type, adapter, quickAdapter, view, position));
            } else {
                HelloDialogAdapter adapter = new HelloDialogAdapter(helloList, 1);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
                adapter.setOnItemClickListener((quickAdapter, view, position) -> onVoiceHelloSelected(helloList, dialog, tv, iv, type, adapter, quickAdapter, view, position));
            }
        } else {
            if (choseTvV2 != null) {
                choseTvV2.setVisibility(View.VISIBLE);
                choseTvV2.setText(getNullText(type));
                // Only the compact styles draw the empty-state icon beside the text.
                if (FeatureFlags.isCompactTextStyle() || FeatureFlags.isCompactPinkStyle()) {
                    DrawableUtils.INSTANCE.setTextViewDrawable(choseTvV2, getNullIcon(type), 1);
                }
            }
            if (clItem != null) clItem.setVisibility(View.GONE);
            choseTv.setVisibility(View.VISIBLE);
            choseTv.setText(getNullTip(type));
            choseTv.setOnClickListener(v -> onHelloEmptyClick(type, act, v));
        }
    }

    // 文字选中
    private static void onTextHelloSelected(List<UserHelloContentVoV3> list,
                                            CommonDialog dialog, TextView tv, ImageView iv, int type,
                                            HelloDialogAdapter adapter, BaseQuickAdapter quickAdapter, View view, int pos) {
        LogUtil.debug("今日缘分--文字招呼选中= " + pos);
        // Single-select: the picked item gets D true and every other item false, so the adapter
        // refresh at the end shows one selection.
        markSelectedHello(list, pos);
        // Replaces any earlier text choice and leaves the voice and photo choices as they are.
        textHello = list.get(pos).getA();
        // Collapses the tab, and because textHello is now non-empty, refreshHelloTab paints it in
        // the chosen colour and icon.
        refreshHelloTab(dialog, tv, iv, false, type);
        // Re-evaluates the button alpha with the new choice.
        updateSendButton(dialog, true);
        adapter.notifyDataSetChanged();
    }

    // 相册选中
    private static void onPhotoHelloSelected(List<UserHelloContentVoV3> list,
                                             CommonDialog dialog, TextView tv, ImageView iv, int type,
                                             HelloPhotoAdapter2 adapter, BaseQuickAdapter quickAdapter, View view, int pos) {
        LogUtil.debug("今日缘分--图片招呼选中= " + pos);
        markSelectedHello(list, pos);
        // Same flow as the text pick, storing into photoHello. A photo choice alone does not raise
        // the button alpha, which looks only at text and voice.
        photoHello = list.get(pos).getA();
        refreshHelloTab(dialog, tv, iv, false, type);
        updateSendButton(dialog, true);
        adapter.notifyDataSetChanged();
    }

    // 语音选中
    private static void onVoiceHelloSelected(List<UserHelloContentVoV3> list,
                                             CommonDialog dialog, TextView tv, ImageView iv, int type,
                                             HelloDialogAdapter adapter, BaseQuickAdapter quickAdapter, View view, int pos) {
        LogUtil.debug("今日缘分--语音招呼选中= " + pos);
        markSelectedHello(list, pos);
        // Same flow as the text pick, storing into voiceHello.
        voiceHello = list.get(pos).getA();
        refreshHelloTab(dialog, tv, iv, false, type);
        updateSendButton(dialog, true);
        adapter.notifyDataSetChanged();
    }

    // 辅助
    private static List<UserHelloContentVoV3> getHelloList(int type) {
        // Type codes used throughout: 0 is text from C1, 2 is photo from B1, and any other value
        // (1 for voice) reads A1.
        return type == 0 ? helloCfg.getC1() : type == 2 ? helloCfg.getB1() : helloCfg.getA1();
    }

    /**
     * Text for the clickable empty label, using the same type mapping as getHelloList.
     */
    private static String getNullTip(int type) {
        return type == 0 ? "点击添加文字招呼" : type == 2 ? "点击去上传相册招呼" : "点击去录制语音招呼";
    }

    /**
     * Icon drawn beside the second empty label, used only in the compact styles.
     */
    private static int getNullIcon(int type) {
        return type == 0 ? R.mipmap.comyuai_lib_icon_null_hello_hi : type == 2 ? R.mipmap.comyuai_lib_icon_null_common_bdxy_photo : R.mipmap.comyuai_lib_icon_null_hello_voice;
    }

    private static String getNullText(int type) {
        return type == 0 ? "暂无文字招呼" : type == 2 ? "暂无相册招呼" : "暂无语音招呼";
    }

    private static String getTitleText(int type) {
        return type == 0 ? "选择文字" : type == 2 ? "选择相册" : "选择语音";
    }

    /**
     * Clears the D flag of every item before setting the picked one; a null list is skipped.
     */
    private static void markSelectedHello(List<UserHelloContentVoV3> list, int pos) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) list.get(i).setD(false);
            list.get(pos).setD(true);
        }
    }

    /**
     * Status 1 is the only case that stores the config and binds the tabs; any other status leaves
     * them unbound. The tabs bind to whatever dialog the static field holds when the callback
     * runs.
     */
    private static void applyHelloCfg(HelloEditManager cfg, Activity act, int status) {
        if (status == 1) {
            helloCfg = cfg.getHelloCfg();
            bindVoiceTab(act, dialog);
            bindTextTab(act, dialog);
            bindPhotoTab(act, dialog);
        }
    }

    // 空列表点击去编辑
    private static void onHelloEmptyClick(int type, Activity act, View v) {
        // Opens the editor for the matching type: text for 0, photo for 2, and voice for any other
        // value.
        if (type == 0) {
            MFGT.INSTANCE.gotoEditHelloHiAt(act, false, false);
        } else if (type == 2) {
            MFGT.INSTANCE.gotoEditHelloPhotoAt(act);
        } else {
            LogUtil.debug("今日缘分--无语音招呼--点击跳转编辑页");
            MFGT.INSTANCE.gotoEditHelloVoiceAt(act);
        }
    }

    /**
     * The tab's title and arrow views are captured in the listener, so each click works on the
     * same views; it returns early when the activity or dialog is missing.
     */
    private static void bindVoiceTab(Activity act, CommonDialog dialog) {
        if (act == null || dialog == null) return;
        TextView tv = dialog.findViewById(R.id.yuanFenGirlVoice);
        ImageView iv = dialog.findViewById(R.id.yuanFenGirlVoiceImg);
        LinearLayout voiceLl = dialog.findViewById(R.id.yuanFenVoiceLl);
        voiceLl.setOnClickListener(v -> onVoiceHelloClick(dialog, tv, act, iv, v));
    }

    /**
     * Same binding as the voice tab, for the text tab.
     */
    private static void bindTextTab(Activity act, CommonDialog dialog) {
        if (act == null || dialog == null) return;
        TextView tv = dialog.findViewById(R.id.yuanFenGirlText);
        ImageView iv = dialog.findViewById(R.id.yuanFenGirlTextImg);
        LinearLayout ll = dialog.findViewById(R.id.yuanFenTextLl);
        ll.setOnClickListener(v -> onTextHelloClick(dialog, tv, act, iv, v));
    }

    /**
     * Same binding as the voice tab, for the photo tab.
     */
    private static void bindPhotoTab(Activity act, CommonDialog dialog) {
        if (act == null || dialog == null) return;
        TextView tv = dialog.findViewById(R.id.yuanFenGirlPhoto);
        ImageView iv = dialog.findViewById(R.id.yuanFenGirlPhotoImg);
        LinearLayout photoLl = dialog.findViewById(R.id.yuanFenPhotoLl);
        photoLl.setOnClickListener(v -> onPhotoHelloClick(dialog, tv, act, iv, v));
    }

    /**
     * Redraws the tapped tab as expanded when flag is true or collapsed otherwise, then resets the
     * other two tabs to collapsed. Last, if this type already has a chosen hello, it overrides the
     * tab with the chosen colour and arrow. For type 0 the other tabs are voice and photo, for
     * type 2 they are voice and text, and for any other type they are text and photo.
     */
    private static void refreshHelloTab(CommonDialog dialog, TextView tv, ImageView iv, Boolean flag, int type) {
        if (dialog == null) return;
        ImageView iv21, iv1;
        TextView tv21, tv1;
        boolean hasHello;
        // 绑定不同场景下的视图与是否已选择招呼
        if (type == 0) {
            iv21 = dialog.findViewById(R.id.yuanFenGirlVoiceImg);
            tv21 = dialog.findViewById(R.id.yuanFenGirlVoice);
            iv1 = dialog.findViewById(R.id.yuanFenGirlPhotoImg);
            tv1 = dialog.findViewById(R.id.yuanFenGirlPhoto);
            hasHello = !TextUtils.isEmpty(textHello);
        } else if (type == 2) {
            iv21 = dialog.findViewById(R.id.yuanFenGirlVoiceImg);
            tv21 = dialog.findViewById(R.id.yuanFenGirlVoice);
            iv1 = dialog.findViewById(R.id.yuanFenGirlTextImg);
            tv1 = dialog.findViewById(R.id.yuanFenGirlText);
            hasHello = !TextUtils.isEmpty(photoHello);
        } else {
            iv21 = dialog.findViewById(R.id.yuanFenGirlTextImg);
            tv21 = dialog.findViewById(R.id.yuanFenGirlText);
            iv1 = dialog.findViewById(R.id.yuanFenGirlPhotoImg);
            tv1 = dialog.findViewById(R.id.yuanFenGirlPhoto);
            hasHello = !TextUtils.isEmpty(voiceHello);
        }
        // Shared panel holding the list; its tag is what the tab click handlers read.
        View bg = dialog.findViewById(R.id.yuanFenChoseItemBg);
        // 当前标签是否被选中（展开态）
        if (flag) {
            bg.setVisibility(View.VISIBLE);
            bg.setTag(1);
            iv.setImageResource(R.mipmap.comyuai_icon_hello_next);
            if (FeatureFlags.isMainColorStyle()) {
                tv.setTextColor(ViewUtils.getColor(R.color.main_color));
                tv.setTextSize(AppUtil.getFontSize(ContextHolder.Companion.getApplication(), 18));
            } else {
                tv.setTextColor(ViewUtils.getColor(R.color.main_color2));
            }
            tv.setTag(1);
            applyHelloIcon(type, tv, R.mipmap.comyuai_icon_hello_image_2, R.mipmap.comyuai_icon_hello_text_2, R.mipmap.comyuai_icon_hello_voice_2);
        } else {
            // Collapsed: panel hidden, arrow up, title grey (or main colour at size 16 in the
            // main-colour style), and both tags set to 0.
            bg.setVisibility(View.GONE);
            bg.setTag(0);
            iv.setImageResource(R.mipmap.comyuai_icon_hello_up);
            if (FeatureFlags.isMainColorStyle()) {
                tv.setTextColor(ViewUtils.getColor(R.color.main_color));
                tv.setTextSize(AppUtil.getFontSize(ContextHolder.Companion.getApplication(), 16));
            } else {
                tv.setTextColor(ViewUtils.getColor(R.color.color_9C9C9C));
            }
            applyHelloIcon(type, tv, R.mipmap.comyuai_icon_hello_image_1, R.mipmap.comyuai_icon_hello_text_1, R.mipmap.comyuai_icon_hello_voice_1);
            tv.setTag(0);
        }
        // 另外两个标签重置为收起态
        tv21.setTag(0);
        tv1.setTag(0);
        // In the main-colour style the other two tabs only get the up arrow and size 16. In other
        // styles their arrow, grey colour and icon are reset unless their arrow tag holds "1".
        if (FeatureFlags.isMainColorStyle()) {
            iv21.setImageResource(R.mipmap.comyuai_icon_hello_up);
            iv1.setImageResource(R.mipmap.comyuai_icon_hello_up);
            tv21.setTextSize(AppUtil.getFontSize(ContextHolder.Companion.getApplication(), 16));
            tv1.setTextSize(AppUtil.getFontSize(ContextHolder.Companion.getApplication(), 16));
        } else {
            // 未选中招呼的标签恢复默认图标
            if (iv21.getTag() != "1") {
                // The trailing arguments pick each tab's icon type through bindHelloIcons. For
                // type 0, tv21 is voice (1) and tv1 is photo (2); for type 1, tv21 is text (0) and
                // tv1 is photo (2); for type 2, tv21 is voice (1) and tv1 is text (0).
                bindHelloIcons(type, iv21, tv21, 1, 0, 1);
            }
            if (iv1.getTag() != "1") {
                bindHelloIcons(type, iv1, tv1, 2, 2, 0);
            }
        }
        // 选择态颜色与图标
        int choseColor = R.color.main_color;
        int choseIv = R.mipmap.comyuai_icon_hello_up;
        // The chosen-state colour starts as main_color and is overridden per UI style; the first
        // matching branch wins.
        if (FeatureFlags.isUiStyle(UiStyle.UI_AXY, UiStyle.UI_MEIAI)) {
            choseColor = R.color.color_FF579D;
        } else if (FeatureFlags.isCompactPinkStyle() || FeatureFlags.isPinkStyle()) {
            choseColor = R.color.color_FF4382;
        } else if (FeatureFlags.isLeleStyle()) {
            choseColor = R.color.color_FF48FB;
        }
        // 选中态占位图
        int choseIconImage = R.mipmap.comyuai_icon_hello_image_3;
        int choseIconText = R.mipmap.comyuai_icon_hello_text_3;
        int choseIconVoice = R.mipmap.comyuai_icon_hello_voice_3;
        // One group of styles replaces both the arrow and the three tab icons with their own
        // versions, while the other styles listed swap only the arrow.
        if (FeatureFlags.isUiStyle(UiStyle.UI_HXL, UiStyle.UI_FJSL, UiStyle.UI_FJJY, UiStyle.UI_SPYL, UiStyle.UI_FJCL, UiStyle.UI_LXLLA)) {
            choseIv = R.mipmap.comyuai_icon_hello_right_ui12;
            choseIconImage = R.mipmap.comyuai_icon_hello_image_3_ui12;
            choseIconText = R.mipmap.comyuai_icon_hello_text_3_ui12;
            choseIconVoice = R.mipmap.comyuai_icon_hello_voice_3_ui12;
        } else if (FeatureFlags.isUi9Style()) {
            choseIv = R.mipmap.comyuai_icon_hello_right_ui9;
        } else if (FeatureFlags.isUiStyle(UiStyle.UI_AXY, UiStyle.UI_MEIAI)) {
            choseIv = R.mipmap.comyuai_icon_hello_right_uiaxy;
        } else if (FeatureFlags.isLeleStyle()) {
            choseIv = R.mipmap.comyuai_icon_hello_right_uilele;
        }
        // The chosen look is applied last, so it overrides both the expanded and collapsed styling
        // above. The arrow tag "1" or "0" records whether this type has a chosen hello.
        if (hasHello) {
            tv.setTextColor(ViewUtils.getColor(choseColor));
            iv.setImageResource(choseIv);
            iv.setTag("1");
            applyHelloIcon(type, tv, choseIconImage, choseIconText, choseIconVoice);
        } else {
            iv.setTag("0");
        }
    }

    /**
     * Resets an unchosen tab to the up arrow and grey text, then picks its icon type from typeV1,
     * typeV2 or typeV3 according to whether the tapped tab's type is 0, 1 or another value.
     */
    private static void bindHelloIcons(int type, ImageView iv, TextView tv, int typeV1, int typeV2, int typeV3) {
        int iconUp = R.mipmap.comyuai_icon_hello_up;
        iv.setImageResource(iconUp);
        tv.setTextColor(ViewUtils.getColor(R.color.color_9C9C9C));
        if (type == 0) {
            applyHelloIcon(typeV1, tv, R.mipmap.comyuai_icon_hello_image_1, R.mipmap.comyuai_icon_hello_text_1, R.mipmap.comyuai_icon_hello_voice_1);
        } else if (type == 1) {
            applyHelloIcon(typeV2, tv, R.mipmap.comyuai_icon_hello_image_1, R.mipmap.comyuai_icon_hello_text_1, R.mipmap.comyuai_icon_hello_voice_1);
        } else {
            applyHelloIcon(typeV3, tv, R.mipmap.comyuai_icon_hello_image_1, R.mipmap.comyuai_icon_hello_text_1, R.mipmap.comyuai_icon_hello_voice_1);
        }
    }

    /**
     * Maps 0 to the text icon, 1 to the voice icon and any other value to the image icon, and
     * draws it beside the title unless an iconless or plain tab style is on.
     */
    private static void applyHelloIcon(int type, TextView tv, int imageId, int textId, int voiceId) {
        int resId = type == 0 ? textId : type == 1 ? voiceId : imageId;
        if (!FeatureFlags.isIconlessTabStyle() && !FeatureFlags.isPlainTabStyle()) {
            DrawableUtils.INSTANCE.setTextViewDrawable(tv, resId, 0);
        }
    }

    /**
     * Readiness is shown only by alpha: 1.0 when enabled and a text or voice hello is chosen,
     * otherwise 0.3. The click handlers check the same rule themselves, so a dimmed button still
     * answers a tap with a toast.
     */
    private static void updateSendButton(CommonDialog dialog, boolean isEnabled) {
        TextView btn = dialog.findViewById(R.id.yuanFenGirlHello);
        // The AXY button style sets its own background on each update.
        if (btn != null && FeatureFlags.isAxyButtonStyle()) {
            btn.setBackgroundResource(R.drawable.comyuai_login_button_bg_phone_axy);
        }
        if (isEnabled && (!TextUtils.isEmpty(textHello) || !TextUtils.isEmpty(voiceHello))) {
            btn.setAlpha(1.0f);

        } else {
            btn.setAlpha(0.3f);
        }
    }

    /**
     * 绑定发送按钮点击事件
     * 用于处理点击“打招呼”按钮后的逻辑，判断是否选择语音或文字招呼，如有则发送，否则提示用户。
     * @param act 当前 Activity 上下文
     * @param dialog 当前对话框实例
     * @param users 聊天提升用户列表
     */
    private static void bindSendButton(Activity act, CommonDialog dialog, List<ChatUpUser> users) {
        // Binding starts the button dimmed, because this runs before any hello can be picked.
        TextView yuanFenGirlHello = dialog.findViewById(R.id.yuanFenGirlHello);
        yuanFenGirlHello.setOnClickListener(v -> onSendWithListClick(yuanFenGirlHello, act, dialog, users, v));
        updateSendButton(dialog, false);
    }

    private static void onSendWithListClick(TextView tv, Activity act, CommonDialog dialog, List<ChatUpUser> users, View v) {
        // Requires a voice or a text hello, so a photo-only choice gets the same toast and no
        // request.
        if (TextUtils.isEmpty(voiceHello) && TextUtils.isEmpty(textHello)) {
            ToastUtil.show("语音和文字至少选择一项哦~");
            return;
        }
        ActivityUtil.preventDoubleClick(tv, 1000);
        // 调用发送接口
        sendHelloByList(act, dialog, users);
    }

    /**
     * 绑定发送按钮点击事件（List<View>）
     * 用于处理点击“打招呼”按钮后的逻辑，适用于使用 View 列表的聊天提升场景。
     */
    private static void bindSendButtonWithViews(Activity act, CommonDialog dialog, List<ChatUpUser> chatUpList, List<View> viewList) {
        TextView yuanFenGirlHello = dialog.findViewById(R.id.yuanFenGirlHello);
        yuanFenGirlHello.setOnClickListener(v -> onSendWithViewsClick(yuanFenGirlHello, act, dialog, chatUpList, viewList, v));
        updateSendButton(dialog, false);
    }

    private static void onSendWithViewsClick(TextView tv, Activity act, CommonDialog dialog, List<ChatUpUser> chatUpList, List<View> viewList, View v) {
        // Same gate as the list-based handler.
        if (TextUtils.isEmpty(voiceHello) && TextUtils.isEmpty(textHello)) {
            ToastUtil.show("语音和文字至少选择一项哦~");
            return;
        }
        ActivityUtil.preventDoubleClick(tv, 1000);
        // 调用发送接口
        sendHelloBySelectedViews(act, dialog, chatUpList, viewList);
    }

    /**
     * 切换聊天提升用户的选择状态
     * @param users 聊天提升用户列表
     * @param chat_up_rcl 聊天提升列表RecyclerView
     * @param adapter 当前适配器
     * @param view 当前点击的View
     * @param position 当前点击的位置
     */
    private static void toggleChatUpUser(List<ChatUpUser> users, RecyclerView chat_up_rcl, BaseQuickAdapter adapter, View view, int position) {
        // D 0 means selected, as collectSelectedIds reads it. A tap flips D and swaps the check
        // icon on the tapped view directly, without notifying the adapter.
        if (users.get(position).getD() == 0) {
            LogUtil.print("chatUpGirlAdapter今日缘分--变未选中");
            ImageView iv = view.findViewById(R.id.chatup_xuan);
            iv.setImageResource(R.mipmap.comyuai_lib_fate_item_chose_normal_icon);
            users.get(position).setD(1);
        } else {
            LogUtil.print("chatUpGirlAdapter今日缘分--变选中");
            ImageView iv = view.findViewById(R.id.chatup_xuan);
            iv.setImageResource(R.mipmap.comyuai_lib_fate_item_chose_icon);
            users.get(position).setD(0);
        }
    }

    /**
     * 显示默认列表
     */
    private static void showLegacyChatUpList(Activity act, ChatUpUserList userList) {
        // Fallback layout: a fixed container whose children are rows of prebuilt item views,
        // filled in order.
        List<ChatUpUser> users = userList.getA();
        TextView fateGirlNullTip = dialog.findViewById(R.id.fate_girl_null_tip); // 显示没有缘分
        // With no users the empty tip replaces the grid and the button is bound with a null view
        // list. Once a hello is chosen, a tap ends in the no-users toast from
        // sendHelloBySelectedViews.
        if (users == null || users.size() == 0) {
            LogUtil.info("每日缘分入口：缘分人数为 0");
            fateGirlNullTip.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.yuanFenContent).setVisibility(View.GONE);
            updateSendButton(dialog, false);
            bindSendButtonWithViews(act, dialog, users, null);
            return;
        }
        fateGirlNullTip.setVisibility(View.GONE);
        dialog.findViewById(R.id.yuanFenContent).setVisibility(View.VISIBLE);
        List<View> viewList = new ArrayList<>();
        ViewGroup parent = dialog.findViewById(R.id.yuanFenContent);
        // Every slot is hidden but keeps its space, and bindChatUpViews then reveals one per user.
        // With two rows of three slots and four users, four slots show and two stay invisible.
        // Each child of the container is cast to ViewGroup, so it must hold only rows.
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) parent.getChildAt(i);
            for (int k = 0; k < row.getChildCount(); k++) {
                View view = row.getChildAt(k);
                view.setVisibility(View.INVISIBLE);
                viewList.add(view);
            }
        }
        // 绑定聊天提升视图和数据到对话框
        bindChatUpViews(act, users, viewList);
        // 点击去打招呼
        bindSendButtonWithViews(act, dialog, users, viewList);
    }

    /**
     * 绑定聊天提升用户数据到已初始化的 View 列表，并设置点击切换选中状态
     */
    private static void bindChatUpViews(Activity act, List<ChatUpUser> chatUpList, List<View> chatUpViews) {
        // Users and slots are paired by index, and pairing stops at the shorter list, so users
        // beyond the last slot are neither shown nor sent.
        int viewSize = chatUpViews.size();
        for (int i = 0; i < chatUpList.size(); i++) {
            if (i >= viewSize) break;
            ChatUpUser user = chatUpList.get(i);
            View view = chatUpViews.get(i);
            view.setVisibility(View.VISIBLE);
            TextView tv = view.findViewById(R.id.yuanFenItemName);
            tv.setText(user.getB());
            ImageView iv = view.findViewById(R.id.yuanFenItemIcon);
            ImageLoader.loadWithConfigDefault(iv, user.getC(), ImageScaleType.ALL, 3);
            // Tag 1 marks the slot selected, so every shown user starts selected.
            view.setTag(1);
            view.setOnClickListener(v -> toggleChatUpItem(v));
        }
    }

    /**
     * 切换聊天提升 item 的选中状态
     */
    private static void toggleChatUpItem(View v) {
        // Reads the Integer tag set in bindChatUpViews and flips it between 1, with the checked
        // icon, and 0, with the normal icon.
        int isChose = (int) v.getTag();
        ImageView iv = v.findViewById(R.id.yuanFenItemCheck);
        if (isChose == 1) {
            v.setTag(0);
            iv.setImageResource(R.mipmap.comyuai_lib_fate_item_chose_normal_icon);
        } else {
            v.setTag(1);
            iv.setImageResource(R.mipmap.comyuai_lib_fate_item_chose_icon);
        }
    }

    /**
     * 发送打招呼信息（基于 List<ChatUpUser>）
     * 遍历 ChatUpUser 列表，收集所有状态为选中的用户ID，调用后台接口发送打招呼信息。
     */
    private static void sendHelloByList(Activity act, CommonDialog dialog, List<ChatUpUser> users) {
        // collectSelectedIds returns an empty list for null or empty input, so it is called before
        // the emptiness check.
        List<Long> chooseUserIdList = new ArrayList<>();
        chooseUserIdList.addAll(collectSelectedIds(users));
        // An empty user list and an empty selection give different toasts, and neither sends a
        // request.
        if (users == null || users.isEmpty()) {
            ToastUtil.show("没有可打招呼的用户哦~");
            return;
        }
        //没有选中用户的数量
        if (chooseUserIdList.isEmpty()) {
            ToastUtil.show("至少选择一个用户进行打招呼哦~");
            return;
        }
        LogUtil.trace("打招呼的用户ID列表= " + chooseUserIdList);

        // 上传聊天提升用户ID信息列表
        SendChatUpHttpResultV2 request = new SendChatUpHttpResultV2(
                ActivityUtil.getUserId(),
                chooseUserIdList,//想要打招呼的用户id的列表
                voiceHello,
                textHello,
                0,
                true,
                photoHello);

        Object loadingTag = null;
        // Success and failure both hide the loading overlay, toast the server message and dismiss
        // the dialog, which also clears the chosen hellos.
        CallbackAdapter callback = new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int code, int flag) {
                super.onSuccess(data, message, code, flag);
                LoadingManager.getInstance().dismiss();
                showSendResult(message);
                dismissDialog(dialog);
            }

            @Override
            public void onFail(String message, int code, int flag) {
                super.onFail(message, code, flag);
                LoadingManager.getInstance().dismiss();
                ToastUtil.show(message);
                dismissDialog(dialog);
            }
        };
        // The overlay is shown before the request starts and is hidden only in these callbacks.
        LoadingManager.getInstance().show(act);
        ApiRequests.sendAutoHello(request, loadingTag, 0, callback);
        LogUtil.trace("选中的用户，招呼：文字招呼= " + textHello + "_语音招呼= " + voiceHello + "_图片招呼= " + photoHello);
    }

    /**
     * 发送打招呼信息（基于 List<View>）
     * 遍历 View 列表，收集所有选中的用户ID，调用后台接口发送打招呼信息。
     */
    private static void sendHelloBySelectedViews(Activity act, CommonDialog dialog, List<ChatUpUser> chatUpList, List<View> chatUpViews) {
        List<Long> chooseUserIdList = new ArrayList<>();
        // A null view list comes from the empty-user path of showLegacyChatUpList and is reported
        // as having no users.
        if (chatUpViews == null) {
            ToastUtil.show("没有可打招呼的用户哦~");
            return;
        }
        // Collects the ids of users whose slot tag is 1, pairing by index up to the shorter list.
        // For example, with users A, B and C tagged 1, 0 and 1, the ids of A and C are sent.
        for (int i = 0; i < chatUpList.size(); i++) {
            if (i >= chatUpViews.size()) break;
            View view = chatUpViews.get(i);
            int isChose = (int) view.getTag();
            if (isChose == 1) {
                ChatUpUser user = chatUpList.get(i);
                chooseUserIdList.add(user.getA());
                LogUtil.info("选中的用户：" + (user.getB()));
            }
        }
        //没有选中用户的数量
        if (chooseUserIdList.size() <= 0) {
            ToastUtil.show("至少选择一个用户进行打招呼哦~");
            return;
        }
        LogUtil.trace("打招呼的用户ID列表= " + chooseUserIdList);

        // 上传聊天提升用户ID信息列表
        SendChatUpHttpResultV2 request = new SendChatUpHttpResultV2(
                ActivityUtil.getUserId(),
                chooseUserIdList,//想要打招呼的用户id的列表
                voiceHello,
                textHello,
                0,
                true,
                photoHello);

        Object loadingTag = null;
        // Same callback handling as the list-based send.
        CallbackAdapter callback = new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int code, int flag) {
                super.onSuccess(data, message, code, flag);
                LoadingManager.getInstance().dismiss();
                showSendResult(message);
                dismissDialog(dialog);
            }

            @Override
            public void onFail(String message, int code, int flag) {
                super.onFail(message, code, flag);
                LoadingManager.getInstance().dismiss();
                ToastUtil.show(message);
                dismissDialog(dialog);
            }
        };
        LoadingManager.getInstance().show(act);
        ApiRequests.sendAutoHello(request, loadingTag, 0, callback);
        LogUtil.trace("选中的用户，招呼：文字招呼= " + textHello + "_语音招呼= " + voiceHello + "_图片招呼= " + photoHello);
    }

    /**
     * 遍历 List 收集选中ID
     */
    private static ArrayList<Long> collectSelectedIds(List<ChatUpUser> users) {
        // Returns a new list, which stays empty for null or empty input.
        ArrayList<Long> ids = new ArrayList<>();
        if (users == null || users.size() == 0) { //说明没有用户
            return ids;
        }
        for (int i = 0; i < users.size(); i++) {
            // Selection is D 0, the value toggleChatUpUser sets when an item is picked.
            if (users.get(i).getD() == 0) {//当前用户选中状态
                ids.add(users.get(i).getA());
                LogUtil.printWithTag("FYuanFenGirlNew", "遍历获取选中的招呼列表ID_" + users.get(i).getA());
            }
        }
        return ids;
    }

    /**
     * 显示发送结果信息
     */
    private static void showSendResult(String message) {
        // ToastUtil.show skips empty text; the expiry text is shown once like any other.
        ToastUtil.show(message);
    }

    /**
     * 释放对话框和请求资源，重置所有选择状态
     */
    public static void release() {
        // Clearing the field drops only this class's reference; the dialog is not dismissed here.
        dialog = null;
        // Disposes any pending list query before the handle is cleared.
        if (sendDisposable != null) {
            sendDisposable.dispose();
        }
        sendDisposable = null;
        // Resetting means the next dialog starts with nothing chosen.
        resetSelections();
    }
    /**
     * 重置所有选择
     */
    private static void resetSelections() {
        textHello = "";
        voiceHello = "";
        photoHello = "";
    }

    /**
     * 安全关闭对话框
     */
    private static void dismissDialog(CommonDialog dialog) {
        // A null dialog is ignored. Otherwise the dismissal goes through DialogManager and the
        // chosen hellos are cleared afterwards, so if the dismissal throws, the exception is
        // printed and the choices stay set.
        if (dialog != null) {
            try {
                DialogManager.getInstance().dismiss(dialog);
                resetSelections();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void requestChatUpList(Activity act) {
        // App type 1 gets no daily list.
        int type = ActivityUtil.getAppType();
        if (type == 1) return;
        Object loadingTag = null;

        // The overlay is shown before the query and hidden in both callbacks.
        LoadingManager.getInstance().show(act);

        // A query still pending is disposed before the new handle replaces the stored one.
        if (sendDisposable != null) {
            sendDisposable.dispose();
        }
        CallbackAdapter callback = new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int code, int flag) {
                super.onSuccess(data, message, code, flag);
                LoadingManager.getInstance().dismiss();
                // Only a ChatUpUserList payload opens the dialog; any other payload leads to a
                // toast of the message.
                boolean hasData = (data instanceof ChatUpUserList);
                if (hasData) { //成功获取数据
                    ChatUpUserList userList = (ChatUpUserList) data;
                    showChatUpDialog(act, userList);
                } else {
                    ToastUtil.show(message);
                }
            }

            @Override
            public void onFail(String message, int code, int flag) {
                super.onFail(message, code, flag);
                LoadingManager.getInstance().dismiss();
                ToastUtil.show(message);
            }
        };
        // The returned handle is kept so that a later query or release can dispose it.
        sendDisposable = ApiRequests.queryDailyChatUpList(loadingTag, callback);// 查询缘分接口
    }


    /**
     * 显示缘分用户网格列表
     */
    private static void showGridChatUpList(Activity act, ChatUpUserList userList) {
        // Grid layout: three columns over a RecyclerView driven by ChatUpAdapter2.
        int spacing;
        int columnCount = 3;
        List<ChatUpUser> users = userList.getA();
        RecyclerView chat_up_rcl = dialog.findViewById(R.id.chat_up_rcl);
        TextView fate_girl_null_tip = dialog.findViewById(R.id.fate_girl_null_tip); // 显示没有缘分
        // No users: the empty tip shows, the list is hidden, and the button is bound to the null
        // or empty list, so once a hello is chosen a tap ends in the no-users toast.
        if (users == null || users.size() == 0) {
            LogUtil.info("每日缘分入口：缘分人数为 0");
            fate_girl_null_tip.setVisibility(View.VISIBLE);
            chat_up_rcl.setVisibility(View.GONE);
            updateSendButton(dialog, false);
            bindSendButton(act, dialog, users);
            return;
        }
        fate_girl_null_tip.setVisibility(View.GONE);
        chat_up_rcl.setVisibility(View.VISIBLE);

        BaseQuickAdapter chatUpGirlAdapter = new ChatUpAdapter2(users);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(act, columnCount, RecyclerView.VERTICAL, false);
        chat_up_rcl.setNestedScrollingEnabled(true);
        chat_up_rcl.setAdapter(chatUpGirlAdapter);
        chat_up_rcl.setLayoutManager(gridLayoutManager); // 固定列个数
        chat_up_rcl.setHasFixedSize(true); // 是否固定大小
        // 设置间距
        if (chat_up_rcl.getItemDecorationCount() == 0) {
            spacing = AppUtil.dip2px(act, 10);
            chat_up_rcl.addItemDecoration(new GridSpaceDecoration(columnCount, spacing, false));
        }
        // Taps flip the user's D flag, which collectSelectedIds reads when sending.
        chatUpGirlAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 点击切换选中状态
            toggleChatUpUser(users, chat_up_rcl, adapter, view, position);
        });
        // 点击去打招呼
        bindSendButton(act, dialog, users);
    }

    /**
     * 显示缘分对话框
     * @param userList 缘分用户列表
     */
    private static void showChatUpDialog(Activity act, ChatUpUserList userList) {
        // 初始化对话框
        dialog = new CommonDialog.DialogBuilder(act)
                .setLayout(ThemeResolver.getFateDialogGirlLayout())
                .setCancelable(false)
                .build();
        // The dialog is assigned to the static field before this line, and the list builders,
        // setupDialogViews and the tab setup below all read it. The close button acts on whatever
        // that field holds when tapped.
        dialog.setViewClickListener(R.id.yuanFenClose, ChatUpHelloHelper::onCloseClick);

        // The listed UI styles use the RecyclerView grid, and every other style uses the fixed
        // grid of prebuilt views. The tabs are set up afterwards, and the dialog is shown last.
        if (FeatureFlags.isUiStyle(
                UiStyle.UI_HXL, UiStyle.UI_SPYL, UiStyle.UI_AXY, UiStyle.UI_FJSL,
                UiStyle.UI_FJJY, UiStyle.UI_MY, UiStyle.UI_BDXY, UiStyle.UI_FJCL,
                UiStyle.UI_FJZNYA, UiStyle.UI_LELE, UiStyle.UI_MEIAI
        )) {
            // 显示 更多人列表 RecyclerView
            showGridChatUpList(act, userList);
        } else {
            // 显示默认列表
            showLegacyChatUpList(act, userList);
        }

        // 设置基本视图等
        setupDialogViews();

        // 初始化 tab 窗口
        setupHelloTabs(act);

        // 最后显示对话框
        showDialog();
    }

}
