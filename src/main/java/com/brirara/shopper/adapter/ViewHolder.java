/*
 * Holds one tag-name text view for a list row.
 */
package com.brirara.shopper.adapter;

import android.widget.TextView;

class ViewHolder {
    TextView tagName;
}
