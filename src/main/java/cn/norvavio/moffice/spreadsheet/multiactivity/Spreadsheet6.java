package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 6 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet6 extends MultiSpreadSheet {
}
