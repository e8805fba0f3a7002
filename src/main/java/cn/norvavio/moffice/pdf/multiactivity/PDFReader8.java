package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 8 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader8 extends cn.norvavio.moffice.pdf.PDFReader {
}
