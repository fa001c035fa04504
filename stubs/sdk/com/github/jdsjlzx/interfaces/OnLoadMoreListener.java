// Replacement for LRecyclerView (com.github.jdsjlzx), written from the app's calls: told when
// the user has scrolled to the end of a LuRecyclerView.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {

    void onLoadMore();
}
