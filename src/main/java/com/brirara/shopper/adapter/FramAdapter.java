/*
 * Feeds a RecyclerView from one list of FmSmsUserBean that mixes row kinds, each chosen by the
 * bean's view type. Type 1 is a user card and type 2 a post with up to four images; any other type
 * inflates a name-only row, which binding fills for type 4. onBindViewHolder stores the bean as
 * the item view's tag. The adapter itself is the click listener for every row except type 1, so a
 * tap hands that tag to the registered OnRecyclerViewItemClickListener.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.FmSmsUserBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.ImageViewUtil;
import com.brirara.shopper.view.GlideRoundTransform;

import java.util.List;

public class FramAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Backing list for positions, view types and the item count. The constructor keeps the
     * caller's list reference.
     */
    private List<FmSmsUserBean> been;
    private Context context;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Reads the bean stored as the view's tag during binding. With no listener registered, the tap
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (FmSmsUserBean) v.getTag());
        }
    }

    public FramAdapter(Context context, List<FmSmsUserBean> been) {
        this.been = been;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean decides its own row kind. onCreateViewHolder and onBindViewHolder both switch
        // on this value.
        return been.get(position).getViewtype();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Type 1 rows get no click listener, so taps on user cards never reach onClick.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fmsmschool_user, parent, false);
            holder = new FmUserViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fmssfootprince, parent, false);
            view.setOnClickListener(this);
            holder = new FmFootPriViewHolder(view);
        } else {
            // Every type other than 1 and 2 lands here, but onBindViewHolder fills only type 4, so
            // any other value leaves the name unset.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialogselectinsition, parent, false);
            view.setOnClickListener(this);
            holder = new DialogSelectViesHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FmUserViewHolder useholder = null;
        FmFootPriViewHolder fmFotholder = null;
        DialogSelectViesHolder dialogSelectViesHolder = null;
        switch (getItemViewType(position)) {
            case 1:
                useholder = (FmUserViewHolder) holder;
                // An empty username shows the anonymous label. Otherwise the shown name comes from
                // IMManager using the org id and account id, not from the username itself.
                if (TextUtils.isEmpty(been.get(position).getUsername())) {
                    useholder.tv_name.setText("匿名用户");
                } else {
                    String aitName = IMManager.doGetTeamName(been.get(position).getOrgid(), been.get(position).getAccid());
                    useholder.tv_name.setText(aitName);
                }
                useholder.tv_mobile.setText(been.get(position).getMobile());
                // The avatar is rounded with radius 5 by GlideRoundTransform and falls back to the
                // default head image on error.
                Glide.with(context).load(been.get(position).getUserimg()).transform(new GlideRoundTransform(context, 5)).error(R.mipmap.head).into(useholder.img);

                // Role id 3 and an empty role name both hide the role tag. Any other row shows its
                // role name.
                if (been.get(position).getRoleId() == 3) {
                    useholder.tv_specil.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(been.get(position).getRoleName())) {
                    useholder.tv_specil.setVisibility(View.GONE);
                } else {
                    useholder.tv_specil.setVisibility(View.VISIBLE);
                    useholder.tv_specil.setText(been.get(position).getRoleName());
                }
                break;
            case 2:
                fmFotholder = (FmFootPriViewHolder) holder;
                // The main points are wrapped in "#" and colored red. Points "Math" with message
                // "Hi" give "#Math#Hi", with the first six characters red.
                String label = "#" + been.get(position).getClassMainPoints() + "#";
                String contect = label + been.get(position).getClassMessage();
                SpannableStringBuilder style = new SpannableStringBuilder(contect);
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, label.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                fmFotholder.tv_contect.setText(style);
                // Source line built as "来自于" plus the class name plus "的发布".
                fmFotholder.tv_from.setText("来自于" + been.get(position).getClassName() + "的发布");
                fmFotholder.tv_time.setText(been.get(position).getCreateTime());

                List<String> imagePaths = ImageViewUtil.getImagePaths(been.get(position).getClassImgList());

                // Every branch sets all four image views because a recycled holder keeps the
                // previous post's state. One to three paths show that many views; four or more
                // show only the first four.
                if (imagePaths != null && imagePaths.size() > 0) {
                    if (imagePaths.size() == 1) {
                        fmFotholder.img_one.setVisibility(View.VISIBLE);
                        fmFotholder.img_two.setVisibility(View.GONE);
                        fmFotholder.img_three.setVisibility(View.GONE);
                        fmFotholder.img_four.setVisibility(View.GONE);
                        Glide.with(context).load(imagePaths.get(0)).into(fmFotholder.img_one);
                    } else if (imagePaths.size() == 2) {
                        fmFotholder.img_one.setVisibility(View.VISIBLE);
                        fmFotholder.img_two.setVisibility(View.VISIBLE);
                        fmFotholder.img_three.setVisibility(View.GONE);
                        fmFotholder.img_four.setVisibility(View.GONE);
                        Glide.with(context).load(imagePaths.get(0)).into(fmFotholder.img_one);
                        Glide.with(context).load(imagePaths.get(1)).into(fmFotholder.img_two);
                    } else if (imagePaths.size() == 3) {
                        fmFotholder.img_one.setVisibility(View.VISIBLE);
                        fmFotholder.img_two.setVisibility(View.VISIBLE);
                        fmFotholder.img_three.setVisibility(View.VISIBLE);
                        fmFotholder.img_four.setVisibility(View.GONE);
                        Glide.with(context).load(imagePaths.get(0)).into(fmFotholder.img_one);
                        Glide.with(context).load(imagePaths.get(1)).into(fmFotholder.img_two);
                        Glide.with(context).load(imagePaths.get(2)).into(fmFotholder.img_three);
                    } else {
                        fmFotholder.img_one.setVisibility(View.VISIBLE);
                        fmFotholder.img_two.setVisibility(View.VISIBLE);
                        fmFotholder.img_three.setVisibility(View.VISIBLE);
                        fmFotholder.img_four.setVisibility(View.VISIBLE);

                        Glide.with(context).load(imagePaths.get(0)).into(fmFotholder.img_one);
                        Glide.with(context).load(imagePaths.get(1)).into(fmFotholder.img_two);
                        Glide.with(context).load(imagePaths.get(2)).into(fmFotholder.img_three);
                        Glide.with(context).load(imagePaths.get(3)).into(fmFotholder.img_four);
                    }
                } else {
                    // A null or empty path list hides every image view.
                    fmFotholder.img_one.setVisibility(View.GONE);
                    fmFotholder.img_two.setVisibility(View.GONE);
                    fmFotholder.img_three.setVisibility(View.GONE);
                    fmFotholder.img_four.setVisibility(View.GONE);
                }
                break;
            case 4:
                dialogSelectViesHolder = (DialogSelectViesHolder) holder;
                dialogSelectViesHolder.tv_name.setText(been.get(position).getAgentName());
                break;
        }
        // Set after the switch for every type, so onClick can hand the tapped row's bean to the
        // listener.
        holder.itemView.setTag(been.get(position));
    }


    @Override
    public int getItemCount() {
        return been.size();
    }

    /**
     * Caches the user card views once per inflated row so binding skips repeated lookups.
     */
    class FmUserViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tv_name, tv_mobile, tv_specil, tv_number;

        public FmUserViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            // tv_mobile is the view with id tv_manager and tv_specil the one with id tv_identity.
            // Binding writes the mobile number and the role name into them.
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_manager);
            tv_specil = (TextView) itemView.findViewById(R.id.tv_identity);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }

    /**
     * Post row views: content text, time, source and four image slots that are filled in order.
     */
    class FmFootPriViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_contect, tv_time, tv_from;
        private ImageView img_one, img_two, img_three, img_four;

        public FmFootPriViewHolder(View itemView) {
            super(itemView);
            tv_contect = (TextView) itemView.findViewById(R.id.tv_contect);
            img_one = (ImageView) itemView.findViewById(R.id.img_one);
            img_two = (ImageView) itemView.findViewById(R.id.img_two);
            img_three = (ImageView) itemView.findViewById(R.id.img_three);
            img_four = (ImageView) itemView.findViewById(R.id.img_four);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_from = (TextView) itemView.findViewById(R.id.tv_from);
        }
    }

    class DialogSelectViesHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView img_head;

        public DialogSelectViesHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            // Hidden at creation, so these rows show only the name.
            img_head.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops tap delivery.
     */
    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Receives the tapped view and the bean bound to it.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, FmSmsUserBean data);
    }
}
