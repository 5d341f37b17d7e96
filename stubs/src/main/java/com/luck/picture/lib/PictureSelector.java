// Stand-in for PictureSelector 2.x (com.github.LuckSiege:PictureSelector) PictureSelector: the chain opens the system
// image picker for a result; obtainMultipleResult turns its answer (data Uri or ClipData) into LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** Options of the last forResult, read back when its answer arrives. */
    static int maxSelectNum = 9;
    private static Context appContext;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * The pictures of the picker's answer, at most maxSelectNum. Each is copied into the picture cache
     * (cacheDir/picture_cache) and that copy is its compressPath; one that cannot be copied comes back uncompressed.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            if (uri == null || result.size() >= maxSelectNum) {
                continue;
            }
            String copy = copyToCache(uri, result.size());
            LocalMedia media = new LocalMedia();
            media.setCompressed(copy != null);
            media.setCompressPath(copy);
            result.add(media);
        }
        return result;
    }

    private static String copyToCache(Uri uri, int index) {
        if (appContext == null) {
            return null;
        }
        File dir = new File(appContext.getCacheDir(), "picture_cache");
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try {
            dir.mkdirs();
            InputStream in = appContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
