/*
 * Groups constant arrays of attribute ids as public static fields; the abstract class cannot be
 * instantiated and only holds them.
 */
package app.callbacks2;

public abstract class StyleableAttrIds {
    public static final int[] gravityAttrs = {16842927, 2130969320, 2130969522};
    public static final int[] layoutGravityAttrs = {16842931};
    public static final int[] appAttr = {2130969577};
    public static final int[] appAttrs = {2130968706, 2130968708, 2130968709, 2130968840, 2130969214, 2130969826,
            2130969858, 2130969859, 2130969997};

}
