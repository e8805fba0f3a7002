package unnamed;

/**
 * Gives the file that a document window or a label panel is about. AbstractLabelPanel passes
 * itself as one to DocumentControllerImpl.
 */
public interface TitledSource {
    String getFilePath();
}
