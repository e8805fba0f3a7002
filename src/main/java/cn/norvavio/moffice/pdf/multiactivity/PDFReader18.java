package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 18 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader18 extends cn.norvavio.moffice.pdf.PDFReader {
}
