package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 5 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader5 extends cn.norvavio.moffice.pdf.PDFReader {
}
