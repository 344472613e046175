/*
 * Read access to a map-like message stored as a repeated list of key/value entries rather than as
 * a protobuf map field.
 */
package org.lantetix.lantetix.ent.remotebean.grpc;

public interface GrpcGroupMapOrBuilder extends com.google.protobuf.MessageOrBuilder {

  java.util.List<MapGroupEntry> 
      getItemsList();
  MapGroupEntry getItems(int index);
  int getItemsCount();
  java.util.List<? extends MapGroupEntryOrBuilder> 
      getItemsOrBuilderList();
  MapGroupEntryOrBuilder getItemsOrBuilder(
      int index);
}
