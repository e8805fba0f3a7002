package unnamed;

/** The page setup of a workbook's print dialog; a listener hears of its changes. */
public class PageSetup {
    public interface Listener {
    }
}
