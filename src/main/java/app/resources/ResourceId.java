/*
 * Exposes a single compile-time int constant named value.
 */
package app.resources;

public final class ResourceId
{

        public static final int value = 2131296805;

}
