/*
 * Scans WeChat storage through DocumentFile handles, saves each account folder to the app database
 * and reports each kept media file to a ScanListener11 as a WxMsgInfo. searchTencent finds the
 * account folders, upserts each one through updateAndSaveWxAccount and runs searchWxUserDir on it;
 * scanType decides which of the voice, favorite and video scans run. It then submits a scan of the
 * shared download folder to the pool. Each folder walk goes through getAllFilesVoice, which
 * submits one dealFile task per matching file, so the listener is called on pool threads. The
 * cutoff time is computed once in lastUpdateTime and reused by every walk of the same object.
 */
package com.teltezo.yydc.wx.core;

import android.support.v4.provider.DocumentFile;
import android.text.format.DateUtils;

import com.teltezo.yydc.App;
import com.teltezo.yydc.util.FolderParsing11;
import com.teltezo.yydc.wx.bean.File11NameUtil;
import com.teltezo.yydc.wx.bean.FileNameUtil;
import com.teltezo.yydc.wx.bean.FileType;
import com.teltezo.yydc.wx.bean.WxAccountInfo;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: 适配11
 */
public class WxScanMsgOptions11 {


    public static final String ERROR_REMIND = "没有发现可用的文件存储器";
    public static final String ERROR_FILE_WRITE = "写文件异常";

    public static String directory = "tencent";
    public static String directoryMsg = "MicroMsg";

    public static String directoryFavorite = "favorite";//收藏

    public static String directoryImage2 = "image2";
    public static String directoryVoice2 = "voice2";
    public static String directoryVideo = "video";

    public static String directoryFile = "Download";

    public static String root = "/storage/emulated";
    public static String root1 = "/storage/emulated/0/";
    public static String root2 = "/storage/emulated/999/";

    public boolean isAllRefresh = false;
    public ScanListener11 scanListener;
    /**
     * Number of files passed to the listener so far; each listener call receives the count before
     * the current file is added.
     */
    public int scanSize;
    ExecutorService pool;
    /**
     * A value of 0 runs every branch in searchWxUserDir and the download scan; 1 runs the video
     * and download scans, 2 the voice scan and 3 the favorite scan.
     */
    public int scanType = 0;// 0 自动扫描 1扫描文件  2 扫描语言  3扫描收藏
    public App appApplication;
    /**
     * A value of -1 means no cutoff has been computed yet; getLastModifyData fills it in and
     * returns the cached value after that.
     */
    long lastUpdateTime = -1;

    /**
     * Uses the caller's pool, and isAllRefresh keeps its default of false.
     */
    public WxScanMsgOptions11(App appApplication, ScanListener11 listener, ExecutorService pool) {
        this.appApplication = appApplication;
        this.scanListener = listener;
        this.pool = pool;
    }


    /**
     * Scans with a pool of its own, whose threads end once idle.
     */
    public WxScanMsgOptions11(App appApplication, ScanListener11 listener, boolean isAllReload) {
        this.appApplication = appApplication;
        this.scanListener = listener;
        this.isAllRefresh = isAllReload;
        this.pool = Executors.newCachedThreadPool();
    }


    /**
     * Runs a full search using the flag given to the constructor, then returns null whatever the
     * outcome.
     */
    public String[] searchTencent() {
        searchTencent(null, isAllRefresh);
        return null;
    }

    /**
     * Account folders come from FolderParsing11.getWechatFolder(); the method returns false when
     * there are none and true otherwise, before the download scan has finished.
     */
    public boolean searchTencent(DocumentFile tencentDir, boolean isAllReload) {
        DocumentFile curWx = null;
        List<DocumentFile> documentFiles = File11NameUtil.getWxUserFileDir(FolderParsing11.getWechatFolder());
        if (documentFiles.size() == 0) { //没有发现可用文件存储
            return false;
        }


        // Every account is scanned, and curWx ends up as the folder with the latest lastModified;
        // for example, times 100, 300 and 200 select the second folder.
        if (documentFiles.size() > 1) { //多个微信账号
            long lastModifyDate = -1;
            for (DocumentFile df : documentFiles) {
                if (df.lastModified() > lastModifyDate) {
                    lastModifyDate = df.lastModified();
                    curWx = df;
                }

                WxAccountInfo info = updateAndSaveWxAccount(df);
                searchWxUserDir(info, df, isAllReload);
            }


        } else {
            curWx = documentFiles.get(0);
            WxAccountInfo info = updateAndSaveWxAccount(curWx);
            searchWxUserDir(info, curWx, isAllReload);
        }

        // curWx is assigned more than once, so it is copied into a single-assignment local that
        // the anonymous Runnable can capture.
        DocumentFile downloads = curWx;

        // The download scan runs on the pool, so it can still be running after searchTencent
        // returns.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (scanType == 0 || scanType == 1) {
                        searchDownload(downloads, "", isAllReload);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return true;
    }


    /**
     * Looks up the account by folder name and reuses the stored row when there is one. Its fields
     * are then overwritten, including created_time, which takes the folder's current lastModified.
     * A new row is inserted and an existing one is updated. Insert failures are printed and
     * ignored; update failures go to the caller.
     */
    public WxAccountInfo updateAndSaveWxAccount(DocumentFile df) {
        WxAccountInfo wxAccountInfo = new WxAccountInfo();
        String wxUser = df.getName();
        WxAccountInfo wxTemp = appApplication.getAppDatabase().wxAccountDao().findWxByAccount(wxUser);
        if (wxTemp != null) {
            wxAccountInfo = wxTemp;
        }


        wxAccountInfo.setWx_user_account(wxUser);
        wxAccountInfo.setFile_name(wxUser);
        wxAccountInfo.setCreated_time(df.lastModified());
        wxAccountInfo.setUpdate_time(System.currentTimeMillis());
        wxAccountInfo.setOrigin_file_path(df.getUri().getPath());

        if (wxTemp == null) {
            try {
                appApplication.getAppDatabase().wxAccountDao().insert(wxAccountInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            appApplication.getAppDatabase().wxAccountDao().update(wxAccountInfo);

        }


        return wxAccountInfo;
    }

    /**
     * The given folder only provides the account name used for the cutoff. The folder actually
     * scanned is the shared WeChat download folder, tagged with data type 1.
     */
    public boolean searchDownload(DocumentFile wxUserFileDir, String suffix, boolean isAllReload) throws IOException {

        String wxUser = wxUserFileDir.getName();

        DocumentFile dfDownload = FolderParsing11.getWechatDownloadFolder();
        if (dfDownload != null) {
            analysisType(wxUser, dfDownload, 1, null, getLastModifyData(wxUser, isAllReload));// 文件资料扫描
        }


        return true;
    }


    /**
     * Each scan has its own try block, so an exception in one scan still lets the later scans run.
     */
    public boolean searchWxUserDir(WxAccountInfo info, DocumentFile wxUserFileDir, boolean isAllReload) {
        String wxUser = info.getFile_name();
        String origin_file_path = info.getOrigin_file_path();


        if (scanType == 0 || scanType == 2) {
            try {
                scanVoice(isAllReload, wxUserFileDir, wxUser, origin_file_path, directoryVoice2, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (scanType == 0 || scanType == 3) {
            try {
                scanFavorite(isAllReload, wxUser, origin_file_path, directoryFavorite, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (scanType == 0 || scanType == 1) {
            try {
                scanWxFile(isAllReload, wxUser, origin_file_path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    private void scanWxFile(boolean isAllReload, String wxUser, String origin_file_path) throws Exception {
        int dataType = 4;

        // Reads the account's video folder and records its files with data type 4.
        DocumentFile documentFile = FolderParsing11.getWechatVideoFolder(wxUser);
        analysisType(wxUser, documentFile, dataType, null, getLastModifyData(wxUser, isAllReload));

    }


    public String extendImg() {
        return root1 + "/Pictures/WeiXin";
    }


    public void scanVoice(boolean isAllReload, DocumentFile df, String wxUser, String origin_file_path, String folderName, int fileDataType) throws IOException {
        DocumentFile documentFile = FolderParsing11.getWechatVoice2Folder(wxUser);
        analysisVoice(wxUser, documentFile, fileDataType, null, getLastModifyData(wxUser, isAllReload));


    }


    /**
     * The tag is not read. A full reload stores 0, which turns off the time filter, and later
     * calls on the same object return that 0 even without a reload. Otherwise the first call
     * caches now minus fourteen days; for example, a clock of 2,000,000,000 ms gives 2,000,000,000
     * − 1,209,600,000 = 790,400,000.
     */
    public long getLastModifyData(String tag, boolean isAllReload) {

        if (isAllReload) {
            lastUpdateTime = 0;
            return lastUpdateTime;
        } else if (lastUpdateTime >= 0) {
            return lastUpdateTime;
        }
        // Fourteen days back.
        lastUpdateTime = System.currentTimeMillis() - 14 * DateUtils.DAY_IN_MILLIS;
        return lastUpdateTime;
    }


    private void scanFavorite(boolean isAllReload, String wxUser, String origin_file_path, String folderName, int fileDataType) throws IOException {
    }

    /**
     * Each file is dealt with on the pool during the walk in getAllFilesVoice; the list is then
     * passed on to analysisFileResult.
     */
    public boolean analysisVoice(String wxUser, DocumentFile folderDoc, int dataType, String suffix, long lastModifyDate) throws IOException {

        ArrayList files = new ArrayList();
        getAllFilesVoice(folderDoc, null, lastModifyDate, files, wxUser, dataType);
        analysisFileResult(files, wxUser, dataType);
        return true;
    }

    /**
     * Walks the folder depth-first. It returns null when the folder is missing or cannot be
     * listed. A file matches when suffix is null or the file name ends with it, and when the
     * cutoff is 0 or the file's lastModified is at least the cutoff. With a cutoff of 1000, a file
     * at 999 is skipped and a file at 1000 is kept. Each match becomes its own pool task.
     */
    public List<DocumentFile> getAllFilesVoice(final DocumentFile dirDocumentFile, String suffix, final long lastModifyDate, List<DocumentFile> files, String wxUser, int dataType) {
        DocumentFile[] tempList;
        if (dirDocumentFile == null || !dirDocumentFile.exists()) {
            return null;
        }

        tempList = dirDocumentFile.listFiles();

        if (tempList == null) {
            return null;
        }

        for (final DocumentFile fileDocumentFile : tempList) {
            if (fileDocumentFile.isFile()) {
                if (suffix == null || fileDocumentFile.getName().endsWith(suffix)) {

                    long fileLastModifiedTime = fileDocumentFile.lastModified();
                    if (lastModifyDate == 0 || lastModifyDate <= fileLastModifiedTime) {

                        pool.submit(new Runnable() {
                            @Override
                            public void run() {
                                dealFile(wxUser, dataType, fileDocumentFile);
                            }
                        });

                    }
                }
            } else if (fileDocumentFile.isDirectory() && fileDocumentFile.listFiles().length > 0) {
                // Only non-empty subfolders are walked; empty ones are skipped without recursion.
                getAllFilesVoice(fileDocumentFile, suffix, lastModifyDate, files, wxUser, dataType);
            }
        }
        return files;
    }


    /**
     * Runs the same walk as the voice scan, with no suffix filter, so the suffix argument has no
     * effect.
     */
    public boolean analysisType(String wxUser, DocumentFile folderDoc, int dataType, String suffix, long lastModifyDate) throws IOException {

        getAllFilesVoice(folderDoc, null, lastModifyDate, new ArrayList(), wxUser, dataType);
        return true;
    }


    /**
     * Submits one dealFile task per entry, so the entries are handled in parallel and in no fixed
     * order.
     */
    public boolean analysisFileResult(List<DocumentFile> resultFiles, String wxUser, int dataType) {

        for (final DocumentFile fileDocumentFile : resultFiles) {
            pool.submit(new Runnable() {
                @Override
                public void run() {
                    dealFile(wxUser, dataType, fileDocumentFile);
                }
            });
        }

        return true;
    }

    /**
     * Runs on a pool thread. Files whose FileType.queryType result is negative or 1 are dropped.
     * The rest are turned into a WxMsgInfo and passed to the listener.
     */
    private void dealFile(String wxUser, int dataType, DocumentFile fileDocumentFile) {
        int type = FileType.queryType(fileDocumentFile.getName());
        if (type < 0 || type == 1) {
            return;

        }

        // 朋友圈目录下只保留 snst / snsu 开头的文件
        if (fileDocumentFile.getUri().getPath().contains("sns")) {
            boolean isOk = false;

            if (fileDocumentFile.getName().startsWith("snst")) {
                isOk = true;
            } else if (fileDocumentFile.getName().startsWith("snsu")) {
                isOk = true;
            }

            if (!isOk) {
                return;
            }


        }

        WxMsgInfo msgInfo = new WxMsgInfo();
        msgInfo.setWx_user(wxUser);
        msgInfo.setData_type(dataType);
        msgInfo.setFile_extend_name(FileNameUtil.getExtendName(fileDocumentFile.getName()));
        msgInfo.setFile_type(type);
        msgInfo.setFile_size(fileDocumentFile.length());
        msgInfo.setFile_path(fileDocumentFile.getUri().getEncodedPath());
        msgInfo.setFile_name(fileDocumentFile.getName());
        msgInfo.setCreated_time(fileDocumentFile.lastModified());
        msgInfo.setUpdate_time(System.currentTimeMillis());


        if (dataType == 2) { //语音
            String name = fileDocumentFile.getName();
            // Voice records take characters 17 to 22 of the file name as the user. A name shorter
            // than 23 characters throws inside the pool task, and that file is not reported.
            msgInfo.setFile_user(name.substring(17, 23));
        }


        try {
            if (scanListener != null) {
                // The same object is passed as both the previous and the current info. Listener
                // exceptions are caught, so scanSize still counts the file.
                scanListener.change(this, msgInfo, msgInfo, scanSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        scanSize++;


    }


}
