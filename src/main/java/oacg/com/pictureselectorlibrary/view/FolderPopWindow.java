/*
 * Shows the media folders as a list in a full-width popup and makes a tapped folder the current
 * one. initView inflates the layout, sets up a vertical RecyclerView backed by FolderAdapter, and
 * installs the content and sizes. setFolders later hands the folder list to that adapter. A click
 * passes the folder to the PictureSelector singleton's setCurrentFolder and then dismisses the
 * window.
 */
package oacg.com.pictureselectorlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

import oacg.com.pictureselectorlibrary.PictureSelector;
import oacg.com.pictureselectorlibrary.R;
import oacg.com.pictureselectorlibrary.adapter.BaseRecyclerAdapter;
import oacg.com.pictureselectorlibrary.adapter.FolderAdapter;
import oacg.com.pictureselectorlibrary.model.LocalMediaFolder;

public class FolderPopWindow extends PopupWindow
{

	private FolderAdapter adapter;

	public FolderPopWindow(Context context)
	{
		super(context);
		initView(context);
	}
	private void initView(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.pop_folder_view,null);
		RecyclerView rv_folder = view.findViewById(R.id.rv_list);

		rv_folder.setLayoutManager( new LinearLayoutManager(context));

		// Leaves a one-pixel gap above each row, which serves as a divider between folders.
		rv_folder.addItemDecoration(new RecyclerView.ItemDecoration()
		{
			@Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
			{
				outRect.top = 1;
			}
		});
		// The adapter starts with no data, so the list stays empty until setFolders is called.
		adapter = new FolderAdapter(context,null);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener<LocalMediaFolder>() {
			@Override
			public void onItemClick(View view, LocalMediaFolder data, int position) {
				//设置选中
				PictureSelector.getInstance().setCurrentFolder(data);
				//关闭窗口
				dismiss();
			}

			@Override
			public boolean onItemLongClick(View view, LocalMediaFolder data, int position) {
				return false;
			}
		});
		rv_folder.setAdapter(adapter);

		setContentView(view);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The popup spans the full width and is only as tall as its list content.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	public  void setFolders(List<LocalMediaFolder> datas){
		adapter.setData(datas,true);
	}
}
