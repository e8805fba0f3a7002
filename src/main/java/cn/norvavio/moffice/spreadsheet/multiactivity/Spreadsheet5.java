package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 5 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet5 extends MultiSpreadSheet {
}
