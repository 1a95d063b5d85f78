package org.example;

import java.io.*;
import java.util.List;

import org.example.common.exception.ServiceException;
import org.example.common.util.*;

/**
 * 示例：Excel 导出与导入、断言
 *
 */
public class Example {

    public static void main(String[] args) throws Exception {
        File file = File.createTempFile("example", ".xlsx");
        ExcelUtil.write(new FileOutputStream(file), List.of(new ExcelRow("苹果", 3), new ExcelRow(null, 5)), ExcelRow.class);
        for (ExcelRow row : ExcelUtil.read(new FileInputStream(file), ExcelRow.class, 1)) {
            System.out.println(row.getIndex() + " " + row.getName() + " " + row.getErrorMsg());
        }
        try {
            AssertUtil.notBlank(" ", "名称不能为空");
        } catch (ServiceException e) {
            System.out.println(e.getMessage());
        }
    }
}
