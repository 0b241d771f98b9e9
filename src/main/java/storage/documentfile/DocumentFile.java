package storage.documentfile;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file or folder that may be a plain file, an asset, a content document or a document tree, read and
 * written through one set of calls.
 */
public abstract class DocumentFile {
    /** The folder it is in, or null. */
    final DocumentFile parent;

    DocumentFile(DocumentFile parent) {
        this.parent = parent;
    }

    public abstract DocumentFile createFile(String displayName);

    public abstract DocumentFile createDirectory(String displayName);

    public abstract Uri getUri();

    public abstract String getName();

    public abstract String getType();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract DocumentFile[] listFiles();

    public abstract InputStream openInputStream() throws IOException;

    public abstract OutputStream openOutputStream() throws IOException;

    public abstract boolean exists();

    public abstract DocumentFile findFile(String displayName);

    public abstract boolean renameTo(String displayName);

    public abstract boolean delete();
}
