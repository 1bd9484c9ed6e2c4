/*
 * Turns the driver's calls into protocol request messages, each stamped with the instance given at
 * construction. Every request except the connect request carries a connection id supplied by the
 * caller. Statements go out through createExecRequest, and createExecNextRequest refers back to a
 * held statement by its id instead of resending its SQL. Exec and metadata requests share one
 * bind-variable encoding, and both exec forms share one options encoding, so a change to either
 * helper affects several request kinds.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.protobuf.ByteString;
import com.google.protos.speckle.Client;
import com.google.protos.speckle.sql.CloseConnectionRequest;
import com.google.protos.speckle.sql.ExecOpRequest;
import com.google.protos.speckle.sql.ExecRequest;
import com.google.protos.speckle.sql.MetadataRequest;
import com.google.protos.speckle.sql.OpenConnectionRequest;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Builds the requests of a {@link SpeckleClient} for one instance; subclasses send them.
 */
public abstract class AbstractSpeckleClient implements SpeckleClient {
  /**
   * Set once and copied into every request built here, so one client object only ever addresses
   * one instance.
   */
  protected final String instance;

  protected AbstractSpeckleClient(String instance) {
    this.instance = instance;
  }

  /**
   * Sends the URL's properties; the tokens are not among them.
   */
  protected OpenConnectionRequest createConnectRequest(SpeckleUrl url) {
    // Each map entry becomes one Property with the same key and value, in the map's iteration
    // order; an empty map yields a request carrying only the instance.
    OpenConnectionRequest.Builder builder = OpenConnectionRequest.newBuilder().setInstance(instance);
    for (Map.Entry<String, String> e : url.getProperties().entrySet()) {
      builder.addProperty(Client.Property.newBuilder().setKey(e.getKey()).setValue(e.getValue()));
    }
    return builder.build();
  }

  protected CloseConnectionRequest createReleaseRequest(ByteString connectionId) {
    return CloseConnectionRequest.newBuilder()
        .setInstance(instance)
        .setConnectionId(connectionId)
        .build();
  }

  protected ExecRequest createExecRequest(SpeckleRpcOptions options, ByteString connectionId,
      String sql, List<BoundValue> bindParameters) throws SQLException {
    // The statement type and the exec options both come from the same options object. Bind
    // parameters are encoded in list order, so the list must already be ordered by parameter
    // index. A value with no converter throws from createBindVariables before any request exists.
    return ExecRequest.newBuilder()
        .setInstance(instance)
        .setConnectionId(connectionId)
        .setStatement(sql)
        .setStatementType(options.getStatementType())
        .setOptions(createExecOptions(options))
        .addAllBindVariable(createBindVariables(bindParameters))
        .build();
  }

  /**
   * Asks for the next batch of rows of a statement the server holds.
   */
  protected ExecRequest createExecNextRequest(SpeckleRpcOptions options, ByteString connectionId,
      long statementId) {
    // Unlike createExecRequest, no statement text, type or bind variables are set; the id alone
    // identifies the statement, while the options, including fetch size, are encoded again for
    // this request.
    return ExecRequest.newBuilder()
        .setInstance(instance)
        .setConnectionId(connectionId)
        .setStatementId(statementId)
        .setOptions(createExecOptions(options))
        .build();
  }

  protected ExecOpRequest createExecOpRequest(ByteString connectionId, Client.OpProto op) {
    return ExecOpRequest.newBuilder()
        .setInstance(instance)
        .setConnectionId(connectionId)
        .setOp(op)
        .build();
  }

  protected MetadataRequest createMetadataRequest(ByteString connectionId,
      Client.MetadataType metadataType, List<BoundValue> keys) throws SQLException {
    // Metadata keys reuse the bind-variable encoding, so their positions follow their order in the
    // list, starting at 1.
    return MetadataRequest.newBuilder()
        .setInstance(instance)
        .setConnectionId(connectionId)
        .setMetadata(metadataType)
        .addAllBindVariable(createBindVariables(keys))
        .build();
  }

  private static Client.ExecOptions createExecOptions(SpeckleRpcOptions options) {
    // The generated-keys flag and the fetch size are always copied; the two generated-column lists
    // are optional.
    Client.ExecOptions.Builder builder = Client.ExecOptions.newBuilder()
        .setIncludeGeneratedKeys(options.getIncludeGeneratedKeys())
        .setFetchSize(options.getFetchSize());
    // A null indices array adds nothing, and neither does an empty one; indices {2, 5} become two
    // entries in that order.
    if (options.getGeneratedColumnIndices() != null) {
      for (int index : options.getGeneratedColumnIndices()) {
        builder.addGeneratedColumnIndices(index);
      }
    }
    if (options.getGeneratedColumnNames() != null) {
      builder.addAllGeneratedColumnNames(Arrays.asList(options.getGeneratedColumnNames()));
    }
    return builder.build();
  }

  /**
   * Each value is sent as its converter's bytes at its position, from 1; a null value as no bytes.
   */
  private static List<Client.BindVariableProto> createBindVariables(List<BoundValue> values)
      throws SQLException {
    List<Client.BindVariableProto> variables = Util.newArrayList();
    for (BoundValue value : values) {
      Client.BindVariableProto.Builder builder = Client.BindVariableProto.newBuilder()
          .setType(value.getType())
          .setPosition(variables.size() + 1);
      // For a null value only type and position are set, leaving the value field unset.
      if (value.getValue() != null) {
        // The converter is chosen by the value's runtime class, not by its type code. An unknown
        // class aborts the whole list with an invalid-parameter error naming "bind_variable" and
        // that class.
        DataTypeConverter<?> converter = DataTypeConverters.getConverter(value.getValue().getClass());
        if (converter == null) {
          throw Exceptions.newInvalidParameterException("bind_variable", value.getValue().getClass());
        }
        builder.setValue(converter.toByteString(value.getValue()));
      }
      variables.add(builder.build());
    }
    return variables;
  }
}
