/*
 * Read access to one key/value entry; the string key is also readable as UTF-8 bytes, and hasValue
 * tells an unset group from a default one.
 */
package org.lantetix.lantetix.ent.remotebean.grpc;

import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcGroup;
import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcGroupOrBuilder;

public interface MapGroupEntryOrBuilder extends com.google.protobuf.MessageOrBuilder {

  java.lang.String getKey();
  com.google.protobuf.ByteString
      getKeyBytes();

  boolean hasValue();
  GrpcGroup getValue();
  GrpcGroupOrBuilder getValueOrBuilder();
}
