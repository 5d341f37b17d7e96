/*
 * Pulls a single frame out of a video with MediaMetadataRetriever, releasing the retriever whether
 * or not the read works. getVideoThumbnail can also shrink the frame according to the kind
 * argument.
 */
package com.prinovia.huala.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

public class VideoFrameUtils {
    public static Bitmap getVideoFrame(String uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An empty header map is passed. On IllegalArgumentException the trace is printed and
            // null returned; the finally block releases the retriever before either result is
            // returned.
            retriever.setDataSource(uri, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            retriever.release();
        }
        return null;
    }

    public static Bitmap getVideoThumbnail(String filePath, int kind) throws IOException {
        Bitmap b = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (filePath.startsWith("http://") || filePath.startsWith("https://") || filePath.startsWith("widevine://")) {
                retriever.setDataSource(filePath, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            // Takes the sync frame closest to time 0; if the read fails or finds no frame, null is
            // returned before any scaling.
            b = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        if (b == null) {
            return null;
        }
        // Kind 1 scales so the longest side is at most 512 while keeping the aspect ratio. For
        // example, 1920×1080 gives scale 512/1920 ≈ 0.2667, which becomes 512×288. Frames up to
        // 512 are left unchanged.
        if (kind == 1) {
            int width = b.getWidth();
            int height = b.getHeight();
            int max = Math.max(width, height);
            // 最长边超过512时等比缩小
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                b = Bitmap.createScaledBitmap(b, w, h, true);
            }
        } else if (kind == 3) {
            // Kind 3 makes a 96×96 thumbnail and recycles the full frame; any other kind returns
            // the frame unchanged.
            b = ThumbnailUtils.extractThumbnail(b, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return b;
    }
}
