/*
 * Exercises SimpleListResultSet over two rows of three columns with null cells. The tests read
 * cells by index and by label, check wasNull, scroll in both directions, and check the failures on
 * a forward-only set, an unknown column and a closed set.
 */
package com.google.storage.speckle.jdbc.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protos.speckle.Client;
import com.google.storage.speckle.jdbc.SpeckleResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class SimpleListResultSetTest {
  private static ResultSet rows() {
    // The rows are ("a", null, 3) and (null, "y", 4), under the labels first, second and third.
    List<List<?>> rows =
        Arrays.<List<?>>asList(Arrays.asList("a", null, 3), Arrays.asList(null, "y", 4));
    return SimpleListResultSet.newResultSet(rows, Arrays.asList("first", "second", "third"));
  }

  @Test
  public void nullCellsAreSkippedInValues() throws SQLException {
    ResultSet rs = rows();
    assertTrue(rs.next());
    assertEquals("a", rs.getString(1));
    // "SECOND" finds the column named "second", so label lookup ignores case.
    assertNull(rs.getString("SECOND"));
    assertTrue(rs.wasNull());
    assertEquals(3, rs.getInt("third"));
    assertFalse(rs.wasNull());
    assertTrue(rs.next());
    // A null cell read as an int gives 0, and wasNull is what tells it apart from a stored 0.
    assertEquals(0, rs.getInt(1));
    assertTrue(rs.wasNull());
    assertEquals("y", rs.getObject(2));
    assertFalse(rs.next());
  }

  @Test
  public void scrollsBackAndToPositions() throws SQLException {
    ResultSet rs = rows();
    assertTrue(rs.last());
    assertEquals(2, rs.getRow());
    assertTrue(rs.previous());
    assertEquals("a", rs.getString(1));
    // From row 1, previous moves before the first row and returns false.
    assertFalse(rs.previous());
    assertTrue(rs.isBeforeFirst());
    // absolute(-1) counts from the end, so it lands on row 2, whose third cell is 4.
    assertTrue(rs.absolute(-1));
    assertEquals(4, rs.getInt(3));
    // From the last row, relative(1) moves after the last row and returns false.
    assertFalse(rs.relative(1));
    assertTrue(rs.isAfterLast());
    assertTrue(rs.first());
  }

  @Test
  public void forwardOnlyMissingColumnAndClosedSetThrow() throws SQLException {
    // A forward-only set must refuse previous with SQL state 0A000, even when it has no rows.
    ResultSet forward = new SpeckleResultSet(null, Collections.<Client.TupleProto>emptyList(),
        Collections.<Client.ColumnProto>emptyList(), null, "", ResultSet.TYPE_FORWARD_ONLY,
        ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
    try {
      forward.previous();
      fail();
    } catch (SQLException e) {
      assertEquals("0A000", e.getSQLState());
    }
    ResultSet rs = rows();
    rs.next();
    try {
      // An unknown label throws SQLException instead of returning null.
      rs.getString("missing");
      fail();
    } catch (SQLException expected) {
    }
    rs.close();
    try {
      rs.next();
      fail();
    } catch (SQLException expected) {
    }
  }
}
