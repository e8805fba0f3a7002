package unnamed;

/**
 * A document as its layout sees it: the owner of its pooled layout nodes.
 */
public class Document3 {
}
