/*
 * Presents a path inside the app's packaged assets through the DocumentFile API, read-only. Type
 * checks probe the AssetManager: a path counts as a directory when list returns any entries and as
 * a file when open succeeds. Children are new instances built by joining a listed name onto this
 * path, with this object as parent. Creating, renaming, deleting and writing are not possible, so
 * those calls only find existing entries, return false or throw.
 */
package storage.documentfile;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.text.StringBuilders;
import support.files.DocumentFileUtils;

public class AssetDocumentFile extends DocumentFile {
    public final AssetManager assetManager;
    public final String path;

    public AssetDocumentFile(DocumentFile parent, AssetManager assetManager, String path) {
        super(parent);
        this.assetManager = assetManager;
        this.path = path;
    }

    @Override
    public DocumentFile createFile(String displayName) {
        // Assets cannot be written, so this only returns an existing child that opens as a file; a
        // missing name or a directory of that name gives null.
        final DocumentFile result = findFile(displayName);
        if (result != null && result.isFile()) {
            return result;
        }
        return null;
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        // Likewise returns an existing child directory and never creates one.
        final DocumentFile result = findFile(displayName);
        if (result != null && result.isDirectory()) {
            return result;
        }
        return null;
    }

    @Override
    public Uri getUri() {
        return new Uri.Builder().scheme("file")
                .authority("")
                .path(StringBuilders.newBuilder("android_asset/").append(path).toString())
                .build();
    }

    @Override
    public String getName() {
        // Returns the part after the last slash; a path with no slash, or one ending in a slash
        // such as dir/, is returned whole.
        final int index = path.lastIndexOf('/');
        if (index >= 0 && index < path.length() - 1) {
            return path.substring(index + 1);
        }
        return path;
    }

    @Override
    public String getType() {
        // Directories report no MIME type, while files get one looked up from the name.
        if (isDirectory()) {
            return null;
        }
        return DocumentFileUtils.getTypeForName(getName());
    }

    @Override
    public boolean isDirectory() {
        boolean isDirectory = false;
        try {
            // A non-empty listing marks a directory; an empty listing or an IOException leaves the
            // result false.
            final String[] files = assetManager.list(path);
            isDirectory = files != null && files.length > 0;
        } catch (IOException e) {
            // Ignore.
        }
        return isDirectory;
    }

    @Override
    public boolean isFile() {
        boolean isFile = false;
        try {
            // Opening the asset is the file test; the stream is closed at once, and any failure to
            // open means not a file.
            Closeable closeable = assetManager.open(path);
            isFile = true;
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) { /*ignore*/ }
            }
        } catch (IOException e) { /*ignore*/ }
        return isFile;
    }

    @Override
    public DocumentFile[] listFiles() {
        try {
            // Children keep the list order; an empty listing or IOException gives null rather than
            // an empty array.
            final String[] files = assetManager.list(path);
            if (files != null && files.length != 0) {
                final int length = files.length;
                final DocumentFile[] result = new DocumentFile[length];
                for (int i = 0; i < length; ++i) {
                    result[i] = new AssetDocumentFile(this, assetManager, DocumentFileUtils.joinPath(path, files[i]));
                }
                return result;
            }
        } catch (IOException e) { /*ignore*/ }
        return null;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return assetManager.open(path);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        // Assets are read-only, so writing always fails.
        throw new IOException("Not support OutputStream for asset file.");
    }

    @Override
    public boolean exists() {
        return isDirectory() || isFile();
    }

    @Override
    public DocumentFile findFile(String displayName) {
        // Null or empty names are rejected before any listing is done.
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }

        try {
            final String[] files = assetManager.list(path);
            if (files != null && files.length != 0) {
                for (String child : files) {
                    // The match is exact and case-sensitive, and the child is built only once it
                    // is known to be listed.
                    if (displayName.equals(child)) {
                        return new AssetDocumentFile(this, assetManager, DocumentFileUtils.joinPath(path, displayName));
                    }
                }
            }
        } catch (IOException e) { /*ignore*/ }
        return null;
    }

    @Override
    public boolean renameTo(String displayName) {
        // Assets cannot be renamed.
        return false;
    }

    @Override
    public boolean delete() {
        // Assets cannot be deleted.
        return false;
    }
}
