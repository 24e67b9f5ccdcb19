/*
 * Keeps a static array of four names, and each instance prints its own name, "identity" by
 * default.
 */
package app.animation;

public class Easing {
  public static String[] names;
  String name="identity";

  static {
    names = new String[]{"standard", "accelerate", "decelerate", "linear"};
  }


  @Override
  public String toString() {
    return name;
  }

}
