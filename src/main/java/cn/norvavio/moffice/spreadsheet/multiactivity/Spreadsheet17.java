package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 17 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet17 extends MultiSpreadSheet {
}
