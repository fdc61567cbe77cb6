/*
 * Lays out the user's album photos in rows of two once AlbumOwnData delivers the URL list, through
 * one shared instance. Each update clears the container and rebuilds every row. The result is
 * dropped if the container is missing or the activity is finishing.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravario.ku.R;

import java.util.List;

import app.util.CommonUtil;
import app.util.ImageLoader;
import app.util.ImageScaleType;

/** Fills the own album page with the user's photos, two a row; a tap previews from that photo. */
public class AlbumOwnManager {
    private static final AlbumOwnManager instance = new AlbumOwnManager();

    public static AlbumOwnManager getInstance() {
        return instance;
    }

    public void updatePhoto(Activity activity) {
        AlbumOwnData.requestPhotoList(urls -> {
            LinearLayout layout = activity.findViewById(R.id.albumContainer);
            if (layout == null || activity.isFinishing()) return;
            layout.removeAllViews();
            // Steps by two: five URLs give rows starting at 0, 2 and 4, the last with its second
            // slot empty.
            for (int i = 0; i < urls.size(); i += 2) {
                View row = activity.getLayoutInflater().inflate(R.layout.comyuai_album_view_item, layout, false);
                bind(row.findViewById(R.id.albumOne), urls, i);
                bind(row.findViewById(R.id.albumTwo), urls, i + 1);
                layout.addView(row);
            }
        });
    }

    private void bind(ImageView view, List<String> urls, int index) {
        if (index >= urls.size()) {
            // INVISIBLE rather than GONE keeps the empty slot's space in the row.
            view.setVisibility(View.INVISIBLE);
            return;
        }
        ImageLoader.loadWithConfigDefault(view, urls.get(index), ImageScaleType.ALL, 5);
        // The full list and this index go to the preview, so it opens at the tapped photo.
        view.setOnClickListener(v -> CommonUtil.previewPhotos(urls, index));
    }
}
