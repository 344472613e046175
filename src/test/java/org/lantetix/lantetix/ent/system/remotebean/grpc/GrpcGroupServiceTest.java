/*
 * Starts one provider node with the group service test config and opens a plaintext blocking gRPC
 * stub to its port; all tests share the node and stub, and both are shut down after the last test.
 * The tests read groups, and they add, update and remove a group through the stub while checking
 * the provider's IGroupManager directly. They also search with paginated filters, and convert
 * filters to gRPC messages and back without any call.
 */
package org.lantetix.lantetix.ent.system.remotebean.grpc;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.group.IGroupManager;
import com.agiletec.aps.util.DateConverter;
import com.google.protobuf.Empty;
import com.google.protobuf.StringValue;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lantetix.lantetix.ent.TestNodes;
import org.lantetix.lantetix.ent.remotebean.grpc.GroupServiceGrpc;
import org.lantetix.lantetix.ent.remotebean.grpc.MapGroupEntry;
import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcGroup;
import org.lantetix.lantetix.ent.system.remotebean.grpc.commons.FieldSearchFilterBuilder;
import org.lantetix.lantetix.ent.system.remotebean.grpc.commons.GroupBuilder;
import org.springframework.context.ConfigurableApplicationContext;

public class GrpcGroupServiceTest {

    private static ConfigurableApplicationContext provider;
    private static ManagedChannel channel;
    private static GroupServiceGrpc.GroupServiceBlockingStub stub;

    @BeforeAll
    public static void startNode() throws Exception {
        provider = TestNodes.provider("classpath:spring/groupServiceTestConfig.xml");
        channel = ManagedChannelBuilder.forAddress("localhost", TestNodes.port(provider)).usePlaintext().build();
        // The channel needs the provider's port, so the node starts first; every test reuses this
        // one stub.
        stub = GroupServiceGrpc.newBlockingStub(channel);
    }

    @AfterAll
    public static void stopNode() {
        // The channel is shut before the node it connects to.
        channel.shutdownNow();
        provider.close();
    }

    private static GrpcGroup code(String name) {
        // A GrpcGroup that carries only its code, which is enough for lookups and removal.
        return GrpcGroup.newBuilder().setCode(StringValue.of(name)).build();
    }

    @Test
    public void readsGroups() {
        Group free = GroupBuilder.toMain(stub.getGroup(code("free")));
        Assertions.assertEquals("free", free.getName());
        Assertions.assertEquals("Free access", free.getDescription());
        // An unknown code is answered with an empty message that has no code, not with an error.
        Assertions.assertFalse(stub.getGroup(code("missing")).hasCode());
        List<String> names = stub.getGroups(Empty.getDefaultInstance()).getItemsList().stream()
                .map(g -> g.getCode().getValue()).collect(Collectors.toList());
        // containsAll rather than equality, since the shared node may hold other groups.
        Assertions.assertTrue(names.containsAll(List.of("administrators", "free", "editors", "readers")));
        MapGroupEntry entry = stub.getGroupsMap(Empty.getDefaultInstance()).getItemsList().stream()
                .filter(e -> e.getKey().equals("editors")).findFirst().get();
        Assertions.assertEquals("Editors of the news", entry.getValue().getDescription());
    }

    @Test
    public void addsUpdatesAndRemovesGroups() {
        // The manager bean of the same node shows whether each stub call changed the stored
        // groups.
        IGroupManager manager = provider.getBean(IGroupManager.class);
        Group group = new Group();
        group.setName("guests");
        group.setDescription("Guests");
        stub.addGroup(GroupBuilder.toGrpc(group));
        Assertions.assertEquals("Guests", manager.getGroup("guests").getDescription());
        group.setDescription("Guests of the site");
        stub.updateGroup(GroupBuilder.toGrpc(group));
        Assertions.assertEquals("Guests of the site", manager.getGroup("guests").getDescription());
        stub.removeGroup(code("guests"));
        Assertions.assertNull(manager.getGroup("guests"));
        // the manager's exception reaches the client as an error of the call
        StatusRuntimeException error = Assertions.assertThrows(StatusRuntimeException.class, () -> stub.addGroup(code("free")));
        Assertions.assertEquals(Status.Code.UNKNOWN, error.getStatus().getCode());
        Assertions.assertEquals("Free access", manager.getGroup("free").getDescription());
    }

    @Test
    public void searchesPaginatedGroups() {
        FieldSearchFilter like = new FieldSearchFilter("descr", "news", true, FieldSearchFilter.LikeOptionType.COMPLETE);
        like.setOrder(FieldSearchFilter.Order.DESC);
        // FieldSearchFilter(1, 0) asks for a page with limit 1 at offset 0, next to a like filter
        // on descr for news in descending order.
        List<FieldSearchFilter> filters = List.of(like, new FieldSearchFilter(1, 0));
        SearcherDaoPaginatedResult<Group> result = GroupSearcherDaoPaginatedResultBuilder.toMain(
                stub.getPaginatedGroups(FieldSearchFilterBuilder.toGrpcList(filters)));
        // Two groups match, so the count is 2, while the page holds only the first in descending
        // order, readers.
        Assertions.assertEquals(2, result.getCount());
        Assertions.assertEquals(List.of("readers"), result.getList().stream().map(Group::getName).collect(Collectors.toList()));
        // a filter key that the manager refuses fails the call
        FieldSearchFilter unknownKey = new FieldSearchFilter("unknown", "x", false);
        Assertions.assertThrows(StatusRuntimeException.class,
                () -> stub.getPaginatedGroups(FieldSearchFilterBuilder.toGrpcList(List.of(unknownKey))));
    }

    @Test
    public void convertsDateAndNumberFilters() {
        Date start = DateConverter.parseDate("20240131235958", "yyyyMMddHHmmss");
        // Only the start is set, so the end has to come back as null, not as some default date.
        FieldSearchFilter range = FieldSearchFilterBuilder.toMain(FieldSearchFilterBuilder.toGrpc(new FieldSearchFilter("created", start, null)));
        Assertions.assertEquals(start, range.getStart());
        Assertions.assertNull(range.getEnd());
        List<BigDecimal> values = List.of(new BigDecimal("2.5"), new BigDecimal("7"));
        FieldSearchFilter numbers = new FieldSearchFilter("size", values, false);
        numbers.setNotOption(true);
        FieldSearchFilter back = FieldSearchFilterBuilder.toMain(FieldSearchFilterBuilder.toGrpc(numbers));
        // BigDecimal equality also compares scale, so 2.5 has to come back as 2.5 and not as 2.50.
        Assertions.assertEquals(values, back.getAllowedValues());
        // The not-option flag crosses the conversion together with the values.
        Assertions.assertTrue(back.isNotOption());
    }

}
