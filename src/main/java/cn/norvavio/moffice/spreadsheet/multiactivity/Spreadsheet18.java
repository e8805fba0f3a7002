package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 18 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet18 extends MultiSpreadSheet {
}
