package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 7 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet7 extends MultiSpreadSheet {
}
