/*
 * Runs a demo of the shared utilities. It writes two ExcelRow rows to a temporary xlsx file, reads
 * them back with one header row and prints each row's index, name and error. It then shows
 * AssertUtil rejecting a blank string with a ServiceException. Last, it goes through
 * LarkStubTransport to create two records, rename the second, search for names containing 乙, print
 * the matches and delete both records.
 */
package org.example;

import com.lark.oapi.Client;
import com.lark.oapi.service.bitable.v1.model.*;

import java.io.*;
import java.util.List;
import java.util.Map;

import org.example.common.exception.ServiceException;
import org.example.common.oapi.*;
import org.example.common.util.*;
import org.example.stub.LarkStubTransport;

/**
 * 示例：Excel 导出与导入、断言、多维表格记录
 *
 */
public class Example {

    public static void main(String[] args) throws Exception {
        File file = File.createTempFile("example", ".xlsx");
        // The second row has no name but does have a count, so it is read back rather than
        // skipped, and it carries the 名称不能为空 validation message.
        ExcelUtil.write(new FileOutputStream(file), List.of(new ExcelRow("苹果", 3), new ExcelRow(null, 5)), ExcelRow.class);
        for (ExcelRow row : ExcelUtil.read(new FileInputStream(file), ExcelRow.class, 1)) {
            System.out.println(row.getIndex() + " " + row.getName() + " " + row.getErrorMsg());
        }
        try {
            AssertUtil.notBlank(" ", "名称不能为空");
        } catch (ServiceException e) {
            System.out.println(e.getMessage());
        }

        BiTableService service = new BiTableServiceImpl(Client.newBuilder("app_id", "secret").httpTransport(new LarkStubTransport()).build());
        AppTableRecord record = AppTableRecord.newBuilder().fields(Map.of("名称", "甲")).build();
        // Sending the same record object twice creates two separate records. The returned array
        // carries their new record ids.
        AppTableRecord[] records = service.batchCreate(new AppTableRecord[] {record, record}, "app", "tbl").getData().getRecords();
        // The fields map of the returned record is changed in place and then sent back as the
        // update.
        records[1].getFields().put("名称", "乙");
        service.batchUpdate(new AppTableRecord[] {records[1]}, "app", "tbl");
        Condition condition = Condition.newBuilder().fieldName("名称").operator("contains").value(new String[] {"乙"}).build();
        for (AppTableRecord found : service.search("app", "tbl", null, new FilterInfo.Builder().conjunction("and").conditions(new Condition[] {condition}).build(), null)) {
            System.out.println(found.getRecordId() + found.getFields());
        }
        service.batchDelete("app", new String[] {records[0].getRecordId(), records[1].getRecordId()}, "tbl");
    }
}
