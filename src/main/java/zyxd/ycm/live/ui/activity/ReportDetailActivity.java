/*
 * Shows the details of one report that arrives as a serialized ReportDetail extra: its status, the
 * reported name, the reason, a description, a time and up to three images. onCreate reads the
 * extra and passes it to loadData. loadData fills the text views and hands the images to
 * loadImage, which loads thumbnails and opens a photo preview on tap.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.ReportDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bootstrap.ReportEventManager;

import app.util.CommonUtil;
import app.util.ImageLoader;
import app.util.ImageScaleType;
import app.util.LogUtil;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class ReportDetailActivity extends BasePage {
    private void loadData(ReportDetail detail) {
        ImageView stateIcon = findViewById(R.id.reportDetailStateIcon);
        TextView stateTitle = findViewById(R.id.reportDetailStateTitle);
        TextView stateContent = findViewById(R.id.reportDetailStateContent);
        // Status 0 shows the in-progress title and icon; any other value shows the handled state.
        if (detail.getStatus() == 0) {
            stateTitle.setText("处理中");
            stateContent.setText(detail.getStateContent());
            stateIcon.setBackgroundResource(R.mipmap.comyuai_lib_ui3_report_dealing);
        } else {
            stateTitle.setText("已处理");
            stateContent.setText(detail.getStateContent());
            stateIcon.setBackgroundResource(R.mipmap.comyuai_lib_ui3_report_finish);
        }
        TextView step2 = findViewById(R.id.reportDetailName);
        step2.setText(detail.getName());
        TextView step3 = findViewById(R.id.reportDetailReason);
        String reportReason = "举报原因：" + detail.getReason();
        // The label text is passed as the part to colour, so only the prefix turns grey and the
        // reason keeps the default colour.
        CommonUtil.setHighlightText(step3, reportReason, "举报原因：", "#BBBBBB");
        TextView step4 = findViewById(R.id.reportDetailDesc);
        step4.setText(detail.getDesc());

        ImageView image1 = findViewById(R.id.reportDetailImage1);
        ImageView image2 = findViewById(R.id.reportDetailImage2);
        ImageView image3 = findViewById(R.id.reportDetailImage3);
        List<ImageView> list = Arrays.asList(image1, image2, image3);
        loadImage(findViewById(R.id.reportImageParent), detail, list);

        TextView time = findViewById(R.id.reportDetailTime);
        time.setText(detail.getTime());
    }

    /**
     * The images string holds '#'-separated paths, and at most the first three fill the three
     * slots. For example, "a#b" fills slots one and two, and slot three keeps what the layout
     * shows.
     */
    private void loadImage(LinearLayout parent, ReportDetail detail, List<ImageView> list) {
        String images = detail.getImages();
        if (TextUtils.isEmpty(images)) {
            parent.setVisibility(View.GONE);
            return;
        }
        parent.setVisibility(View.VISIBLE);

        List<String> data = new ArrayList<>();
        // A string with no '#' gives a one-element array, so a single image fills only the first
        // slot.
        String[] arr = images.split("#");
        for (int i = 0; i < arr.length; i++) {
            if (i >= 3) {
                break;
            }
            ImageView image = list.get(i);
            String url = AppUtil.getUrlPath(this, arr[i]);
            // The URL is added even when empty, so data index i always matches image slot i for
            // the preview.
            data.add(url);
            if (!TextUtils.isEmpty(url)) {
                if (image != null) {
                    ImageLoader.loadWithConfigDefault(image, url, ImageScaleType.ALL, 8);
                    image.setOnClickListener(view -> {
                        for (int j = 0; j < list.size(); j++) {
                            // Finds the tapped slot by view id and opens the preview at that index
                            // over all collected URLs.
                            if (list.get(j).getId() == view.getId()) {
                                CommonUtil.previewPhotos(data, j);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_report_detail_layout);
        // Registration happens before the intent is read, so it runs even when there is no intent
        // or no detail.
        ReportEventManager.getInstance().register(this);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Object o = intent.getSerializableExtra("ReportDetailKey");
        // A missing extra or one of another type is not loaded, and the page keeps its layout
        // defaults.
        if (o != null && o instanceof ReportDetail) {
            LogUtil.logDebug("获取到举报的详情信息");
            ReportDetail detail = (ReportDetail)o;
            loadData(detail);
        }
    }
}
