// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a run's effects: type 0 for an effect list (a:effectLst), 1 for an effect graph, which is not read.
package unnamed;

public class EffectProperties {
    public int type;
    public EffectList effects;
}
