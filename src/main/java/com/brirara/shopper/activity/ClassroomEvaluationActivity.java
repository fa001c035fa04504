/*
 * Composes a classroom evaluation for the chat in the "ChatId" extra, with chat info and a
 * team-teacher bean also read from the intent. The header holds a message field and a photo grid
 * backed by datas, which keeps the placeholder "mipmap" as its last element. Photos from the
 * camera (101), picker (102) or preview (103) rebuild datas. chackPics then posts each path not
 * seen before to the handler, which compresses it with Luban and uploads it. Each successful
 * upload maps the local path to a remote URL in PicsHashMap and decrements count. A 600/600 result
 * attaches the chosen members to the student row at atIn.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.DynamicAdapter;
import com.brirara.shopper.adapter.StuEvalAdapter;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.layout.TitleLayout;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.luban.Luban;
import com.brirara.shopper.utils.luban.OnCompressListener;
import com.brirara.shopper.view.ClassEvalFootView;
import com.brirara.shopper.view.ClassEvalHeadView;
import com.brirara.shopper.view.ClassroomEvaluationView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class ClassroomEvaluationActivity extends BaseActivity{

	public TitleLayout titLayout;
	
	public ClassroomEvaluationView bodyView;
	
	public ClassEvalHeadView headView;
	
	public ClassEvalFootView footView;
	
	public String chatId;
	
	public HBChatInfo info;
	
	public TeamTeacherBean teamTeacherBean;
	
	public StuEvalAdapter stuEvalAdapter;
	
	/**
	 * Photo paths followed by the "mipmap" placeholder tile; the grid adapter renders this list.
	 */
	public ArrayList<String> datas;
	
	private DynamicAdapter dynamicAdapter;
	
	public ImageCaptureManager captureManager;
	
	/**
	 * Goes up once per queued upload and down only on upload success. Compression errors and
	 * upload failures leave it raised.
	 */
	public int count = 0;
	
	private Context context;
	
	/**
	 * Static map from a local photo path to the uploaded URL. Being static, it is shared by every
	 * instance and outlives the activity.
	 */
	public static HashMap<String, String> PicsHashMap;
	
	/**
	 * Every path ever queued for upload, so picking the same photo again does not upload it twice.
	 * Entries are never removed.
	 */
	private ArrayList<String> recordDatas;
	
	/**
	 * Index of the stuEvalAdapter row that the 600 result updates.
	 */
	public int atIn=0;
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_classroom_evaluation);
		context = this;
	}
	
	@Override
	public void initData() {
		initTitLayout();
		getIntentData();
		bodyView = new ClassroomEvaluationView(this);
		headView = new ClassEvalHeadView(this);
		bodyView.stuEvalLv.addHeaderView(headView.creatHeadView());
		footView = new ClassEvalFootView(this);
		bodyView.stuEvalLv.addFooterView(footView.creatFootView());
		stuEvalAdapter = new StuEvalAdapter(bodyView.stuEvalLv, null);
		stuEvalAdapter.setChatId(chatId);
		headView.evaluationLl.setVisibility(View.GONE);
		bodyView.stuEvalLv.setAdapter(stuEvalAdapter);
		datas = new ArrayList<String>();
		// Seeds the grid with only the placeholder tile.
		datas.add("mipmap");
		dynamicAdapter = new DynamicAdapter(headView.gvSelectPhotos, datas);
		headView.gvSelectPhotos.setAdapter(dynamicAdapter);
	}
	
	public void getIntentData(){
		chatId = getIntent().getStringExtra("ChatId");
		info = (HBChatInfo) getIntent().getSerializableExtra("info");
		teamTeacherBean = (TeamTeacherBean) getIntent().getSerializableExtra("teamTeacherBean");
		AutoLog.v("#zwq#", "发布课堂评价页面获得的传递进来的值："+chatId+"-=-"+info+"-=-"+teamTeacherBean);
	}
	
	private void initTitLayout(){
		titLayout = new TitleLayout(this);
		titLayout.MiddleTv.setText("课堂评价");
		titLayout.leftIv.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AutoLog.v("页面回调："+requestCode+" -=- "+resultCode);
		if(requestCode == 100 && resultCode == 200){
			Bundle bundle = data.getExtras();
			String tooSay = bundle.getString("tooSay");
			headView.classMessageEt.setText(tooSay);
		}else if(requestCode == 101 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)){
			// captureManager is read without a null check, so it must be assigned before request
			// 101 is started.
			if(captureManager.getCurrentPhotoPath() != null){
				String camera = null;
				// A cancelled capture adds no photo, but the placeholder is still appended and the
				// list re-checked.
				if(resultCode != RESULT_CANCELED){
					captureManager.galleryAddPic();
					camera = captureManager.getCurrentPhotoPath();
					AutoLog.v("相机返回的图片："+camera);
					datas.add(camera);
				}
				datas.add("mipmap");
				dynamicAdapter.refresh(datas);
				chackPics(datas);
			}
		}else if(requestCode == 102 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)){
			if(data != null){
				ArrayList<String> pics = data.getStringArrayListExtra("select_result");
				if(pics != null){
					// The picker returns the whole selection, which replaces datas rather than
					// adding to it.
					datas = pics;
				}
			}
			datas.add("mipmap");
			dynamicAdapter.refresh(datas);
			chackPics(datas);
		}else if(requestCode == 103 && resultCode == 203){
			datas.clear();
			datas = data.getStringArrayListExtra("photo_lists");
			datas.add("mipmap");
			dynamicAdapter.refresh(datas);
			chackPics(datas);
		}else if(requestCode == 600 && resultCode == 600){
			@SuppressWarnings("unchecked")
			ArrayList<MemberInfo> newadd = (ArrayList<MemberInfo>) data.getSerializableExtra("AtMember");
			AutoLog.v("#zwq#", "通知给XX时的回调数据："+newadd.toString());
			if(newadd.size()>0){
				// Team id and members are set on row atIn only when at least one member came back.
				stuEvalAdapter.getItem(atIn).setTeamId(teamTeacherBean.getTeamId());
				stuEvalAdapter.getItem(atIn).setMemberInfoList(newadd);
				stuEvalAdapter.notifyDataSetChanged();
			}
		}
		// The size counts the placeholder, so ["a.jpg","mipmap"] (size 2) hides the prompt and
		// ["mipmap"] shows it.
		if(datas.size() > 1){
			headView.promptTv.setVisibility(View.GONE);
		}else{
			headView.promptTv.setVisibility(View.VISIBLE);
		}
	}
	
	private void chackPics(ArrayList<String> photoList){
		photoList.remove(photoList.size()-1);
		if(recordDatas == null){
			recordDatas = new ArrayList<String>();
		}

        for (String item : photoList) {//循环查找图片
        	boolean isAdd = true;
        	for (String recordItem : recordDatas) {//循环记录查找是否为重复图片
        		if(item.equals(recordItem)){
        			isAdd = false;
        			break;
        		}
			}
        	if(isAdd){//确定可添加并上传
        		recordDatas.add(item);
        		count++;
        		// Compression is posted to the handler rather than run inline.
        		handler.sendMessage(handler.obtainMessage(123, item));
        	}
        }
        photoList.add("mipmap");
	}
	
     Handler handler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
             switch (msg.what) {
                 case 123:
                	 String pic = (String) msg.obj;
                	 File file = new File(pic);
                	 compressbitmap(pic,file);
                     break;
             }
         }
     };
     
 	/**
 	 * The original path is passed along so the upload result is keyed by the photo the user
 	 * picked, not by the compressed file.
 	 */
 	private void compressbitmap(final String olcalPic,File file){
 		try {
 			Luban.with(context).load(file).setCompressListener(new OnCompressListener() {
				
				@Override
				public void onSuccess(File file) {
					AutoLog.v("压缩后的图片地址："+file.getAbsolutePath());
					KJHttpUtil.httpFilesend(context, file, new call(olcalPic));
				}
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onError(Throwable e) {
					// On a compression error nothing is uploaded and count stays raised.
					AutoLog.v("图片压缩时出问1！");
				}
			}).launch();

		} catch (Exception e) {
 			AutoLog.v("图片压缩时出问2！");
		}
 	}
     
     /**
      * Upload callback that remembers which local photo it belongs to.
      */
     class call extends HttpCallBack {
    	 private String olcalPic;
    	 
    	 public call(String olcalPic){
    		 this.olcalPic = olcalPic;
    	 }
 		@Override
 		public void onSuccess(String result) {
 			super.onSuccess(result);
 			AutoLog.v("上传图片返回"+olcalPic+"："+result);
 			if(PicsHashMap == null){
 				PicsHashMap = new HashMap<String, String>();
 			}
 			String s=JSON.parseObject(result).getString("videoUrl");
 			// The returned "videoUrl" value is appended to Configer.HTTP_HOST_FILE.
 			String imagepath = com.brirara.shopper.configer.Configer.HTTP_HOST_FILE+s;
 			PicsHashMap.put(olcalPic, imagepath);
 			count--;
 		}
 		
 		@Override
 		public void onFailure(int errorNo, String strMsg) {
 			super.onFailure(errorNo, strMsg);
 		}
 		
 	}
}
