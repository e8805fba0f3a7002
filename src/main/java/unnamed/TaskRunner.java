package unnamed;

/**
 * The secondary extension part of an ExtensionHolder: a style record like PrimaryStyle.
 */
public class TaskRunner extends PrimaryStyle {
}
