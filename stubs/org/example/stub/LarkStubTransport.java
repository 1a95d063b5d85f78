/*
 * 飞书开放平台的内存替身（stand-in），仅供测试与示例：真实平台在此无法访问。
 * 经 SDK 的 httpTransport 接入：授予租户 token，按 app_token 与 table_id 在内存中处理多维表格记录。
 */
package org.example.stub;

import com.google.gson.Gson;
import com.lark.oapi.core.httpclient.IHttpTransport;
import com.lark.oapi.core.request.RawRequest;
import com.lark.oapi.core.response.RawResponse;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
public class LarkStubTransport implements IHttpTransport {

    private static final Gson GSON = new Gson();

    private final Map<String, Map<String, Map>> tables = new HashMap<>();

    private int lastId;

    @Override
    public synchronized RawResponse execute(RawRequest request) {
        // {域名}/open-apis/bitable/v1/apps/{app_token}/tables/{table_id}/records/{动作或记录ID}?{参数}
        String[] path = request.getReqUrl().split("[/?]");
        Map body = GSON.fromJson(GSON.toJson(request.getBody()), Map.class);
        Map<String, Object> resp = new HashMap<>(Map.of("code", 0));
        try {
            if (path.length < 12) {
                // Any short path, such as the token request, gets a fixed tenant token without the
                // app id or secret being checked, unlike the real platform, which verifies them.
                resp.put("tenant_access_token", "t-stub");
                resp.put("expire", 7200);
            } else {
                Map<String, Map> table = tables.computeIfAbsent(path[7] + "/" + path[9], k -> new LinkedHashMap<>());
                String action = "DELETE".equals(request.getHttpMethod()) ? "delete" : path[11];
                resp.put("data", "search".equals(action) ? search(table, body, request.getReqUrl() + "&") : write(table, action, path[11], body));
            }
        } catch (IllegalArgumentException e) {
            resp.put("code", 1254000);
            resp.put("msg", e.getMessage());
        }
        RawResponse response = new RawResponse();
        response.setBody(GSON.toJson(resp).getBytes(StandardCharsets.UTF_8));
        return response;
    }

    private Object write(Map<String, Map> table, String action, String recordId, Map body) {
        List records = "delete".equals(action) ? List.of(recordId) : (List) body.get("records");
        for (Object record : records) {
            if (!"batch_create".equals(action) && !table.containsKey(id(record))) {
                throw new IllegalArgumentException("RecordIdNotFound: " + id(record));
            }
        }
        List<Object> out = new ArrayList<>();
        for (Object record : records) {
            if ("batch_create".equals(action)) {
                ((Map) record).put("record_id", "rec" + ++lastId);
                table.put("rec" + lastId, (Map) record);
            } else if ("batch_update".equals(action)) {
                ((Map) table.get(id(record)).get("fields")).putAll((Map) ((Map) record).get("fields"));
                record = table.get(id(record));
            } else {
                record = Map.of("deleted", table.remove(id(record)) != null, "record_id", record);
            }
            out.add(record);
        }
        return "delete".equals(action) ? out.get(0) : Map.of("records", out);
    }

    private static Object id(Object record) {
        return record instanceof Map ? ((Map) record).get("record_id") : record;
    }

    private Map<String, Object> search(Map<String, Map> table, Map body, String query) {
        Map filter = (Map) body.get("filter");
        List<Map> matched = table.values().stream().filter(r -> matches((Map) r.get("fields"), filter)).collect(Collectors.toList());
        // The page token is read here as a numeric offset into the matches, whereas real Bitable
        // page tokens are opaque strings.
        int from = Integer.parseInt(query.replaceFirst(".*page_token=(\\d+)&.*|.*", "0$1"));
        int size = Integer.parseInt(query.replaceFirst(".*page_size=(\\d+)&.*|.*", "0$1"));
        int to = Math.min(matched.size(), from + (size > 0 ? size : 20));
        List<Map> items = new ArrayList<>();
        for (Map record : matched.subList(from, to)) {
            Map fields = new HashMap((Map) record.get("fields"));
            if (body.containsKey("field_names")) {
                fields.keySet().retainAll((List) body.get("field_names"));
            }
            items.add(Map.of("record_id", record.get("record_id"), "fields", fields));
        }
        return Map.of("items", items, "has_more", to < matched.size(), "page_token", String.valueOf(to));
    }

    private boolean matches(Map fields, Map filter) {
        boolean and = filter == null || !"or".equals(filter.get("conjunction"));
        boolean result = and;
        for (Object each : filter == null ? List.of() : (List) filter.getOrDefault("conditions", List.of())) {
            Map condition = (Map) each;
            String actual = Objects.toString(fields.get(condition.get("field_name")), "");
            String expected = (String) ((List) condition.get("value")).get(0);
            Object operator = condition.get("operator");
            // Only is, isNot and contains are matched in this stub. Real search also accepts
            // operators such as isEmpty, which are refused here.
            if (!List.of("is", "isNot", "contains").contains(operator)) {
                throw new IllegalArgumentException("unknown operator: " + operator);
            }
            boolean hit = "contains".equals(operator) ? actual.contains(expected) : actual.equals(expected) == "is".equals(operator);
            result = and ? result && hit : result || hit;
        }
        return result;
    }
}
