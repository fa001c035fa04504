// Replacement for LRecyclerView (com.github.jdsjlzx), written from the app's calls: the footer
// row LuRecyclerView shows below the list, told which load-more state to show.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface ILoadMoreFooter {

    /** Ready: more can be loaded. */
    void onReset();

    void onLoading();

    /** A load finished. */
    void onComplete();

    /** Nothing more to load. */
    void onNoMore();

    View getFootView();
}
