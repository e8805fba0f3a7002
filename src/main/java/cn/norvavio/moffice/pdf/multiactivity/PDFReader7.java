package cn.norvavio.moffice.pdf.multiactivity;

/** Window slot 7 of the PDF reader (MultiActivityConfig.PDF_CLASSES). */
public class PDFReader7 extends cn.norvavio.moffice.pdf.PDFReader {
}
