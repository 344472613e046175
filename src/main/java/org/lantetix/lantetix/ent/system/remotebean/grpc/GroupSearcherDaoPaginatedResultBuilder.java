/*
 * Converts paginated group search results between the manager's SearcherDaoPaginatedResult and its
 * gRPC message, mapping each group through GroupBuilder in both directions.
 */
package org.lantetix.lantetix.ent.system.remotebean.grpc;

import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;
import com.agiletec.aps.system.services.group.Group;

import java.util.List;
import java.util.stream.Collectors;

import org.lantetix.lantetix.ent.remotebean.grpc.GrpcGroupSearcherDaoPaginatedResult;
import org.lantetix.lantetix.ent.system.remotebean.grpc.commons.GroupBuilder;

public class GroupSearcherDaoPaginatedResultBuilder {

	/**
	 * Throws so the class cannot be instantiated, even through reflection.
	 */
	private GroupSearcherDaoPaginatedResultBuilder() {
		throw new IllegalStateException("Utility class");
	}

	public static SearcherDaoPaginatedResult<Group> toMain(GrpcGroupSearcherDaoPaginatedResult grpc) {
		List<Group> groups = grpc.getItemsList().stream()
				.map(g -> GroupBuilder.toMain(g)).collect(Collectors.toList());
		// The count is carried over as sent, not recomputed from the converted list.
		return new SearcherDaoPaginatedResult<>(grpc.getCount(), groups);
	}

	public static GrpcGroupSearcherDaoPaginatedResult toGrpc(SearcherDaoPaginatedResult<Group> main) {
		GrpcGroupSearcherDaoPaginatedResult.Builder grpcBuilder = GrpcGroupSearcherDaoPaginatedResult.newBuilder();
		// Items are added in list order; a null list from main throws NullPointerException here.
		main.getList().stream()
				.forEach(g -> grpcBuilder.addItems(GroupBuilder.toGrpc(g)));
		grpcBuilder.setCount(main.getCount());
		return grpcBuilder.build();
	}

}
