/*
 * Tests ExcelUtil and AssertUtil against an in-memory workbook. Each test writes into the shared
 * os buffer, and written() reopens whatever bytes it holds at that moment. read() parses the first
 * sheet with one header row. The tests also check the response headers, the template download
 * bytes and the exception messages.
 */
package org.example.common.util;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.example.common.exception.ServiceException;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

public class ExcelUtilTest {

    private static final List<ExcelRow> ROWS = asList(new ExcelRow("a", 1), new ExcelRow("b", 2));

    private final ByteArrayOutputStream os = new ByteArrayOutputStream();

    private InputStream written() {
        return new ByteArrayInputStream(os.toByteArray());
    }

    private List<ExcelRow> read() {
        return ExcelUtil.read(written(), ExcelRow.class, 1);
    }

    @Test
    public void readSetsIndexSkipsEmptyRowsAndValidates() {
        // Writes a header and three data rows. "a",1 is valid. The third row's only value sits in
        // an unmapped third column, so name and count stay null and the row is skipped. The " "
        // row is kept but fails NotBlank.
        EasyExcel.write(os).sheet().doWrite(asList(asList("名称", "数量"), asList("a", 1), asList(null, null, "x"), asList(" ", 3)));
        List<ExcelRow> rows = read();
        assertEquals(2, rows.size());
        assertNull(rows.get(0).getErrorMsg());
        // The index counts the skipped row's position: the header is 0, a is 1, the skipped row is
        // 2 and the blank name is 3.
        assertEquals(3, (int) rows.get(1).getIndex());
        assertEquals("名称不能为空", rows.get(1).getErrorMsg());
    }

    @Test
    public void writeWithAndWithoutExcludedColumn() {
        ExcelUtil.write(os, ROWS, ExcelRow.class);
        assertEquals(2, (int) read().get(1).getCount());
        // Clears the first workbook so the second is not appended to its bytes.
        os.reset();
        // Excludes the column by field name, so count reads back as null.
        ExcelUtil.write(os, ROWS, asList("count"), ExcelRow.class);
        assertNull(read().get(1).getCount());
    }

    @Test
    public void writeSheetWritesEachSheet() {
        // Closing the writer finishes the workbook, which must happen before it can be read.
        try (ExcelWriter writer = EasyExcel.write(os).build()) {
            ExcelUtil.writeSheet(writer, 0, "s0", ExcelRow.class, null, ROWS);
            ExcelUtil.writeSheet(writer, 1, "s1", ExcelRow.class, asList("count"), ROWS.subList(1, 2));
        }
        // read() only looks at the first sheet, which holds both rows.
        assertEquals(2, read().size());
        // Reads the second sheet directly. Its single row was written without the excluded count
        // column.
        List<ExcelRow> second = EasyExcel.read(written()).head(ExcelRow.class).sheet(1).doReadSync();
        assertNull(second.get(0).getCount());
    }

    @Test
    public void fillExcelFillsTemplate() {
        // A template with {.name} and {.count} placeholders under the header is filled with ROWS,
        // so row 1 of the result is b with count 2.
        EasyExcel.write(os).sheet().doWrite(asList(asList("名称", "数量"), asList("{.name}", "{.count}")));
        assertEquals(2, (int) ExcelUtil.read(ExcelUtil.fillExcel(written(), ROWS, ExcelRow.class), ExcelRow.class, 1).get(1).getCount());
    }

    @Test
    public void responseHeadersAndTemplateDownload() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        ExcelUtil.setResponseHeader(response, "报表 1");
        assertTrue(response.getContentType().startsWith("application/vnd.openxmlformats"));
        // The file name is URL-encoded, so the space becomes + and .xlsx is appended.
        assertEquals("attachment;filename=%E6%8A%A5%E8%A1%A8+1.xlsx", response.getHeader("Content-disposition"));
        response = new MockHttpServletResponse();
        // The template bytes are copied unchanged, and this file name is sent as given.
        ExcelUtil.downLoadTemplate(new ByteArrayInputStream(new byte[] {1, 2}), response, "t.xlsx");
        assertArrayEquals(new byte[] {1, 2}, response.getContentAsByteArray());
        assertEquals("attachment;fileName=t.xlsx", response.getHeader("Content-Disposition"));
    }

    @Test
    public void assertUtilThrowsWithMessage() {
        // Passing cases do not throw, even with an empty message.
        AssertUtil.notBlank("a", "");
        AssertUtil.notNull(1, "");
        AssertUtil.isTrue(true, "");
        AssertUtil.isFalse(false, "");
        for (Runnable bad : new Runnable[] {() -> AssertUtil.notBlank(" ", "m"), () -> AssertUtil.notNull(null, "m"),
                () -> AssertUtil.isTrue(false, "m"), () -> AssertUtil.isFalse(true, "m")}) {
            // Each failing check throws ServiceException carrying exactly its message.
            assertEquals("m", assertThrows(ServiceException.class, bad::run).getMessage());
        }
    }
}
