package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 17 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader17 extends cn.norvavio.moffice.pdf.PDFReader {
}
