/*
 * Builds a scrollable, read-only result set held in memory from plain Java lists, so driver code
 * can return data such as metadata without asking the server. Every non-null value is stored as
 * the UTF-8 text of String.valueOf, and each null is stored as its column position in the row.
 * Column names come from strings or from enum constant names. All public factories build their row
 * lists and then call the private constructor, which turns rows and names into the tuple and
 * column protos the parent class reads.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.protobuf.ByteString;
import com.google.protos.speckle.Client;
import com.google.storage.speckle.jdbc.SpeckleResultSet;

import java.sql.ResultSet;
import java.util.Collections;
import java.util.List;

/**
 * Provides a ResultSet from a list of data.  This should only be used for simple ResultSets
 * (such as from metadata).  It uses Strings as the object type for all objects in the list.
 *
 */
public final class SimpleListResultSet extends SpeckleResultSet {
  /**
   * Creates a SpeckleResultSet from rows of data and column names.
   */
  private SimpleListResultSet(List<List<?>> data, List<String> columnNames) {
    // Always scroll-insensitive and read-only, with an empty string and nulls for the other
    // arguments the parent takes.
    super(null, createData(data), createColumns(columnNames), null, "", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
  }

  private static List<Client.ColumnProto> createColumns(List<String> columnNames) {
    List<Client.ColumnProto> results = Util.newArrayList();
    for (String columnName : columnNames) {
      // Name and label are the same, so a column can be found by either.
      results.add(Client.ColumnProto.newBuilder().setName(columnName).setLabel(columnName).build());
    }
    return results;
  }

  private static List<Client.TupleProto> createData(List<List<?>> data) {
    List<Client.TupleProto> results = Util.newArrayList();
    for (List<?> row : data) {
      Client.TupleProto.Builder builder = Client.TupleProto.newBuilder();
      int current = 0;
      for (Object value : row) {
        // Only non-null values are appended and nulls are listed by index, so the values list is
        // packed. For example, the row [a, null, b] stores values ["a", "b"] and nulls [1].
        if (value == null) {
          builder.addNulls(current);
        } else {
          // String.valueOf makes every column read back as text, so a number 5 is stored as "5".
          builder.addValues(ByteString.copyFromUtf8(String.valueOf(value)));
        }
        current++;
      }
      results.add(builder.build());
    }
    return results;
  }

  public static SimpleListResultSet emptyResultSet() {
    List<List<?>> rows = Collections.emptyList();
    return new SimpleListResultSet(rows, Collections.<String>emptyList());
  }
  
  /**
   * Gives a result set with no rows but named columns, each named by its enum constant's name().
   */
  public static SimpleListResultSet emptyResultSet(Enum<?>... columns) {
    List<List<?>> rows = Collections.emptyList();
    return newEnumResultSet(rows, columns);
  }

  public static SimpleListResultSet oneColumnResultSet(List<?> data, String columnName) {
    Util.checkNotNull(columnName, "columnName may not be null");
    List<List<?>> rows = Util.newArrayList();
    for (Object obj : data) {
      // Each element becomes its own one-value row.
      rows.add(Collections.singletonList(obj));
    }
    return new SimpleListResultSet(rows, Collections.singletonList(columnName));
  }

  public static SimpleListResultSet newResultSet(List<List<?>> rows, List<String> columnNames) {
    return new SimpleListResultSet(rows, columnNames);
  }

  public static SimpleListResultSet newEnumResultSet(List<List<?>> rows, Enum<?>... columnNames) {
    Util.checkNotNull(columnNames, "columnName may not be null");
    List<String> columnNamesString = Util.newArrayList();
    for (Enum<?> e :  columnNames) {
      // name() is used, not toString, so the exact constant name becomes the column name.
      columnNamesString.add(e.name());
    }
    return new SimpleListResultSet(rows, columnNamesString);
  }

  public static SimpleListResultSet newOneColumnEnumResultSet(List<?> data, Enum<?> columnName) {
    List<List<?>> rows = Util.newArrayList();
    for (Object obj : data) {
      rows.add(Collections.singletonList(obj));
    }
    // The single enum becomes a one-element varargs array of column names.
    return newEnumResultSet(rows, columnName);
  }

}
