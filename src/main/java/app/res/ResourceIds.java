/*
 * Copies the two ids R.id.first and R.id.second into public static constants.
 */
package app.res;

public final class ResourceIds {
  public static final int firstResId = R.id.first;
  public static final int secondResId = R.id.second;
}
