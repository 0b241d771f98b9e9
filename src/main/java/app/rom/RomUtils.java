/*
 * Converts dp and sp sizes to pixels using the system display metrics, and checks whether the
 * device defines the ro.miui.ui.version.name system property. The check runs once and stores its
 * answer in the public static miuiFlag, where null means not yet computed. Below API 26 it parses
 * /system/build.prop into the shared buildProps. From API 26 on it reads the property by
 * reflection on android.os.SystemProperties.
 */
package app.rom;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomUtils {
    /**
     * Tri-state cache: null until isMiui sets it, then true or false; being public, any code can
     * reset it to null to force a fresh check.
     */
    public static Boolean miuiFlag;
    /**
     * Loaded only on the pre-26 path of isMiui; on newer releases it stays empty.
     */
    public static Properties buildProps = new Properties();

    /**
     * The float result is truncated, not rounded: 10 dp at density 2.75 gives 27.5, returned as
     * 27.
     */
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Same truncation as dp2px, but the scale also includes the user's font size setting.
     */
    public static int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static boolean isMiui() {
        if (miuiFlag != null) {
            return miuiFlag;
        }
        if (Build.VERSION.SDK_INT < 26) {
            // Older releases: read /system/build.prop directly
            try {
                FileInputStream fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                try {
                    buildProps.load(fileInputStream);
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException loadError) {
                    loadError.printStackTrace();
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    throw th;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // If loading failed, buildProps may be empty, so this reports false instead of
            // throwing, and that false is cached.
            miuiFlag = buildProps.containsKey("ro.miui.ui.version.name");
            return miuiFlag;
        }
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class<?>[]{String.class});
            // An unset property comes back as an empty string, which isEmpty treats the same as
            // null, so both give false.
            miuiFlag = !TextUtils.isEmpty((String) method.invoke(null, new Object[]{"ro.miui.ui.version.name"}));
            return miuiFlag;
        } catch (Exception reflectionError) {
            miuiFlag = false;
        }
        return miuiFlag;
    }
}
