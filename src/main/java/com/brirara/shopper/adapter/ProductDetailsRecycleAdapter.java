/*
 * Shows a product's detail list as a RecyclerView that mixes image rows and video rows, chosen by
 * each item's type. Image rows load a bitmap asynchronously and resize the view to the screen
 * width, keeping the image's aspect ratio. Video rows size their frame to 16:9 and set up an
 * IjkVideoView with a PolyvMediaController, using the item path as the video id. Once a video is
 * prepared, the player is paused and a cover image is fetched through showPrepareView; tapping the
 * play button starts playback. The last bound player and controller are kept in public fields, and
 * onRefresh swaps the whole data set.
 */
package com.brirara.shopper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.util.ScreenTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.ProductDetailsImageBean;
import com.brirara.shopper.controller.PolyvMediaController;

import java.io.File;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ProductDetailsRecycleAdapter extends RecyclerView.Adapter<ProductDetailsRecycleAdapter.ProductDetailsRecycleViewHolder> {
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Each item's getType() picks the row kind. Its getPath() is an image URL for image rows and a
     * video id for video rows.
     */
    private List<ProductDetailsImageBean> list;
    public ProductDetailsRecycleAdapter(Context context,List<ProductDetailsImageBean> list) {
        this.context=context;
        this.list=list;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public ProductDetailsRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.product_details_recycle_image_view, parent,false);
                break;
            case 2:
                view = inflater.inflate(R.layout.product_details_recycle_vedio_view, parent,false);
                break;
            default:
                view = inflater.inflate(R.layout.product_details_recycle_image_view, parent,false);
                break;
        }
        ProductDetailsRecycleViewHolder holder=new ProductDetailsRecycleViewHolder(view);
        return holder;
    }
    /**
     * Both fields are overwritten on every video-row bind. They refer to the most recently bound
     * video row, which is not necessarily the one on screen.
     */
    public IjkVideoView currentVideoView;
    public PolyvMediaController currentController;
    @Override
    public void onBindViewHolder(final ProductDetailsRecycleViewHolder holder, final int position) {
        // The holder is kept out of the recycle pool, so it is not reused for another position
        // while the image callback or player listeners created below still point at its views.
        holder.setIsRecyclable(false);
        switch (getItemViewType(position)) {
            case 1:
                // loadImage is used instead of displayImage because the listener must measure the
                // bitmap and resize the view before setting it. An unrecognised type falls through
                // the switch and nothing is bound.
                ImageLoader.getInstance().loadImage(list.get(position).getPath(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                            }
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                super.onLoadingStarted(imageUri, view);
                                // Clears any earlier bitmap so the row shows blank until the new
                                // image arrives.
                                holder.iv_image.setImageBitmap(null);
                            }
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                if(loadedImage!=null){
                                    int imgW=loadedImage.getWidth();
                                    int imgH=loadedImage.getHeight();
                                    int mW= DensityUtils.getScreenW(context);
                                    // Scales the height to the screen width: a 750x1500 image on a
                                    // 1080 px wide screen gives 1500*1080/750 = 2160. The
                                    // multiplication runs before the division to keep integer
                                    // precision.
                                    int mH=imgH*mW/imgW;
                                    // The cast assumes iv_image sits inside a LinearLayout in the
                                    // image row layout.
                                    LinearLayout.LayoutParams imgParams= (LinearLayout.LayoutParams) holder.iv_image.getLayoutParams();
                                    if(imgParams!=null){
                                        imgParams.height = mH;
                                        imgParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                        holder.iv_image.setLayoutParams(imgParams);
                                    }
                                    holder.iv_image.setImageBitmap(loadedImage);
                                }
                            }
                        });
                break;
            case 2:
                // The cover overlay stays hidden until the player reports it is prepared.
                holder.rl_include.setVisibility(View.GONE);
                int normalWch[] = ScreenTool.getNormalWH((Activity) context);
                // Frame width is the normal screen width minus an 18dp margin converted to pixels.
                int adjusted_w = normalWch[0] - DensityUtils.dip2px(context, 18);
                // 16:9
                final int adjusted_h = (int) Math.ceil(adjusted_w / 1.7777778F);
                LinearLayout.LayoutParams flParams= (LinearLayout.LayoutParams) holder.fl.getLayoutParams();
                flParams.height=adjusted_h;
                holder.fl.setLayoutParams(flParams);
                holder.video_view.setMediaBufferingIndicator(holder.loading_progress);
                holder.video_view.setAutoContinue(false);
                holder.video_view.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                        // While startNow is false, each prepared video is paused at once and its
                        // cover overlay is shown, so nothing plays until the user taps
                        // first_start_btn.
                        if (!startNow) {
                            //给默认第一张图片
                            holder.video_view.pause(true);
                            holder.rl_include.setVisibility(View.VISIBLE);
                            showPrepareView(list.get(position).getPath(), holder.first_start_image);
                        }
                    }
                });
                holder.video_view.setOnPlayPauseListener(new IjkVideoView.OnPlayPauseListener() {
                    @Override
                    public void onPause() {
                    }
                    @Override
                    public void onPlay() {
                        // Playback hides the cover overlay again, whether it starts from the play
                        // button or from the controller.
                        holder.rl_include.setVisibility(View.GONE);
                    }
                    @Override
                    public void onCompletion() {
                        // At completion the controller's progress is pushed to its maximum so it
                        // reads as finished.
                        if (holder.polyv_media_controller != null) {
                            holder.polyv_media_controller.setProgressMax();
                        }
                    }
                });
                holder.video_view.setVid(list.get(position).getPath(), false);
                holder.polyv_media_controller.setAnchorView(holder.video_view,list.get(position).getPath(),1);
                holder.polyv_media_controller.setInstantSeeking(false);
                holder.video_view.setMediaController(holder.polyv_media_controller);
                holder.first_start_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.video_view.start();
                    }
                });
                // Stored only after the listeners and controller are attached, so outside code
                // reaching these fields gets a fully configured player.
                currentVideoView = holder.video_view;
                currentController = holder.polyv_media_controller;
                break;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Must return 1 or 2 for a row to be bound with content; it also decides which layout
        // onCreateViewHolder inflates.
        return list.get(position).getType();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of both row layouts. Ids that are absent from the inflated layout leave
     * their field null, so image rows use only iv_image and video rows use the rest.
     */
    class ProductDetailsRecycleViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_image;
        private IjkVideoView video_view;
        private FrameLayout fl;
        private RelativeLayout rl_include;
        private ImageView first_start_image;
        private ImageButton first_start_btn;
        private PolyvMediaController polyv_media_controller;
        private ProgressBar loading_progress;

        public ProductDetailsRecycleViewHolder(View itemView) {
            super(itemView);
            iv_image= (ImageView) itemView.findViewById(R.id.iv_image);
            video_view= (IjkVideoView) itemView.findViewById(R.id.video_view);
            fl= (FrameLayout) itemView.findViewById(R.id.fl);
            rl_include= (RelativeLayout) itemView.findViewById(R.id.rl_include);
            first_start_image= (ImageView) itemView.findViewById(R.id.first_start_image);
            first_start_btn= (ImageButton) itemView.findViewById(R.id.first_start_btn);
            polyv_media_controller= (PolyvMediaController) itemView.findViewById(R.id.polyv_media_controller);
            loading_progress= (ProgressBar) itemView.findViewById(R.id.loading_progress);
        }
    }
    private boolean startNow = false;

    /**
     * Loads the video's metadata asynchronously and shows its first-frame image. A copy in the
     * SDK's extra-resource directory for that vid is used if it exists; otherwise the image is
     * loaded by URL.
     */
    private void showPrepareView(final String mVid, final ImageView iv) {

        Video.loadVideo(mVid, new Video.OnVideoLoaded() {


            @Override
            public void onloaded(Video v) {
                Video mvideo = v;
                // If no Video comes back, the ImageView is left as it is.
                if (mvideo != null) {
                    String vid = mVid;

                    File dir = PolyvSDKClient.getInstance().getVideoDownloadExtraResourceDir(vid);
                    // The substring keeps the slash: a URL ending in "/img/cover.jpg" yields
                    // "/cover.jpg". new File(dir, ...) then resolves this to cover.jpg inside dir.
                    String fileName = mvideo.getFirstImage().substring(mvideo.getFirstImage().lastIndexOf("/"));
                    File f = new File(dir, fileName);
                    if (f.exists()) {
                        iv.setImageURI(Uri.parse(f.getAbsolutePath()));
                    } else {
                        ImageLoader.getInstance().displayImage(mvideo.getFirstImage(),iv);
                    }
                }
            }
        });
    }
    /**
     * 刷新数据
     *
     * @param list
     */
    public void onRefresh(List<ProductDetailsImageBean> list) {
        // Replaces the list reference rather than copying it, then rebinds every row, which
        // recreates any video players.
        this.list=list;
        notifyDataSetChanged();
    }
}
