// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a picture reference (a:blip): its embedded or linked relationship id and its effects.
package unnamed;

public class BlipRef {
    public String embedId, linkId;
    public EffectList effects;

    public String getEmbedId() { return embedId; }
    public String getLinkId() { return linkId; }
    public EffectList getBlipEffects() { return effects; }
}
