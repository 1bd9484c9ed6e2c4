/*
 * Serves one result's rows from memory: an index into the current batch acts as the cursor, column
 * positions are checked against the column list, and each cell's bytes are found by skipping past
 * the row's null cells and then handed to a converter chosen by Java class. Every typed getter
 * funnels into getObject(int, Class), and the label getters first turn the label into a position
 * with findColumn. Package code can swap in a new batch through setData. Only next works on
 * forward-only sets, since every other move passes through throwIfForwardOnly, and after close
 * each checked call throws.
 */
package com.google.storage.speckle.jdbc;

import com.google.protobuf.ByteString;
import com.google.protos.speckle.Client;
import com.google.storage.speckle.jdbc.internal.DataTypeConverter;
import com.google.storage.speckle.jdbc.internal.DataTypeConverters;
import com.google.storage.speckle.jdbc.internal.Exceptions;
import com.google.storage.speckle.jdbc.internal.SpeckleWrapper;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Implements the ResultSet interface for SpeckleDriver over rows the client holds. A row is a
 * TupleProto: values holds its non-null cells in order, nulls the indexes of the null ones.
 */
public class SpeckleResultSet extends SpeckleWrapper implements ResultSet {
  /**
   * Handed back by getStatement and not called by anything in this class.
   */
  private final SpeckleStatement statement;
  /**
   * Column descriptions in result order; entry i is JDBC column i + 1, and the list's size bounds
   * every column index getColumn accepts.
   */
  private final List<Client.ColumnProto> columns;
  /**
   * Read by throwIfForwardOnly, where TYPE_FORWARD_ONLY allows no move but next; getType reports
   * it unchanged.
   */
  private final int resultSetType;
  private final int resultSetConcurrency;
  private final int resultSetHoldability;
  /**
   * Not final because setData swaps in each new batch; the cursor in row always counts within the
   * current list.
   */
  private List<Client.TupleProto> rows;
  /**
   * Starts as the chain the constructor received and becomes null after clearWarnings; getWarnings
   * returns it as held.
   */
  private SQLWarning warnings;
  /**
   * Starts at 0 and changes only through setFetchSize; getFetchSize returns whatever was stored.
   */
  private int fetchSize;
  /**
   * From 1; 0 is before the first row and rows.size() + 1 after the last.
   */
  private int row;
  /**
   * Set by getValue each time it reaches a row, so it describes the last cell read by any getter,
   * and stays false until the first read.
   */
  private boolean wasNull;
  /**
   * Cleared by close and never set again; throwIfNotOpen checks it.
   */
  private boolean open = true;

  public SpeckleResultSet(SpeckleStatement statement, List<Client.TupleProto> rows,
      List<Client.ColumnProto> columns, SQLWarning warnings, String catalog, int resultSetType,
      int resultSetConcurrency, int resultSetHoldability) {
    // row is left at 0, before the first row, so the first next() lands on row 1; the row and
    // column lists are kept by reference, not copied.
    this.statement = statement;
    this.rows = rows;
    this.columns = columns;
    this.warnings = warnings;
    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
    this.resultSetHoldability = resultSetHoldability;
  }

  /**
   * The next batch of rows replaces these; the set stands on its first row. Returns whether there
   * is one.
   */
  boolean setData(List<Client.TupleProto> rows) {
    // Unlike a fresh set, the cursor goes straight to row 1, so a following next() would move on
    // to row 2; for an empty batch row 1 is already past the end, so next() returns false and
    // getRow reports 0.
    this.rows = rows;
    row = 1;
    return !rows.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  public boolean next() throws SQLException {
    // next works on every result set type, forward-only included, since it calls throwIfNotOpen
    // rather than throwIfForwardOnly.
    throwIfNotOpen();
    // The cursor stops at rows.size() + 1, one past the last row, so repeated calls at the end
    // keep returning false; with two rows, calls move 0 to 1 (true), 1 to 2 (true), 2 to 3
    // (false), then stay at 3 (false).
    if (row <= rows.size()) {
      row++;
    }
    return row <= rows.size();
  }

  /**
   * {@inheritDoc}
   */
  public boolean previous() throws SQLException {
    throwIfForwardOnly();
    // Stops at 0, mirroring next: from after the last row it moves onto the last, from row 1 it
    // goes to 0 and returns false, and at 0 it stays put.
    if (row > 0) {
      row--;
    }
    return row > 0;
  }

  /**
   * {@inheritDoc}
   */
  public boolean absolute(int position) throws SQLException {
    // Out-of-range positions clamp to the nearest edge instead of throwing. With three rows: 2
    // gives row 2 (true), 7 gives 4, after the last (false), -3 gives 1, and -4 or -10 give 0,
    // before the first (false).
    throwIfForwardOnly();
    // A negative position counts back from the last row, -1 being the last.
    row = position >= 0
        ? Math.min(position, rows.size() + 1) : Math.max(0, rows.size() + 1 + position);
    // True only when the clamped position names an actual row, so 0 and rows.size() + 1 both
    // return false.
    return row >= 1 && row <= rows.size();
  }

  /**
   * {@inheritDoc}
   */
  public boolean relative(int offset) throws SQLException {
    throwIfForwardOnly();
    // The target is clamped at 0 before absolute sees it, so a move back past the start lands
    // before the first row rather than being read as a count from the end; with row 2, an offset
    // of -5 gives absolute(0).
    return absolute(Math.max(0, row + offset));
  }

  /**
   * {@inheritDoc}
   */
  public boolean first() throws SQLException {
    // first, last, beforeFirst and afterLast all go through absolute, so they share its
    // forward-only check and clamping; first on an empty set computes row 1, which is past the
    // end, and returns false.
    return absolute(1);
  }

  /**
   * {@inheritDoc}
   */
  public boolean last() throws SQLException {
    // -1 takes the counting-back branch: rows.size() + 1 - 1 is the last row, or 0 on an empty
    // set.
    return absolute(-1);
  }

  /**
   * {@inheritDoc}
   */
  public void beforeFirst() throws SQLException {
    // absolute(0) sets row 0 directly; its false result is dropped here.
    absolute(0);
  }

  /**
   * {@inheritDoc}
   */
  public void afterLast() throws SQLException {
    // rows.size() + 1 is the same after-last position that next() stops at.
    absolute(rows.size() + 1);
  }

  /**
   * {@inheritDoc}
   */
  public boolean isBeforeFirst() throws SQLException {
    throwIfNotOpen();
    // isBeforeFirst, isAfterLast, isFirst and isLast all require a non-empty batch, so an empty
    // set answers false to all four wherever row stands.
    return row == 0 && !rows.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isAfterLast() throws SQLException {
    throwIfNotOpen();
    // For a non-empty batch the moves here can only reach rows.size() + 1 past the end, so this is
    // true exactly at that position.
    return row > rows.size() && !rows.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isFirst() throws SQLException {
    throwIfNotOpen();
    return row == 1 && !rows.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isLast() throws SQLException {
    throwIfNotOpen();
    // With one row, row 1 is both first and last, so isFirst and isLast are true together.
    return row == rows.size() && !rows.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  public int getRow() throws SQLException {
    throwIfNotOpen();
    // Both ends report 0: before the first row, row is already 0, and past the last the check maps
    // rows.size() + 1 to 0.
    return row <= rows.size() ? row : 0;
  }

  /**
   * {@inheritDoc}
   */
  public void close() {
    // Only clears the flag; the statement and rows are left alone, and closing twice does not
    // throw.
    open = false;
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
  public boolean wasNull() throws SQLException {
    throwIfNotOpen();
    // Reports on the last cell read through getValue, by whichever getter; a call that threw
    // before reaching the row leaves the previous answer in place.
    return wasNull;
  }

  /**
   * {@inheritDoc}
   */
  public int findColumn(String columnLabel) throws SQLException {
    throwIfNotOpen();
    // Labels are searched across all columns before any name is, so a label match wins even if an
    // earlier column's name also matches; both searches ignore case and return the first hit as a
    // 1-based index.
    for (int i = 0; i < columns.size(); i++) {
      if (columns.get(i).getLabel().equalsIgnoreCase(columnLabel)) {
        return i + 1;
      }
    }
    // Example: labels ID and n with names id and name: "Name" matches no label, then matches the
    // second name and gives 2.
    for (int i = 0; i < columns.size(); i++) {
      if (columns.get(i).getName().equalsIgnoreCase(columnLabel)) {
        return i + 1;
      }
    }
    // No label or name matched, so a bad label fails here before any row or converter is touched.
    throw Exceptions.resultSetDoesNotHaveColumn(columnLabel);
  }

  /**
   * Converts the cell with the converter of type; a null cell gives null.
   */
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    // The converter is looked up before the cell is read, so an unsupported class throws without
    // touching wasNull, the open check or the cursor check.
    DataTypeConverter<T> converter = DataTypeConverters.getConverter(type);
    if (converter == null) {
      throw Exceptions.newInvalidParameterException("type", type);
    }
    ByteString value = getValue(columnIndex);
    // A null cell returns null without calling the converter; wasNull has already been set by
    // getValue.
    return value == null ? null : converter.toObject(value);
  }

  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
    // The label is resolved first, so a missing label throws from findColumn before the class is
    // checked.
    return getObject(findColumn(columnLabel), type);
  }

  /**
   * Chooses the converter from the column's java.sql.Types type; other types are read as text.
   */
  public Object getObject(int columnIndex) throws SQLException {
    // getColumn checks the open flag and column range before the switch; the chosen class then
    // goes through getObject(int, Class), so a null cell gives null for every type.
    switch (getColumn(columnIndex).getType()) {
      case Types.BIT:
      case Types.BOOLEAN:
        return getObject(columnIndex, Boolean.class);
      case Types.TINYINT:
      // TINYINT and SMALLINT read as Integer, not Byte or Short, so callers of getObject(int) get
      // the same class for all three.
      case Types.SMALLINT:
      case Types.INTEGER:
        return getObject(columnIndex, Integer.class);
      case Types.BIGINT:
        return getObject(columnIndex, Long.class);
      case Types.REAL:
        return getObject(columnIndex, Float.class);
      case Types.FLOAT:
      case Types.DOUBLE:
        return getObject(columnIndex, Double.class);
      case Types.NUMERIC:
      case Types.DECIMAL:
        return getObject(columnIndex, BigDecimal.class);
      case Types.DATE:
        return getObject(columnIndex, Date.class);
      case Types.TIME:
        return getObject(columnIndex, Time.class);
      case Types.TIMESTAMP:
        return getObject(columnIndex, Timestamp.class);
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
        return getObject(columnIndex, byte[].class);
      case Types.BLOB:
        return getObject(columnIndex, Blob.class);
      case Types.CLOB:
        return getObject(columnIndex, Clob.class);
      // Any type not listed, such as CHAR or VARCHAR, is converted as String.
      default:
        return getObject(columnIndex, String.class);
    }
  }

  public Object getObject(String columnLabel) throws SQLException {
    return getObject(findColumn(columnLabel));
  }

  public String getString(int columnIndex) throws SQLException {
    // Reads through the String converter whatever the column's declared type, unlike
    // getObject(int), which picks the class from that type.
    return getObject(columnIndex, String.class);
  }

  public String getString(String columnLabel) throws SQLException {
    return getString(findColumn(columnLabel));
  }

  public boolean getBoolean(int columnIndex) throws SQLException {
    // The primitive getters map a null cell to false or 0, so only wasNull tells a null from a
    // stored false or zero.
    Boolean value = getObject(columnIndex, Boolean.class);
    return value != null && value;
  }

  public boolean getBoolean(String columnLabel) throws SQLException {
    return getBoolean(findColumn(columnLabel));
  }

  public byte getByte(int columnIndex) throws SQLException {
    Byte value = getObject(columnIndex, Byte.class);
    return value != null ? value : 0;
  }

  public byte getByte(String columnLabel) throws SQLException {
    return getByte(findColumn(columnLabel));
  }

  public short getShort(int columnIndex) throws SQLException {
    Short value = getObject(columnIndex, Short.class);
    return value != null ? value : 0;
  }

  public short getShort(String columnLabel) throws SQLException {
    return getShort(findColumn(columnLabel));
  }

  public int getInt(int columnIndex) throws SQLException {
    Integer value = getObject(columnIndex, Integer.class);
    return value != null ? value : 0;
  }

  public int getInt(String columnLabel) throws SQLException {
    return getInt(findColumn(columnLabel));
  }

  public long getLong(int columnIndex) throws SQLException {
    Long value = getObject(columnIndex, Long.class);
    // Takes the Long converter directly, so the column's declared type is not consulted and a cell
    // of any type is handed to that converter.
    return value != null ? value : 0;
  }

  public long getLong(String columnLabel) throws SQLException {
    return getLong(findColumn(columnLabel));
  }

  public float getFloat(int columnIndex) throws SQLException {
    Float value = getObject(columnIndex, Float.class);
    return value != null ? value : 0;
  }

  public float getFloat(String columnLabel) throws SQLException {
    return getFloat(findColumn(columnLabel));
  }

  public double getDouble(int columnIndex) throws SQLException {
    Double value = getObject(columnIndex, Double.class);
    return value != null ? value : 0;
  }

  public double getDouble(String columnLabel) throws SQLException {
    return getDouble(findColumn(columnLabel));
  }

  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    // The object getters from here down return null for a null cell rather than a default value.
    return getObject(columnIndex, BigDecimal.class);
  }

  public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
    return getBigDecimal(findColumn(columnLabel));
  }

  public byte[] getBytes(int columnIndex) throws SQLException {
    return getObject(columnIndex, byte[].class);
  }

  public byte[] getBytes(String columnLabel) throws SQLException {
    return getBytes(findColumn(columnLabel));
  }

  public Date getDate(int columnIndex) throws SQLException {
    return getObject(columnIndex, Date.class);
  }

  public Date getDate(String columnLabel) throws SQLException {
    return getDate(findColumn(columnLabel));
  }

  public Time getTime(int columnIndex) throws SQLException {
    return getObject(columnIndex, Time.class);
  }

  public Time getTime(String columnLabel) throws SQLException {
    return getTime(findColumn(columnLabel));
  }

  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    return getObject(columnIndex, Timestamp.class);
  }

  public Timestamp getTimestamp(String columnLabel) throws SQLException {
    return getTimestamp(findColumn(columnLabel));
  }

  public Blob getBlob(int columnIndex) throws SQLException {
    return getObject(columnIndex, Blob.class);
  }

  public Blob getBlob(String columnLabel) throws SQLException {
    return getBlob(findColumn(columnLabel));
  }

  public Clob getClob(int columnIndex) throws SQLException {
    return getObject(columnIndex, Clob.class);
  }

  public Clob getClob(String columnLabel) throws SQLException {
    return getClob(findColumn(columnLabel));
  }

  /**
   * {@inheritDoc}
   */
  public SpeckleStatement getStatement() throws SQLException {
    // Fails after close, so a closed set cannot lead back to its statement.
    throwIfNotOpen();
    return statement;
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
  public void clearWarnings() throws SQLException {
    throwIfNotOpen();
    // Drops the whole chain; getWarnings returns null from then on, as nothing here sets warnings
    // again.
    warnings = null;
  }

  /**
   * {@inheritDoc}
   */
  public int getType() throws SQLException {
    throwIfNotOpen();
    return resultSetType;
  }

  /**
   * {@inheritDoc}
   */
  public int getConcurrency() throws SQLException {
    throwIfNotOpen();
    return resultSetConcurrency;
  }

  /**
   * {@inheritDoc}
   */
  public int getHoldability() throws SQLException {
    throwIfNotOpen();
    return resultSetHoldability;
  }

  /**
   * {@inheritDoc}
   */
  public int getFetchSize() throws SQLException {
    throwIfNotOpen();
    return fetchSize;
  }

  /**
   * {@inheritDoc}
   */
  public void setFetchSize(int rows) throws SQLException {
    throwIfNotOpen();
    // Replaces the stored value read back by getFetchSize.
    fetchSize = rows;
  }

  private Client.ColumnProto getColumn(int columnIndex) throws SQLException {
    throwIfNotOpen();
    // Columns are 1-based: with three columns, 0 and 4 both throw, and 1 maps to list entry 0.
    if (columnIndex < 1 || columnIndex > columns.size()) {
      throw Exceptions.resultSetDoesNotHaveColumn(columnIndex);
    }
    // The description is used by getObject(int) for its type; getValue calls this only for its
    // checks.
    return columns.get(columnIndex - 1);
  }

  /**
   * The cell's bytes in the current row, or null for a null cell; sets wasNull.
   */
  private ByteString getValue(int columnIndex) throws SQLException {
    // Called for its checks only: a closed set and a column out of range fail before the row
    // check.
    getColumn(columnIndex);
    // Rejects both edges, 0 before the first row and rows.size() + 1 after the last, so a read
    // before the first next() throws.
    if (row < 1 || row > rows.size()) {
      throw Exceptions.newSqlException("The ResultSet is not on a row.");
    }
    // row is 1-based, so the tuple for row r is list entry r - 1.
    Client.TupleProto tuple = rows.get(row - 1);
    int index = columnIndex - 1;
    // values skips the null cells, so the value's place is its index less the nulls before it.
    int nullsBefore = 0;
    // Example with five columns, nulls [1, 3] and values [v0, v2, v4]: column 5 is index 4, both
    // nulls lie below it, so values(2) gives v4; column 3 is index 2, one null lies below, so
    // values(1) gives v2; column 4 is index 3 and returns null at the second null. The nulls need
    // not be sorted, since every smaller index is counted, but the list must not repeat an index,
    // as each entry below index adds one to the count.
    for (int nullIndex : tuple.getNullsList()) {
      if (nullIndex == index) {
        wasNull = true;
        return null;
      }
      if (nullIndex < index) {
        nullsBefore++;
      }
    }
    // Reached only when the column is not in the nulls list, so wasNull is reset for a real value.
    wasNull = false;
    // index - nullsBefore is the right position only if values holds exactly the non-null cells,
    // in column order.
    return tuple.getValues(index - nullsBefore);
  }

  private void throwIfNotOpen() throws SQLException {
    // Guard called first by cursor moves, cell reads and property getters; close and isClosed run
    // without it, and getObject's converter lookup runs before it.
    if (!open) {
      throw Exceptions.newResultSetClosedException();
    }
  }

  private void throwIfForwardOnly() throws SQLException {
    // The open check comes first, so a closed forward-only set reports closed rather than
    // forward-only.
    throwIfNotOpen();
    if (resultSetType == TYPE_FORWARD_ONLY) {
      throw Exceptions.newNotSupportedOnForwardOnlyException();
    }
  }

  @Override
  public boolean rowDeleted() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public boolean rowInserted() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public boolean rowUpdated() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public int getFetchDirection() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public InputStream getAsciiStream(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public InputStream getAsciiStream(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public InputStream getBinaryStream(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public InputStream getBinaryStream(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public InputStream getUnicodeStream(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public InputStream getUnicodeStream(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Reader getCharacterStream(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Reader getCharacterStream(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Reader getNCharacterStream(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Reader getNCharacterStream(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public String getCursorName() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public String getNString(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public String getNString(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public URL getURL(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public URL getURL(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Array getArray(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Array getArray(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Date getDate(int columnIndex, Calendar cal) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Date getDate(String columnLabel, Calendar cal) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public NClob getNClob(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public NClob getNClob(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Ref getRef(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Ref getRef(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public RowId getRowId(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public RowId getRowId(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public SQLXML getSQLXML(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public SQLXML getSQLXML(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Time getTime(int columnIndex, Calendar cal) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Time getTime(String columnLabel, Calendar cal) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void cancelRowUpdates() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void deleteRow() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void insertRow() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void moveToCurrentRow() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void moveToInsertRow() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void refreshRow() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateArray(int columnIndex, Array x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateArray(String columnLabel, Array x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x, long length)
      throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x, int length)
      throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x, long length)
      throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBlob(int columnIndex, InputStream x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBlob(int columnIndex, Blob x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBlob(String columnLabel, InputStream x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBlob(String columnLabel, Blob x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBoolean(int columnIndex, boolean x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBoolean(String columnLabel, boolean x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateByte(int columnIndex, byte x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateByte(String columnLabel, byte x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBytes(int columnIndex, byte[] x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateBytes(String columnLabel, byte[] x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader x, long length)
      throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateClob(int columnIndex, Reader x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateClob(int columnIndex, Clob x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateClob(String columnLabel, Reader x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateClob(String columnLabel, Reader x, long length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateClob(String columnLabel, Clob x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateDate(int columnIndex, Date x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateDate(String columnLabel, Date x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateDouble(int columnIndex, double x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateDouble(String columnLabel, double x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateFloat(int columnIndex, float x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateFloat(String columnLabel, float x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateInt(int columnIndex, int x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateInt(String columnLabel, int x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateLong(int columnIndex, long x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateLong(String columnLabel, long x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNCharacterStream(String columnLabel, Reader x, long length)
      throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNClob(int columnIndex, Reader x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNClob(int columnIndex, Reader x, long length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNClob(int columnIndex, NClob x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNClob(String columnLabel, Reader x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNClob(String columnLabel, Reader x, long length) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNClob(String columnLabel, NClob x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNString(int columnIndex, String x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNString(String columnLabel, String x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNull(int columnIndex) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateNull(String columnLabel) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateObject(int columnIndex, Object x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateObject(String columnLabel, Object x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateRef(int columnIndex, Ref x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateRef(String columnLabel, Ref x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateRow() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateRowId(int columnIndex, RowId x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateRowId(String columnLabel, RowId x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateShort(int columnIndex, short x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateShort(String columnLabel, short x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateString(int columnIndex, String x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateString(String columnLabel, String x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateTime(int columnIndex, Time x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateTime(String columnLabel, Time x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }
}
