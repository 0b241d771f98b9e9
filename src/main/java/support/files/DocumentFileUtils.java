package support.files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Names, paths and columns of the documents in storage.documentfile.
 */
public final class DocumentFileUtils {
    private DocumentFileUtils() {
    }

    /** The MIME type that the name's extension stands for, or a plain binary type. */
    public static String getTypeForName(String name) {
        final int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            final String type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type != null) {
                return type;
            }
        }
        return "application/octet-stream";
    }

    public static String joinPath(String parent, String child) {
        return parent.isEmpty() ? child : parent + "/" + child;
    }

    /** The column's value in the first row that the provider gives for the uri, or the default. */
    public static String queryForString(Context context, Uri uri, String column, String defaultValue) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // The provider may refuse the query.
        }
        return defaultValue;
    }
}
