/*
 * Holds the descriptor for the group service's protobuf file, plus the per-message descriptors and
 * field accessor tables that this package's message classes use for reflection. A static
 * initializer parses the serialized descriptor once and links it to the descriptors of the files
 * it depends on. It then looks up each message type by position and builds that type's accessor
 * table. Class initialization runs first, so all of this is set before any caller can reach
 * getDescriptor or the package-private fields.
 */
package org.lantetix.lantetix.ent.remotebean.grpc;

public final class GroupProto {
  private GroupProto() {}
  /**
   * Registers nothing: the body is empty, so this file contributes no extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // ExtensionRegistry is a subclass of ExtensionRegistryLite, so the cast selects the other
    // overload instead of recursing into this one.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Assigned once in the static initializer and read by the message classes of this package.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_grpc_GrpcGroupList_descriptor;
  /**
   * Accessor tables bind the reflective field API to the getters and setters of each message
   * class.
   */
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_grpc_GrpcGroupList_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_grpc_GrpcGroupMap_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_grpc_GrpcGroupMap_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_grpc_MapGroupEntry_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_grpc_MapGroupEntry_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_grpc_GrpcGroupSearcherDaoPaginatedResult_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_grpc_GrpcGroupSearcherDaoPaginatedResult_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor split into concatenated literals; the escape sequences are binary
    // protobuf data and must stay byte-for-byte intact.
    java.lang.String[] descriptorData = {
      "\n\022groupService.proto\022\004grpc\032\021model/group." +
      "proto\032\023model/commons.proto\032\033google/proto" +
      "buf/empty.proto\"*\n\rGrpcGroupList\022\031\n\005item" +
      "s\030\001 \003(\0132\n.GrpcGroup\"2\n\014GrpcGroupMap\022\"\n\005i" +
      "tems\030\001 \003(\0132\023.grpc.MapGroupEntry\"7\n\rMapGr" +
      "oupEntry\022\013\n\003key\030\001 \001(\t\022\031\n\005value\030\002 \001(\0132\n.Gr" +
      "pcGroup\"O\n#GrpcGroupSearcherDaoPaginated" +
      "Result\022\r\n\005count\030\001 \001(\r\022\031\n\005items\030\002 \003(\0132\n.Gr" +
      "pcGroup2\251\003\n\014GroupService\022$\n\010getGroup\022\n.G" +
      "rpcGroup\032\n.GrpcGroup\"\000\0220\n\010addGroup\022\n.Grpc" +
      "Group\032\026.google.protobuf.Empty\"\000\0223\n\013remove" +
      "Group\022\n.GrpcGroup\032\026.google.protobuf.Empty" +
      "\"\000\0223\n\013updateGroup\022\n.GrpcGroup\032\026.google.pr" +
      "otobuf.Empty\"\000\022:\n\tgetGroups\022\026.google.prot" +
      "obuf.Empty\032\023.grpc.GrpcGroupList\"\000\022<\n\014getG" +
      "roupsMap\022\026.google.protobuf.Empty\032\022.grpc.G" +
      "rpcGroupMap\"\000\022]\n\022getPaginatedGroups\022\032.Grp" +
      "cFieldSearchFilterList\032).grpc.GrpcGroupS" +
      "earcherDaoPaginatedResult\"\000B?\n)org.lantet" +
      "ix.lantetix.ent.remotebean.grpcB\nGroupProt" +
      "oP\001\242\002\003HLWb\006proto3"
    };
    // Parses the bytes and resolves type references against the dependency descriptors in this
    // array; a referenced type that is not supplied here makes the build fail.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          org.lantetix.lantetix.ent.remotebean.grpc.model.Group.getDescriptor(),
          org.lantetix.lantetix.ent.remotebean.grpc.model.Commons.getDescriptor(),
          com.google.protobuf.EmptyProto.getDescriptor(),
        });
    // Message types are looked up by position, 0 through 3 in declaration order within the
    // serialized data, so these indexes must follow that order.
    internal_static_grpc_GrpcGroupList_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Each name is a camel-case property such as Items, used to find getItems-style methods by
    // reflection; the names must match the message's fields in field order.
    internal_static_grpc_GrpcGroupList_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_grpc_GrpcGroupList_descriptor,
        new java.lang.String[] { "Items", });
    internal_static_grpc_GrpcGroupMap_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_grpc_GrpcGroupMap_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_grpc_GrpcGroupMap_descriptor,
        new java.lang.String[] { "Items", });
    internal_static_grpc_MapGroupEntry_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_grpc_MapGroupEntry_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_grpc_MapGroupEntry_descriptor,
        new java.lang.String[] { "Key", "Value", });
    internal_static_grpc_GrpcGroupSearcherDaoPaginatedResult_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_grpc_GrpcGroupSearcherDaoPaginatedResult_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_grpc_GrpcGroupSearcherDaoPaginatedResult_descriptor,
        new java.lang.String[] { "Count", "Items", });
    // These calls only force the dependency classes to initialize; their results are discarded.
    org.lantetix.lantetix.ent.remotebean.grpc.model.Group.getDescriptor();
    org.lantetix.lantetix.ent.remotebean.grpc.model.Commons.getDescriptor();
    com.google.protobuf.EmptyProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
