/*
 * Shows the device's photos grouped into albums in a grid. initWidget starts a background task
 * that first fills the ThumbnailsUtil cache from the MediaStore thumbnail table, then reads every
 * image row and groups the existing files by bucket name into albumInfolist. When both scans are
 * done, onPostExecute builds a GroupAdapter from that list on the UI thread. Tapping a cell sends
 * the matching AlbumInfo to the host activity, which must be a PhotoAlbumActivity and must
 * implement OnAlbumItemClickListener.
 */
package com.brirara.shopper.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.PhotoAlbumActivity;
import com.brirara.shopper.adapter.GroupAdapter;
import com.brirara.shopper.bean.AlbumInfo;
import com.brirara.shopper.bean.PhotoInfo;
import com.brirara.shopper.utils.MediaDAO;
import com.brirara.shopper.utils.ThumbnailsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.SupportFragment;

public class AlbumFragment extends SupportFragment implements AdapterView.OnItemClickListener{
	private String TAG="AlbumFragment";
	
	private PhotoAlbumActivity aty;
	private View view;
	
	/**
	 * Joined to raw file paths to form URI strings; the plain path is stored separately as the
	 * absolute path.
	 */
	public static final String FILE_PREFIX = "file://";

	private GridView gvAlbum;
	private GroupAdapter groupAdapter;
	
	/**
	 * Filled on the background thread and read on the UI thread after the scan; grid positions
	 * index straight into it.
	 */
	private List<AlbumInfo> albumInfolist=new ArrayList<AlbumInfo>();
	private OnAlbumItemClickListener onAlbumItemClickListener;
	public interface OnAlbumItemClickListener{
		public void OnAlbumItemClick(AlbumInfo albumInfo);
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		aty=(PhotoAlbumActivity) getActivity();
		view=View.inflate(aty, R.layout.frag_album, null);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only the first host is kept; a host that lacks the interface makes this cast throw
		// ClassCastException.
		if(onAlbumItemClickListener==null)
			onAlbumItemClickListener=(OnAlbumItemClickListener) activity;
	}


	@Override
	protected void initWidget(View parentView) {
		// Uses the view field set in inflaterView, not parentView, so inflaterView must have run
		// first.
		gvAlbum=(GridView) view.findViewById(R.id.gv_album);
		gvAlbum.setOnItemClickListener(this);
		startScanImages();
	}
	private void startScanImages() {
		new ScanImagesAsync().execute();
	}
	/**
	 * 扫描照片数据线程
	 */
	private class ScanImagesAsync extends AsyncTask<Void,Void,Object>{
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * 后台扫描系统中存在的照片的缩略图
		 * 
		 */
		@Override
		protected Object doInBackground(Void... params) {
			// Both scans finish before onPostExecute, so the thumbnail cache is filled and
			// albumInfolist is complete when the adapter is built.
			getAllMediaThumbnails();

			/**
			 * 扫描所有照片并按相册分组
			 * 
			 */
			getAllMediaPhotos();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Skips the adapter if the fragment has been detached while the scan ran.
			if(getActivity()!=null&&albumInfolist!=null){
				groupAdapter = new GroupAdapter(getActivity(),albumInfolist);
				gvAlbum.setAdapter(groupAdapter);
			}
		}
		
	}

	/**
	 * 查询设备上的所有图片，并按相册分组
	 * 
	 */
	private void getAllMediaPhotos() {
		if(albumInfolist==null){
			albumInfolist=new ArrayList<AlbumInfo>();
		}else{
			albumInfolist.clear();
		}
		Cursor cursor=null;
		try {
			
			cursor=MediaDAO.getAllMediaPhotos(getActivity());
			HashMap<String, AlbumInfo> hash=new HashMap<String, AlbumInfo>();
			AlbumInfo albumInfo= null;
			List<PhotoInfo> list = null;
			// Groups rows by bucket name, in order of first appearance. For example, rows (A,
			// photo1), (B, photo2), (A, photo3) give albumInfolist [A: photo1, photo3] and [B:
			// photo2]. Each album's cover id and path come from its first valid photo.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
					String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					long img_size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
					/**
					 * 校验文件是否存在，有效的照片按相册归组缓存
					 * 
					 */
					if (TextUtils.isEmpty(imagePath) || !isValidImageFile(imagePath)) {
						AutoLog.v(TAG, "it is not a valid path:" + imagePath);
						continue;
					}
					
					// A fresh list is made for each row, but only the new-album branch uses it.
					list = new ArrayList<>();
					PhotoInfo mediaPicture=new PhotoInfo();
					if(hash.containsKey(albumName)){
						// The album taken from hash is the same object stored in albumInfolist.
						// Adding the photo to its list therefore updates that entry, and set
						// writes it back at the same index.
						albumInfo=hash.remove(albumName);
						int indx = 0;
						if(albumInfolist.contains(albumInfo)){
							indx=albumInfolist.indexOf(albumInfo);
						}
						mediaPicture.setImageId(imageID);
						mediaPicture.setFilePath(FILE_PREFIX + imagePath);
						mediaPicture.setAbsolutePath(imagePath);
						mediaPicture.setSize(img_size);
						albumInfo.getList().add(mediaPicture);
						albumInfolist.set(indx, albumInfo);
						hash.put(albumName, albumInfo);
						
					}else{
						albumInfo=new AlbumInfo();
						list.clear();
						mediaPicture.setImageId(imageID);
						mediaPicture.setFilePath(FILE_PREFIX + imagePath);
						mediaPicture.setAbsolutePath(imagePath);
						mediaPicture.setSize(img_size);
						list.add(mediaPicture);
						
						albumInfo.setImageId(imageID);
						albumInfo.setFilePath(FILE_PREFIX + imagePath);
						albumInfo.setAbsolutePath(imagePath);
						albumInfo.setAlbumName(albumName);
						albumInfo.setList(list);
						albumInfolist.add(albumInfo);
						hash.put(albumName, albumInfo);
						
					}
				} while (cursor.moveToNext());

			}
	
		} catch (Exception e) {
			// Any failure ends the scan early; the albums gathered so far stay in the list and are
			// still shown.
			e.printStackTrace();
		}finally {
			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
					
			}
		}
	}
	
	/**
	 * 方法说明： 将手机上所有照片的缩略图查询出来，查询必须在子线程中进行，不要在UI线程中进行
	 * 
	 */
	private void getAllMediaThumbnails() {
		/**
		 * 清除缓存数据
		 * 
		 */
		ThumbnailsUtil.clear();
		Cursor cursor=null;
		try {
			
			// The column indices are looked up once before the loop, since they stay the same for
			// every row.
			cursor=MediaDAO.getAllMediaThumbnails(getActivity());
			if (cursor != null && cursor.moveToFirst()) {
				int image_id;
				String image_path;
				int image_id_index = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
				int image_path_index = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

				do {
					image_id = cursor.getInt(image_id_index);
					image_path = cursor.getString(image_path_index);
					// Keys the cache by the original image's id and maps it to the thumbnail's URI
					// string.
					ThumbnailsUtil.put(image_id, FILE_PREFIX + image_path);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {

			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Works because the adapter was built from this same list, so the grid position matches
		// the list index.
		onAlbumItemClickListener.OnAlbumItemClick(albumInfolist.get(position));
	}
	/**
	 * 是否是一个存在的图片文件
	 * 
	 * @param path
	 * @return
	 */
	private boolean isValidImageFile(String path) {
		// Checks only that a file exists at the path; the file's content is not examined.
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		boolean flag = false;
		File file = new File(path);
		if (file.exists()) {
			flag = true;
		}
		return flag;
	}

}
