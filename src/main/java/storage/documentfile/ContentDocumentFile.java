/*
 * Wraps a single content Uri as a parentless DocumentFile with no children, lookup or creation.
 * The name and MIME type are read as columns of the Uri through DocumentFileUtils.queryForString,
 * with the type falling back to one guessed from the name. Existence and the file check both come
 * from trying to open an input stream, which is closed straight away; writing goes through
 * DocumentStreams with mode w.
 */
package storage.documentfile;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract.Document;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import support.files.DocumentFileUtils;

public class ContentDocumentFile extends DocumentFile {
    public final Context context;
    public final Uri uri;

    public ContentDocumentFile(Context context, Uri uri) {
        super(null);
        // Keeps the application context rather than the one passed in, so holding this object does
        // not hold an activity.
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    @Override
    public DocumentFile createFile(String displayName) {
        return null;
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        return null;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public String getName() {
        return DocumentFileUtils.queryForString(context, uri, OpenableColumns.DISPLAY_NAME, null);
    }

    @Override
    public String getType() {
        final String dbType = DocumentFileUtils.queryForString(context, uri, Document.COLUMN_MIME_TYPE, null);
        // A null or empty MIME type column falls back to a type looked up from the display name.
        return TextUtils.isEmpty(dbType)? DocumentFileUtils.getTypeForName(getName()) : dbType;
    }

    @Override
    public boolean isDirectory() {
        // A single Uri is always treated as one document, never a directory.
        return false;
    }

    @Override
    public boolean isFile() {
        boolean ret = false;
        try {
            // Opening the stream is the whole test: any failure, such as a missing or unreadable
            // Uri, gives false.
            Closeable closeable = openInputStream();
            ret = true;
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) { /*ignore*/ }
            }
        } catch (IOException e) {
            // Ignore.
        }
        return ret;
    }

    @Override
    public DocumentFile[] listFiles() {
        return null;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        InputStream is = null;
        // Any exception from the resolver, not only IOException, is swallowed; that case and a
        // null stream both surface as one IOException.
        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (Exception e) { /*ignore*/ }
        if (is == null) {
            throw new IOException("Can't open InputStream");
        }
        return is;
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        return DocumentStreams.openOutputStream(context, uri, "w");
    }

    @Override
    public boolean exists() {
        // Exists exactly when an input stream can be opened.
        return isFile();
    }

    @Override
    public DocumentFile findFile(String displayName) {
        return null;
    }

    @Override
    public boolean renameTo(String displayName) {
        return false;
    }

    @Override
    public boolean delete() {
        return false;
    }
}
