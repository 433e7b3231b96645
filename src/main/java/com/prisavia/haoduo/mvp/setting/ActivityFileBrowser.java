/*
 * Lets the user browse directories below the storage root, showing only folders, and save the
 * current one as the download directory. loadData opens the current download directory. Taps on
 * items, the parent button and back all go through loadDirectory, which changes curFile and the
 * path label only when the target can be listed. Back at the storage root closes the screen, and
 * confirm saves curFile through StoragePaths.setDownloadDir, closing the screen only on success.
 * New folders are created inside the current directory and opened at once.
 */
package com.prisavia.haoduo.mvp.setting;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.FileAdapter;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.StoragePaths;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.dialog.CreateFileDialog;
import com.prisavia.haoduo.view.decoration.GridSpacingDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lon.ei.acncb.R;

public class ActivityFileBrowser extends BaseMainActivity {
	private TextView curPathView;
	private RecyclerView recyclerView;
	private FileAdapter adapter;
	/**
	 * Null until the first successful listing; getCurFile falls back to the storage root.
	 */
	private File curFile;

	@Override
	protected int getLayoutId() {
		return R.layout.new_activity_file_browser;
	}

	@Override
	protected void initViews() {
		curPathView=findViewById(R.id.tv_cur_path);

		recyclerView=findViewById(R.id.rv_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.addItemDecoration(new GridSpacingDecoration(3));
	}

	@Override
	protected void initListeners() {
		TextView tvObj=findViewById(R.id.tv_title);
		tvObj.setText("选择路径");

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_parent).setOnClickListener(this);
		findViewById(R.id.file_ok).setOnClickListener(this);
		findViewById(R.id.file_new).setOnClickListener(this);

		// The adapter starts empty and is filled by loadDirectory when loadData runs.
		adapter=new FileAdapter(activity,null);
		adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<File>() {
			@Override
			public void onItemClick(View view, File item, int pos) {
				loadDirectory(item);
			}
		});
		recyclerView.setAdapter(adapter);
	}

	public File getCurFile(){
		if(curFile==null){
			curFile=new File(StoragePaths.getStorageRoot());
		}
		return curFile;
	}

	/**
	 * Null is ignored so the current directory and the path label stay in step.
	 */
	public void setCurFile(File f){
		if(f!=null){
			this.curFile=f;
			curPathView.setText("当前目录:"+f.getAbsolutePath());
		}
	}

	/**
	 * If the listing fails, nothing changes and the user stays where they were; an empty but
	 * readable directory still opens, with an empty list.
	 */
	private void loadDirectory(File curDir){
		List<File> list=listDirectories(curDir);
		if(list!=null){
			setCurFile(curDir);
			adapter.setItems(list,true);
		}
	}
	@Override
	protected void handleClick(View v,int id) {
		if (id == R.id.iv_back) {
			// Calls the superclass directly, bypassing the override below, so the toolbar back
			// button closes the screen instead of moving up a level.
			super.onBackPressed();
		} else if (id == R.id.file_ok) {
			confirmSelection();
		}else if(id==R.id.iv_parent){
			goToParent();
		}else if(id==R.id.file_new){
			showCreateFolderDialog();
		}
	}

	private void goToParent(){
		File curFile=getCurFile();
		if(curFile.getAbsolutePath().equals(StoragePaths.getStorageRoot())){
			showMessage("已经是根目录了");
			return;
		}
		// getParentFile can return null at the top of the filesystem; loadDirectory then returns
		// null from listDirectories and leaves everything unchanged.
		loadDirectory(curFile.getParentFile());
	}

	private void showCreateFolderDialog(){
		CreateFileDialog.show(this, new CreateFileDialog.OnFileNameListener() {
			@Override
			public void onNameConfirmed(DialogFragment dialog, String name) {
				File newFile=new File(getCurFile(),name);
				// Any existing entry with that name, file or folder, is rejected, and the dialog
				// stays open.
				if(newFile.exists()){
					showMessage("文件夹已存在");
					return;
				}
				// On success the new folder is opened and the dialog closed; on failure the dialog
				// stays open so another name can be tried.
				if(newFile.mkdirs()){
					showMessage("创建成功");
					loadDirectory(newFile);
					dialog.dismiss();
				}else {
					showMessage("创建文件夹失败");
				}
			}
		});
	}

	private void confirmSelection(){
		BaiduHelper.reportEvent(activity, "click_set_download_path", "设置下载的路径");
		// The screen closes only if the directory was accepted.
		if(StoragePaths.setDownloadDir(getCurFile())){
			showMessage("设置成功");
			super.onBackPressed();
		}else{
			showMessage("设置失败");
		}
	}

	@Override
	protected void loadData() {
		File download=StoragePaths.getDownloadDir();
		loadDirectory(download);
	}

	@Override
	protected void release() {

	}

	@Override
	public void onBackPressed() {
		File curFile=getCurFile();
		if(curFile.getAbsolutePath().equals(StoragePaths.getStorageRoot())){
			super.onBackPressed();
		}else {
			loadDirectory(curFile.getParentFile());
		}
	}

	// Returns the sub-directories of curDir, or null if it cannot be listed
	protected List<File>listDirectories(File curDir){
		if(curDir==null){
			return null;
		}
		File[] files=curDir.listFiles();
		if(files==null){
			return null;
		}
		List<File> dirList=null;
		dirList=new ArrayList<>();
		// Only directories are kept and files are skipped; the order is whatever listFiles
		// returned.
		for (File f:files) {
			if(f.isDirectory()){
				dirList.add(f);
			}
		}
		return dirList;
	}
}
