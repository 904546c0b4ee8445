/*
 * Lists the network log files returned by NetLog.querryNetLogFile, one row per file showing its
 * absolute path, and lets the user open or delete each one. Each row carries a delete and an open
 * button that start hidden and are found by their tags when the swipe listener on SildeDelListvew
 * reports a swipe at a touch point. Deleting a file, from the row or from the ReadLogDialog, calls
 * init again, which queries the files afresh and replaces the adapter.
 */
package com.valrelia.driver.app.activity.system;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.utils.FileUtils;
import com.valrelia.driver.app.utils.NetLog;
import com.valrelia.driver.app.utils.SizeUtils;
import com.valrelia.driver.app.view.ReadLogDialog;
import com.valrelia.driver.app.view.SildeDelListvew;

import java.io.File;

public class NetLogActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.layout_netlog);
		SildeDelListvew list=(SildeDelListvew) findViewById(R.id.listview);
		init(list);
		
	}
	
	
	private void init(final SildeDelListvew list){
		// The array is a snapshot that the adapter reads by index, so it only changes when init
		// runs again.
		final File[] files=NetLog.querryNetLogFile();
		// With no files the adapter is cleared, and the method returns before any listeners are
		// attached.
		if(files==null||files.length==0){
			list.setAdapter(null);
			return;
		}
		list.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final File file=files[position];
				// convertView is ignored, so every call builds a new row.
				RelativeLayout layout=new RelativeLayout(getActivity());
				layout.setBackgroundColor(Color.WHITE);
				TextView tx=new TextView(getActivity());
				tx.setTextColor(Color.BLACK);
				tx.setText(file.getAbsolutePath());
				tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(getActivity(), 11));
				tx.setPadding(10, 20, 0, 20);
				layout.addView(tx);
				
				LinearLayout linearLayout=new LinearLayout(getActivity());
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				layout.addView(linearLayout);
				// The cast only holds because addView has already given the LinearLayout default
				// RelativeLayout params, so this must come after the addView above.
				RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
				rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rl.addRule(RelativeLayout.CENTER_VERTICAL);
				
				final Button deleteButton=new Button(getActivity());
				linearLayout.addView(deleteButton);
				deleteButton.setText("删除");
				// The "del" and "open" tags are how the swipe callbacks find these buttons inside
				// a row.
				deleteButton.setTag("del");
				deleteButton.setId(R.id.openbtnid);
				deleteButton.setVisibility(View.GONE);
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(deleteButton!=null)deleteButton.setVisibility(View.GONE);
						FileUtils.deleteFile(file);
						// Rebuilds the whole list so the deleted file's row disappears and the
						// positions match the new file array.
						init(list);
					}
				});
				
				
				final Button openButton=new Button(getActivity());
				linearLayout.addView(openButton);
				openButton.setText("打开");
				openButton.setTag("open");
				openButton.setVisibility(View.GONE);
				openButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(file!=null){
							final ReadLogDialog dialog=new ReadLogDialog(getActivity());
							dialog.showFile(file);
							// The dialog's own delete button also removes the file, closes the
							// dialog and reloads the list.
							dialog.btn_delete.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									FileUtils.deleteFile(file);
									dialog.ad.dismiss();
									init(list);
								}
							});
						}
					}
				});
				
				
				return layout;
				
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return files.length;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		list.setFilpperDeleteListener(new SildeDelListvew.SildeDeleteListener() {

			@Override
			public void filpperOnclick(float x, float y) {
				if (list.getChildCount() == 0)
					return;
				// pointToPosition gives an adapter position, and subtracting the first visible
				// position turns it into a child index; for example, touching position 7 while
				// position 5 is at the top gives child 2.
				int index = list.pointToPosition((int) x, (int) y);
				int first = list.getFirstVisiblePosition();
				// A point outside any row yields an invalid position and so an out-of-range index,
				// and getChildAt then returns null.
				View view = list.getChildAt(index - first); 
				// no row under the touch point
				if (view == null)
					return;
				view.findViewWithTag("del").setVisibility(View.VISIBLE);// 在这里控制按钮的显示
				view.findViewWithTag("open").setVisibility(View.VISIBLE);
			}

			@Override
			public void filpperDelete(float x, float y) {
				
			}

			@Override
			public void flipBack(float x, float y) {
				if (list.getChildCount() == 0)
					return;
				int index = list.pointToPosition((int) x, (int) y);
				int first = list.getFirstVisiblePosition();
				// Uses the same position-to-child mapping as filpperOnclick, then hides both
				// buttons again.
				View view = list.getChildAt(index - first);
				// no row under the touch point
				if (view == null)
					return;
				view.findViewWithTag("del").setVisibility(View.GONE);// 在这里控制按钮的显示
				view.findViewWithTag("open").setVisibility(View.GONE);
			}
		});
	}

}
