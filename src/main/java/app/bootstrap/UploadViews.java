/*
 * Each public post method does nothing when the activity is null or finishing; otherwise it posts
 * the matching private method to the shared handler. Each private method looks up the overlay and
 * returns quietly if the layout lacks it. The show variants make the overlay visible, set the
 * label and start the loading GIF, and the hide variant sets it to GONE and stops the GIF. The
 * processing and uploading views differ only in their label text.
 */
package app.bootstrap;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravario.ku.R;

import app.util.AppContext;
import app.util.GifLoader;

/**
 * Shows and hides the "processing" / "uploading" overlay on a FrameLayout
 * referenced by R.id.uploadParentView. All UI work is posted to
 * AppContext.handler.
 */
public class UploadViews {

    public static void postShowProcessing(final Activity activity) {
        // The finishing check runs when the request is posted, not when the posted runnable later
        // executes.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppContext.handler.post(() -> showProcessingView(activity));
    }

    private static void showProcessingView(Activity activity) {
        FrameLayout upload = activity.findViewById(R.id.uploadParentView);
        if (upload == null) {
            return;
        }
        // The overlay is made visible before its children are updated, so the label and GIF appear
        // together with it.
        upload.setVisibility(View.VISIBLE);
        ImageView uploadBgGif = upload.findViewById(R.id.uploadBgGif);
        TextView uploadTip = upload.findViewById(R.id.uploadContent);
        uploadTip.setText("处理中...");
        GifLoader.loadGif(
                activity,
                uploadBgGif,
                R.mipmap.comyuai_app_ic_send_load_gif);
    }

    private static void hideUploadView(Activity activity) {
        FrameLayout upload = activity.findViewById(R.id.uploadParentView);
        if (upload == null) {
            return;
        }
        // The overlay is hidden first and the GIF stopped afterwards, so the animation does not
        // keep running behind a GONE view.
        upload.setVisibility(View.GONE);
        ImageView uploadBgGif = upload.findViewById(R.id.uploadBgGif);
        GifLoader.stopGif(uploadBgGif);
    }

    private static void showUploadingView(Activity activity) {
        FrameLayout upload = activity.findViewById(R.id.uploadParentView);
        if (upload == null) {
            return;
        }
        upload.setVisibility(View.VISIBLE);
        ImageView uploadBgGif = upload.findViewById(R.id.uploadBgGif);
        TextView uploadTip = upload.findViewById(R.id.uploadContent);
        uploadTip.setText("上传中...");
        GifLoader.loadGif(
                activity,
                uploadBgGif,
                R.mipmap.comyuai_app_ic_send_load_gif);
    }

    public static void postHideUpload(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppContext.handler.post(() -> hideUploadView(activity));
    }

    public static void postShowUploading(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppContext.handler.post(() -> showUploadingView(activity));
    }
}
