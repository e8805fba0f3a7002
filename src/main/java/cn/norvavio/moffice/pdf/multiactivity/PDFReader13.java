package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 13 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader13 extends cn.norvavio.moffice.pdf.PDFReader {
}
