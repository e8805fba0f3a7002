package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 16 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet16 extends MultiSpreadSheet {
}
