/*
 * Scans a folder reached through the Storage Access Framework on a background thread, sorts what
 * it finds into voice, image, video and file path lists, and then shows them in four tabs.
 * initView shows a loading dialog and starts the thread, which walks the filecache, voicemsg and
 * tempimagecache subfolders through searchFile. searchFile copies matching documents into the
 * cache directory with uriToFileApiQ, or converts voice documents with silkToMp3. When the walk
 * ends, the thread posts message 100 to mHandler, which dismisses the dialog and builds the
 * fragments and adapter from the same lists.
 */
package com.teltezo.yydc.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.provider.DocumentFile;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;

import butterknife.BindView;
import cn.ibaijian.yydc.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.utils.sign.MD5Util;
import com.teltezo.yydc.App;
import com.teltezo.yydc.ui.fragment.wework.WeWorkFilesFragment;
import com.teltezo.yydc.ui.fragment.wework.WeWorkVideoFragment;
import com.teltezo.yydc.ui.fragment.wework.WeWorkVoiceFragment;
import com.teltezo.yydc.ui.fragment.wework.WechatWorkFragment;
import com.teltezo.yydc.util.Android11FileUriUtils;
import com.teltezo.yydc.util.FileTools;
import com.teltezo.yydc.utils.AudioTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import the.hanlper.base.base.activity.BaseActivity;
import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.QMUIDialogUtil;

public class WeChatWorkActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.btn_size)
    Button btn_size;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * voiceList holds the MP3 paths returned by AudioTools.silkToMp3, while the other three lists
     * hold paths of copies in the cache directory; the same list objects are handed to the tab
     * fragments.
     */
    ArrayList<String> voiceList = new ArrayList<>();
    List<String> fileList = new ArrayList<>();
    List<String> videoList = new ArrayList<>();
    ArrayList<String> imageList = new ArrayList<>();

    MyViewPagerAdapter myViewPagerAdapter;
    /**
     * tabList and fragmentList line up by index, so title i labels fragment i; the adapter reads
     * both lists.
     */
    List<String> tabList = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();


    @Override
    protected void initView(View view) {
        topbar.setTitle("企业微信");
        topbar.setBackgroundColor(getColorr(R.color.clr_blue));
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnBackPressed();

            }
        });

        // The dialog is kept in a field so mHandler can dismiss it once the scan has finished.
        loadingDialog = QMUIDialogUtil.LoadingTipsDialog(this, "检索中...");

        loadingDialog.show();
        // Listing and copying documents is I/O, so it runs here off the main thread; results reach
        // the views only through mHandler.
        new Thread(() -> {
            // Children of the files folder under the granted Android/data tree; only directories
            // named filecache, voicemsg or tempimagecache are searched, and all other entries are
            // skipped.
            DocumentFile[] documentFiles = Android11FileUriUtils.
                    getDocumentFilePath(App.getInstance(), "com.tencent.wework/files",
                            "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata")
                    .listFiles();
            for (int i = 0; i < documentFiles.length; i++) {
                if (documentFiles[i].isDirectory()) {
                    if (documentFiles[i].getName().equals("filecache")) {  //文件
                        DocumentFile[] filecache = documentFiles[i].listFiles();
                        searchFile(filecache);
                    } else if (documentFiles[i].getName().equals("voicemsg")) {//语音信息
                        DocumentFile[] voicemsg = documentFiles[i].listFiles();
                        searchFile(voicemsg);
                    } else if (documentFiles[i].getName().equals("tempimagecache")) //图片
                    {
                        DocumentFile[] tempimagecache = documentFiles[i].listFiles();
                        searchFile(tempimagecache);
                    }
                }
            }
            // Sent once the loop ends, even when every list stayed empty, so the dialog is closed
            // and the tabs are built in either case.
            Message msg = new Message();
            msg.what = 100;
            mHandler.sendMessage(msg);
        }).start();

    }



    /**
     * Click target for btn_size, wired in the view binding; it only logs the voice count and every
     * collected path and changes no state.
     */
    public void viewClick(View view) {

        if (view.getId() == R.id.btn_size) {
            Log.e("fhxx", "voiceList条数--->" + voiceList.size());
            if (voiceList.size() > 0) {
                for (String path : voiceList) {
                    Log.e("fhxx", "voiceList--->" + path);
                }
            }
            if (imageList.size() > 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    Log.e("fhxx", "imageList--->" + imageList.get(i));
                }
            }
            if (fileList.size() > 0) {
                for (int i = 0; i < fileList.size(); i++) {
                    Log.e("fhxx", "fileList--->" + fileList.get(i));
                }
            }
            if (videoList.size() > 0) {
                for (int i = 0; i < videoList.size(); i++) {
                    Log.e("fhxx", "videoList--->" + videoList.get(i));
                }
            }

        }
    }


    /**
     * Sorts entries by name length: 16-character folders give images, .silk voice files and
     * 2-character subfolders, and 32-character folders give extensionless voice documents,
     * documents, archives, videos and images. Other lengths are ignored. For a 2-character
     * subfolder, its children are passed back in as top-level entries, so only their 16- or
     * 32-character children are opened.
     */
    public void searchFile(DocumentFile[] documentFiles) {
        for (int i = 0; i < documentFiles.length; i++) {
            if (documentFiles[i].getName().length() == 16) {
                DocumentFile[] documentFiles1 = documentFiles[i].listFiles();
                Log.e("fhxx", "documentFiles1--->" + documentFiles1.length);
                for (int j = 0; j < documentFiles1.length; j++) {
                    String name = documentFiles1[j].getName();
                    Log.e("fhxx", "name--->" + name);
                    if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) {
                        File file = uriToFileApiQ(documentFiles1[j].getUri(), WeChatWorkActivity.this);
                        Log.e("fhxx", "图片--->" + file);
                        // A document that can't be copied (uriToFileApiQ gives null) is left out.
                        if (file != null)
                            imageList.add(file.toString());
                    } else if (name.endsWith(".silk")) {
                        silkToMp3(documentFiles1[j].getUri(), name);
                    } else if (name.length() == 2) {
                        DocumentFile[] documentFiles2 = documentFiles1[j].listFiles();
                        searchFile(documentFiles2);

                    }
                }
            } else if (documentFiles[i].getName().length() == 32) {
                DocumentFile[] documentFiles1 = documentFiles[i].listFiles();
                for (int j = 0; j < documentFiles1.length; j++) {
                    String name = documentFiles1[j].getName();
                    Uri uri1 = documentFiles1[j].getUri();
                    // A 32-character name inside a 32-character folder is treated as a voice
                    // message with no extension.
                    if (name.length() == 32) {
                        Log.e("fhxx", "语音--》" + name);

                        // 语音文件没有扩展名，先加上 .silk 再转换
                        try {
                            // The URI returned by renameDocument replaces uri1 because renaming
                            // can change it; if renaming throws, the old URI is passed on.
                            uri1 = DocumentsContract.renameDocument(getContentResolver(), uri1, name + ".silk");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The original name is passed so silkToMp3 can build its MD5 file name
                        // from it and rename the document back.
                        silkToMp3(uri1, name);
                    } else if (name.endsWith(".txt") || name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".pdf") ||
                            name.endsWith(".xlsx") || name.endsWith(".xls") || name.endsWith(".rar") || name.endsWith(".zip")) {
                        File file = uriToFileApiQ(uri1, WeChatWorkActivity.this);

                        Log.e("fhx", "文件---》" + file);

                        if (file != null)
                            fileList.add(file.toString());
                    } else if (name.endsWith(".mp4")) {
                        File file = uriToFileApiQ(uri1, WeChatWorkActivity.this);
                        Log.e("fhx", "视频---》" + file);
                        if (file != null)
                            videoList.add(file.toString());
                    } else if (name.endsWith(".jpg") || name.endsWith(".png")) {
                        // In 32-character folders only .jpg and .png are taken, whereas
                        // 16-character folders also accept .jpeg.
                        File file = uriToFileApiQ(uri1, WeChatWorkActivity.this);
                        if (file != null)
                            imageList.add(file.toString());
                    }
                }
            }
        }
    }

    /**
     * A file: URI maps straight to its path. A content: URI is copied into the app cache directory
     * and the copy is returned. The result is null for a null URI, for any other scheme, or when
     * the copy fails.
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        File file = null;
        if (uri == null) {
            return file;
        }
        //android10以上转换
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();
            // Math.random() is in [0, 1), so this gives a whole number from 1000 to 2000.
            long round = Math.round((Math.random() + 1) * 1000);
            // The two longs are added before string concatenation, so the name is their sum. For
            // example, time 5000 and round 1500 give 6500, and with type image/jpeg the name
            // becomes "6500.jpg".
            String cacheName = System.currentTimeMillis() + round + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            File cache = new File(context.getCacheDir().getAbsolutePath(), cacheName);
            // Both streams are closed on every path.
            try (InputStream is = contentResolver.openInputStream(uri);
                 FileOutputStream fos = new FileOutputStream(cache)) {
                FileUtils.copy(is, fos);
                // file is set only after the copy completes, so an IOException leaves it null.
                file = cache;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Copies the voice document into the temp folder under its MD5Util.MD516 name, converts it,
     * and records the MP3 path only when the copy succeeds. The name is restored either way.
     */
    private void silkToMp3(Uri uri, String name) {
        Log.e("fhxx", "silkToMp3===>" + name);
        DocumentFile file = DocumentFile.fromSingleUri(this, uri);
        // The temp file name depends only on name, so the same voice document maps to the same
        // path on every scan.
        String lastPath = FileTools.getRootPath() + File.separator + FileTools.temp + "/" + MD5Util.MD516(name) + ".silk";
        try {
            if (Android11FileUriUtils.copyFile(this, file, lastPath)) {
                // The converted path is added as returned, without a further check.
                String mp3Path = AudioTools.silkToMp3(lastPath);
                voiceList.add(mp3Path);
                Log.e("fhxx", "转换成--》" + mp3Path);
            }
            // 恢复原来的文件名
            if (name.length() == 32) {
                DocumentsContract.renameDocument(getContentResolver(), uri, name);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Created during construction on the main thread with no explicit looper, so handleMessage
     * runs on that thread, where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    loadingDialog.dismiss();
                    // Titles and fragments are added in the same order, so voice, image, video and
                    // file each pair with their tab.
                    tabList.add("语音");
                    tabList.add("图片");
                    tabList.add("视频");
                    tabList.add("文件");

                    //将fragment对象存入
                    fragmentList.add(new WeWorkVoiceFragment(voiceList));
                    fragmentList.add(new WechatWorkFragment(imageList));
                    fragmentList.add(new WeWorkVideoFragment(videoList));
                    fragmentList.add(new WeWorkFilesFragment(fileList));

                    // 适配器
                    myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(myViewPagerAdapter);
                    // 绑定ViewPager
                    tabLayout.setupWithViewPager(viewPager);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wechat_work;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Assigned in initView before the worker thread starts, so it is set by the time message 100
     * arrives.
     */
    QMUITipDialog loadingDialog;


    // 自定义的ViewPager适配器
    class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        // 自定义适配器的构造函数，注意：传入FragmentManager
        public MyViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        // 重写getItem方法
        @NonNull
        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1, which matches the four fragments added in
            // mHandler.
            return fragmentList.get(position);
        }

        // 重写getCount方法
        @Override
        public int getCount() {
            return fragmentList.size();
        }

        // 重写getPageTitle方法
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // tabList has the same length as fragmentList, so every valid position has a title.
            return tabList.get(position);
        }
    }
}
