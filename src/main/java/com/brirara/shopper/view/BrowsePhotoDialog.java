/*
 * Full-screen dialog that pages through a list of photo paths from a chosen start index. When type
 * is 1 it shows a title bar with back and delete icons; otherwise the whole title bar is hidden.
 * Delete passes the current page index to a DeleteListener set from outside, then either closes
 * the dialog or refreshes the pager.
 */
package com.brirara.shopper.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.BrowsePhotoViewPagerAdapter;

import java.util.List;

public class BrowsePhotoDialog extends Dialog {

    private DeleteListener listener;

    /**
     * Start page only; it is not updated when the user swipes.
     */
    private int position;  // 当前位置

    private List<String> list;

    private int type;

    public BrowsePhotoDialog(Context context, int themeResId,int position,List<String> list,int type) {
        super(context, themeResId);
        this.position = position;
        this.list = list;
        this.type = type;
        init(context);
    }

    private void init(Context context){

        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager,null);


        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.item_viewpager);

        View titleview = view.findViewById(R.id.title_includ);

        final BrowsePhotoViewPagerAdapter viewadapter = new BrowsePhotoViewPagerAdapter(context,list,this,1);
        viewPager.setAdapter(viewadapter);
        // Must run after setAdapter, or there are no pages to move to.
        viewPager.setCurrentItem(position);

        ImageView img_title_left = (ImageView) view.findViewById(R.id.title_left_iv);
        img_title_left.setVisibility(View.VISIBLE);
        final ImageView img_title_right = (ImageView) view.findViewById(R.id.title_right_iv);
        if(type ==1) {
            img_title_right.setVisibility(View.VISIBLE);
        }else{
            // Hiding the title bar also hides the back icon, so this mode can only be left with
            // the system back key.
            titleview.setVisibility(View.GONE);
        }
        img_title_right.setImageResource(R.mipmap.evaluation_delet);
            img_title_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            img_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete does nothing unless a listener is set. The list size is checked after
                    // the listener runs, so the dialog closes when at most one photo remains and
                    // otherwise redraws the pager.
                    int currentItem = viewPager.getCurrentItem();
                    if(listener!=null){
                        listener.deletePos(currentItem);
                        if(list.size()<=1){
                            dismiss();
                        }else{
                            // The returned value is discarded; only notifyDataSetChanged affects
                            // the pager.
                            viewadapter.getItemPosition(BrowsePhotoDialog.this.position);
                            viewadapter.notifyDataSetChanged();
                        }
                    }

                }
            });



        Window window = getWindow();
        // A fresh LayoutParams replaces the window attributes, so the dialog fills the screen,
        // centered, regardless of the theme's size.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        setContentView(view,layoutParams);
    }

    public interface DeleteListener {

        void deletePos(int pos);

    }


    public void setDeleteListener(DeleteListener listener){
        this.listener = listener;
    }

}
