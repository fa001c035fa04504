// Replacement for LRecyclerView (com.github.jdsjlzx), written from the app's calls: told when
// a row of a LuRecyclerViewAdapter is clicked, with its position in the app's own adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
