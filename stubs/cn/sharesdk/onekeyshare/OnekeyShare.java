// Stand-in for ShareSDK's OnekeyShare (SDK not served): show() starts the system share chooser
// with the text, link, title and picture given.
package cn.sharesdk.onekeyshare;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imagePath;
    private Bitmap imageData;

    /** The chooser signs nothing in, so this changes nothing. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    /** A picture on the web is not fetched: the shared text already carries the link. */
    public void setImageUrl(String imageUrl) {
    }

    /**
     * Opens Android's own share chooser and lets the user pick any app; ShareSDK's OnekeyShare
     * instead shows its own panel of sharing platforms and shares through the one picked.
     */
    public void show(Context context) {
        String link = url != null ? url : titleUrl;
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (link != null && body.indexOf(link) < 0) {
            body.append(body.length() > 0 ? "\n" : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (body.length() > 0) {
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
        }
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        File image = imagePath != null ? new File(imagePath) : imageData != null ? saveImage(context) : null;
        if (image != null) {
            // a picture given by its content URI is shared as it is
            Uri uri = imagePath != null && imagePath.startsWith("content:") ? Uri.parse(imagePath)
                    : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", image);
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.setClipData(ClipData.newRawUri(null, uri));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private File saveImage(Context context) {
        File file = new File(context.getCacheDir(), "share_image.png");
        try (OutputStream out = new FileOutputStream(file)) {
            imageData.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
