package comparisons;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

/**
 * Static forwards using raw types, so callers get no generic type checking.
 */
public abstract class ComparatorUtils extends ComparisonBase {
    public static Comparator compareBy(Function1... selectors) {
        return ComparatorBuilder.compareBy(selectors);
    }

    public static int maxOf(int a, int... b) {
        return IntMath.maxOf(a, b);
    }

    public static int compareValues(Comparable a, Comparable b) {
        return ComparatorBuilder.compareValues(a, b);
    }

    public static Comparator naturalOrder() {
        return ComparatorBuilder.naturalOrder();
    }
}
