/*
 * Immutable pairing of a Uri with a name, both fixed at construction.
 */
package storage.documentfile;

import android.net.Uri;

public class UriNamePair {
    public final Uri uri;
    public final String name;

    public UriNamePair(final Uri uri, final String name) {
        this.uri = uri;
        this.name = name;
    }
}
