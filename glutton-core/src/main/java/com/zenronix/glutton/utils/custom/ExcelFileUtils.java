/*
 * Wraps a POI workbook opened from a stream and turns its sheets into rows of trimmed cell text.
 * The constructor opens the workbook, isReady reports whether that worked, the sheet getters and
 * readRows read it, and close releases it, so calls go in that order. readSheet and cellText hold
 * the conversion rules; readSheet has package access and FscExcelUtils calls it too.
 */
package com.zenronix.glutton.utils.custom;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import lombok.extern.slf4j.Slf4j;

/**
 * 按页读取 Excel 的文本：每行为各单元格的文本，空单元格为 ""，数字按数值写出（1 而不是 1.0）
 */
@Slf4j
public class ExcelFileUtils {

    /**
     * Shared by every instance and by the static readSheet path.
     */
    private static final DataFormatter DATA_FORMATTER = new DataFormatter();

    /**
     * Stays null when opening fails; every method but isReady then throws NullPointerException.
     */
    private Workbook workbook;

    public ExcelFileUtils(InputStream is, boolean isXlsx) {
        try {
            // isXlsx picks the format: XSSF reads .xlsx (OOXML), HSSF reads .xls (the older binary
            // format); a stream of the other format fails and is only logged.
            workbook = isXlsx ? new XSSFWorkbook(is) : new HSSFWorkbook(is);
        } catch (Exception e) {
            log.error("打开Excel文件失败：{}", e.getMessage());
        }
    }

    public boolean isReady() {
        return workbook != null;
    }

    public int getSheetCount() {
        // Valid sheet indexes run from 0 to this count minus 1, for getSheetName and readRows.
        return workbook.getNumberOfSheets();
    }

    public String getSheetName(int sheetIndex) {
        return workbook.getSheetName(sheetIndex);
    }

    /**
     * 读取一页中跳过前 skipRows 行后的非空行，最多 maxRows 行（-1 为不限）
     */
    public List<String[]> readRows(int sheetIndex, int skipRows, int maxRows) {
        List<String[]> rows = new ArrayList<>();
        // readSheet converts the whole sheet first; maxRows only trims the result, so a large
        // sheet is read completely.
        for (List<String> cells : readSheet(workbook.getSheetAt(sheetIndex), skipRows)) {
            // maxRows 0 gives an empty list, and any negative value means no limit, since only
            // values of 0 or more are checked.
            if (maxRows >= 0 && rows.size() >= maxRows) {
                break;
            }
            // Each array has the width of the sheet's widest row, so shorter rows end in "" cells.
            rows.add(cells.toArray(new String[0]));
        }
        return rows;
    }

    public void close() {
        try {
            // Must come last; the workbook cannot be read after this.
            workbook.close();
        } catch (IOException e) {
            log.warn("关闭Excel文件失败：{}", e.getMessage());
        }
    }

    /**
     * 列名转下标："A" 为 0，"AA" 为 26
     */
    public static int cellNameToIndex(String cellName) {
        // Each letter is a base-26 digit from A = 1 to Z = 26: for "AB", A gives 1, then 1 * 26 +
        // 2 = 28, and the final minus one gives index 27.
        int index = 0;
        for (char c : cellName.toUpperCase().toCharArray()) {
            index = index * 26 + (c - 'A' + 1);
        }
        // Subtracting 1 turns the 1-based count into a 0-based index; an empty name gives -1.
        return index - 1;
    }

    /**
     * 读取一页中从第 startRow 行（从 0 起）开始的非空行，每行补齐到该页最宽的列数
     */
    static List<List<String>> readSheet(Sheet sheet, int startRow) {
        // getLastCellNum is one past the last cell's index (3 when the last cell is in column C)
        // and -1 for a row without cells, so width ends as the widest row's column count.
        int width = 0;
        for (Row row : sheet) {
            width = Math.max(width, row.getLastCellNum());
        }
        List<List<String>> rows = new ArrayList<>();
        // getLastRowNum is 0-based and inclusive; a startRow past it yields an empty list.
        for (int r = startRow; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            // Rows never written in the file come back null and are skipped, so returned rows do
            // not line up with sheet row numbers.
            if (row == null) {
                continue;
            }
            List<String> cells = new ArrayList<>(width);
            boolean blank = true;
            // Reads up to width even past this row's own last cell; the missing cells come back
            // null and become "".
            for (int c = 0; c < width; c++) {
                String text = cellText(row.getCell(c));
                // Once a non-empty cell appears, blank stays false for the rest of the row.
                blank = blank && text.isEmpty();
                cells.add(text);
            }
            // Drops rows where every cell yields "", including cells holding only spaces, since
            // text is trimmed.
            if (!blank) {
                rows.add(cells);
            }
        }
        return rows;
    }

    private static String cellText(Cell cell) {
        if (cell == null) {
            return "";
        }
        // A formula cell is typed by the result cached in the file; nothing is recalculated, so
        // the text is the value last saved.
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        // Plain numbers bypass the cell's display format: a cell showing 50% yields "0.5".
        if (type == CellType.NUMERIC && !DateUtil.isCellDateFormatted(cell)) {
            // BigDecimal.valueOf goes through Double.toString: 1.0 gives "1.0", stripped to "1";
            // 1200.0 strips to 1.2E+3, and toPlainString writes "1200".
            return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
        }
        // Also covers formula cells whose cached result is text, which getStringCellValue returns
        // directly.
        if (type == CellType.STRING) {
            return cell.getStringCellValue().trim();
        }
        // Dates, booleans, errors and blanks take the cell's display format; for a formula cell
        // that lands here, a DataFormatter without an evaluator gives the formula's text rather
        // than its result.
        return DATA_FORMATTER.formatCellValue(cell).trim();
    }
}
