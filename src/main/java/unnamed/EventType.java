package unnamed;

/**
 * The kinds of events carried by BackgroundExecutor2.
 */
public enum EventType {
    home_close_dailog,
}
