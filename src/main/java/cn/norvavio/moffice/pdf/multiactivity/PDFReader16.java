package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 16 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader16 extends cn.norvavio.moffice.pdf.PDFReader {
}
