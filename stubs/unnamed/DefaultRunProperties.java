// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// the default run properties (a:defRPr): their colour.
package unnamed;

public class DefaultRunProperties {
    public ItemList color;
}
