package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 3 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader3 extends cn.norvavio.moffice.pdf.PDFReader {
}
