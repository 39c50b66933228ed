/*
 * Java-callable wrappers that forward each call unchanged to Kotlin's comparisons functions. They
 * return raw Comparator types for selector-based and natural-order comparison.
 */
package comparisons;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public abstract class ComparatorUtils {
    public static Comparator compareBy(Function1... selectors) {
        return ComparisonsKt.compareBy(selectors);
    }

    public static int maxOf(int a, int... b) {
        return ComparisonsKt.maxOf(a, b);
    }

    /**
     * Kotlin's compareValues orders null before any non-null value.
     */
    public static int compareValues(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }

    public static Comparator naturalOrder() {
        return ComparisonsKt.naturalOrder();
    }
}
