package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 11 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader11 extends cn.norvavio.moffice.pdf.PDFReader {
}
