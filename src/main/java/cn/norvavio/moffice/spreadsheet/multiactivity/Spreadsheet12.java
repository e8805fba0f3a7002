package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 12 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet12 extends MultiSpreadSheet {
}
