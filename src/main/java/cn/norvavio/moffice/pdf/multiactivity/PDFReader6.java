package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 6 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader6 extends cn.norvavio.moffice.pdf.PDFReader {
}
