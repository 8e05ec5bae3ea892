/*
 * Builds on-disk names for videos and thumbnails and loads thumbnails into views. Video paths come
 * from buildVideoPath under AppConfig.videoFolder and are shared with DownloadHelper and
 * MediaSyncTask. loadThumbnail shows a cached thumbnail file if one exists. Otherwise, when the
 * device is online, it asks ImageManager's image loader for the URL with an ImageFileCallback that
 * is given the target file. saveBitmap writes a PNG to such a file and then clears the loader's
 * request-queue cache.
 */
package com.telnero.madnikhaka.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telnero.madnikhaka.model.MediaRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MediaFiles {
    /**
     * Keeps only ASCII letters, digits, dots and spaces. For example, "Qisa #3: Part" with media id
     * 2 becomes "<videoFolder>/Qisa 3 Part-2.mp4". Titles that differ only in stripped characters
     * share one path.
     */
    public static String buildVideoPath(String title, int mediaId) {
        String pattern = "[^a-zA-Z0-9. ]";
        String normalizedFile = title.replaceAll(pattern, "");
        return AppConfig.videoFolder + "/" + normalizedFile + "-" + mediaId + ".mp4";
    }

    /**
     * Returns bare file names, not paths, in the order File.list gives. A missing folder, a plain
     * file at that path, or a failed listing all yield an empty list.
     */
    public static ArrayList<String> listDownloadedFiles() {
        ArrayList<String> names = new ArrayList<String>();

        File directory = new File(AppConfig.videoFolder);
        if (directory.isDirectory()) {
            String[] files = directory.list();
            if (files != null) {
                if (files.length > 0) {
                    for (int i = 0; i < files.length; ++i) {
                        names.add(files[i]);
                    }
                }
            }
        }
        return names;
    }

    private static void loadThumbnailFromNetwork(Context context, ImageView imageView,
                                                 final String imageUrl, File file) {
        // Passing false means no vibration when offline; with no connection nothing is requested
        // and the view keeps its current image.
        if (NetworkUtils.checkConnectionAndVibrate(context, false)) {
            ImageFileCallback callback = new ImageFileCallback(imageView, context, file);
            ImageManager.getInstance(context).getImageLoader().get(imageUrl, callback);
        }
    }

    public static void loadThumbnail(Context context, MediaRecord media, ImageView imageView) {
        // Thumbnails are cached in a "mediathumbs" folder under the app's external files folder,
        // which is created on first use.
        File cache_dir = new File(context.getExternalFilesDir(null), "mediathumbs");
        FileInputStream file_in = null;

        if (cache_dir.isDirectory() == false) {
            cache_dir.mkdirs();
        }

        int mediaId = media.getId();
        String imageUrl = media.getThumbnailUrl();

        // The name uses the record's local id, not its media id: id 15 gives "mt_260015.thm".
        String fileName = "mt_2600" + mediaId + ".thm";

        File file = new File(cache_dir, fileName);
        // If the file vanishes between this check and the open, FileNotFoundException sends the
        // request to the network instead; errors on close are ignored.
        if (file.exists()) {
            try {
                file_in = new FileInputStream(file);
                Drawable drawable = Drawable.createFromStream(file_in, null);
                imageView.setImageDrawable(drawable);
            } catch (FileNotFoundException e) {
                MediaFiles.loadThumbnailFromNetwork(context, imageView, imageUrl, file);
            } finally {
                if (file_in != null) {
                    try {
                        file_in.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            loadThumbnailFromNetwork(context, imageView, imageUrl, file);
        }
    }

    static void saveBitmap(Context context, File file, Bitmap bmp) {
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            // A failed save leaves no partial file, so the next load fetches the image again.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
            // Runs after every save attempt, successful or not, so the request queue's cache is
            // emptied each time.
            ImageManager.getInstance(context).getRequestQueue().getCache().clear();
        }
    }
}
