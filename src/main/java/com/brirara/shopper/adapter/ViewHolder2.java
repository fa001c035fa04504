/*
 * Holds the tag-name text view for one row, so it is looked up once per reused row.
 */
package com.brirara.shopper.adapter;

import android.widget.TextView;

class ViewHolder2 {
	TextView tagName;
}
