/*
 * Exercises BiTableServiceImpl against LarkStubTransport. JUnit builds a new test instance for
 * each test method, so each test starts with empty tables. The first test goes through create,
 * filtered search, update, single and repeated delete, and batch delete. The second test checks
 * that search follows more than one page and turns a refused filter into ServiceException.
 */
package org.example.common.oapi;

import com.lark.oapi.Client;
import com.lark.oapi.service.bitable.v1.model.*;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.IntStream;

import org.example.common.exception.ServiceException;
import org.example.stub.LarkStubTransport;
import org.junit.Test;

import static org.junit.Assert.*;

public class BiTableServiceImplTest {

    private final BiTableService service = new BiTableServiceImpl(Client.newBuilder("id", "secret").httpTransport(new LarkStubTransport()).build());

    private static AppTableRecord record(String id, String name) {
        return AppTableRecord.newBuilder().recordId(id).fields(Map.of("name", name, "tag", "t")).build();
    }

    /**
     * Builds one condition per given name on the name field, joins them with the conjunction and
     * asks for the name field only. With no names, the condition list is empty, so every record
     * matches.
     */
    private AppTableRecord[] search(String conjunction, String operator, String... names) throws Exception {
        return service.search("app", "t", null, FilterInfo.newBuilder().conjunction(conjunction).conditions(Arrays.stream(names)
                .map(n -> Condition.newBuilder().fieldName("name").operator(operator).value(new String[] {n}).build())
                .toArray(Condition[]::new)).build(), new String[] {"name"});
    }

    @Test
    public void recordsRoundTrip() throws Exception {
        AppTableRecord[] created = service.batchCreate(new AppTableRecord[] {record(null, "a"), record(null, "b"), record(null, "c")},
                "app", "t").getData().getRecords();
        // Under "or", a and c both match and come back in creation order, so index 1 is c. The tag
        // field is absent because only name was requested.
        assertEquals(Map.of("name", "c"), search("or", "is", "a", "c")[1].getFields());
        service.batchUpdate(new AppTableRecord[] {record(created[1].getRecordId(), "bd")}, "app", "t");
        // Only the updated name "bd" contains d.
        assertEquals(created[1].getRecordId(), search("and", "contains", "d")[0].getRecordId());
        assertTrue(service.delete("app", "t", created[0].getRecordId()).getData().getDeleted());
        // Deleting the same id again does not throw. It gives a response whose success() is false.
        assertFalse(service.delete("app", "t", created[0].getRecordId()).success());
        service.batchDelete("app", new String[] {created[1].getRecordId(), created[2].getRecordId()}, "t");
        // The empty filter matches every record, so zero results shows that all three records are
        // gone.
        assertEquals(0, search("and", "is").length);
    }

    @Test
    public void searchFollowsPagesAndThrowsWhenRefused() throws Exception {
        service.batchCreate(IntStream.range(0, 502).mapToObj(i -> record(null, "n" + i)).toArray(AppTableRecord[]::new), "app", "t");
        // 502 records minus n0 leaves 501, which needs two pages of size 500.
        assertEquals(501, search("and", "isNot", "n0").length);
        // The stub refuses the between operator with an error code, which search turns into
        // ServiceException.
        assertThrows(ServiceException.class, () -> search("and", "between", "a"));
    }
}
