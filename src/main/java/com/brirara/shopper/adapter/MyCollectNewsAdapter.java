/*
 * Shows the user's collected news items in a RecyclerView, with one of five row layouts chosen by
 * each item's content type (1 to 5). getItemViewType passes that type to onCreateViewHolder, which
 * inflates the matching layout, wraps it in a holder and registers the adapter itself as the row's
 * click and long-click listener. onBindViewHolder switches on the same type to fill in title,
 * author, a reformatted add time and Glide images, then tags the row with its bean. onClick and
 * onLongClick read that tag back and forward it to the callbacks set through
 * onRecyclerClickListener and onLongRecyclerClickListener.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.CollectNewsBean;

import java.util.List;

/**
 * 收藏的新闻资讯
 *
 */
public class MyCollectNewsAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Captured from the parent in onCreateViewHolder and used by every Glide call during binding,
     * so binding relies on a holder having been created first, which RecyclerView does.
     */
    private Context context;
    /**
     * Held by reference from the constructor, not copied: positions index straight into it, and
     * onLongClick recovers a position with indexOf on it.
     */
    private List<CollectNewsBean> been;
    /**
     * Stays null until onRecyclerClickListener is called; while null, onClick does nothing.
     */
    private OnRecycleviewItemClicklistener onClickListener;
    /**
     * Stays null until onLongRecyclerClickListener is called; while null, long presses are still
     * consumed but reported nowhere.
     */
    private onLongRecycleview onLongClickListener;

    public MyCollectNewsAdapter(List<CollectNewsBean> been) {
        this.been = been;
    }

    /**
     * The item's content type is used as the view type, so its value has to be one of the five
     * numbers handled in onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return been.get(position).getContentType();
    }

    /**
     * Maps type 3 to TextViewHolder, 1 to HeadImgViewHolder, 5 to ThreeImgViewHolder, 4 to
     * BigImgViewHolder and 2 to VideoViewHolder; each branch sets both listeners on the row's root
     * view, so a tap anywhere on the row reaches onClick or onLongClick.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        View view;


        if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newscollectone, parent, false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            holder = new TextViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newscollectthree, parent, false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            holder = new HeadImgViewHolder(view);
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newscollecttwo, parent, false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            holder = new ThreeImgViewHolder(view);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newscollectbigimage, parent, false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            holder = new BigImgViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newscollectvideo, parent, false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            holder = new VideoViewHolder(view);
        }

        return holder;
    }

    /**
     * Reads the view type again for this position so each cast matches the holder created for that
     * type; every case tags itemView with the bean, and onClick and onLongClick depend on that
     * tag.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 3:
                TextViewHolder tvViewHolder = (TextViewHolder) holder;
                tvViewHolder.tvUser.setText(been.get(position).getAuthor());
                tvViewHolder.tvTime.setText(timeSet(been.get(position).getAddTime()));
                tvViewHolder.tvTitle.setText(been.get(position).getTitle());
                // Only the text row wires its img_totop icon, also to onClick, with the same bean
                // as tag, so the callback receives the icon view instead of the row view.
                tvViewHolder.img_total.setOnClickListener(this);

                tvViewHolder.itemView.setTag(been.get(position));
                tvViewHolder.img_total.setTag(been.get(position));
                break;
            case 1:
                HeadImgViewHolder headImgHolder = (HeadImgViewHolder) holder;
                headImgHolder.tvTitle.setText(been.get(position).getTitle());
                headImgHolder.tvTime.setText(timeSet(been.get(position).getAddTime()));
                headImgHolder.tvUser.setText(been.get(position).getAuthor());

                // With no images the logo resource is shown; error() also shows the logo if
                // loading the first image's URL fails.
                if (been.get(position).getImg() != null && been.get(position).getImg().size() > 0) {
                    Glide.with(context).load(been.get(position).getImg().get(0).getUrl()).error(R.mipmap.yanzheng_logo).into(headImgHolder.imgHead);
                } else {
                    Glide.with(context).load(R.mipmap.yanzheng_logo).into(headImgHolder.imgHead);
                }

                headImgHolder.itemView.setTag(been.get(position));
                break;
            case 5:
                ThreeImgViewHolder threeimgHolder = (ThreeImgViewHolder) holder;
                threeimgHolder.tvTitle.setText(been.get(position).getTitle());
                threeimgHolder.tvUser.setText(been.get(position).getAuthor());
                threeimgHolder.tvTime.setText(timeSet(been.get(position).getAddTime()));

                // Loads up to the first three images. A slot with no matching image is cleared.
                if (been.get(position).getImg() != null && been.get(position).getImg().size() > 0) {
                    Glide.with(context).load(been.get(position).getImg().get(0).getUrl()).into(threeimgHolder.imgone);
                    if (been.get(position).getImg().size() > 1) {
                        Glide.with(context).load(been.get(position).getImg().get(1).getUrl()).into(threeimgHolder.imgtwo);
                    } else {
                        Glide.with(context).load((String) null).into(threeimgHolder.imgtwo);
                    }
                    if (been.get(position).getImg().size() > 2) {
                        Glide.with(context).load(been.get(position).getImg().get(2).getUrl()).into(threeimgHolder.imgthree);
                    } else {
                        Glide.with(context).load((String) null).into(threeimgHolder.imgthree);
                    }
                } else {
                    Glide.with(context).load((String) null).into(threeimgHolder.imgone);
                    Glide.with(context).load((String) null).into(threeimgHolder.imgtwo);
                    Glide.with(context).load((String) null).into(threeimgHolder.imgthree);
                }

                threeimgHolder.itemView.setTag(been.get(position));
                break;
            case 4:
                BigImgViewHolder bigimgHolder = (BigImgViewHolder) holder;
                bigimgHolder.tvTime.setText(timeSet(been.get(position).getAddTime()));
                bigimgHolder.tvUser.setText(been.get(position).getAuthor());
                bigimgHolder.tvTitle.setText(been.get(position).getTitle());

                // Unlike the head-image row, no error() fallback is set here, so only an empty
                // image list leads to the logo.
                if (been.get(position).getImg() != null && been.get(position).getImg().size() > 0) {
                    Glide.with(context).load(been.get(position).getImg().get(0).getUrl()).into(bigimgHolder.bigImag);
                } else {
                    Glide.with(context).load(R.mipmap.yanzheng_logo).into(bigimgHolder.bigImag);
                }

                bigimgHolder.itemView.setTag(been.get(position));
                break;
            case 2:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.tvTitle.setText(been.get(position).getTitle());
                videoViewHolder.tvUser.setText(been.get(position).getAuthor());
                videoViewHolder.tvTime.setText(timeSet(been.get(position).getAddTime()));
                if (been.get(position).getImg() != null && been.get(position).getImg().size() > 0) {
                    Glide.with(context).load(been.get(position).getImg().get(0).getUrl()).into(videoViewHolder.img_back);
                } else {
                    Glide.with(context).load(R.mipmap.yanzheng_logo).into(videoViewHolder.img_back);
                }


                // The last case needs no break; an item whose type matches no case is left
                // unbound.
                videoViewHolder.itemView.setTag(been.get(position));
        }
    }

    /**
     * 时间处理
     */
    private String timeSet(String addTime) {
        // Expects text shaped like yyyy-MM-ddTHH:mm:ss. The day is everything before the first 'T'
        // with '-' changed to '.', and the time runs from after the 'T' to two characters past the
        // first ':'. For example, yyyy-MM-ddTHH:mm:ss gives yyyy.MM.dd-HH:mm. A string without a
        // 'T' or ':' makes substring throw StringIndexOutOfBoundsException.
        String day = addTime.substring(0, addTime.indexOf("T")).replace("-", ".");

        String time = addTime.substring(addTime.indexOf("T") + 1, addTime.indexOf(":") + 3);

        return day + "-" + time;
    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    /**
     * Each of the five holders looks up tv_title, tv_timelogo, tv_people and img_totop by the same
     * ids, so every row layout has to contain them or the setText calls during binding fail.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime, tvUser;
        ImageView img_total;

        public TextViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_timelogo);
            tvUser = (TextView) itemView.findViewById(R.id.tv_people);
            img_total = (ImageView) itemView.findViewById(R.id.img_totop);

        }
    }

    class HeadImgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime, tvUser;
        ImageView imgHead, img_total;

        public HeadImgViewHolder(View itemView) {
            super(itemView);

            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_timelogo);
            tvUser = (TextView) itemView.findViewById(R.id.tv_people);
            img_total = (ImageView) itemView.findViewById(R.id.img_totop);

        }
    }

    /**
     * Slots imgone, imgtwo and imgthree are filled in order from the first three entries of the
     * item's image list.
     */
    class ThreeImgViewHolder extends RecyclerView.ViewHolder {
        ImageView imgone, imgtwo, imgthree, img_total;
        TextView tvTitle, tvTime, tvUser;

        public ThreeImgViewHolder(View itemView) {
            super(itemView);

            imgone = (ImageView) itemView.findViewById(R.id.img_one);
            imgtwo = (ImageView) itemView.findViewById(R.id.img_two);
            imgthree = (ImageView) itemView.findViewById(R.id.img_three);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_timelogo);
            tvUser = (TextView) itemView.findViewById(R.id.tv_people);
            img_total = (ImageView) itemView.findViewById(R.id.img_totop);
        }
    }

    class BigImgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime, tvUser;
        ImageView bigImag, img_total;

        public BigImgViewHolder(View itemView) {
            super(itemView);


            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_timelogo);
            tvUser = (TextView) itemView.findViewById(R.id.tv_people);
            bigImag = (ImageView) itemView.findViewById(R.id.img_big);
            img_total = (ImageView) itemView.findViewById(R.id.img_totop);
        }
    }

    /**
     * The tag is the bean set in onBindViewHolder, on either the row or the text row's icon.
     */
    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onViewClick(v, (CollectNewsBean) v.getTag());
        }
    }

    public interface OnRecycleviewItemClicklistener {
        void onViewClick(View view, CollectNewsBean been);
    }

    public void onRecyclerClickListener(OnRecycleviewItemClicklistener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * indexOf returns the first bean equal to the tag, or -1 if it is no longer in the list.
     * Returning true consumes the press even with no listener set, so no plain click follows the
     * long press.
     */
    @Override
    public boolean onLongClick(View v) {
        if (onLongClickListener != null) {
            onLongClickListener.onViewLongClick(v, (CollectNewsBean) v.getTag(), been.indexOf((CollectNewsBean) v.getTag()));
        }
        return true;
    }

    public interface onLongRecycleview {
        void onViewLongClick(View view, CollectNewsBean been, int position);
    }

    public void onLongRecyclerClickListener(onLongRecycleview longClickListener) {
        this.onLongClickListener = longClickListener;

    }

    /**
     * Video row, whose cover image goes into img_back.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView img_back, img_total;
        TextView tvTitle, tvTime, tvUser;


        public VideoViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_timelogo);
            tvUser = (TextView) itemView.findViewById(R.id.tv_people);
            img_back = (ImageView) itemView.findViewById(R.id.find_video_img);
            img_total = (ImageView) itemView.findViewById(R.id.img_totop);

        }
    }
}
