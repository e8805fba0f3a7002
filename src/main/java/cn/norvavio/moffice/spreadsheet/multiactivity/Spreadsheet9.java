package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 9 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet9 extends MultiSpreadSheet {
}
