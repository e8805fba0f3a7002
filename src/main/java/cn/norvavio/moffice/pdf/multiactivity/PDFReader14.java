package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 14 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader14 extends cn.norvavio.moffice.pdf.PDFReader {
}
