/*
 * Opens the search screen with the soft keyboard already showing. initWidget reads an optional
 * "from" argument, builds a HomeSearchView on the inflated root, hides its title, back and icon
 * views, and shows the right-hand text. A search key press on the keyboard starts the search.
 */
package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.view.HomeSearchView;

import lib.auto.utils.SoftKeyboardUtil;

import org.kymjs.kjframe.ui.KJFragment;

/**首页点击搜索栏打开的页面*/
public class FragmentHomeSearch extends KJFragment
{
    private HomeSearchView hsView;
    private String from;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return inflater.inflate(R.layout.frag_home_search_page, null);
    }

    @Override
    protected void initWidget(View rootView)
    {
        // With no arguments, from stays null and is passed to HomeSearchView unchanged.
        if(getArguments()!=null){
            from = getArguments().getString("from");
        }
        hsView = new HomeSearchView(rootView,from);

        hsView.titleTv.setVisibility(View.GONE);
        hsView.backIv.setVisibility(View.GONE);
        hsView.searchTitIv.setVisibility(View.GONE);
        hsView.searchTitRightTv.setVisibility(View.VISIBLE);
        hsView.searchTabsPt.setTabOrTxt(false);

        /*自动弹出搜索框软键盘*/
        SoftKeyboardUtil softKeyboardUtil = new SoftKeyboardUtil(getActivity());
        softKeyboardUtil.showInputMethod(hsView.searchTitleEt);
        hsView.searchTitleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false so
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    hsView.startSearch();
                    return true;
                }
                return false;
            }
        });
    }
}
