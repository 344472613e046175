/*
 * Serves group management over gRPC by delegating each call to the injected group manager. It
 * converts between the manager's Group objects and the wire messages through GroupBuilder and the
 * paginated-result builder. Every handler follows the same shape: convert the request, call the
 * manager, convert the result, then finish through completeResponse. That method sends either one
 * response and completion, or a single error. Any exception thrown along the way is logged and
 * returned to the client as an error instead of escaping the handler.
 */
package org.lantetix.lantetix.ent.system.remotebean.grpc;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.group.IGroupManager;
import com.google.protobuf.Empty;

import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.lantetix.lantetix.ent.remotebean.grpc.GroupServiceGrpc;
import org.lantetix.lantetix.ent.remotebean.grpc.GrpcGroupList;
import org.lantetix.lantetix.ent.remotebean.grpc.GrpcGroupMap;
import org.lantetix.lantetix.ent.remotebean.grpc.GrpcGroupSearcherDaoPaginatedResult;
import org.lantetix.lantetix.ent.remotebean.grpc.MapGroupEntry;
import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcFieldSearchFilterList;
import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcGroup;
import org.lantetix.lantetix.ent.system.remotebean.grpc.commons.FieldSearchFilterBuilder;
import org.lantetix.lantetix.ent.system.remotebean.grpc.commons.GroupBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GrpcGroupService extends GroupServiceGrpc.GroupServiceImplBase {

	private final static Logger logger  = LoggerFactory.getLogger(GrpcGroupService.class);

	// a node without groups (e.g. one that serves only cards) still starts; its group calls fail
	@Autowired(required = false)
	private IGroupManager groupManager;

	@Override
	public void getGroup(GrpcGroup request, StreamObserver<GrpcGroup> responseObserver) {
		GrpcGroup response = null;
		try {
			// The lookup key is the wrapped value of the request's code; when the manager field is
			// null this line throws NullPointerException, which the catch turns into onError.
			Group group = this.getGroupManager().getGroup(request.getCode().getValue());
			if (null != group) {
				response = GroupBuilder.toGrpc(group);
			} else {
				// An unknown code is not an error: the client receives an empty default GrpcGroup
				// and must check its fields to tell it apart from a real group.
				response = GrpcGroup.getDefaultInstance();
			}
			this.completeResponse(response, null, responseObserver);
		} catch (Exception e) {
			logger.error("Error extracting group", e);
			this.completeResponse(null, e, responseObserver);
		}
	}

	@Override
	public void addGroup(GrpcGroup request, StreamObserver<Empty> responseObserver) {
		try {
			this.getGroupManager().addGroup(GroupBuilder.toMain(request));
			this.completeResponse(Empty.getDefaultInstance(), null, responseObserver);
		} catch (Exception e) {
			logger.error("Error adding group", e);
			this.completeResponse(null, e, responseObserver);
		}
	}

	@Override
	public void updateGroup(GrpcGroup request, StreamObserver<Empty> responseObserver) {
		try {
			this.getGroupManager().updateGroup(GroupBuilder.toMain(request));
			this.completeResponse(Empty.getDefaultInstance(), null, responseObserver);
		} catch (Exception e) {
			logger.error("Error updating group", e);
			this.completeResponse(null, e, responseObserver);
		}
	}

	@Override
	public void removeGroup(GrpcGroup request, StreamObserver<Empty> responseObserver) {
		try {
			this.getGroupManager().removeGroup(GroupBuilder.toMain(request));
			this.completeResponse(Empty.getDefaultInstance(), null, responseObserver);
		} catch (Exception e) {
			logger.error("Error removing group", e);
			this.completeResponse(null, e, responseObserver);
		}
	}

	@Override
	public void getGroupsMap(Empty request, StreamObserver<GrpcGroupMap> responseObserver) {
		try {
			Map<String, Group> groupsMap = this.getGroupManager().getGroupsMap();
			List<MapGroupEntry> entries = groupsMap.values().stream()
					.map(g -> MapGroupEntry.newBuilder().setValue(GroupBuilder.toGrpc(g)).setKey(g.getName()).build())
					.collect(Collectors.toList());
			GrpcGroupMap response = GrpcGroupMap.newBuilder().addAllItems(entries).build();
			this.completeResponse(response, null, responseObserver);
		} catch (Exception e) {
			logger.error("Error extracting group map", e);
			this.completeResponse(null, e, responseObserver);
		}
	}

	@Override
	public void getGroups(Empty request, StreamObserver<GrpcGroupList> responseObserver) {
		try {
			// Uses the same map as getGroupsMap but keeps only the values, so the order follows
			// the map's iteration order.
			Map<String, Group> groupsMap = this.getGroupManager().getGroupsMap();
			List<GrpcGroup> entries = groupsMap.values().stream()
					.map(g -> GroupBuilder.toGrpc(g))
					.collect(Collectors.toList());
			GrpcGroupList response = GrpcGroupList.newBuilder().addAllItems(entries).build();
			this.completeResponse(response, null, responseObserver);
		} catch (Exception e) {
			logger.error("Error extracting groups", e);
			this.completeResponse(null, e, responseObserver);
		}
	}

	@Override
	public void getPaginatedGroups(GrpcFieldSearchFilterList request,
			StreamObserver<GrpcGroupSearcherDaoPaginatedResult> responseObserver) {
		try {
			List<FieldSearchFilter> filters = FieldSearchFilterBuilder.toMainList(request);
			// The count in the reply comes straight from the manager's result and is not
			// recomputed from the items list.
			SearcherDaoPaginatedResult<Group> result = this.getGroupManager().getGroups(filters);
			GrpcGroupSearcherDaoPaginatedResult response = GroupSearcherDaoPaginatedResultBuilder.toGrpc(result);
			this.completeResponse(response, null, responseObserver);
		} catch (Exception e) {
			logger.error("Error extracting groups", e);
			this.completeResponse(null, e, responseObserver);
		}
	}

	/**
	 * Sends exactly one terminal signal: on error the response is ignored; otherwise onNext must
	 * come before onCompleted, since a StreamObserver accepts no messages after completion. A
	 * plain exception passed to onError reaches a gRPC client as an UNKNOWN status.
	 */
	private <T> void completeResponse(T response, Throwable t, StreamObserver<T> responseObserver) {
		if (null != t) {
			// onError already terminates the call
			responseObserver.onError(t);
		} else {
			responseObserver.onNext(response);
			responseObserver.onCompleted();
		}
	}

	/**
	 * Protected accessors let a subclass or test supply the manager without Spring autowiring;
	 * every handler reads the field only through this getter.
	 */
	protected IGroupManager getGroupManager() {
		return groupManager;
	}
	protected void setGroupManager(IGroupManager groupManager) {
		this.groupManager = groupManager;
	}

}
