// Stand-in for the foamtrace PhotoPicker library: the Intent that opens the picker screen
// (com.foamtrace.photopicker.PhotoPickerActivity), carrying its settings; the screen returns
// the chosen paths as an ArrayList<String> under "select_result".
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_TOTAL = "max_select_count";
    public static final String EXTRA_SELECTED_PATHS = "default_list";

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(EXTRA_SELECT_MODE, model.name());
    }

    public void setShowCarema(boolean showCamera) {
        putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setMaxTotal(int total) {
        putExtra(EXTRA_MAX_TOTAL, total);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        if (paths != null) {
            putStringArrayListExtra(EXTRA_SELECTED_PATHS, paths);
        }
    }
}
