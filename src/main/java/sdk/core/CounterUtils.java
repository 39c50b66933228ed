/*
 * Returns its int argument minus one, throwing an exception when it is zero.
 */
package sdk.core;

public abstract class CounterUtils {

  public static int decrement(int x) {
    if (x == 0) {
      throw new NullPointerException();
    }
    return x - 1;
  }
}
