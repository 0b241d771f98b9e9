/*
 * Passes straight through to StorIO's internal checks and set helper, giving the raw query one
 * class to call; each method forwards its arguments unchanged and adds no rule of its own.
 */
package support.internal;

import com.pushtorefresh.storio.internal.Checks;
import com.pushtorefresh.storio.internal.InternalQueries;

import java.util.Collection;
import java.util.Set;

/**
 * StorIO's checks and set helpers that the raw query uses.
 */
public final class QueryChecks {
    private QueryChecks() {
    }

    public static void checkNotEmpty(String value, String message) {
        Checks.checkNotEmpty(value, message);
    }

    public static Set<String> nonNullSet(Collection<String> values) {
        return InternalQueries.nonNullSet(values);
    }
}
