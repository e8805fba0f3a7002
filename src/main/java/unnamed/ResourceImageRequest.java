package unnamed;

/**
 * A picture request that finds its file through the document's resources.
 */
public class ResourceImageRequest extends ShapeImageRequest {
    private final Relation resources;

    public ResourceImageRequest(Relation resources, int layer, int width, int height) {
        super(layer, width, height);
        this.resources = resources;
    }

    @Override
    public String getPath() {
        return resources == null ? null : resources.getPath(layer, ResourceType.PICTURE);
    }
}
