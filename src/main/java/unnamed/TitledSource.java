package unnamed;

/**
 * Gives a title. AbstractLabelPanel passes itself as one to DocumentControllerImpl.
 */
public interface TitledSource {
    String getTitle();
}
