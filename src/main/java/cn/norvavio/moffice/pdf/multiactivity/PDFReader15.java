package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 15 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader15 extends cn.norvavio.moffice.pdf.PDFReader {
}
