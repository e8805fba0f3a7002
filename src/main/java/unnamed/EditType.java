/*
 * Lists the kinds of edit a hit tester reports through getEditType.
 */
package unnamed;

public enum EditType {
    type_none,
    type_moveing,
    type_rotation,
    type_scaleing,
    type_clip,
    type_adjusting
}
