/*
 * Exports SqlService on a fresh RpcServer for each test and calls Exec through the generated
 * client stub. The server side is either a blocking handler built from a dynamic proxy around
 * answer, or a non-blocking one that replies later through its RpcServerContext. The tests cover
 * the blocking and callback call forms, how application errors travel, the static stub creation
 * filter, and a stopped server. Every test must call export before tearDown runs, because tearDown
 * stops the server held in the shared field.
 */
package com.google.protos.speckle.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.net.rpc3.RpcException;
import com.google.net.rpc3.client.RpcCallback;
import com.google.net.rpc3.client.RpcClientContext;
import com.google.net.rpc3.client.RpcStubCreationFilter;
import com.google.net.rpc3.client.RpcStubParameters;
import com.google.net.rpc3.server.RpcServer;
import com.google.net.rpc3.server.RpcServerContext;
import com.google.protobuf.ByteString;
import com.google.protos.speckle.Client;

import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

public class SqlServiceTest {
  private RpcServer server;

  @After
  public void tearDown() {
    // Each test starts exactly one server, and stopping it here frees the port and its threads.
    server.stop();
    // The filter is static on SqlService, so leaving it set would redirect the stubs created by
    // later tests.
    SqlService.setStubCreationFilter(null);
  }

  /**
   * "SELECT 1" has 8 characters, so answer reports 8 rows updated; that is the 8 every test
   * expects.
   */
  private static final ExecRequest REQUEST = ExecRequest.newBuilder().setInstance("i")
      .setConnectionId(ByteString.copyFromUtf8("c")).setStatement("SELECT 1").build();

  /** Answers Exec with the statement's length as update count; no statement fails with 1008. */
  private static ExecResponse answer(ExecRequest request) throws RpcException {
    if (!request.hasStatement()) {
      throw new RpcException("no statement", 1008);
    }
    return ExecResponse.newBuilder().setResult(
        Client.ResultProto.newBuilder().setRowsUpdated(request.getStatement().length())).build();
  }

  private SqlService.Stub export(SqlService.ServiceParameters service) throws Exception {
    // The stub dials whatever port the server reports, so the test never needs a fixed port.
    server = new RpcServer(0, service);
    return SqlService.newStub(new RpcStubParameters("localhost:" + server.getPort()));
  }

  private SqlService.Stub exportBlocking() throws Exception {
    // Every method of the proxied interface goes to answer, with args[0] the context and args[1]
    // the request. Only Exec is called in these tests, so the cast of args[1] to ExecRequest
    // holds.
    return export(SqlService.newBlockingService((SqlService.BlockingServerInterface)
        Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {SqlService.BlockingServerInterface.class},
            (proxy, method, args) -> answer((ExecRequest) args[1]))));
  }

  @Test
  public void blockingServiceAnswersBlockingCallsAndTheirErrors() throws Exception {
    SqlService.Stub stub = exportBlocking();
    assertEquals(8, stub.exec(new RpcClientContext(), REQUEST).getResult().getRowsUpdated());
    // toString reads the fields through Sql's descriptor and field accessor tables.
    assertTrue(REQUEST.toString().contains("statement: \"SELECT 1\""));
    try {
      // Clearing the statement makes answer throw, so this checks that the message and application
      // error 1008 both reach the client unchanged.
      stub.exec(new RpcClientContext(), REQUEST.toBuilder().clearStatement().build());
      fail();
    } catch (RpcException e) {
      assertEquals("no statement", e.getMessage());
      assertEquals(1008, e.getApplicationError());
    }
  }

  @Test
  public void callbackFormHandsOverReplyAndFailure() throws Exception {
    SqlService.Stub stub = exportBlocking();
    // The callback may run on another thread, so the outcomes pass through a blocking queue. If no
    // outcome arrives within 10 seconds, poll gives null and the cast result fails the test.
    final BlockingQueue<Object> outcomes = new ArrayBlockingQueue<Object>(2);
    RpcCallback<ExecResponse> callback = new RpcCallback<ExecResponse>() {
      public void success(ExecResponse reply) {
        outcomes.add(reply);
      }

      public void failure(RpcException error) {
        outcomes.add(error);
      }
    };
    stub.exec(new RpcClientContext(), REQUEST, callback);
    assertEquals(8, ((ExecResponse) outcomes.poll(10, TimeUnit.SECONDS)).getResult().getRowsUpdated());
    // The same callback is reused, and the first outcome has already been polled, so the queue
    // holds only this call's failure.
    stub.exec(new RpcClientContext(), REQUEST.toBuilder().clearStatement().build(), callback);
    assertEquals(1008, ((RpcException) outcomes.poll(10, TimeUnit.SECONDS)).getApplicationError());
  }

  @Test
  public void serviceRepliesThroughItsContextFromAnotherThread() throws Exception {
    // The handler returns at once and answers from a new thread through the context. This shows
    // the reply is taken from the context, not from the handler's return.
    SqlService.Stub stub = export(SqlService.newService((SqlService.ServerInterface)
        Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {SqlService.ServerInterface.class},
            (proxy, method, args) -> {
              RpcServerContext context = (RpcServerContext) args[0];
              new Thread(() -> {
                try {
                  context.reply(answer((ExecRequest) args[1]));
                } catch (RpcException e) {
                  context.fail(e);
                }
              }).start();
              // The return value carries nothing; only the context's reply or fail answers the
              // call.
              return null;
            })));
    assertEquals(8, stub.exec(new RpcClientContext(), REQUEST).getResult().getRowsUpdated());
    try {
      stub.exec(new RpcClientContext(), REQUEST.toBuilder().clearStatement().build());
      fail();
    } catch (RpcException e) {
      assertEquals(1008, e.getApplicationError());
    }
  }

  @Test
  public void stubCreationFilterRewritesTheParametersOfNewStubs() throws Exception {
    // Only the running server is needed here, and the stub this returns is discarded.
    exportBlocking();
    // A one-element array lets the anonymous filter record the service name it was given.
    final String[] service = new String[1];
    SqlService.setStubCreationFilter(new RpcStubCreationFilter() {
      public RpcStubParameters filterStubParameters(String name, RpcStubParameters params) {
        service[0] = name;
        // The filter ignores the parameters it receives and points every new stub at the live
        // server.
        return new RpcStubParameters("localhost:" + server.getPort());
      }
    });
    // Nothing listens on port 1, so the call below succeeds only if the filter replaced these
    // parameters.
    SqlService.Stub stub = SqlService.newStub(new RpcStubParameters("localhost:1"));
    assertEquals(8, stub.exec(new RpcClientContext(), REQUEST).getResult().getRowsUpdated());
    assertEquals("SqlService", service[0]);
  }

  @Test
  public void unreachableServerFailsWithRpcException() throws Exception {
    SqlService.Stub stub = exportBlocking();
    // The server is stopped before the call, so the request never reaches a service.
    server.stop();
    try {
      stub.exec(new RpcClientContext(), REQUEST);
      fail();
    } catch (RpcException e) {
      // A failure that never reached the service carries application error 0, unlike the 1008 that
      // answer sets.
      assertEquals(0, e.getApplicationError());
    }
  }
}
