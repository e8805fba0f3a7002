package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 19 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader19 extends cn.norvavio.moffice.pdf.PDFReader {
}
