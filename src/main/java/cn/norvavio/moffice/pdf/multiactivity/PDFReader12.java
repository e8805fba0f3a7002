package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 12 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader12 extends cn.norvavio.moffice.pdf.PDFReader {
}
