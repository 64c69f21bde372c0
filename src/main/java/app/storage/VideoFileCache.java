/*
 * Maps string keys to cache files named by the SHA-256 hex of the key, with ".jpg" added for
 * images, inside a "videoscache" folder under either the app's files directory or its cache
 * directory. It also writes a downloaded response body or a JPEG-encoded bitmap to a given file.
 * Write failures are sent to Crashlytics and reported as false rather than thrown. The list
 * lookups build the same name in both folders, files folder first, because they follow the order
 * returned by getFiles.
 */
package app.storage;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.common.hash.Hashing;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

import okhttp3.ResponseBody;

public final class VideoFileCache {

    /**
     * Single shared instance; the private constructor stops other instances being made.
     */
    public static final VideoFileCache INSTANCE = new VideoFileCache();

    private VideoFileCache() {
    }

    public final File getFilesCacheDir(Context context) {
        // The folder is made on demand each time a path is built, so callers never create it
        // themselves.
        File file = new File(context.getFilesDir(), "videoscache/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    private final File getTempCacheDir(Context context) {
        File file = new File(context.getCacheDir(), "videoscache/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public final boolean saveBitmap(Bitmap bitmap, File destinationFile) {
        try {
            FileOutputStream outputStream = new FileOutputStream(destinationFile);
            boolean compressed;
            try {
                // Encodes at quality 90 and returns compress's own result, which is false when the
                // bitmap could not be encoded.
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            } catch (Throwable th) {
                // Closes the stream, adding any close failure to th as suppressed, then rethrows
                // so the outer catch logs it and returns false.
                CloseableKt.closeFinally(outputStream, th);
                throw th;
            }
            CloseableKt.closeFinally(outputStream, null);
            return compressed;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    public final File getTempFile(Context context) {
        // Only builds the path from the current millisecond, so two calls in the same millisecond
        // give the same file, and nothing is created on disk.
        return new File(getTempCacheDir(context), "videotemp_" + new Date().getTime());
    }

    public final boolean writeBody(ResponseBody body, File destinationFile) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            try {
                // Copies in 4096-byte chunks until read returns -1 at the end of the body.
                byte[] buffer = new byte[4096];
                inputStream = body.byteStream();
                fileOutputStream = new FileOutputStream(destinationFile);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                // Closes whatever was opened before failing; an IOException thrown while closing
                // reaches the outer catch, which also returns false.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                return false;
            } catch (Throwable th) {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                throw th;
            }
            // Both streams are non-null here because both were assigned before the copy loop ran.
            inputStream.close();
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    // Hashes the key into the string used as the cached file's name.
    public final String hashName(String name) {
        // HashCode.toString gives 64 lowercase hex characters, so the same key always maps to the
        // same name, and a key's image and video names differ only by ".jpg".
        return Hashing.sha256().newHasher().putString(name, StandardCharsets.UTF_8).hash().toString();
    }

    public final File getImageFile(Context context, String fileKey) {
        return new File(getFilesCacheDir(context), hashName(fileKey) + ".jpg");
    }

    public final File getVideoFile(Context context, String fileKey) {
        return new File(getFilesCacheDir(context), hashName(fileKey));
    }

    public final List<File> getImageFiles(Context context, String fileKey) {
        List<File> files = getFiles(context);
        // Sized to the list of folders, which is 2.
        ArrayList<File> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
        Iterator<File> it = files.iterator();
        while (it.hasNext()) {
            arrayList.add(new File(it.next(), INSTANCE.hashName(fileKey) + ".jpg"));
        }
        return arrayList;
    }

    public final List<File> getFiles(Context context) {
        // The order is files folder, then temp folder, and the list lookups keep that order.
        return CollectionsKt.listOf(new File[]{getFilesCacheDir(context), getTempCacheDir(context)});
    }

    public final List<File> getVideoFiles(Context context, String fileKey) {
        List<File> files = getFiles(context);
        ArrayList<File> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
        Iterator<File> it = files.iterator();
        while (it.hasNext()) {
            // Adds one candidate path per folder, so index 0 is the files folder and index 1 the
            // temp folder.
            arrayList.add(new File(it.next(), INSTANCE.hashName(fileKey)));
        }
        return arrayList;
    }
}
