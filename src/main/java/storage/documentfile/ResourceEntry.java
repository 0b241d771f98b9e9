/*
 * Mutable holder pairing Resources with a package name, resource id and name.
 */
package storage.documentfile;

import android.content.res.Resources;

public class ResourceEntry {
    public Resources resources;
    public String packageName;
    public int resourceId;
    public String resourceName;
}
