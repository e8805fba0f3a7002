/*
 * Holds document options that start with no resource manager and the PPTX format; both fields are
 * public and replaceable.
 */
package unnamed;

public final class DocumentOptions {
    public ResourceManager settings; // 资源管理器
    public DocumentFormat format; // 文档格式

    public DocumentOptions() {
        this.settings = null;
        this.format = DocumentFormat.PPTX;
    }

    // 文档格式枚举
    public enum DocumentFormat {
        PPTX,
        XLSX,
        DOCX
    }
}
