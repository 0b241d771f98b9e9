/*
 * Opens a write stream to a content document through the context's ContentResolver in the given
 * mode, and turns both a thrown exception and a null stream into one IOException for the caller.
 */
package storage.documentfile;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Streams of content documents.
 */
final class DocumentStreams {
    private DocumentStreams() {
    }

    static OutputStream openOutputStream(Context context, Uri uri, String mode) throws IOException {
        OutputStream os = null;
        try {
            os = context.getContentResolver().openOutputStream(uri, mode);
        } catch (Exception e) { /*ignore*/ }
        if (os == null) {
            throw new IOException("Can't open OutputStream");
        }
        return os;
    }
}
