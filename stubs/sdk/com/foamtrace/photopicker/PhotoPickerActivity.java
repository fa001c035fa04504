// Stand-in for the foamtrace PhotoPicker library's picker screen (views built in code, no
// resources): lists the image files in the device's public Pictures and DCIM folders (newest
// first), the paths given by PhotoPickerIntent.setSelectedPaths checked. Tapping a row checks or
// unchecks it, up to setMaxTotal photos; "拍照" (shown when setShowCarema(true)) takes a photo
// with the system camera and adds it. "完成" returns RESULT_OK with the chosen paths as an
// ArrayList<String> under "select_result"; Back returns RESULT_CANCELED.
// Declared in the app's manifest as com.foamtrace.photopicker.PhotoPickerActivity.
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.foamtrace.photopicker.intent.PhotoPickerIntent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";

    private static final int REQUEST_CAMERA = 1;

    private ArrayList<String> selected;
    private int maxTotal;
    private Button doneBtn;
    private ListView listView;
    private ImageCaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        Intent intent = getIntent();
        maxTotal = intent.getIntExtra(PhotoPickerIntent.EXTRA_MAX_TOTAL, 9);
        ArrayList<String> paths = intent.getStringArrayListExtra(PhotoPickerIntent.EXTRA_SELECTED_PATHS);
        selected = paths == null ? new ArrayList<String>() : new ArrayList<String>(paths);

        List<File> images = new ArrayList<File>();
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
            }
        });
        final List<String> names = new ArrayList<String>();
        for (File image : images) {
            names.add(image.getAbsolutePath());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        if (intent.getBooleanExtra(PhotoPickerIntent.EXTRA_SHOW_CAMERA, false)) {
            Button cameraBtn = new Button(this);
            cameraBtn.setText("拍照");
            cameraBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            bar.addView(cameraBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        doneBtn = new Button(this);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        bar.addView(doneBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < names.size(); i++) {
            listView.setItemChecked(i, selected.contains(names.get(i)));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = names.get(position);
                if (!listView.isItemChecked(position)) {
                    selected.remove(path);
                } else if (selected.size() >= maxTotal) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + maxTotal + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                updateDone();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    private void findImages(File dir, List<File> images) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
                images.add(file);
            }
        }
    }

    private void updateDone() {
        doneBtn.setText("完成(" + selected.size() + "/" + maxTotal + ")");
    }

    private void takePhoto() {
        if (selected.size() >= maxTotal) {
            Toast.makeText(this, "最多选择" + maxTotal + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (captureManager == null) {
                captureManager = new ImageCaptureManager(this);
            }
            startActivityForResult(captureManager.dispatchTakePictureIntent(), REQUEST_CAMERA);
        } catch (IOException e) {
            Toast.makeText(this, "无法拍照", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            captureManager.galleryAddPic();
            selected.add(captureManager.getCurrentPhotoPath());
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
