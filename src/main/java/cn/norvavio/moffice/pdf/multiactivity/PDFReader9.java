package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 9 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader9 extends cn.norvavio.moffice.pdf.PDFReader {
}
