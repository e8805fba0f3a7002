package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 2 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet2 extends MultiSpreadSheet {
}
