/*
 * Runs SQL for a JDBC Statement by sending it through the owning connection and turning each
 * ExecResponse into either a result set or an update count. Each execute form first sets the
 * generated-key settings on the shared rpcOptions and then calls executeImpl. executeImpl releases
 * any earlier server statement, clears local state, runs the SQL, and stores warnings, generated
 * keys, the statement id, and either a result set or the rows-updated count with output variables.
 * When the server returns a statement id along with rows, a streaming result set is built that
 * later pulls more rows through executeNext. close releases the server statement and marks the
 * object closed, and most other methods refuse to run once it is closed.
 */
package com.google.storage.speckle.jdbc;

import com.google.protobuf.ByteString;
import com.google.protos.speckle.Client;
import com.google.protos.speckle.sql.ExecResponse;
import com.google.storage.speckle.jdbc.internal.ConnectionOperationHelper;
import com.google.storage.speckle.jdbc.internal.DataTypeConverters;
import com.google.storage.speckle.jdbc.internal.Exceptions;
import com.google.storage.speckle.jdbc.internal.SimpleListResultSet;
import com.google.storage.speckle.jdbc.internal.SpeckleRpcOptions;
import com.google.storage.speckle.jdbc.internal.SpeckleUrl;
import com.google.storage.speckle.jdbc.internal.SpeckleWrapper;
import com.google.storage.speckle.jdbc.internal.Util;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 
 * Implements the Statement interface for SpeckleDriver.
 */
public class SpeckleStatement extends SpeckleWrapper implements Statement {
  /**
   * Filled only from a result that has no rows, keyed by each variable's position, so a later
   * variable with the same position replaces an earlier one; clearState empties it before every
   * execute.
   */
  protected final Map<Integer, Client.BindVariableProto> outParametersMap =
      Util.newTreeMap();

  private final SpeckleConnection conn;
  /**
   * Set to false only by close; throwIfNotOpen reads it.
   */
  protected boolean open = true;
  private final SpeckleUrl url;

  private SpeckleResultSet rs;
  private ExecResponse response;
  private SQLWarning warnings;

  // -1 for a result set, >= 0 for an update count

  private long rowsUpdated = -1L;

  /**
   * Holds the value last given to setQueryTimeout, where 0 means no timeout; rpcOptions carries
   * the same limit in milliseconds.
   */
  private int queryTimeoutSeconds = 0;

  protected final SpeckleRpcOptions rpcOptions;

  /**
   * Stays null until an execute returns a result, then holds a list of keys that may be empty.
   */
  private List<BigDecimal> generatedKeys;
  /**
   * The server-side handle for the current result; while it is non-null, executeNext can fetch
   * more rows and close or the next execute must release it.
   */
  private Long statementId;
  
  SpeckleStatement(
      int resultSetType,
      int resultSetConcurrency,
      int resultSetHoldability,
      SpeckleConnection conn,
      SpeckleUrl url) {
    this.conn = conn;
    this.url = url;
    // One options object serves every execute; each execute form sets the generated-key settings
    // anew.
    rpcOptions = SpeckleRpcOptions.defaultOptions(url)
            .setResultSetType(resultSetType)
            .setResultSetConcurrency(resultSetConcurrency)
            .setResultSetHoldability(resultSetHoldability);
  }

  /**
   * {@inheritDoc}
   */
  public void addBatch(String sql) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public void cancel() throws SQLException {
    throwIfNotOpen();
    // TODO: implement. this is an empty implementation
  }

  /**
   * {@inheritDoc}
   */
  public void clearBatch() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public void clearWarnings() throws SQLException {
    throwIfNotOpen();
    warnings = null;
  }

  /**
   * {@inheritDoc}
   */
  public void close() throws SQLException {
    // The finally block clears state and marks the statement closed even if the release RPC
    // throws; a second close sends no RPC because clearState has already nulled statementId.
    try {
      if (statementId != null) {
        // TODO: Should we check to see if this statement is open in a transaction?
        conn.executeOp(SpeckleRpcOptions.defaultOptions(url),
            ConnectionOperationHelper.closeStatement(statementId));
      }
    } finally {
      clearState();
      open = false;
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean execute(String sql) throws SQLException {
    // rpcOptions is shared across calls, so an earlier request for keys must be switched off here.
    setIncludeGeneratedKeys(false);
    return executeImpl(sql);
  }

  
  protected boolean executeImpl(String sql) throws SQLException {
    throwIfNotOpen();
    // Releases the previous statement on the server, then drops the previous result; if the RPC
    // for the SQL below throws, the statement is left with no result and rowsUpdated of -1.
    if (statementId != null) {
      conn.executeOp(SpeckleRpcOptions.defaultOptions(url),
          ConnectionOperationHelper.closeStatement(statementId));
    }
    clearState();
    response = executeSqlImpl(rpcOptions, sql);
    // With no result the method returns false and rowsUpdated stays -1, so getUpdateCount reports
    // -1.
    if (response.hasResult()) {
      Client.ResultProto result = response.getResult();
      warnings = createSqlWarnings(result.getWarningsList());
      // Keys are read before the rows check, so both queries and updates can return them.
      generatedKeys = getGeneratedKeysAsBigDecimal(result);
      // The id is stored before the rows branch because its presence is what chooses a streaming
      // result set below.
      if (result.hasStatementId()) {
        this.statementId = result.getStatementId();
      }
      if (result.hasRows()) {
        Client.RowSetProto rsp = result.getRows();
        // A statement id means the server may hold more rows; without one, every row arrived in
        // this response and a plain result set is built.
        if (statementId != null) {
          rs = new SpeckleStreamingResultSet(this, result, warnings, conn.getCatalog(),
              rpcOptions.getResultSetType(), rpcOptions.getResultSetConcurrency(),
              rpcOptions.getResultSetHoldability());
        } else {
          rs = new SpeckleResultSet(this, rsp.getTuplesList(),
            rsp.getColumnsList(), warnings, conn.getCatalog(),
            rpcOptions.getResultSetType(), rpcOptions.getResultSetConcurrency(),
            rpcOptions.getResultSetHoldability());
        }

        return true;
      } else {
        // An update count, which getUpdateCount and executeUpdateImpl read.
        rowsUpdated = result.getRowsUpdated();
        for (Client.BindVariableProto variable : result.getOutputVariableList()) {
          outParametersMap.put(variable.getPosition(), variable);
        }
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Skips empty key entries; for example, the entries [k1, empty, k2] produce two BigDecimals. A
   * conversion failure propagates as SQLException.
   */
  private static List<BigDecimal> getGeneratedKeysAsBigDecimal(Client.ResultProto result)
      throws SQLException {
    List<BigDecimal> generatedKeys = Util.newArrayList();
    for (ByteString keyString : result.getGeneratedKeysList()) {
      if (keyString.size() > 0) {
        generatedKeys.add(DataTypeConverters.getConverter(BigDecimal.class).toObject(keyString));
      }
    }
    return generatedKeys;
  }

  /**
   * Links the warnings in their server order; for example, A, B and C return A, with A's next
   * warning B and B's next warning C. An empty list gives null.
   */
  static SQLWarning createSqlWarnings(List<Client.SqlException> warningsList) {
    if (warningsList.size() == 0) {
      return null;
    }
    SQLWarning firstWarning = null;
    SQLWarning lastWarning = null;
    for (Client.SqlException w : warningsList) {
      SQLWarning current = new SQLWarning(w.getMessage(), w.getSqlState(), w.getCode());
      if (firstWarning == null) {
        firstWarning = current;
      }
      if (lastWarning != null) {
        lastWarning.setNextWarning(current);
      }
      lastWarning = current;
    }

    return firstWarning;
  }
  
  /**
   * executeImpl sends every SQL RPC through here with the shared options.
   */
  protected ExecResponse executeSqlImpl(SpeckleRpcOptions options, String sql)
      throws SQLException {
    throwIfNotOpen();
    return conn.executeSql(options, sql);
  }

  /**
   * {@inheritDoc}
   */
  public boolean execute(String sql, int autoGeneratedKeys)
      throws SQLException {
    // Any value other than RETURN_GENERATED_KEYS, such as NO_GENERATED_KEYS, turns key return off.
    setIncludeGeneratedKeys(autoGeneratedKeys == Statement.RETURN_GENERATED_KEYS);
    return executeImpl(sql);
  }

  /**
   * {@inheritDoc}
   */
  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    // Order matters: setIncludeGeneratedKeys clears the key columns, so the indices must be set
    // after it.
    setIncludeGeneratedKeys(true);
    setGeneratedColumnIndices(columnIndexes);
    return executeImpl(sql);
  }

  /**
   * {@inheritDoc}
   */
  public boolean execute(String sql, String[] columnNames) throws SQLException {
    setIncludeGeneratedKeys(true);
    setGeneratedColumnNames(columnNames);
    return executeImpl(sql);
  }

  /**
   * {@inheritDoc}
   */
  public int[] executeBatch() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public SpeckleResultSet executeQuery(String sql) throws SQLException {
    throwIfNotOpen();
    setIncludeGeneratedKeys(false);
    // A non-row result still replaces the statement's state, including the update count, before
    // the exception is thrown.
    if (!executeImpl(sql)) {
      throw Exceptions.newStatementExecuteQueryNullResultSetException();
    }
    return rs;
  }

  /**
   * {@inheritDoc}
   */
  public int executeUpdate(String sql) throws SQLException {
    setIncludeGeneratedKeys(false);
    return executeUpdateImpl(sql);
  }

  private int executeUpdateImpl(String sql) throws SQLException {
    throwIfNotOpen();
    // A result set from this SQL is still stored in rs, where getResultSet can reach it, before
    // the exception is thrown.
    if (executeImpl(sql)) {
      throw Exceptions.newStatementExecuteUpdateWithResultSetException();
    }

    // rowsUpdated is a long, so the cast keeps only its low 32 bits.
    return (int) rowsUpdated;
  }

  /**
   * {@inheritDoc}
   */
  public int executeUpdate(String sql, int autoGeneratedKeys)
      throws SQLException {
    setIncludeGeneratedKeys(autoGeneratedKeys == Statement.RETURN_GENERATED_KEYS);
    return executeUpdateImpl(sql);
  }

  /**
   * {@inheritDoc}
   */
  public int executeUpdate(String sql, int[] columnIndexes)
      throws SQLException {
    setIncludeGeneratedKeys(true);
    setGeneratedColumnIndices(columnIndexes);
    return executeUpdateImpl(sql);
  }

  /**
   * {@inheritDoc}
   */
  public int executeUpdate(String sql, String[] columnNames)
      throws SQLException {
    setIncludeGeneratedKeys(true);
    setGeneratedColumnNames(columnNames);
    return executeUpdateImpl(sql);
  }

  /**
   * {@inheritDoc}
   */
  public SpeckleConnection getConnection() throws SQLException {
    throwIfNotOpen();
    return conn;
  }

  /**
   * {@inheritDoc}
   */
  public int getFetchDirection() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public int getFetchSize() throws SQLException {
    throwIfNotOpen();
    return rpcOptions.getFetchSize();
  }

  /**
   * {@inheritDoc}
   */
  public ResultSet getGeneratedKeys() throws SQLException {
    // Keys are returned as plain strings; for example, a BigDecimal of 1E+3 becomes "1000".
    throwIfNotOpen();
    List<String> keys = Util.newArrayList();
    // No execute, or one with no result, leaves no keys.
    if (generatedKeys != null) {
      for (BigDecimal key : generatedKeys) {
        keys.add(key.toPlainString());
      }
    }
    return SimpleListResultSet.oneColumnResultSet(keys, "GENERATED_KEY");
  }

  /**
   * {@inheritDoc}
   */
  public int getMaxFieldSize() throws SQLException {
    throwIfNotOpen();
    // In JDBC, 0 means no limit.
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  public int getMaxRows() throws SQLException {
    throwIfNotOpen();
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  public boolean getMoreResults() throws SQLException {
    // Each execute produces exactly one result, so this is always false.
    return getMoreResults(CLOSE_CURRENT_RESULT);
  }

  /**
   * {@inheritDoc}
   */
  public boolean getMoreResults(int current) throws SQLException {
    throwIfNotOpen();
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public int getQueryTimeout() throws SQLException {
    throwIfNotOpen();
    return queryTimeoutSeconds;
  }

  /**
   * {@inheritDoc}
   */
  public ResultSet getResultSet() throws SQLException {
    throwIfNotOpen();
    return rs;
  }

  /**
   * {@inheritDoc}
   */
  public int getResultSetConcurrency() throws SQLException {
    throwIfNotOpen();
    return rpcOptions.getResultSetConcurrency();
  }

  /**
   * {@inheritDoc}
   */
  public int getResultSetHoldability() throws SQLException {
    throwIfNotOpen();
    return rpcOptions.getResultSetHoldability();
  }

  /**
   * {@inheritDoc}
   */
  public int getResultSetType() throws SQLException {
    throwIfNotOpen();
    return rpcOptions.getResultSetType();
  }

  /**
   * {@inheritDoc}
   */
  public int getUpdateCount() throws SQLException {
    throwIfNotOpen();
    // Reads the count, then resets it so the result is reported once; for example, after a 5-row
    // update the first call returns 5 and the next call returns -1.
    int lastRowsUpdated = (int) rowsUpdated;
    rowsUpdated = -1;
    return lastRowsUpdated;
  }

  /**
   * {@inheritDoc}
   */
  public SQLWarning getWarnings() throws SQLException {
    throwIfNotOpen();
    return warnings;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isClosed() {
    return !open;
  }

  /**
   * {@inheritDoc}
   */
  public void closeOnCompletion() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isCloseOnCompletion() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isPoolable() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public void setCursorName(String name) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public void setEscapeProcessing(boolean enable) throws SQLException {
    throwIfNotOpen();
  }

  /**
   * {@inheritDoc}
   */
  public void setFetchDirection(int direction) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public void setFetchSize(int rows) throws SQLException {
    throwIfNotOpen();
    rpcOptions.setFetchSize(rows);
  }

  /**
   * {@inheritDoc}
   */
  public void setMaxFieldSize(int max) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public void setMaxRows(int max) throws SQLException {
    throwIfNotOpen();
    // NOOP - return all results.
  }

  /**
   * {@inheritDoc}
   */
  public void setPoolable(boolean poolable) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  /**
   * {@inheritDoc}
   */
  public void setQueryTimeout(int seconds) throws SQLException {
    throwIfNotOpen();
    // Negative values are rejected. 0 removes the RPC timeout; otherwise the value is converted,
    // so 30 becomes 30000 ms.
    if (seconds < 0) {
      throw Exceptions.newSqlException("Seconds must be >= 0.");
    }
    if (seconds == 0) {
      rpcOptions.clearQueryTimeOutMillis();
    } else {
      rpcOptions.setQueryTimeOutMillis(TimeUnit.SECONDS.toMillis(seconds));
    }
    queryTimeoutSeconds = seconds;
  }

  /**
   * Also clears the key columns, which the overloads that name them set afterwards.
   */
  void setIncludeGeneratedKeys(boolean includeGeneratedKeys) {
    // The cast makes the varargs call pass a null array rather than an array holding one null.
    rpcOptions.setIncludeGeneratedKeys(includeGeneratedKeys)
        .setGeneratedColumnIndices(null).setGeneratedColumnNames((String[]) null);
  }
  
  void setGeneratedColumnIndices(int... generatedColumnIndices) {
    rpcOptions.setGeneratedColumnIndices(generatedColumnIndices);
  }

  void setGeneratedColumnNames(String... generatedColumnNames) {
    rpcOptions.setGeneratedColumnNames(generatedColumnNames);
  }

  protected void throwIfNotOpen() throws SQLException {
    if (!open) {
      throw Exceptions.newStatementClosedException();
    }
  }

  ExecResponse executeNext() throws SQLException {
    // The streaming result set calls this for each further batch; it uses the current rpcOptions,
    // so a later setFetchSize call also affects those fetches.
    return conn.executeNext(rpcOptions, this.statementId);
  }
  
  void setWarnings(SQLWarning warnings) {
    // Lets package code replace the chain that getWarnings returns.
    this.warnings = warnings;
  }

  /**
   * Resets every per-execute field; it leaves open and rpcOptions unchanged, so timeout, fetch
   * size and result-set settings carry over to later executes.
   */
  private void clearState() {
    response = null;
    rs = null;
    warnings = null;
    rowsUpdated = -1;
    generatedKeys = null;
    statementId = null;
    outParametersMap.clear();
  }
}
