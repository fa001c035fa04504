/*
 * Shows evaluation-center entries in a RecyclerView, each with an image, a title and one action
 * button. The index passed to the constructor sets the mode for all rows. Mode 1 styles the button
 * blue and opens EvaluationShowActivity with the entry id; mode 2 styles it red and opens
 * EvaluationActivity with order and resource data. The context is taken from the parent in
 * onCreateViewHolder and reused in onBindViewHolder, which RecyclerView calls only after a holder
 * exists.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.EvaluationActivity;
import com.brirara.shopper.activity.EvaluationShowActivity;
import com.brirara.shopper.bean.EvaluaCenterBean;

import java.util.List;

public class EvaCenterAdapter extends RecyclerView.Adapter{
    private List<EvaluaCenterBean> lists;
    private Context context;
    /**
     * Mode selector; values other than 1 and 2 leave the button unstyled, with no text or click
     * action.
     */
    private int index;

    public EvaCenterAdapter( List<EvaluaCenterBean> lists, int index) {
        this.lists = lists;
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluacenter, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        // Stored on the adapter so binds and click handlers can load images and start activities.
        // Each created holder overwrites it with its parent's context.
        context=parent.getContext();
        if (index == 1) {
            holder.tvBUtton.setBackground(context.getResources().getDrawable(R.drawable.style_text_radiusfive_blue));
            holder.tvBUtton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Text turns blue only while pressed. Release or cancel resets it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.tvBUtton.setTextColor(context.getResources().getColor(R.color.button_blue));
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        holder.tvBUtton.setTextColor(context.getResources().getColor(R.color.text3333));
                    }
                    // Returning false leaves the event unconsumed, so the click listener set in
                    // onBindViewHolder still fires.
                    return false;
                }
            });

        }else if(index==2){
            holder.tvBUtton.setBackground(context.getResources().getDrawable(R.drawable.style_text_radiusfive_red));
            holder.tvBUtton.setTextColor(context.getResources().getColor(R.color.button_red));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Each bind reloads the image and title, but only modes 1 and 2 set the button text and
        // listener.
        Glide.with(context).load(lists.get(position).getResourceImg()).into(myViewHolder.imghead);
        myViewHolder.tvtitle.setText(lists.get(position).getResourceName());
        if(index==1){
            myViewHolder.tvBUtton.setText("查看评价");
            // A new listener per bind captures this position, so a recycled holder opens the entry
            // it now shows.
            myViewHolder.tvBUtton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(context,EvaluationShowActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id",lists.get(position).getId());
                    it.putExtras(bundle);
                    context.startActivity(it);
                }
            });
        }else if(index==2){
            myViewHolder.tvBUtton.setText("评价晒单");
            myViewHolder.tvBUtton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(context,EvaluationActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("ordernumber",lists.get(position).getOrderNumber());
                    // Order id and resource id arrive as strings and are parsed at tap time; a
                    // non-numeric value throws NumberFormatException there.
                    bundle.putInt("orderid",Integer.parseInt(lists.get(position).getOrderId()));
                    bundle.putInt("resourceID",Integer.parseInt(lists.get(position).getResourceId()));
                    bundle.putString("tag","EvaluaCentetActivity");
                    it.putExtras(bundle);
                    context.startActivity(it);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Holds the image, title and action button, looked up once when the row view is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imghead;
        private TextView tvtitle;
        private TextView tvBUtton;

        public MyViewHolder(View itemView) {
            super(itemView);
            imghead=(ImageView)itemView.findViewById(R.id.img_head);
            tvtitle=(TextView)itemView.findViewById(R.id.tv_title);
            tvBUtton=(TextView)itemView.findViewById(R.id.but_card);

        }
    }

}
