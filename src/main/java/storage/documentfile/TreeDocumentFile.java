/*
 * Wraps one document Uri as a DocumentFile, delegating name, raw type, existence, file checks and
 * deletion to DocumentsContractCompat. A document is a directory when its raw type equals the
 * directory MIME type. Streams open through the content resolver, while listing, lookup, creation
 * and rename return null or false.
 */
package storage.documentfile;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract.Document;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import support.files.DocumentFileUtils;

public class TreeDocumentFile extends DocumentFile {
    public final Context context;
    public final Uri uri;

    public TreeDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        // Keeps the application context rather than the one passed in.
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
        return DocumentsContractCompat.getName(context, uri);
    }

    @Override
    public String getType() {
        // The raw type decides both cases: the directory type gives null, a null or empty type is
        // looked up from the name, and anything else is returned unchanged.
        String type = DocumentsContractCompat.getRawType(context, uri);
        if (Document.MIME_TYPE_DIR.equals(type)) {
            return null;
        }
        return TextUtils.isEmpty(type) ? DocumentFileUtils.getTypeForName(getName()) : type;
    }

    @Override
    public boolean isDirectory() {
        return Document.MIME_TYPE_DIR.equals(DocumentsContractCompat.getRawType(context, uri));
    }

    @Override
    public boolean isFile() {
        return DocumentsContractCompat.isFile(context, uri);
    }

    @Override
    public DocumentFile[] listFiles() {
        return null;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        InputStream is = null;
        // Any exception from the resolver and a null result both become one IOException.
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
        OutputStream os = null;
        try {
            // Same handling as input: failures and a null stream are reported as IOException.
            os = context.getContentResolver().openOutputStream(uri);
        } catch (Exception e) { /*ignore*/ }
        if (os == null) {
            throw new IOException("Can't open OutputStream");
        }
        return os;
    }

    @Override
    public boolean exists() {
        return DocumentsContractCompat.exists(context, uri);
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
        // Unlike creation or rename, deletion is delegated rather than refused.
        return DocumentsContractCompat.delete(context, uri);
    }
}
