package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 10 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader10 extends cn.norvavio.moffice.pdf.PDFReader {
}
