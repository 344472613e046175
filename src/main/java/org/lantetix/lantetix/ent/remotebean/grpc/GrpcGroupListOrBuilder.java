/*
 * Read-only view of a message holding repeated group items, shared by the message and its builder;
 * getItemsOrBuilder lets callers read entries without building them.
 */
package org.lantetix.lantetix.ent.remotebean.grpc;

import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcGroup;
import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcGroupOrBuilder;

public interface GrpcGroupListOrBuilder extends com.google.protobuf.MessageOrBuilder {

  java.util.List<GrpcGroup> 
      getItemsList();
  GrpcGroup getItems(int index);
  int getItemsCount();
  java.util.List<? extends GrpcGroupOrBuilder> 
      getItemsOrBuilderList();
  GrpcGroupOrBuilder getItemsOrBuilder(
      int index);
}
