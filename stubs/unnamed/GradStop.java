// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a gradient stop (a:gs): its colour and position.
package unnamed;

public class GradStop {
    public ItemList color;
    public double position;
}
