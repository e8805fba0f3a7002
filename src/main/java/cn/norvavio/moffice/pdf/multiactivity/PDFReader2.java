package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 2 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader2 extends cn.norvavio.moffice.pdf.PDFReader {
}
