package unnamed;

/**
 * The writer's touch target when its pages are laid out one screen each (layout mode 3).
 */
public interface PageGestureTarget extends TouchHandler {
}
