// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// the text style defaults of a text body's list style: the default run's colour.
package unnamed;

public class DocumentDefaults {
    public DefaultRunProperties runDefaults;
}
