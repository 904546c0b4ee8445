/*
 * Shows the text of one file under the app's external-storage data folder and lets the user upload
 * it. onCreate sets the title from the "fileName" bundle extra, falling back to a fixed log title.
 * initView builds the full path from the same extra, reads the whole file into contentStr with
 * readTxtFile and shows it in the TextView. The upload button then sends the file's base name,
 * that stored text and the customer's phone number through RequestFactory, so the upload depends
 * on initView having filled pathStr and contentStr.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileLogDetailActivity extends BaseActivity {
    private String fileName;
    private String pathStr;
    private String contentStr;
    private Button uploadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_filelogdetail);
        if (getBundle() != null) {
            // Whenever a bundle is present it must carry "fileName", because toString() is called
            // on the value without a null check; FileSettingActivity always puts it.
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
        // This is the base folder. A "fileName" extra is appended to it, so "logs/a.txt" gives
        // ".../com.valrelia.driver.app/logs/a.txt".
        pathStr = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.valrelia.driver.app";
        if (getBundle() != null) {
            // The extra is read again here because the path is built from it; it holds the same
            // value onCreate used for the title.
            fileName = getBundle().getSerializable("fileName").toString();
        }
        if (!TextUtils.isEmpty(fileName)) {
            pathStr = pathStr + "/" + fileName;
        }
        // readTxtFile gives "" for a directory or a file it cannot open or read, and that empty
        // text later makes uploadFile return without sending.
        contentStr = readTxtFile(pathStr);


        TextView tv = (TextView) findViewById(R.id.tx_content);
        tv.setText(contentStr);
        uploadButton = (Button) findViewById(R.id.btn_filedetail_uploadfile);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadFile();
            }
        });
    }

    //上传文件
    private void uploadFile() {
        // Nothing is sent when the file was empty or unreadable, since contentStr is then "".
        if (TextUtils.isEmpty(pathStr) || TextUtils.isEmpty(contentStr)) {
            return;
        }
        File file = new File(pathStr);
        this.showWaiting();

        // Only the last path segment is sent as the name, so "logs/a.txt" goes up as "a.txt"; the
        // content is the copy read in initView, not a fresh read of the file.
        ApiJsonRequest apiJsonRequest = RequestFactory.system.createUploadFileRequest(file.getName(), contentStr, CustomerManager.instance().getPhone());
        apiJsonRequest.setListener(new ApiRequest.ApiRequestListener() {
            @Override
            public void onRequestSuccess(Object response) {
                // Both outcomes hide the waiting indicator that was shown before enqueueing, so it
                // never stays on screen after the request ends.
                FileLogDetailActivity.this.hideWaiting();
                AppInfo.showToast(FileLogDetailActivity.this, "文件上传成功");
            }

            @Override
            public void onRequestError(EDJError error) {
                FileLogDetailActivity.this.hideWaiting();
                FileLogDetailActivity.this.showEDJErro(error);
            }
        });
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiJsonRequest);
    }

    //读取指定文件的文本内容
    public String readTxtFile(String strFilePath) {
        // content stays "" when the path is a directory or opening or reading fails; those cases
        // are only logged, so callers get text and never an exception.
        String content = "";

        //打开文件
        File file = new File(strFilePath);
        //如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isDirectory()) {
            Logger.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    //分行读取
                    while ((line = buffreader.readLine()) != null) {
                        // readLine strips "\n", "\r" or "\r\n", and one "\n" is added back per
                        // line, so lines "a" and "b" give "a\nb\n". Bytes are decoded with the
                        // platform default charset.
                        content += line + "\n";
                    }
                    instream.close();
                }
            } catch (FileNotFoundException e) {
                Logger.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Logger.d("TestFile", e.getMessage());
            }
        }
        return content;
    }


}
