/*
 * Backs a DocumentFile with a java.io.File, mapping each operation onto the local file system.
 * Children are new instances whose file sits under this one and whose parent is this object. The
 * file field is mutable: a successful rename swaps in the new path so later calls act on it.
 * Deletion empties a directory depth-first before removing the file itself.
 */
package storage.documentfile;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import support.files.DocumentFileUtils;

public class FileDocumentFile extends DocumentFile {
    public File file;

    public FileDocumentFile(DocumentFile parent, File file) {
        super(parent);
        this.file = file;
    }

    @Override
    public DocumentFile createFile(String displayName) {
        // Empty names are refused so the target can never resolve to this file itself.
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }
        final File target = new File(file, displayName);
        // An existing entry is reused only if it is a regular file; a directory of that name gives
        // null.
        if (target.exists()) {
            return target.isFile()? new FileDocumentFile(this, target) : null;
        }
        FileOutputStream os = null;
        try {
            // Opening a FileOutputStream creates the empty file; the finally block closes it after
            // the result is built.
            os = new FileOutputStream(target);
            return new FileDocumentFile(this, target);
        } catch (IOException e) {
            // Failures are logged and reported as null instead of being thrown.
            Log.w(TAG, "Failed to createFile " + displayName + ": " + e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // ignore exception
                }
            }
        }
        return null;
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }
        File target = new File(file, displayName);
        // mkdirs also creates missing parents; an existing directory is reused, while an existing
        // plain file or a failed mkdirs gives null.
        if (target.isDirectory() || target.mkdirs()) {
            return new FileDocumentFile(this, target);
        }
        return null;
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getType() {
        if (file.isDirectory()) {
            return null;
        } else {
            return DocumentFileUtils.getTypeForName(file.getName());
        }
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean isFile() {
        return file.isFile();
    }

    @Override
    public DocumentFile[] listFiles() {
        File[] files = file.listFiles();
        // File.listFiles returns null for a non-directory or an I/O error, and that null is passed
        // on.
        if (files == null) {
            return null;
        }
        final int length = files.length;
        DocumentFile[] result = new DocumentFile[length];
        for (int i = 0; i < length; ++i) {
            result[i] = new FileDocumentFile(this, files[i]);
        }
        return result;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        // FileOutputStream truncates an existing file, so writing replaces its contents.
        return new FileOutputStream(file);
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public DocumentFile findFile(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }
        final File target = new File(file, displayName);
        return target.exists()? new FileDocumentFile(this, target) : null;
    }

    @Override
    public boolean renameTo(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return false;
        }
        // The new name is resolved in the same parent directory as the current file.
        File newFile = new File(file.getParentFile(), displayName);
        if (file.renameTo(newFile)) {
            // The field changes only on success, so after a failed rename this object still points
            // at the old path.
            file = newFile;
            return true;
        }
        return false;
    }

    @Override
    public boolean delete() {
        // Children go first because a non-empty directory cannot be deleted; the recursive result
        // is ignored and only the final delete decides the return value.
        deleteRecursively(file);
        return file.delete();
    }

    public static boolean deleteRecursively(File path) {
        final File[] files = path.listFiles();
        boolean success = true;
        if (files != null) {
            for (File child : files) {
                // Depth-first: for a/b/c.txt, called on a, c.txt is deleted, then b, and the
                // caller then deletes a; one failure makes the result false but the walk goes on.
                if (child.isDirectory()) {
                    success &= deleteRecursively(child);
                }
                if (!child.delete()) {
                    Log.w(TAG, "Failed to delete " + child);
                    success = false;
                }
            }
        }
        return success;
    }

    private static final String TAG = "FileDocumentFile";
}
