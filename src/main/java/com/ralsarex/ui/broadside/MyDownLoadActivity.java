/*
 * Lists the PDF files in the app's download folder on external storage and opens one when its row
 * is tapped. initView reads the folder through SDCardUtil with a name filter and builds the name
 * array for MyDownloadAdapter. Each tapped name, with the same folder path, goes to
 * OpenFileIntents to build the intent that is started.
 */
package com.ralsarex.ui.broadside;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.broadside.adapter.MyDownloadAdapter;
import com.ralsarex.utils.OpenFileIntents;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.SDCardUtil;

import java.io.File;
import java.io.FilenameFilter;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class MyDownLoadActivity extends BaseNormalPageActivity {
	private ListView listView;
	private MyDownloadAdapter adapter;
	private File[] files;
	private String[] filesStr;
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_my_download, null);
		mContainerLayout.addView(view, -1, -1);	
		listView = (ListView) findViewById(R.id.listView);
		
		mTitleTv.setText(R.string.my_download);
        
		SDCardUtil sdCardUtil = new SDCardUtil();
		files= sdCardUtil.getFileList("/MobileBI_RC/Download/", new MyFilenameFilter(".pdf"));
		
		// With no matching files a toast is shown and the method returns before an adapter or
		// click listener is set, so the list stays empty.
		if(files==null || files.length==0){
			PromptUtils.instance.displayToastString(MyDownLoadActivity.this, false, "暂无内容！");
			return;
		}
		// The adapter keeps its own copy of these names and drops deleted ones, so a row position maps
		// to its file name through the adapter.
		filesStr=new String[files.length]; 
		for(int i=0;i<files.length;i++){
			File file=files[i];
			filesStr[i]=file.getName();
		}
		
		adapter = new MyDownloadAdapter(MyDownLoadActivity.this,filesStr);
		listView.setAdapter(adapter);
	 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				String fileName = (String) adapter.getItem(position);
	            // This folder string must match the one listed above, since only the bare file
	            // name is kept per row.
	            Intent myIntent=OpenFileIntents.openFile("/MobileBI_RC/Download/",fileName);
	            startActivity(myIntent);
			}
		});
	}

	@Override
	public void initAllLayout() throws Exception {

	}
	/**
	 * Accepts a name when the condition occurs anywhere in it, not only at the end. With ".pdf",
	 * both "a.pdf" and "a.pdf.bak" pass, while "a.txt" does not.
	 */
	class  MyFilenameFilter implements FilenameFilter{
        String condition = "";
        public MyFilenameFilter(String condition){
            this.condition = condition;
        }
        @Override
        public boolean accept(File dir, String filename) {             //文件名中包含指定字符串即接受
            return filename.lastIndexOf(condition) != -1 ? true : false;
        }
    }  
	
	@Override
	public void addParamObject(JSONObject param) throws JSONException {}

	@Override
	public void getBundles() {}
}
