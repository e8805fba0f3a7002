/*
 * Names the places a file can come from; FileOpenInfo uses Error as its default source.
 */
package unnamed;

public enum FileSource {
    ShiQu,
    TaoBao,
    BaiDu,
    Inner,
    Other,
    Error
}
