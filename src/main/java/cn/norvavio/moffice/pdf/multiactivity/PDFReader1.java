package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 1 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader1 extends cn.norvavio.moffice.pdf.PDFReader {
}
