/*
 * Holds one shared static array of four integer attribute IDs, kept in the order listed.
 */
package app.ui;

public abstract class StyleAttrs {
    public static final int[] attrIds = new int[] {
            16842948,
            2130968878,
            2130968879,
            2130968880
    };
}
