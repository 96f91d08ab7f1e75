/*
 * Holds permission name strings as constants, so code can refer to them by field instead of
 * literal.
 */
package org.wysaid.cgeDemo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.makeupplus.selfie.permission.C2D_MESSAGE"
;
    public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
  }
}
