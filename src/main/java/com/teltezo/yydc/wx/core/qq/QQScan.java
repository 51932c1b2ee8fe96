/*
 * Walks each QQ root folder on the plain file system, filters files by modification time, file
 * type and path, and reports each kept file to its QQScanListener as a QQMsgInfo. On API 26 and
 * later, Files.walkFileTree handles each file as it is visited; on older versions,
 * FileNameUtil.getAllFiles collects the list first. All of this runs on the caller's thread, and
 * scanSize counts the reported files.
 */
package com.teltezo.yydc.wx.core.qq;

import android.os.Build;
import android.text.format.DateUtils;

import com.teltezo.yydc.util.FolderParsing;
import com.teltezo.yydc.wx.bean.FileNameUtil;
import com.teltezo.yydc.wx.bean.FileType;
import com.teltezo.yydc.wx.bean.QQMsgInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class QQScan {
    public int scanType = 0;
    private boolean isAllRefresh;
    private QQScanListener qqScanListener;
    /**
     * An AtomicInteger, so the count can also be read from threads other than the one scanning.
     */
    public AtomicInteger scanSize = new AtomicInteger(0);


    public QQScan(int scanType, boolean isAllRefresh, QQScanListener qqScanListener) {
        this.scanType = scanType;
        this.isAllRefresh = isAllRefresh;
        this.qqScanListener = qqScanListener;
    }

    /**
     * The tag is ignored. Zero means no time filter; otherwise the window is the last day.
     */
    public long getLastModifyData(String tag, boolean isAllReload) {
        if (isAllReload) {
            return 0;
        }

        return System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
    }


    /**
     * Each root folder has its own try block, so an error in one folder does not stop the scan of
     * the others.
     */
    public void scanQQFile() {
        for (String folder : FolderParsing.getQQRootFolderList()) {
            try {
                analysisType("qq", folder, 1, null, getLastModifyData("qq_file", isAllRefresh));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Returns false only on API 26 and later when the root is not an existing directory; the
     * suffix argument is not read.
     */
    public boolean analysisType(String wxUser, String folderRoot, int dataType, String suffix, final long lastModifyDate) throws IOException {

        ArrayList<File> files = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try {
                File folder = new File(folderRoot);
                if (!folder.isDirectory() || !folder.exists()) {
                    return false;
                }

                // An exception thrown during the walk ends the walk of this root; the catch below
                // prints it, and the method still returns true.
                Files.walkFileTree(Paths.get(folderRoot), new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult visitFile(final Path file, BasicFileAttributes attrs) throws IOException {
                        File visitedFile = file.toFile();
                        long fileLastModifiedTime = visitedFile.lastModified();

                        if (visitedFile.exists()) {
                            // A cutoff of 0 keeps every file; otherwise only files modified at or
                            // after the cutoff are kept.
                            if (lastModifyDate == 0 || lastModifyDate <= fileLastModifiedTime) {


                                QQScan.this.dealFile(wxUser, dataType, visitedFile);


                            }
                        }
                        return FileVisitResult.CONTINUE;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // Older API levels collect the matching files first and then deal with them in one
            // pass.
            FileNameUtil.getAllFiles(folderRoot, null, lastModifyDate, files);

            analysisFileResult(files, wxUser, dataType);
        }


        return true;
    }


    public boolean analysisFileResult(List<File> resultFiles, String wxUser, int dataType) {

        for (final File file : resultFiles) {
            dealFile(wxUser, dataType, file);
        }

        return true;
    }

    /**
     * The dataType argument is ignored; data_type comes from FolderParsing.getQQPathType, and a
     * path type of 0 drops the file.
     */
    private void dealFile(String wxUser, int dataType, File file) {
        int type = FileType.queryType(file.getName());
        if (type < 0 || type == 1) {
            return;

        }

        int qqPathType = FolderParsing.getQQPathType(file.getPath());
        if (qqPathType == 0) {
            return;
        }


        QQMsgInfo msgInfo = new QQMsgInfo();
        msgInfo.setWx_user(wxUser);
        msgInfo.setData_type(qqPathType);
        msgInfo.setFile_extend_name(FileNameUtil.getExtendName(file.getName()));
        msgInfo.setFile_type(type);
        msgInfo.setFile_size(file.length());
        msgInfo.setFile_path(file.getAbsolutePath());
        msgInfo.setFile_name(file.getName());
        msgInfo.setCreated_time(file.lastModified());
        msgInfo.setUpdate_time(System.currentTimeMillis());

        if (type == 1) {
            return;
        } else if (type == 2) {

            // 忽略小于 30KB 的文件
            if (file.length() < 30 * 1024) {
                // Files of type 2 under 30 × 1024 = 30720 bytes are dropped; a 30720-byte file is
                // kept and recorded with data_type 4.
                return;
            }
            msgInfo.setData_type(4);

        } else if (type == 5) {

            // Type 5 files are kept at any size and recorded with data_type 4.
            msgInfo.setData_type(4);
        } else if (type != 4 && !file.getAbsolutePath().toLowerCase().contains("QQfile_recv".toLowerCase())) {
            // 其他类型只保留 QQfile_recv 目录下的文件
            return;
        }

        try {
            if (qqScanListener != null) {
                // The listener receives the count before this file; the counter is incremented
                // after the listener call, even when the listener throws.
                qqScanListener.change(this, msgInfo, msgInfo, scanSize.intValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        scanSize.incrementAndGet();


    }


}
