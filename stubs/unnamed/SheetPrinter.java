// Stand-in for the spreadsheet engine's printing, which lays out the chosen pages and hands them to
// the system's print service (not rebuilt): it keeps each job it is sent, with the settings it was
// sent with.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SheetPrinter {
    public static final List<PrintScope> jobs = new ArrayList<PrintScope>();

    public static void print(SheetBook book, PrintScope scope) {
        PrintScope job = new PrintScope();
        job.copyFrom(scope);
        jobs.add(job);
    }
}
