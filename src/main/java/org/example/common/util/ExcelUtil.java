package org.example.common.util;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ReflectUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.alibaba.excel.write.metadata.WriteSheet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.util.CollectionUtils;

/**
 * Excel 导入导出
 */
public class ExcelUtil {

    /**
     * 解析 Excel
     *
     * @param inputStream    输入流
     * @param clazz          bean 类
     * @param headRowNumber  解析起始行
     * @param <T>            泛型
     * @return 解析后的结果
     */
    public static <T> List<T> read(InputStream inputStream, Class<T> clazz, Integer headRowNumber) {
        List<T> list = new ArrayList<>();
        EasyExcel.read(inputStream, clazz, new ReadListener<T>() {
                    private int index = 0;
                    @Override
                    public void invoke(T data, AnalysisContext analysisContext) {
                        // The counter rises before the all-null check, so dropped rows still use
                        // up a number; the first row handed over gets 1.
                        index ++;

                        // 过滤空行
                        if(ValidateUtil.isAllFieldNull(data)){
                            return;
                        }

                        try {
                            // 行索引
                            Field indexField = ReflectUtil.getField(clazz, "index");
                            // Beans without an index field are read without a row number and
                            // nothing fails.
                            if(Objects.nonNull(indexField)){
                                indexField.setAccessible(true);
                                indexField.set(data, index);
                            }

                            // JSR 校验
                            List<String> errorList = ValidateUtil.validateBean(data);
                            // Invalid rows are still added to the result, with the messages joined
                            // by commas into errorMsg, so callers must check that field. Beans
                            // without errorMsg lose the messages.
                            if(!CollectionUtils.isEmpty(errorList)){
                                Field errorMsgField = ReflectUtil.getField(clazz, "errorMsg");
                                if(Objects.nonNull(errorMsgField)){
                                    errorMsgField.setAccessible(true);
                                    errorMsgField.set(data, String.join(",", errorList));
                                }
                            }
                        } catch (IllegalAccessException e) {
                           // One failed field write aborts the whole read.
                           throw new RuntimeException(e);
                        }


                        list.add(data);
                    }
                    @Override
                    public void doAfterAllAnalysed(AnalysisContext analysisContext) { }
                })
                .ignoreEmptyRow(true)
                .headRowNumber(headRowNumber)
                .sheet()
                .doRead();
        return list;
    }


    /**
     * 导出 Excel
     *
     * @param outputStream 输出流
     * @param data         数据集
     * @param clazz        bean 类
     * @param <T>          泛型
     */
    public static <T> void write(OutputStream outputStream, List<T> data, Class<T> clazz) {
        EasyExcel.write(outputStream, clazz).sheet().doWrite(data);
    }


    /**
     * 导出 Excel（排除列）
     *
     * @param outputStream                输出流
     * @param data                        数据集
     * @param excludeColumnFiledNames     排除列字段名集合
     * @param clazz                       bean 类
     * @param <T>                         泛型
     */
    public static <T> void write(OutputStream outputStream, List<T> data, List<String> excludeColumnFiledNames, Class<T> clazz) {
        EasyExcel.write(outputStream, clazz).sheet().excludeColumnFiledNames(excludeColumnFiledNames).doWrite(data);
    }


    /**
     * Sheet 导出（排除列）
     *
     * @param excelWriter                  writer
     * @param sheetNo                      sheet 编码
     * @param sheetName                    sheet 名称
     * @param clazz                        bean 类
     * @param excludeColumnFiledNames      排除列字段名集合
     * @param data                         数据集
     * @param <T>                          泛型
     */
    public static <T> void writeSheet(ExcelWriter excelWriter, int sheetNo, String sheetName, Class<T> clazz, List<String> excludeColumnFiledNames, List<T> data) {
        // This only builds and writes the sheet; the caller creates excelWriter and finishes it
        // after the last sheet.
        WriteSheet writeSheet = EasyExcel.writerSheet(sheetNo, sheetName).head(clazz)
                .excludeColumnFiledNames(excludeColumnFiledNames).build();
        excelWriter.write(data, writeSheet);
    }


    /**
     * 填充模板
     *
     * @param inputStream  模板流
     * @param dataList     填充数据
     * @param clazz        bean 类
     * @param <T>          泛型
     * @return InputStream 新的流
     */
    public static <T> InputStream fillExcel(InputStream inputStream, List<T> dataList, Class<T> clazz) {
        // The filled workbook is held fully in memory, only the first template sheet is filled,
        // and the template stream is not closed here.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        EasyExcel.write(os, clazz)
                .withTemplate(inputStream)
                .sheet(0)
                .doFill(dataList);
        return new ByteArrayInputStream(os.toByteArray());
    }

    /**
     * 设置响应头
     *
     * @param response Http 响应对象
     * @param fileName 文件名
     */
    public static void setResponseHeader(HttpServletResponse response, String fileName) throws UnsupportedEncodingException {
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;charset=utf-8");
        // The name is URL-encoded before ".xlsx" is appended, so "报表" is sent as
        // "%E6%8A%A5%E8%A1%A8.xlsx".
        response.setCharacterEncoding("utf-8");
        // 设置下载文件名
        response.setHeader("Content-disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xlsx");
        // Without this, browser scripts on a cross-origin call cannot read the file name header.
        response.setHeader("Access-Control-Expose-Headers", "Content-disposition");
    }


    /**
     * 下载模板
     *
     * @param inputStream    文件流
     * @param response       Http 响应对象
     * @param filename       文件名
     */
    public static void downLoadTemplate(InputStream inputStream, HttpServletResponse response, String filename) throws IOException {
        // 下载文件
        response.setContentType("application/octet-stream");
        OutputStream out = response.getOutputStream();
        // Reading the UTF-8 bytes back as ISO-8859-1 keeps one char per byte, so the header
        // carries the raw UTF-8 bytes.
        response.setHeader("Content-Disposition", "attachment;fileName=" + new String(filename.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
        IoUtil.copy(inputStream, out);
        // Only the input stream is closed; the response stream stays open.
        inputStream.close();
    }
}
