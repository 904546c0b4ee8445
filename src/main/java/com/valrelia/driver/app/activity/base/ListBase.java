/*
 * Gives list screens paged loading over a PincheListView. initListView binds the adapter, hooks
 * pull-to-refresh and load-more, and requests the first page; each gesture then calls
 * onRequestList with the updated startIndex and pageSize, which subclasses override to fetch data.
 * Subclasses call onSuccess when a page arrives to stop the list animations and redraw.
 */
package com.valrelia.driver.app.activity.base;

import android.widget.BaseAdapter;

import com.valrelia.driver.app.view.PincheListView;

public class ListBase extends BaseActivity {

	protected int startIndex = 0;
	protected int pageSize = 10;
	public boolean mIsRefresh = false;
	
	private PincheListView mListView;
	private BaseAdapter mAdapter;
	
	protected void initListView(PincheListView mListView, BaseAdapter adapter){
		this.mListView = mListView;
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
		
        mListView.setonRefreshListener(new PincheListView.OnRefreshListener() {

            @Override
            public void onRequestLatest() {
                refresh();

                mIsRefresh = true;

                onRequestList(startIndex, pageSize);
            }

            @Override
            public void onLoadMore() {
                nextPage();
                mIsRefresh = false;

                onRequestList(startIndex, pageSize);
            }
        });

		onRequestList(startIndex, pageSize);
	}
	
	protected void nextPage() {
		// With the default pageSize of 10, successive load-more calls move startIndex from 0 to 10
		// to 20.
		startIndex += pageSize;
	}
	
	
	protected void refresh() {
		mAdapter.notifyDataSetChanged();
		startIndex = 0;
	}
	
	protected void onRequestList(int startIndex, int pageSize){
	}
	
	public void doRequest(){
		onRequestList(startIndex, pageSize);
	}
	
	protected boolean isTotal(){
		return false;
	}
	
	protected void onSuccess(){
		// Needs initListView to have run first, since mListView stays null until then.
		mListView.finishFootView();
        // 重置，通知动画停止
        mListView.onRefreshComplete();
        
        mIsRefresh = false;
        
        mAdapter.notifyDataSetChanged();
	}
}
