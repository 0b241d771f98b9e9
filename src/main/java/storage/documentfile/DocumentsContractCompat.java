package storage.documentfile;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import support.files.DocumentFileUtils;

/**
 * A document's columns and its deletion through the documents provider; AndroidX's DocumentFile
 * answers what it can.
 */
final class DocumentsContractCompat {
    private DocumentsContractCompat() {
    }

    static String getName(Context context, Uri uri) {
        return DocumentFileUtils.queryForString(context, uri, Document.COLUMN_DISPLAY_NAME, null);
    }

    /** The MIME type as the provider gives it, the folder type included. */
    static String getRawType(Context context, Uri uri) {
        return DocumentFileUtils.queryForString(context, uri, Document.COLUMN_MIME_TYPE, null);
    }

    static boolean isFile(Context context, Uri uri) {
        return androidx.documentfile.provider.DocumentFile.fromSingleUri(context, uri).isFile();
    }

    static boolean exists(Context context, Uri uri) {
        return androidx.documentfile.provider.DocumentFile.fromSingleUri(context, uri).exists();
    }

    static boolean delete(Context context, Uri uri) {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }
}
