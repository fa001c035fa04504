/*
 * Turns a list of FindListBean entries into RecyclerView rows of five layouts: no image, one
 * image, three or more images, video and big image. getItemViewType picks the layout from the
 * content type and the image count. For ads (content type 5) it also parses the advertisement JSON
 * and stores the result on the bean. onCreateViewHolder inflates the matching holder, and
 * onBindItemHolder casts it back and fills it through shared helpers for title, author, time,
 * marker icon, images and comment count. Those helpers read the stored ad list, so binding depends
 * on getItemViewType having run for the same position first.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.FindListAdsBean;
import com.brirara.shopper.bean.FindListBean;
import com.brirara.shopper.utils.TimeUtil;

import java.math.BigDecimal;
import java.util.List;

import lib.auto.utils.DensityUtils;

public class FindListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FindListItemAdapter";
    private final Context context;
    /**
     * Kept by reference, not copied; getItemCount and every bind read the caller's list directly,
     * so the caller must notify the adapter after changing it.
     */
    private final List<FindListBean> mData;
    private final LayoutInflater mInflater;
    /**
     * 无图
     */
    private static final int FIND_ITEM_TYPE_NOIMG = 0;
    /**
     * 一图
     */
    private static final int FIND_ITEM_TYPE_IMAGE = 1;
    /**
     * 三图及以上
     */
    private static final int FIND_ITEM_TYPE_IMAGES = 2;
    /**
     * 视频
     */
    private static final int FIND_ITEM_TYPE_VIDEO = 3;
    /**
     * 大图
     */
    private static final int FIND_ITEM_TYPE_BIGPIC = 4;
    /**
     * Returns one third of the width DensityUtils.getScreenW reports, minus 50; for a width of
     * 1080 that is 360 - 50 = 310.
     */
    public int getWPx() {
        return (DensityUtils.getScreenW(context) / 3) - 50;
    }

    public FindListItemAdapter(Context context, List<FindListBean> mData) {
        this.context = context;
        this.mData = mData;
        // The inflater is fetched once from the given context and reused for every holder created
        // below.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is one of the FIND_ITEM_TYPE_* values produced by getItemViewType; each case
        // must create the holder class that onBindItemHolder later casts to for the same value.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case FIND_ITEM_TYPE_NOIMG:
                holder = new NoImgViewHolder(mInflater.inflate(R.layout.find_item_noimg, parent, false));
                break;
            case FIND_ITEM_TYPE_IMAGE:
                holder = new ImageViewHolder(mInflater.inflate(R.layout.find_item_img, parent, false));
                break;
            case FIND_ITEM_TYPE_IMAGES:
                holder = new ImagesViewHolder(mInflater.inflate(R.layout.find_item_imgs, parent, false));
                break;
            case FIND_ITEM_TYPE_VIDEO:
                holder = new VideoViewHolder(mInflater.inflate(R.layout.find_item_video, parent, false));
                break;
            case FIND_ITEM_TYPE_BIGPIC:
                // Big-image rows reuse ImageViewHolder with another layout, so that layout must
                // define the same view ids, including find_title_img.
                holder = new ImageViewHolder(mInflater.inflate(R.layout.find_item_big_img, parent, false));
                break;
            // Fallback for any value outside the five types, shown as a text-only row.
            default://无图
                holder = new NoImgViewHolder(mInflater.inflate(R.layout.find_item_noimg, parent, false));
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A full bind goes through onBindItemHolder(holder, position), the same path the payload
        // overload takes when its payload list is empty.
        onBindItemHolder(holder, position);
    }

    /**
     * 带payloads的局部刷新, payloads为空时完整绑定
     *
     * @param holder
     * @param position
     * @param payloads
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindItemHolder(holder, position, payloads);
        }

    }

    private void onBindItemHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    }

    private void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is called before any helper, and for ads it also stores the parsed ad
        // list on the bean, which showTitle, showAuthorSource, showSingleImage, showMoreImage and
        // showAdsOrTopIcon then read.
        int type = getItemViewType(position);
        FindListBean bean = mData.get(position);
        // A null entry is skipped, so its recycled row keeps whatever it showed before;
        // getItemViewType maps null to the no-image type.
        if (bean != null) {

            // addTime is cut at its first 'T': the part before it, with '-' replaced by '.',
            // becomes the date, and the eight characters after it (an hh:mm:ss value) become the
            // time. addTime must be non-null, contain 'T' and have at least eight characters after
            // it, or substring throws.
            String addDate = bean.getAddTime().substring(0, bean.getAddTime().indexOf("T")).replace("-", ".");
            String addTime = bean.getAddTime().substring(bean.getAddTime().indexOf("T") + 1, bean.getAddTime().indexOf("T") + 9);
            String formatTime = TimeUtil.getFindFormatTime(addDate, addTime);

            // Each case casts holder to the class onCreateViewHolder built for the same type, so
            // the two switches must stay in step or the cast fails.
            switch (type) {
                case FIND_ITEM_TYPE_NOIMG://无图
                    NoImgViewHolder noImgViewHolder = (NoImgViewHolder) holder;

                    //显示标题
                    showTitle(bean, noImgViewHolder.titleTv);
                    //显示作者/来源
                    showAuthorSource(noImgViewHolder.nameTv, bean);
                    //显示时间
                    showTime(noImgViewHolder.timeTv, formatTime, bean.getContentType());
                    /**
                     * 根据广告类型或置顶状态分别显示广告标志或置顶标志
                     */
                    showAdsOrTopIcon(bean, bean.getContentType(), bean.getTop(), noImgViewHolder.fl_show_top_or_ads, noImgViewHolder.topIv);
                    /**
                     *显示评论个数，广告不显示
                     */
                    showComment(noImgViewHolder.tv_comment, bean.getContentCommentCount(), bean.getContentType());

                    break;
                case FIND_ITEM_TYPE_IMAGE://一图
                    // One-image rows come either from content type 1 with exactly one image or
                    // from ads whose first entry has showType 2.
                    ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                    //显示作者/来源
                    showAuthorSource(imageViewHolder.nameTv, bean);
                    //显示标题
                    showTitle(bean, imageViewHolder.titleTv);

                    //显示时间
                    showTime(imageViewHolder.timeTv, formatTime, bean.getContentType());
                    //显示图片
                    showSingleImage(bean, imageViewHolder.titleImg);
                    /**
                     * 根据广告类型或置顶状态分别显示广告标志或置顶标志
                     */
                    showAdsOrTopIcon(bean, bean.getContentType(), bean.getTop(), imageViewHolder.fl_show_top_or_ads, imageViewHolder.topIv);

                    showComment(imageViewHolder.tv_comment, bean.getContentCommentCount(), bean.getContentType());

                    break;
                // Grid rows come from content type 1 with three or more images, or from ads whose
                // URL string splits into at least three parts.
                case FIND_ITEM_TYPE_IMAGES://多图
                    ImagesViewHolder imagesViewHolder = (ImagesViewHolder) holder;
                    //显示作者/来源
                    showAuthorSource(imagesViewHolder.nameTv, bean);
                    //显示标题
                    showTitle(bean, imagesViewHolder.titleTv);

                    //显示时间
                    showTime(imagesViewHolder.timeTv, formatTime, bean.getContentType());

                    //显示多张图
                    showMoreImage(bean, imagesViewHolder.titleGv);
                    /**
                     * 根据广告类型或置顶状态分别显示广告标志或置顶标志
                     */
                    showAdsOrTopIcon(bean, bean.getContentType(), bean.getTop(), imagesViewHolder.fl_show_top_or_ads, imagesViewHolder.topIv);
                    showComment(imagesViewHolder.tv_comment, bean.getContentCommentCount(), bean.getContentType());

                    break;
                case FIND_ITEM_TYPE_VIDEO://视频
                    VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                    //显示作者/来源
                    showAuthorSource(videoViewHolder.nameTv, bean);

                    // The title comes straight from the bean because video rows are never ads:
                    // only content type 2 maps to the video type.
                    videoViewHolder.titleTv.setText(bean.getTitle());
                    //显示时间
                    showTime(videoViewHolder.timeTv, formatTime, bean.getContentType());

                    // getItemViewType returns the video type only when img holds exactly one
                    // entry, so index 0 is always present here.
                    ImageLoader.getInstance().displayImage(bean.getImg().get(0).getUrl(), videoViewHolder.videoImg);

                    // Only the top marker applies to video rows; hiding the frame otherwise keeps
                    // a recycled row from showing an earlier marker.
                    if (bean.getTop() == 1) {
                        videoViewHolder.fl_show_top_or_ads.setVisibility(View.VISIBLE);
                        videoViewHolder.topIv.setImageResource(R.mipmap.find_top);
                    } else {
                        videoViewHolder.fl_show_top_or_ads.setVisibility(View.GONE);
                    }
                    showComment(videoViewHolder.tv_comment, bean.getContentCommentCount(), bean.getContentType());

                    break;
                case FIND_ITEM_TYPE_BIGPIC://大图
                    // Big-image rows come from content type 4 with at least one image or from ads
                    // with showType 3; showSingleImage takes the picture from the matching source.
                    ImageViewHolder bigImageViewHolder = (ImageViewHolder) holder;
                    //显示作者/来源
                    showAuthorSource(bigImageViewHolder.nameTv, bean);
                    //显示标题
                    showTitle(bean, bigImageViewHolder.titleTv);

                    //显示时间
                    showTime(bigImageViewHolder.timeTv, formatTime, bean.getContentType());
                    //显示图片
                    showSingleImage(bean, bigImageViewHolder.titleImg);
                    /**
                     * 根据广告类型或置顶状态分别显示广告标志或置顶标志
                     */
                    showAdsOrTopIcon(bean, bean.getContentType(), bean.getTop(), bigImageViewHolder.fl_show_top_or_ads, bigImageViewHolder.topIv);

                    showComment(bigImageViewHolder.tv_comment, bean.getContentCommentCount(), bean.getContentType());

                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        // Every bean counts as a row, including null entries.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder and onBindItemHolder switch on the FIND_ITEM_TYPE_* constants returned
        // here and cast the holder to match.
        FindListBean findListBean = mData.get(position);
        if (findListBean != null) {
            List<FindListBean.ImgBean> img = findListBean.getImg();
            // Only content types 1, 2, 4 and 5 get their own handling; any other value, and a null
            // bean, gives the no-image row.
            switch (findListBean.getContentType()) {
                case 1://图文
                    // There is no two-image layout, so a type 1 item with two images falls back to
                    // the no-image row, the same as one with none.
                    if (img != null && img.size() != 0) {
                        if (img.size() == 1) {
                            return FIND_ITEM_TYPE_IMAGE;
                        } else if (img.size() >= 3) {
                            return FIND_ITEM_TYPE_IMAGES;
                        } else {
                            return FIND_ITEM_TYPE_NOIMG;
                        }
                    } else {
                        return FIND_ITEM_TYPE_NOIMG;
                    }

                case 2://视频
                    // A video needs exactly one image (its cover); zero, or two or more, gives the
                    // no-image row.
                    if (img != null && img.size() == 1) {
                        return FIND_ITEM_TYPE_VIDEO;
                    } else {
                        return FIND_ITEM_TYPE_NOIMG;
                    }

                case 4://大图
                    // Any non-empty image list qualifies for the big-image layout; only its first
                    // entry is displayed.
                    if (img != null && img.size() != 0) {
                        return FIND_ITEM_TYPE_BIGPIC;
                    } else {
                        return FIND_ITEM_TYPE_NOIMG;
                    }
                case 5://广告
                    // Ad details arrive as a JSON array string that fastjson parses into
                    // FindListAdsBean objects; a parse error is swallowed and leaves adsList null,
                    // which gives the no-image row.
                    String adsInfo = findListBean.getAdvertisementInfo();
                    if (!TextUtils.isEmpty(adsInfo)) {
                        List<FindListAdsBean> adsList = null;
                        try {
                            adsList = JSON.parseArray(adsInfo, FindListAdsBean.class);
                        } catch (Exception e) {
                        }
                        if (adsList != null && adsList.size() > 0) {

                            // The parsed list is stored on the bean for the bind helpers. This
                            // method runs on each bind, since onBindItemHolder calls it as well,
                            // so the JSON is parsed and the list replaced each time.
                            findListBean.setAdsList(adsList);
                            // Only the first ad decides the layout; every helper in this adapter
                            // also reads index 0 alone.
                            int showType = adsList.get(0).getShowType();
                            switch (showType) {
                                case 0://纯文字
                                    return FIND_ITEM_TYPE_NOIMG;

                                case 2://单图
                                    return FIND_ITEM_TYPE_IMAGE;
                                case 1://多图, 逗号分隔的地址
                                    String imgUrl = adsList.get(0).getUrl();
                                    if (!TextUtils.isEmpty(imgUrl)) {
                                        // The URL string must split into at least three parts for
                                        // the grid: "a,b" gives 2 parts and a no-image row, while
                                        // "a,b,c" gives the grid.
                                        String[] imges = imgUrl.split(",");
                                        if (imges != null && imges.length >= 3) {
                                            return FIND_ITEM_TYPE_IMAGES;
                                        } else {
                                            return FIND_ITEM_TYPE_NOIMG;
                                        }
                                    } else {
                                        return FIND_ITEM_TYPE_NOIMG;
                                    }

                                case 3://大图
                                    return FIND_ITEM_TYPE_BIGPIC;

                                default:
                                    return FIND_ITEM_TYPE_NOIMG;
                            }
                        } else {
                            return FIND_ITEM_TYPE_NOIMG;
                        }
                    } else {
                        return FIND_ITEM_TYPE_NOIMG;
                    }

                default:
                    return FIND_ITEM_TYPE_NOIMG;
            }
        } else {
            // Keeps null beans on the text-only layout, which onBindItemHolder then leaves
            // unfilled.
            return FIND_ITEM_TYPE_NOIMG;
        }

    }

    /**
     * 显示评论个数
     *
     * @param tv 显示TextView
     * @param count 评论个数
     * @param type 内容Type
     */
    private void showComment(TextView tv, int count, int type) {
        // Ads show no count, and their text is set to empty rather than left alone so a recycled
        // row loses its earlier count. Otherwise 250 comments show as "250评论".
        if (type == 5) {
            tv.setText("");
        } else {
            tv.setText(String.format("%s评论", commentDemical(count)));
        }

    }

    /*
    * 格式化评论个数的显示 (不足一万显示原数, 否则以万为单位)
    * */
    private String commentDemical(int count) {
        BigDecimal bg;
        String resultCommentCount;
        // Below 10000 the count is shown as is. From 10001 to 100000 it is divided by 10000 and
        // rounded half-up to one decimal, e.g. 12345 → 1.2345 → "1.2万". Every other count,
        // including exactly 10000, is rounded to a whole number: 10000 → "1万", 156000 → 15.6 →
        // "16万".
        if (count < 10000) {
            resultCommentCount = String.valueOf(count);
        } else if (count > 10000 && count <= 100000) {
            Double aDouble = Double.parseDouble(count + "");
            bg = new BigDecimal(aDouble.doubleValue() / 10000);
            BigDecimal newCommentCount = bg.setScale(1, BigDecimal.ROUND_HALF_UP);
            resultCommentCount = newCommentCount + "万";
        } else {
            Double aDouble = Double.parseDouble(count + "");
            bg = new BigDecimal(aDouble.doubleValue() / 10000);
            BigDecimal newCommentCount = bg.setScale(0, BigDecimal.ROUND_HALF_UP);
            resultCommentCount = newCommentCount + "万";
        }
        return resultCommentCount;
    }


    /**
     * All four holders look up the same ids for top icon, title, author, time, marker frame and
     * comment, so each row layout must define them.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoImg;
        public ImageView topIv;
        public TextView titleTv, nameTv, timeTv;

        /**
         * Private, yet read directly by the enclosing adapter, which Java allows for members of
         * nested classes.
         */
        private FrameLayout fl_show_top_or_ads;
        private TextView tv_comment;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoImg = (ImageView) itemView.findViewById(R.id.find_video_img);
            topIv = (ImageView) itemView.findViewById(R.id.top_iv);
            titleTv = (TextView) itemView.findViewById(R.id.find_title_tv);
            nameTv = (TextView) itemView.findViewById(R.id.find_author_tv);
            timeTv = (TextView) itemView.findViewById(R.id.find_time_tv);

            fl_show_top_or_ads = (FrameLayout) itemView.findViewById(R.id.fl_show_top_or_ads);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

        }
    }

    /**
     * titleGv is the container whose children showMoreImage removes and rebuilds on every bind.
     */
    class ImagesViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout titleGv;//图片宫格展示
        public ImageView topIv;
        public TextView titleTv, nameTv, timeTv;

        private FrameLayout fl_show_top_or_ads;
        private TextView tv_comment;

        public ImagesViewHolder(View itemView) {
            super(itemView);
            titleGv = (LinearLayout) itemView.findViewById(R.id.find_title_gv);
            topIv = (ImageView) itemView.findViewById(R.id.top_iv);
            titleTv = (TextView) itemView.findViewById(R.id.find_title_tv);
            nameTv = (TextView) itemView.findViewById(R.id.find_author_tv);
            timeTv = (TextView) itemView.findViewById(R.id.find_time_tv);

            fl_show_top_or_ads = (FrameLayout) itemView.findViewById(R.id.fl_show_top_or_ads);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

            //图片宫格布局不能单独点击
            titleGv.setClickable(false);
            titleGv.setPressed(false);
            titleGv.setEnabled(false);
            titleGv.setFocusable(false);
        }
    }

    /**
     * Serves both the one-image and the big-image layouts; the two differ only in the inflated
     * resource.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView titleImg;
        public ImageView topIv;
        public TextView titleTv, nameTv, timeTv;


        private FrameLayout fl_show_top_or_ads;
        private TextView tv_comment;

        public ImageViewHolder(View itemView) {
            super(itemView);
            titleImg = (ImageView) itemView.findViewById(R.id.find_title_img);
            topIv = (ImageView) itemView.findViewById(R.id.top_iv);
            titleTv = (TextView) itemView.findViewById(R.id.find_title_tv);
            nameTv = (TextView) itemView.findViewById(R.id.find_author_tv);
            timeTv = (TextView) itemView.findViewById(R.id.find_time_tv);

            fl_show_top_or_ads = (FrameLayout) itemView.findViewById(R.id.fl_show_top_or_ads);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }

    class NoImgViewHolder extends RecyclerView.ViewHolder {

        public ImageView topIv;
        public TextView titleTv, nameTv, timeTv;

        private FrameLayout fl_show_top_or_ads;
        private TextView tv_comment;

        public NoImgViewHolder(View itemView) {
            super(itemView);
            topIv = (ImageView) itemView.findViewById(R.id.top_iv);
            titleTv = (TextView) itemView.findViewById(R.id.find_title_tv);
            nameTv = (TextView) itemView.findViewById(R.id.find_author_tv);
            timeTv = (TextView) itemView.findViewById(R.id.find_time_tv);

            fl_show_top_or_ads = (FrameLayout) itemView.findViewById(R.id.fl_show_top_or_ads);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

        }
    }

    /**
     * 根据广告类型或置顶状态分别显示广告标志或置顶标志
     *
     * @param bean 内容object
     * @param fl   显示frontLayout
     * @param iv   显示广告或置顶的图标
     */
    private void showAdsOrTopIcon(FindListBean bean, int type, int top, FrameLayout fl, ImageView iv) {
        // For ads, the marker shows when isShowIco is anything other than 1, and a value of 1
        // hides it. If the ad list is empty, the frame is hidden, so a recycled row does not keep
        // an old marker.
        if (type == 5) {
            //广告图片

            if (bean.getAdsList() != null && bean.getAdsList().size() > 0) {
                // isShowIco is read from the first ad only; ads without a parsed list get no
                // marker.
                if (bean.getAdsList().get(0).getIsShowIco() != 1) {
                    fl.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.find_ads_icon);
                } else {
                    fl.setVisibility(View.GONE);
                }
            } else {
                fl.setVisibility(View.GONE);
            }
        } else {
            // Non-ad rows show the top marker only when top is exactly 1; any other value hides
            // the frame.
            if (top == 1) {
                fl.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.find_top);
            } else {
                fl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 显示标题
     *
     * @param bean
     * @param titleTv 显示的TextView
     */
    private void showTitle(FindListBean bean, TextView titleTv) {
        // Ad titles come from the first ad; with no parsed list the title is cleared so a recycled
        // row does not keep an old title.
        if (bean.getContentType() == 5) {

            if (bean.getAdsList() != null && bean.getAdsList().size() > 0) {
                titleTv.setText(bean.getAdsList().get(0).getTitle());
            } else {
                titleTv.setText("");
            }
        } else {
            titleTv.setText(bean.getTitle());
        }

    }

    /**
     * 显示一张图的地方
     *
     * @param bean
     * @param iv 显示的ImageView
     */
    private void showSingleImage(FindListBean bean, ImageView iv) {
        // Ads take the first ad's URL, and with no parsed list the image is cleared. Non-ads take
        // their first img entry, which exists because getItemViewType gives the one-image and
        // big-image types only to non-ad items with at least one image.
        if (bean.getContentType() == 5) {

            if (bean.getAdsList() != null && bean.getAdsList().size() > 0) {
                String imageUrl = bean.getAdsList().get(0).getUrl();
                ImageLoader.getInstance().displayImage(imageUrl, iv);
            } else {
                iv.setImageBitmap(null);
            }
        } else {
            ImageLoader.getInstance().displayImage(bean.getImg().get(0).getUrl(), iv);
        }

    }

    /**
     * 显示多张图的地方
     *
     * @param bean
     * @param ll   显示的LinearLayout
     */
    private void showMoreImage(FindListBean bean, LinearLayout ll) {

        // Children are removed first because holders are recycled; otherwise the previous row's
        // images would remain and new ones would be appended after them.
        ll.removeAllViews();
        if (bean.getContentType() == 5) {
            if (bean.getAdsList() != null && bean.getAdsList().size() > 0) {
                // Each comma-separated part becomes one image, so an ad with five URLs adds five
                // views, not three.
                String[] imges = bean.getAdsList().get(0).getUrl().split(",");
                for (int i = 0; i < imges.length; i++) {
                    ImageView imageView = new ImageView(context);
                    // Every image gets equal weight 1, a height of 77dp and 6dp padding on each
                    // side, and FIT_XY stretches the picture to fill that box.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 77), 1.0f);
                    imageView.setLayoutParams(params);
                    imageView.setPadding(DensityUtils.dip2px(context, 6), 0, DensityUtils.dip2px(context, 6), 0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(imges[i], imageView);
                    ll.addView(imageView);
                }
            }
        } else {
            // Non-ads add one image per img entry, so every image in the list is shown, not only
            // the first three.
            if (bean.getImg().size() > 0) {
                for (int i = 0; i < bean.getImg().size(); i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 77), 1.0f);
                    imageView.setLayoutParams(params);
                    imageView.setPadding(DensityUtils.dip2px(context, 6), 0, DensityUtils.dip2px(context, 6), 0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(bean.getImg().get(i).getUrl(), imageView);
                    ll.addView(imageView);
                }
            }
        }

    }

    /**
     * 优先显示作者如果没有就显示来源
     *
     * @param tv   显示在名字或者来源的Tv
     * @param bean 内容bean
     */
    private void showAuthorSource(TextView tv, FindListBean bean) {
        // Ads show the first ad's info source, or stay empty with no parsed list. Other items use
        // author, then authorInfo's user name, then empty, so the text is always overwritten on
        // rebinding.
        String author = "";
        if (bean.getContentType() == 5) {

            if (bean.getAdsList() != null && bean.getAdsList().size() > 0) {

                author = bean.getAdsList().get(0).getInfoSource();
            }
        } else {
            if (!TextUtils.isEmpty(bean.getAuthor())) {
                author = bean.getAuthor();
            } else if (bean.getAuthorInfo() != null && !TextUtils.isEmpty(bean.getAuthorInfo().getUserName())) {
                author = bean.getAuthorInfo().getUserName();
            } else {
                author = "";
            }
        }
        tv.setText(author);
    }


    /**
     * 显示时间
     *
     * @param timeTv   显示TextView
     * @param time     显示time
     * @param showType 显示内容的type 广告不显示时间
     */
    private void showTime(TextView timeTv, String time, int showType) {
        // Content type 5 (ads) clears the time text instead of leaving the recycled value.
        if (showType == 5) {
            timeTv.setText("");
        } else {
            timeTv.setText(time);
        }
    }

}
