/*
 * Row bean used by the Excel tests. name and count map to the 名称 and 数量 columns, and name must be
 * non-blank or it fails with the given message. index and errorMsg are skipped by Excel and have
 * getters only. As the tests check, ExcelUtil.read fills them with the row position and the
 * validation message.
 */
package org.example.common.util;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import javax.validation.constraints.NotBlank;

public class ExcelRow {

    @ExcelProperty("名称")
    @NotBlank(message = "名称不能为空")
    private String name;

    @ExcelProperty("数量")
    private Integer count;

    @ExcelIgnore
    private Integer index;

    @ExcelIgnore
    private String errorMsg;

    public ExcelRow() {
    }

    public ExcelRow(String name, Integer count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getIndex() {
        return index;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
