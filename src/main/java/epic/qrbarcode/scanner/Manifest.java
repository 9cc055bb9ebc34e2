/*
 * Holds a package-scoped C2D_MESSAGE permission name as a string constant.
 */
package epic.qrbarcode.scanner;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="epic.qrbarcode.scanner.permission.C2D_MESSAGE";
  }
}
