package unnamed;

/**
 * The apps whose templates the shop offers: writer (wps), spreadsheet (et), presentation (wpp).
 */
public final class TemplateAppKinds {
    public enum AppKind {
        wps, et, wpp
    }
}
