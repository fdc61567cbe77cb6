/*
 * Banner adapter for story entry cards. Each page shows a cover, two small thumbnails, a title,
 * content, progress and a page tag. For every image URL the bind first asks BannerInitData for a
 * cached bitmap and sets it directly. On a miss it falls back to ImageLoader, using a scaled load
 * for the cover and the avatar loader for the thumbnails. Views are looked up once in the holder,
 * and one click listener is created lazily and reused for every page.
 */
package app.adapter2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoDetail;

import java.util.List;

import app.util.AppContext;
import app.util.ImageLoader;
import app.util.ImageScaleType;
import app.util.LogUtil;

import zyxd.ycm.live.data.BannerInitData;

public class LoveStoryEnterAdapter extends BannerAdapter<LoveStoryEnterInfoDetail, LoveStoryEnterAdapter.LoveStoryEnterViewHolder> {
    @Override
    public void onBindView(LoveStoryEnterViewHolder holder, LoveStoryEnterInfoDetail data, int position, int size) {

        LogUtil.log("现在正在选中的 holder:"+position);
        String url = data.getCoverUrl();
        // Hidden by default so recycled pages lose the icon. It is shown only when there is no
        // cover URL and the video URL stands in as the cover.
        holder.videoIcon.setVisibility(View.GONE);
        if (TextUtils.isEmpty(url)){
            url = data.getVideoUrl();
            holder.videoIcon.setVisibility(View.VISIBLE);
        }
        Bitmap coverBitmap = BannerInitData.getInstance().getLoveStoryImage(url);
        Bitmap thumbBitmap1 = BannerInitData.getInstance().getLoveStoryImage(data.getThumbUrl1());
        Bitmap thumbBitmap2 = BannerInitData.getInstance().getLoveStoryImage(data.getThumbUrl2());

        if (coverBitmap != null){
            LogUtil.logInfo("爱情故事入口 缓存1");
            holder.coverImage.setImageBitmap(coverBitmap);
        }else {
            // A cache miss loads the cover with ImageScaleType.ALL and 10 as the last argument.
            ImageLoader.loadWithConfig(holder.coverImage,url, ImageScaleType.ALL,10);
        }
        if (thumbBitmap1 != null){
            LogUtil.logInfo("爱情故事入口 缓存2");
            holder.thumbImage1.setImageBitmap(thumbBitmap1);
        }else {
            ImageLoader.loadAvatarImage(holder.thumbImage1,data.getThumbUrl1());
        }
        if (thumbBitmap2 != null){
            LogUtil.logInfo("爱情故事入口 缓存3");
            holder.thumbImage2.setImageBitmap(thumbBitmap2);
        }else {
            ImageLoader.loadAvatarImage(holder.thumbImage2,data.getThumbUrl2());
        }

        holder.contentText.setText(data.getContent());
        // Created once, on the first bind, and then the same instance is attached to every page's
        // entry layout; the current lambda has an empty body.
        if (clickListener == null){
            clickListener = v -> {

            };
        }
        holder.enterLayout.setOnClickListener(clickListener);
        // The page position is stored as the view's tag and shown as text, e.g. position 0 shows
        // "第0页".
        holder.pageTagText.setTag(position);
        holder.pageTagText.setText("第"+position+"页");
        holder.titleText.setText(data.getTitle());
        holder.progressText.setText(data.getProgress());
    }


    @Override
    public LoveStoryEnterViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context from AppContext rather than the parent's context.
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        View view = inflater.inflate(R.layout.comyuai_love_story_enter_view,parent,false);
        return new LoveStoryEnterViewHolder(view);
    }

    /**
     * Finds all nine views once at creation, so onBindView only assigns content.
     */
    public static class LoveStoryEnterViewHolder extends RecyclerView.ViewHolder{

        public ImageView coverImage;
        public ImageView thumbImage1;
        public ImageView thumbImage2;
        public TextView contentText;
        public FrameLayout enterLayout;
        public ImageView videoIcon;
        public TextView pageTagText;
        public TextView progressText;
        public TextView titleText;

        public LoveStoryEnterViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.loveStoryEnterIcon);
            thumbImage1 = itemView.findViewById(R.id.loveStoryEnterIconSmall1);
            thumbImage2 = itemView.findViewById(R.id.loveStoryEnterIconSmall2);
            contentText = itemView.findViewById(R.id.loveStoryEnterContent);
            enterLayout = itemView.findViewById(R.id.loveStoryEnterParent);
            videoIcon = itemView.findViewById(R.id.loveStoryEnterVideoIcon);
            pageTagText = itemView.findViewById(R.id.loveStoryPageTag);
            progressText = itemView.findViewById(R.id.loveStoryEnterProgress);
            titleText = itemView.findViewById(R.id.loveStoryEnterTitle);
        }
    }

    /**
     * Shared across all pages; stays null until onBindView first runs.
     */
    private View.OnClickListener clickListener ;

    /**
     * The list goes straight to BannerAdapter, which owns item access and counting.
     */
    public LoveStoryEnterAdapter(List<LoveStoryEnterInfoDetail> mDatas) {
        super(mDatas);

    }
}
