/*
 * Runs a two-page photo picker whose album list and photo grid live in two stacked frames, only
 * one of them visible at a time. isAlbum records which frame is showing, and both the back key and
 * the title-left button use it to decide between closing and returning to the album frame. Album
 * clicks sync each photo's chosen flag against hasSelectList and show the grid. Photo callbacks
 * add to or remove from that list and move the alreadySelectSize counter. The done button returns
 * the selected absolute paths as "photo_list" with result code 202.
 */
package com.brirara.shopper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.AlbumInfo;
import com.brirara.shopper.bean.PhotoInfo;
import com.brirara.shopper.fragment.AlbumFragment;
import com.brirara.shopper.fragment.PhotosFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class PhotoAlbumActivity extends BaseActivity implements AlbumFragment.OnAlbumItemClickListener, PhotosFragment.OnPhotoSelectListener {
    @BindView(id = R.id.fl_picker_album)
    FrameLayout flPickerAlbum;
    @BindView(id = R.id.fl_picker_photos)
    FrameLayout flPickerPhotos;

    private AlbumFragment albumFragment;
    private PhotosFragment photosFragment;
    @BindView(click = true, id = R.id.title_left_rl)
    public RelativeLayout leftRl;
    @BindView(id = R.id.title_left_iv)
    public ImageView leftIv;
    @BindView(id = R.id.title_middle_tv)
    public TextView MiddleTv;
    @BindView(click = true, id = R.id.title_right_tv)
    public TextView rightTv;

    /**
     * True while the album frame is visible; OnAlbumItemClick clears it and backToAlbumPage sets
     * it again.
     */
    private boolean isAlbum = true;
    /**
     * Selected photos in the order they were picked, keyed by image id; the done button returns
     * paths in this order.
     */
    private List<PhotoInfo> hasSelectList = new ArrayList<>();
    /**
     * Seeded from the "selectSize" extra (default 0) and moved by one per select or deselect; the
     * button text shows this value minus one, so 3 shows "(2/9)".
     */
    private int alreadySelectSize;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_photo_album);
    }

    @Override
    public void initWidget() {
        // Read before the album fragment exists, so a later PhotosFragment gets this starting
        // count through makeBundle.
        alreadySelectSize = getIntent().getIntExtra("selectSize", 0);
        initTitLayout();
        flPickerAlbum.setVisibility(View.VISIBLE);
        flPickerPhotos.setVisibility(View.GONE);
        albumFragment = new AlbumFragment();
        switchFragment(albumFragment, false, R.id.fl_picker_album);
    }

    private void initTitLayout() {
        MiddleTv.setText("相册");
        leftIv.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces whatever occupies container id with fragment and optionally adds the swap to the
     * back stack so Back can undo it. commitAllowingStateLoss lets the commit go through even
     * after state is saved, and any exception it throws is ignored, so the fragment is returned
     * either way.
     */
    protected SupportFragment switchFragment(SupportFragment fragment, boolean needAddToBackStack, int id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(id, fragment);
        if (needAddToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
        return fragment;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_rl:
                if (isAlbum) {
                    finish();
                } else {
                    backToAlbumPage();
                }
                break;
            case R.id.title_right_tv:
                // Builds the result from hasSelectList, not from the current album, so selections
                // made in earlier albums are included.
                ArrayList<String> mList = new ArrayList<String>();
                for (int i = 0; i < hasSelectList.size(); i++) {
                    mList.add(hasSelectList.get(i).getAbsolutePath());
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("photo_list", mList);
                setResult(202, intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isAlbum) {
            finish();
        } else {
            backToAlbumPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Only hides the photo frame and leaves its fragment attached, so the next album click can
     * reuse it through resetFragment.
     */
    private void backToAlbumPage() {
        rightTv.setVisibility(View.GONE);
        MiddleTv.setText("相册");
        isAlbum = true;
        flPickerPhotos.setVisibility(View.GONE);
        flPickerAlbum.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnAlbumItemClick(AlbumInfo albumInfo) {
        // A null photo list changes nothing, and the picker stays on the album page.
        List<PhotoInfo> photoList = albumInfo.getList();
        if (photoList != null) {
            // Each photo's chosen flag is rebuilt from hasSelectList by image id, so photos picked
            // in another album show as checked here too.
            for (PhotoInfo photo : photoList) {
                if (checkSelectPhoto(photo)) {
                    photo.setChoose(true);
                } else {
                    photo.setChoose(false);
                }
            }
            flPickerAlbum.setVisibility(View.GONE);
            flPickerPhotos.setVisibility(View.VISIBLE);
            // The first album opened creates the fragment and passes its data as arguments; later
            // albums reuse that instance and push the new list and count in directly.
            if (photosFragment == null) {
                photosFragment = new PhotosFragment();
                makeBundle(photoList);
                switchFragment(photosFragment, false, R.id.fl_picker_photos);
            } else {
                photosFragment.resetFragment(photoList, alreadySelectSize);
            }
            MiddleTv.setText("选择照片");
            rightTv.setVisibility(View.VISIBLE);
            // Example: with "selectSize" 1 and nothing picked, this reads "(0/9)".
            rightTv.setText("完成(" + (alreadySelectSize - 1) + "/9)");
            isAlbum = false;
        }
    }

    private void makeBundle(List<PhotoInfo> photoList) {
        Bundle bundle = new Bundle();
        // Copies into a new ArrayList so the value stored is Serializable whatever list type
        // getList returned.
        bundle.putSerializable("photo_list", new ArrayList<PhotoInfo>(photoList));
        bundle.putInt("selectSize", alreadySelectSize);
        photosFragment.setArguments(bundle);
    }

    @Override
    public void OnPhotoSelect(PhotoInfo selectPhoto) {
        if (selectPhoto != null) {
            boolean isChoose = selectPhoto.isChoose();
            if (isChoose) {
                boolean isSelect = checkSelectPhoto(selectPhoto);
                if (!isSelect) {
                    addSelectPhoto(selectPhoto);
                    alreadySelectSize++;
                }
            } else {
                removeSelectPhoto(selectPhoto);
                alreadySelectSize--;
            }
            updateSelectBtnStatus();
        }
    }

    private void updateSelectBtnStatus() {
        if (rightTv.getVisibility() == View.GONE) {
            rightTv.setVisibility(View.VISIBLE);
        }
        rightTv.setText("完成(" + (alreadySelectSize - 1) + "/9)");
    }

    private void addSelectPhoto(PhotoInfo photo) {
        hasSelectList.add(photo);
    }

    private void removeSelectPhoto(PhotoInfo photo) {
        // Removes through the iterator so the list can shrink during the scan, and removes every
        // entry sharing the image id.
        Iterator<PhotoInfo> lIterator = hasSelectList.iterator();
        while (lIterator.hasNext()) {
            PhotoInfo select = lIterator.next();
            if (select.getImageId() == photo.getImageId()) {
                lIterator.remove();
            }
        }
    }

    /**
     * Linear scan that stops at the first entry whose image id matches.
     */
    private boolean checkSelectPhoto(PhotoInfo photo) {
        boolean isSelect = false;
        for (int i = 0; i < hasSelectList.size(); i++) {
            PhotoInfo select = hasSelectList.get(i);
            if (select.getImageId() == photo.getImageId()) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }
}
