/*
 * Wraps the Lark SDK client's Bitable record endpoints, taking the app token and table on every
 * call. Each method builds an SDK request from its arguments, sends it through the injected client
 * and returns the result. Only search checks the outcome: it throws ServiceException when a page
 * is refused and keeps requesting pages until the server reports no more. Create, update and both
 * deletes return the raw response, so callers must check success() themselves. The client is the
 * only state and is shared by all calls.
 */
package org.example.common.oapi;

import com.lark.oapi.Client;
import com.lark.oapi.service.bitable.v1.model.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.example.common.exception.ServiceException;

/**
 * 多维表格接口服务实现（基于飞书开放平台 SDK）
 *
 */
public class BiTableServiceImpl implements BiTableService {

    /**
     * 查询分页大小
     */
    private static final int PAGE_SIZE = 500;

    /**
     * 飞书开放平台客户端
     */
    private final Client client;

    /**
     * 构造函数
     *
     * @param client 飞书开放平台客户端（由调用方以应用凭证构建）
     */
    public BiTableServiceImpl(Client client) {
        this.client = client;
    }

    @Override
    public BatchCreateAppTableRecordResp batchCreate(AppTableRecord[] biTableRecords, String bitableId, String tableId) throws Exception {
        // bitableId goes into the app token slot. A refused call does not throw here; it returns a
        // response whose success() is false.
        return client.bitable().appTableRecord().batchCreate(BatchCreateAppTableRecordReq.newBuilder()
                .appToken(bitableId).tableId(tableId)
                .batchCreateAppTableRecordReqBody(BatchCreateAppTableRecordReqBody.newBuilder().records(biTableRecords).build())
                .build());
    }

    @Override
    public BatchUpdateAppTableRecordResp batchUpdate(AppTableRecord[] biTableRecords, String bitableId, String tableId) throws Exception {
        return client.bitable().appTableRecord().batchUpdate(BatchUpdateAppTableRecordReq.newBuilder()
                .appToken(bitableId).tableId(tableId)
                .batchUpdateAppTableRecordReqBody(BatchUpdateAppTableRecordReqBody.newBuilder().records(biTableRecords).build())
                .build());
    }

    @Override
    public AppTableRecord[] search(String bitableId, String tableId, String viewId, FilterInfo filterInfo, String[] fieldNames) throws Exception {
        // The body is built once and reused for every page, so the view, filter and field list
        // stay the same and only the page token changes between requests.
        SearchAppTableRecordReqBody body = SearchAppTableRecordReqBody.newBuilder()
                .viewId(viewId).filter(filterInfo).fieldNames(fieldNames).build();
        List<AppTableRecord> records = new ArrayList<>();
        String pageToken = null;
        do {
            SearchAppTableRecordResp resp = client.bitable().appTableRecord().search(SearchAppTableRecordReq.newBuilder()
                    .appToken(bitableId).tableId(tableId).pageSize(PAGE_SIZE).pageToken(pageToken)
                    .searchAppTableRecordReqBody(body)
                    .build());
            // A refusal on any page aborts the whole search, and the records gathered from earlier
            // pages are dropped.
            if (!resp.success()) {
                throw new ServiceException(resp.getMsg());
            }
            // A page with no items, such as when nothing matches, adds nothing instead of failing.
            if (resp.getData().getItems() != null) {
                records.addAll(Arrays.asList(resp.getData().getItems()));
            }
            // A null has_more counts as false. With 502 matches, the first call returns 500 items
            // and a token, and the second returns 2 with has_more false, so the loop ends holding
            // 502.
            pageToken = Boolean.TRUE.equals(resp.getData().getHasMore()) ? resp.getData().getPageToken() : null;
        } while (pageToken != null);
        return records.toArray(new AppTableRecord[0]);
    }

    @Override
    public DeleteAppTableRecordResp delete(String bitableId, String tableId, String recordId) throws Exception {
        return client.bitable().appTableRecord().delete(DeleteAppTableRecordReq.newBuilder()
                .appToken(bitableId).tableId(tableId).recordId(recordId)
                .build());
    }

    /**
     * Unlike the other methods, the record ids come before the table id.
     */
    @Override
    public BatchDeleteAppTableRecordResp batchDelete(String bitableId, String[] recordIds, String tableId) throws Exception {
        return client.bitable().appTableRecord().batchDelete(BatchDeleteAppTableRecordReq.newBuilder()
                .appToken(bitableId).tableId(tableId)
                .batchDeleteAppTableRecordReqBody(BatchDeleteAppTableRecordReqBody.newBuilder().records(recordIds).build())
                .build());
    }
}
