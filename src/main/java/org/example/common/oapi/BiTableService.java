package org.example.common.oapi;

import com.lark.oapi.service.bitable.v1.model.AppTableRecord;
import com.lark.oapi.service.bitable.v1.model.BatchCreateAppTableRecordResp;
import com.lark.oapi.service.bitable.v1.model.BatchDeleteAppTableRecordResp;
import com.lark.oapi.service.bitable.v1.model.BatchUpdateAppTableRecordResp;
import com.lark.oapi.service.bitable.v1.model.DeleteAppTableRecordResp;
import com.lark.oapi.service.bitable.v1.model.FilterInfo;

/**
 * 多维表格接口服务
 *
 */
public interface BiTableService {

    /**
     * 批量创建记录
     *
     * @param biTableRecords 新增记录实体
     * @param bitableId      多维表格ID
     * @param tableId        对应子表ID
     * @return 响应结果
     */
    BatchCreateAppTableRecordResp batchCreate(AppTableRecord[] biTableRecords, String bitableId, String tableId) throws Exception;

    /**
     * 批量更新记录
     *
     * @param biTableRecords 更新记录实体
     * @param bitableId      多维表格ID
     * @param tableId        对应子表ID
     * @return 响应结果
     */
    BatchUpdateAppTableRecordResp batchUpdate(AppTableRecord[] biTableRecords, String bitableId, String tableId) throws Exception;

    /**
     * 查询记录
     *
     * @param bitableId   多维表格ID
     * @param tableId     对应子表ID
     * @param viewId      视图ID
     * @param filterInfo  匹配过滤条件
     * @param fieldNames  查询字段名
     * @return 记录数组
     */
    AppTableRecord[] search(String bitableId, String tableId, String viewId, FilterInfo filterInfo, String[] fieldNames) throws Exception;

    /**
     * 删除记录
     *
     * @param bitableId      多维表格ID
     * @param tableId        对应子表ID
     * @param recordId       记录ID
     * @return  响应结果
     */
    DeleteAppTableRecordResp delete(String bitableId, String tableId, String recordId) throws Exception;

    /**
     * 批量删除记录
     *
     * @param bitableId      多维表格ID
     * @param recordIds      记录ID数据
     * @param tableId        对应子表ID
     * @return  响应结果
     */
    BatchDeleteAppTableRecordResp batchDelete(String bitableId, String[] recordIds, String tableId) throws Exception;

}
