package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 3 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet3 extends MultiSpreadSheet {
}
