// Stand-in for the SQL service, which can't be had here: it hands the SQL to MariaDB (see README).
package com.google.storage.speckle.service;

import com.google.net.rpc3.RpcException;
import com.google.net.rpc3.server.RpcServer;
import com.google.net.rpc3.server.RpcServerContext;
import com.google.protobuf.ByteString;
import com.google.protos.speckle.Client;
import com.google.protos.speckle.sql.CloseConnectionRequest;
import com.google.protos.speckle.sql.CloseConnectionResponse;
import com.google.protos.speckle.sql.ExecOpRequest;
import com.google.protos.speckle.sql.ExecOpResponse;
import com.google.protos.speckle.sql.ExecRequest;
import com.google.protos.speckle.sql.ExecResponse;
import com.google.protos.speckle.sql.MetadataRequest;
import com.google.protos.speckle.sql.MetadataResponse;
import com.google.protos.speckle.sql.OpenConnectionRequest;
import com.google.protos.speckle.sql.OpenConnectionResponse;
import com.google.protos.speckle.sql.SqlService;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/**
 * A SqlService that runs each connection's SQL on a MariaDB connection of its own. Rows beyond a
 * statement's fetch size wait here under a statement id until they are asked for or closed.
 */
public class MariaDbSqlService implements SqlService.BlockingServerInterface {
  private static final Logger LOG = Logger.getLogger(MariaDbSqlService.class.getName());

  /** The application error of a call naming a connection the service does not hold. */
  static final int UNKNOWN_CONNECTION = 1007;
  /** The application error of a call naming a statement the service does not hold. */
  static final int UNKNOWN_STATEMENT = 1008;

  /** A MariaDB connection and the rows that its statements keep for later batches. */
  static final class Session {
    final Connection connection;
    final Map<Long, Deque<Client.TupleProto>> cursors =
        new ConcurrentHashMap<Long, Deque<Client.TupleProto>>();

    Session(Connection connection) {
      this.connection = connection;
    }
  }

  private final String mariaDbAddress;
  private final AtomicLong ids = new AtomicLong();
  final Map<ByteString, Session> sessions = new ConcurrentHashMap<ByteString, Session>();

  /**
   * @param mariaDbAddress where MariaDB listens, host:port.
   */
  public MariaDbSqlService(String mariaDbAddress) {
    this.mariaDbAddress = mariaDbAddress;
  }

  /**
   * Serves on the port of the first argument (0 or none takes a free one). The system property
   * speckle.mariadb says where MariaDB listens, localhost:3306 by default.
   */
  public static void main(String[] args) throws IOException {
    RpcServer server = new RpcServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
        SqlService.newBlockingService(
            new MariaDbSqlService(System.getProperty("speckle.mariadb", "localhost:3306"))));
    LOG.info("SqlService stand-in listening on port " + server.getPort());
  }

  @Override
  public OpenConnectionResponse openConnection(RpcServerContext context,
      OpenConnectionRequest request) {
    String database = "";
    Properties login = new Properties();
    for (Client.Property property : request.getPropertyList()) {
      if (property.getKey().equals("database")) {
        database = property.getValue();
      } else if (property.getKey().equals("user") || property.getKey().equals("password")) {
        login.setProperty(property.getKey(), property.getValue());
      }
    }
    try {
      Connection connection =
          DriverManager.getConnection("jdbc:mariadb://" + mariaDbAddress + "/" + database, login);
      ByteString id = ByteString.copyFromUtf8(Long.toString(ids.incrementAndGet()));
      sessions.put(id, new Session(connection));
      return OpenConnectionResponse.newBuilder().setConnectionId(id).build();
    } catch (SQLException e) {
      return OpenConnectionResponse.newBuilder().setSqlException(toProto(e)).build();
    }
  }

  /**
   * Runs the statement, or with a statement id and no statement, returns that statement's next
   * batch of rows.
   */
  @Override
  public ExecResponse exec(RpcServerContext context, ExecRequest request) throws RpcException {
    Session session = getSession(request.getConnectionId());
    Client.ExecOptions options = request.getOptions();
    Client.ResultProto.Builder result = Client.ResultProto.newBuilder();
    if (!request.hasStatement()) {
      Deque<Client.TupleProto> rows = session.cursors.get(request.getStatementId());
      if (rows == null) {
        throw new RpcException("No statement " + request.getStatementId(), UNKNOWN_STATEMENT);
      }
      nextBatch(session, request.getStatementId(), rows, options.getFetchSize(), result);
      return ExecResponse.newBuilder().setResult(result).build();
    }
    try (PreparedStatement statement = prepare(session.connection, request)) {
      for (Client.BindVariableProto variable : request.getBindVariableList()) {
        if (!variable.hasValue()) {
          statement.setNull(variable.getPosition(), variable.getType());
        } else if (isBinary(variable.getType())) {
          statement.setBytes(variable.getPosition(), variable.getValue().toByteArray());
        } else {
          statement.setObject(
              variable.getPosition(), variable.getValue().toStringUtf8(), variable.getType());
        }
      }
      if (statement.execute()) {
        try (ResultSet rs = statement.getResultSet()) {
          nextBatch(session, ids.incrementAndGet(), read(rs, result.getRowsBuilder()),
              options.getFetchSize(), result);
        }
      } else {
        result.setRowsUpdated(statement.getUpdateCount());
        if (options.getIncludeGeneratedKeys()) {
          try (ResultSet keys = statement.getGeneratedKeys()) {
            while (keys.next()) {
              result.addGeneratedKeys(ByteString.copyFromUtf8(keys.getString(1)));
            }
          }
        }
      }
      for (SQLWarning w = statement.getWarnings(); w != null; w = w.getNextWarning()) {
        result.addWarnings(toProto(w));
      }
    } catch (SQLException e) {
      result.setSqlException(toProto(e));
    }
    return ExecResponse.newBuilder().setResult(result).build();
  }

  private static PreparedStatement prepare(Connection connection, ExecRequest request)
      throws SQLException {
    Client.ExecOptions options = request.getOptions();
    if (!options.getIncludeGeneratedKeys()) {
      return connection.prepareStatement(request.getStatement());
    }
    if (options.getGeneratedColumnIndicesCount() > 0) {
      return connection.prepareStatement(request.getStatement(),
          options.getGeneratedColumnIndicesList().stream().mapToInt(Integer::intValue).toArray());
    }
    if (options.getGeneratedColumnNamesCount() > 0) {
      return connection.prepareStatement(request.getStatement(),
          options.getGeneratedColumnNamesList().toArray(new String[0]));
    }
    return connection.prepareStatement(request.getStatement(), Statement.RETURN_GENERATED_KEYS);
  }

  /**
   * Moves up to fetchSize rows (all when 0) into the result; what remains waits under the id.
   */
  private static void nextBatch(Session session, long statementId,
      Deque<Client.TupleProto> rows, int fetchSize, Client.ResultProto.Builder result) {
    Client.RowSetProto.Builder batch = result.getRowsBuilder();
    while (!rows.isEmpty() && (fetchSize <= 0 || batch.getTuplesCount() < fetchSize)) {
      batch.addTuples(rows.poll());
    }
    if (rows.isEmpty()) {
      session.cursors.remove(statementId);
    } else {
      session.cursors.put(statementId, rows);
      result.setStatementId(statementId).setMoreRows(true);
    }
  }

  /**
   * Adds the columns to rowSet and returns the rows: each as the text of its non-null cells
   * (raw bytes for binary columns) and the indexes of its null ones.
   */
  private static Deque<Client.TupleProto> read(ResultSet rs, Client.RowSetProto.Builder rowSet)
      throws SQLException {
    ResultSetMetaData metaData = rs.getMetaData();
    for (int i = 1; i <= metaData.getColumnCount(); i++) {
      rowSet.addColumns(Client.ColumnProto.newBuilder().setName(metaData.getColumnName(i))
          .setLabel(metaData.getColumnLabel(i)).setType(metaData.getColumnType(i)));
    }
    Deque<Client.TupleProto> rows = new ArrayDeque<Client.TupleProto>();
    while (rs.next()) {
      Client.TupleProto.Builder tuple = Client.TupleProto.newBuilder();
      for (int i = 1; i <= metaData.getColumnCount(); i++) {
        boolean binary = isBinary(metaData.getColumnType(i));
        byte[] bytes = binary ? rs.getBytes(i) : null;
        String text = binary ? null : rs.getString(i);
        if (rs.wasNull()) {
          tuple.addNulls(i - 1);
        } else {
          tuple.addValues(binary ? ByteString.copyFrom(bytes) : ByteString.copyFromUtf8(text));
        }
      }
      rows.add(tuple.build());
    }
    return rows;
  }

  private static boolean isBinary(int type) {
    return type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY
        || type == Types.BLOB;
  }

  /**
   * Closes a kept statement; one already drained is no error.
   */
  @Override
  public ExecOpResponse execOp(RpcServerContext context, ExecOpRequest request)
      throws RpcException {
    getSession(request.getConnectionId()).cursors.remove(request.getOp().getStatementId());
    return ExecOpResponse.getDefaultInstance();
  }

  /**
   * METADATA_TABLES: the tables for the keys catalog, schema pattern and table-name pattern.
   */
  @Override
  public MetadataResponse getMetadata(RpcServerContext context, MetadataRequest request)
      throws RpcException {
    Session session = getSession(request.getConnectionId());
    String[] keys = new String[3];
    for (Client.BindVariableProto key : request.getBindVariableList()) {
      keys[key.getPosition() - 1] = key.hasValue() ? key.getValue().toStringUtf8() : null;
    }
    Client.ResultProto.Builder result = Client.ResultProto.newBuilder();
    try (ResultSet rs =
        session.connection.getMetaData().getTables(keys[0], keys[1], keys[2], null)) {
      result.getRowsBuilder().addAllTuples(read(rs, result.getRowsBuilder()));
    } catch (SQLException e) {
      result.setSqlException(toProto(e));
    }
    return MetadataResponse.newBuilder().setResult(result).build();
  }

  @Override
  public CloseConnectionResponse closeConnection(RpcServerContext context,
      CloseConnectionRequest request) throws RpcException {
    Session session = getSession(request.getConnectionId());
    sessions.remove(request.getConnectionId());
    try {
      session.connection.close();
      return CloseConnectionResponse.getDefaultInstance();
    } catch (SQLException e) {
      return CloseConnectionResponse.newBuilder().setSqlException(toProto(e)).build();
    }
  }

  private Session getSession(ByteString connectionId) throws RpcException {
    Session session = sessions.get(connectionId);
    if (session == null) {
      throw new RpcException(
          "No connection " + connectionId.toStringUtf8(), UNKNOWN_CONNECTION);
    }
    return session;
  }

  private static Client.SqlException toProto(SQLException e) {
    Client.SqlException.Builder proto = Client.SqlException.newBuilder()
        .setMessage(String.valueOf(e.getMessage()))
        .setCode(e.getErrorCode());
    if (e.getSQLState() != null) {
      proto.setSqlState(e.getSQLState());
    }
    return proto.build();
  }
}
