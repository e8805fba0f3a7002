package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 20 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader20 extends cn.norvavio.moffice.pdf.PDFReader {
}
