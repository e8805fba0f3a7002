package cn.norvavio.moffice.drawing;

/**
 * Properties of a drawing that the app reads but does not support, kept so that they are written
 * back unchanged.
 */
public class UnSupportProp {
    /** One such property. */
    public static class Prop {
    }
}
