/*
 * Holds one tag-name text view for a list row, shaped like ViewHolder.
 */
package com.brirara.shopper.adapter;

import android.widget.TextView;

class ViewHolder1 {
    TextView tagName;

}
