// Replaces PictureSelector (library not served): a device picker that starts the system's pick
// (ACTION_GET_CONTENT) and view (ACTION_VIEW) intents and reads the picked files from the result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static Context appContext;
    /** Whether the last pick asked for compressed copies. */
    private static boolean compressPicked;
    private static String pickedFormat;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Every type other than TYPE_IMAGE opens the picker on all files, whereas the library would
     * narrow the choice, for example to videos alone.
     */
    public PictureSelectionModel openGallery(int type) {
        return new PictureSelectionModel(type == PictureConfig.TYPE_IMAGE ? "image/*" : "*/*");
    }

    /** Shows a picture or video (a file, or a content URI) in the system viewer. */
    public void externalPictureVideo(String path) {
        File file = new File(path);
        Uri uri = path.startsWith("content:") ? Uri.parse(path)
                : FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "video/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /** The files of a pick result, copied into the app's cache when they come as content. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The picked items are read from the result's clip data or data URI, not from the
        // library's extra holding its selection list, and content items are copied into the cache
        // so that each one has a file path.
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String name = System.currentTimeMillis() + "_" + i;
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(uri, new File(dir, name));
            String compressPath = null;
            if (compressPicked && path != null) {
                compressPath = compress(path, new File(dir, name + "_c" + (pickedFormat == null ? ".jpg" : pickedFormat)));
            }
            result.add(new LocalMedia(path, compressPath));
        }
        return result;
    }

    private static String copy(Uri uri, File target) {
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Re-encodes the picture as JPEG at quality 80; a file that is no picture stays as it is. */
    private static String compress(String path, File target) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * The pick request. The system picker has no grid, preview, camera, zoom or crop options, so
     * those setters change nothing.
     */
    public class PictureSelectionModel {
        private final String mimeType;
        private int maxSelectNum = 1;
        private int selectionMode = PictureConfig.SINGLE;
        private boolean compress;
        private String imageFormat;

        PictureSelectionModel(String mimeType) {
            this.mimeType = mimeType;
        }

        public PictureSelectionModel imageSpanCount(int count) {
            return this;
        }

        public PictureSelectionModel maxSelectNum(int max) {
            maxSelectNum = max;
            return this;
        }

        public PictureSelectionModel selectionMode(int mode) {
            selectionMode = mode;
            return this;
        }

        public PictureSelectionModel previewImage(boolean preview) {
            return this;
        }

        public PictureSelectionModel isCamera(boolean camera) {
            return this;
        }

        /** The suffix of the compressed copies. */
        public PictureSelectionModel imageFormat(String format) {
            imageFormat = format;
            return this;
        }

        public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
            return this;
        }

        public PictureSelectionModel enableCrop(boolean crop) {
            return this;
        }

        public PictureSelectionModel compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) {
            return this;
        }

        public PictureSelectionModel showCropGrid(boolean show) {
            return this;
        }

        public PictureSelectionModel cropWH(int width, int height) {
            return this;
        }

        public void forResult(int requestCode) {
            compressPicked = compress;
            pickedFormat = imageFormat;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // maxSelectNum only switches multiple choice on or off, so the system picker can
            // return more files than the maximum, which the library's own screen would refuse.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1 && selectionMode != PictureConfig.SINGLE);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
