package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 14 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet14 extends MultiSpreadSheet {
}
