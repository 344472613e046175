/*
 * Read access to one page of groups together with a separate stored count.
 */
package org.lantetix.lantetix.ent.remotebean.grpc;

import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcGroup;
import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcGroupOrBuilder;

public interface GrpcGroupSearcherDaoPaginatedResultOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  /**
   * This stored value is independent of getItemsCount, which is the number of entries actually
   * carried.
   */
  int getCount();

  java.util.List<GrpcGroup> 
      getItemsList();
	GrpcGroup getItems(int index);

  int getItemsCount();
  java.util.List<? extends GrpcGroupOrBuilder> 
      getItemsOrBuilderList();
  GrpcGroupOrBuilder getItemsOrBuilder(
      int index);
}
