/*
 * Holds an activity, a content view and click listeners, and builds a new styled Dialog from them
 * on each showDialog call. setLayout must be called before showDialog, because the stored layout
 * becomes the dialog's content view.
 */
package lib.auto.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import lib.auto.R;
import lib.auto.utils.AutoDialog;

//自定义 dialog view
public class CustomViewDialog {

    private Activity act;
    private View.OnClickListener onClick;
    private AdapterView.OnItemClickListener onItemClick;
    private View layout;

    public CustomViewDialog(Activity act) {
        this.act = act;
    }

    public CustomViewDialog(Activity act, View.OnClickListener onClick) {
        this.act = act;
        this.onClick = onClick;
    }

    public CustomViewDialog(Activity act, AdapterView.OnItemClickListener onItemClick) {
        this.act = act;
        this.onItemClick = onItemClick;
    }

    public CustomViewDialog(Activity act, View.OnClickListener onClick, AdapterView.OnItemClickListener onItemClick) {
        this.act = act;
        this.onClick = onClick;
        this.onItemClick = onItemClick;
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    public void setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setLayout(View layout) {
        this.layout = layout;
    }

    public Dialog showDialog() {
        Dialog dialog = new Dialog(act, R.style.mystyle);
        dialog.setContentView(layout);
        // Sizing goes through AutoDialog with 0.95 and 0.5 after the content is set and before
        // show. The dialog is returned so the caller can dismiss it later.
        AutoDialog.dialogWidthAndHeight(act, dialog, 0.95, 0.5);
        dialog.show();
        return dialog;
    }
}
