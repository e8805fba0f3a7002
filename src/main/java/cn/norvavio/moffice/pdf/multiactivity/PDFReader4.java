package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 4 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader4 extends cn.norvavio.moffice.pdf.PDFReader {
}
