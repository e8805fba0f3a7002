package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 10 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet10 extends MultiSpreadSheet {
}
