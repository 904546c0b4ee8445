/*
 * Lists the entries of one folder under the app's external-storage data folder so the user can
 * browse its files. When external storage is mounted, initView resolves the folder from the
 * "fileName" extra and records each entry as a map with "name" and "isDirectory" ("1" or "0") in
 * fileArrayList. FileAdatpter reads that list to draw the rows. Tapping a row opens this same
 * activity for a folder or FileLogDetailActivity for a file, passing the path relative to the data
 * folder, so nested folders are walked one screen per level.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.view.PincheListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FileSettingActivity extends BaseActivity {
    private PincheListView mListView;
    /**
     * Its rows come straight from fileArrayList, which initView fills before calling setAdapter,
     * so no change notification is needed.
     */
    private FileAdatpter mFileAdatpter = new FileAdatpter();
    /**
     * Each map holds "name" and "isDirectory" as Strings; the row drawing and the click handler
     * both call toString() on these two keys.
     */
    private ArrayList<HashMap> fileArrayList = new ArrayList<HashMap>();
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_filesetting);
        if (getBundle() != null) {
            // A present bundle must carry "fileName", since the value is dereferenced without a
            // check.
            fileName = getBundle().getSerializable("fileName").toString();
        }
        if (TextUtils.isEmpty(fileName)) {
            getTextTitle().setText("log日志");
        } else {
            getTextTitle().setText(fileName);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        mListView = (PincheListView) findViewById(R.id.list_file);
        String state = Environment.getExternalStorageState();

        //判断SD卡是否已挂载，已挂载时才读取文件列表
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // This base path matches the one in FileLogDetailActivity, so the relative names
            // passed on resolve to the same files there.
            String pathStr = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.valrelia.driver.app";
            if (getBundle() != null) {
                fileName = getBundle().getSerializable("fileName").toString();
            }
            if (!TextUtils.isEmpty(fileName)) {
                // For example, fileName "logs" lists ".../com.valrelia.driver.app/logs".
                pathStr = pathStr + "/" + fileName;
            }
            File path = new File(pathStr); //这里是获取SD卡路径
            // listFiles returns null when the folder is missing or is not a directory;
            // recordFileNames then adds nothing and the list stays empty.
            File[] files = path.listFiles();
            recordFileNames(files);
        }

        mListView.setAdapter(mFileAdatpter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id l comes from getItemId, which returns the adapter index, so it indexes
                // fileArrayList directly.
                HashMap bean = fileArrayList.get((int) l);
                Bundle bd = new Bundle();
                String name = bean.get("name").toString();
                if(!TextUtils.isEmpty(fileName)) {
                    // The relative path grows one level per screen: fileName "logs" and row
                    // "a.txt" give "logs/a.txt", which the next screen appends to the base folder.
                    name = fileName + "/" + name;
                }
                bd.putSerializable("fileName", name);
                // "isDirectory" holds "1" for directories (see recordFileNames), so "1" opens another
                // folder listing.
                if(TextUtils.equals(bean.get("isDirectory").toString(),"1")) {
                    jumpPage(FileSettingActivity.class, bd);
                } else {
                    jumpPage(FileLogDetailActivity.class, bd);
                }

            }
        });

        // The list has no paging, so the footer is removed and onLoadMore is left empty.
        mListView.removeFootView();
        mListView.setonRefreshListener(new PincheListView.OnRefreshListener() {
            @Override
            public void onRequestLatest() {
                // Pull-to-refresh ends at once; the file list is not read again.
                mListView.onRefreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private class FileAdatpter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return fileArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FileViewHoder holder;
            if (view == null) {
                // Reuses an order-history row layout; only its tv_busorder_name text is filled.
                // Recycled views get their holder back from the tag instead of another
                // findViewById.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_shuttlebus_customer_history, null);
                holder = new FileViewHoder();

                holder.tx_name = (TextView) view.findViewById(R.id.tv_busorder_name);

                view.setTag(holder);
            } else {
                holder = (FileViewHoder) view.getTag();
            }
            HashMap bean = fileArrayList.get(i);
            String name = bean.get("name").toString();
            if(TextUtils.equals(bean.get("isDirectory").toString(),"1")) {
                // A row whose "isDirectory" is "1" is a directory and gets a folder suffix on its
                // label.
                name = name + "(文件夹)";
            }
            holder.tx_name.setText(name);
            return view;
        }
    }

    public static class FileViewHoder {

        public TextView tx_name;

    }

    //记录目录下各文件的文件名及是否为文件夹
    private void recordFileNames(File[] files) {
        if (files != null) {// 先判断目录是否为空，否则会报空指针
            for (File file : files) {
                    String fileName = file.getName();
                    HashMap map = new HashMap();
                    map.put("name", fileName);
                    // Entries keep the order listFiles returns them in; nothing here sorts them.
                    map.put("isDirectory", file.isDirectory() ? "1" : "0");

                    fileArrayList.add(map);
            }
        }
    }

    private void getListFile() {
        File.listRoots();
    }
}
