/*
 * Holds the permission name string constant for GexinService.
 */
package radar.com;

public final class Manifest
{

 public static final class permission
 {

  public static final String GexinService = "gexin.permission.GexinService";

 }

}
