package org.lantetix.lantetix.ent.system.remotebean.grpc.commons;

import com.agiletec.aps.system.services.group.Group;
import com.google.protobuf.StringValue;

import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcGroup;

/**
 * Converts a Group to and from its gRPC message: the name travels as the code, the description as
 * text (an empty text stands for no description).
 */
public class GroupBuilder {

    private GroupBuilder() {
        throw new IllegalStateException("Utility class");
    }

    public static Group toMain(GrpcGroup grpc) {
        Group group = new Group();
        group.setName(grpc.hasCode() ? grpc.getCode().getValue() : null);
        group.setDescription(grpc.getDescription().isEmpty() ? null : grpc.getDescription());
        return group;
    }

    public static GrpcGroup toGrpc(Group group) {
        GrpcGroup.Builder builder = GrpcGroup.newBuilder();
        if (null != group.getName()) {
            builder.setCode(StringValue.of(group.getName()));
        }
        if (null != group.getDescription()) {
            builder.setDescription(group.getDescription());
        }
        return builder.build();
    }

}
