/*
 * Connects five SQL operations (Exec, ExecOp, GetMetadata, OpenConnection, CloseConnection) to
 * both a client stub and server-side method registrations. On the client side, newStub passes the
 * caller's parameters through the current stub creation filter and builds a Stub. Each Stub method
 * forwards its request to startBlockingRpc or startNonBlockingRpc, along with that operation's
 * full method name, short name, response default instance and per-method context. On the server
 * side, newService and newBlockingService wrap an implementation in a Provider and build a
 * ServiceParameters. That object registers one handler per operation; the handler casts the
 * request and calls the implementation. newStub and the stub descriptor both read a single static
 * filter, so a filter set with setStubCreationFilter affects only stubs created after that call.
 */
package com.google.protos.speckle.sql;

import com.google.protobuf.MessageLite;
import com.google.inject.Provider;
import com.google.inject.util.Providers;
import com.google.net.rpc3.RpcException;
import com.google.net.rpc3.client.RpcCallback;
import com.google.net.rpc3.client.RpcClientContext;
import com.google.net.rpc3.client.RpcDefaultStubCreationFilter;
import com.google.net.rpc3.client.RpcStub;
import com.google.net.rpc3.client.RpcStubCreationFilter;
import com.google.net.rpc3.client.RpcStubDescriptor;
import com.google.net.rpc3.client.RpcStubParameters;
import com.google.net.rpc3.impl.server.RpcApplicationHandler;
import com.google.net.rpc3.impl.server.RpcBlockingApplicationHandler;
import com.google.net.rpc3.server.RpcServerContext;
import com.google.net.rpc3.server.RpcServiceMethodParameters;
import com.google.net.rpc3.server.RpcServiceParameters;

//CHECKSTYLE:OFF
public final class SqlService {
  /**
   * The private constructor keeps this a holder of static members and nested types, so it is never
   * instantiated.
   */
  private SqlService() {}
  
  /**
   * An rpc client stub interface.
   */
  public static interface ClientInterface {
  
    /**
     * Executes some SQL.
     */
    public ExecResponse exec(
        RpcClientContext context,
        ExecRequest request
        ) throws RpcException;
  
    /**
     * Executes some SQL.
     */
    public void exec(
        RpcClientContext context,
        ExecRequest request,
        RpcCallback<ExecResponse> callback
        );
  
    /**
     * Execute a special operation.
     */
    public ExecOpResponse execOp(
        RpcClientContext context,
        ExecOpRequest request
        ) throws RpcException;
  
    /**
     * Execute a special operation.
     */
    public void execOp(
        RpcClientContext context,
        ExecOpRequest request,
        RpcCallback<ExecOpResponse> callback
        );
  
    /**
     * Returns metadata about the SQL endpoint.
     */
    public MetadataResponse getMetadata(
        RpcClientContext context,
        MetadataRequest request
        ) throws RpcException;
  
    /**
     * Returns metadata about the SQL endpoint.
     */
    public void getMetadata(
        RpcClientContext context,
        MetadataRequest request,
        RpcCallback<MetadataResponse> callback
        );
  
    /**
     * Creates a connection to the rpc endpoint for use in later calls.
     */
    public OpenConnectionResponse openConnection(
        RpcClientContext context,
        OpenConnectionRequest request
        ) throws RpcException;
  
    /**
     * Creates a connection to the rpc endpoint for use in later calls.
     */
    public void openConnection(
        RpcClientContext context,
        OpenConnectionRequest request,
        RpcCallback<OpenConnectionResponse> callback
        );
  
    /**
     * Close a connection.
     */
    public CloseConnectionResponse closeConnection(
        RpcClientContext context,
        CloseConnectionRequest request
        ) throws RpcException;
  
    /**
     * Close a connection.
     */
    public void closeConnection(
        RpcClientContext context,
        CloseConnectionRequest request,
        RpcCallback<CloseConnectionResponse> callback
        );
  }
  
  /**
   * An rpc server interface
   */
  public static interface ServerInterface {
  
    /**
     * Executes some SQL.
     */
    public void exec(
        RpcServerContext context,
        ExecRequest request
        );
  
    /**
     * Execute a special operation.
     */
    public void execOp(
        RpcServerContext context,
        ExecOpRequest request
        );
  
    /**
     * Returns metadata about the SQL endpoint.
     */
    public void getMetadata(
        RpcServerContext context,
        MetadataRequest request
        );
  
    /**
     * Creates a connection to the rpc endpoint for use in later calls.
     */
    public void openConnection(
        RpcServerContext context,
        OpenConnectionRequest request
        );
  
    /**
     * Close a connection.
     */
    public void closeConnection(
        RpcServerContext context,
        CloseConnectionRequest request
        );
  }
  
  /**
   * A blocking rpc server interface
   */
  public static interface BlockingServerInterface {
  
    /**
     * Executes some SQL.
     */
    public ExecResponse exec(
        RpcServerContext context,
        ExecRequest request
        ) throws RpcException;
  
    /**
     * Execute a special operation.
     */
    public ExecOpResponse execOp(
        RpcServerContext context,
        ExecOpRequest request
        ) throws RpcException;
  
    /**
     * Returns metadata about the SQL endpoint.
     */
    public MetadataResponse getMetadata(
        RpcServerContext context,
        MetadataRequest request
        ) throws RpcException;
  
    /**
     * Creates a connection to the rpc endpoint for use in later calls.
     */
    public OpenConnectionResponse openConnection(
        RpcServerContext context,
        OpenConnectionRequest request
        ) throws RpcException;
  
    /**
     * Close a connection.
     */
    public CloseConnectionResponse closeConnection(
        RpcServerContext context,
        CloseConnectionRequest request
        ) throws RpcException;
  }
  
  /**
   * An enum of all methods in defined in this module.
   */

  public enum Method {
    /**
     * Stub passes this enum's class to its RpcStub superclass, and one constant per operation to
     * newRpcPrototype when it builds that operation's client context.
     */
    Exec,
    ExecOp,
    GetMetadata,
    OpenConnection,
    CloseConnection
  }

  /**
   * The field is volatile, so a filter installed on one thread is seen by newStub and by the
   * descriptor running on other threads. It starts as a default filter, so it is usable before any
   * setter call.
   */
  private static volatile
      RpcStubCreationFilter stubCreationFilter_ = new RpcDefaultStubCreationFilter();

  /**
   * Sets the stub creation filter used to generate all stubs of this service.
   * Note that if your call this method, it is considered good style to restore
   * the filter to an instance of RpcDefaultStubCreationFilter in an
   * @After method in your tests.
   */
  public static void setStubCreationFilter(RpcStubCreationFilter filter) {
    // A null argument resets the filter to a new default rather than storing null. This keeps the
    // field non-null, which lets newStub and getStubCreationFilter use it without a check.
    stubCreationFilter_ =
        (filter != null) ? filter : new RpcDefaultStubCreationFilter();
  }

  /**
   * All stubs share one descriptor instance. getStubCreationFilter reads the static field on every
   * call instead of capturing it, so it always reports the filter installed most recently.
   */
  private static final RpcStubDescriptor stubDescriptor_ = new RpcStubDescriptor() {

    public RpcStubCreationFilter getStubCreationFilter() {
        return stubCreationFilter_;
    }

    public double getFailureDetectionDelay() {
        return -1;
    }

    public String getDefaultServiceName() {
        // This name must stay equal to the literal passed to filterStubParameters in newStub and
        // to the ServiceParameters super constructor. The client and server sides then refer to
        // the same service.
        return "SqlService";
    }
  };

  public static RpcStubDescriptor getStubDescriptor() {
    return stubDescriptor_;
  }

  /**
   * Client stub whose ClientInterface methods come in blocking and callback pairs. Both methods of
   * a pair use the same full-name field, response default instance and context field.
   */
  public static class Stub extends RpcStub implements ClientInterface {
    Stub(RpcStubParameters params) {
      // The superclass is constructed first. Java then runs the field initializers that call
      // newRpcPrototype, and only after that does the rest of this body run. That order is why the
      // context fields are already non-null when setFailFast is called below.
      super(stubDescriptor_, params, Method.class);

      // The full names are computed once per stub and kept in final fields. Each call still passes
      // the matching short name as a separate literal.
      Exec_method_ = makeFullMethodName("Exec");
      ExecOp_method_ = makeFullMethodName("ExecOp");
      GetMetadata_method_ = makeFullMethodName("GetMetadata");
      OpenConnection_method_ = makeFullMethodName("OpenConnection");
      CloseConnection_method_ = makeFullMethodName("CloseConnection");

      // Fail-fast is set on each per-operation context before the stub can be used. Every call
      // passes that context as its last argument, so each call on this stub carries the setting.
      Exec_parameters_.setFailFast(true);
      ExecOp_parameters_.setFailFast(true);
      GetMetadata_parameters_.setFailFast(true);
      OpenConnection_parameters_.setFailFast(true);
      CloseConnection_parameters_.setFailFast(true);
    }

    @Override
    public ExecResponse exec(
        RpcClientContext context,
        ExecRequest request
        )  throws RpcException {
      // The cast names the same type as the default instance passed alongside. If one of them
      // changed without the other, the cast would throw ClassCastException.
      return (ExecResponse)
          startBlockingRpc(
              context,
              Exec_method_,
              "Exec",
              request,
              Exec_response_prototype_,
              Exec_parameters_);
    }

    @Override
    public ExecOpResponse execOp(
        RpcClientContext context,
        ExecOpRequest request
        )  throws RpcException {
      // Same pattern as exec: the ExecOp full name, short literal, ExecOpResponse default instance
      // and the ExecOp context travel together.
      return (ExecOpResponse)
          startBlockingRpc(
              context,
              ExecOp_method_,
              "ExecOp",
              request,
              ExecOp_response_prototype_,
              ExecOp_parameters_);
    }

    @Override
    public MetadataResponse getMetadata(
        RpcClientContext context,
        MetadataRequest request
        )  throws RpcException {
      // For GetMetadata, the request type is MetadataRequest and the response type is
      // MetadataResponse. The operation name and the message type names differ, so keep both in
      // step when editing.
      return (MetadataResponse)
          startBlockingRpc(
              context,
              GetMetadata_method_,
              "GetMetadata",
              request,
              GetMetadata_response_prototype_,
              GetMetadata_parameters_);
    }

    @Override
    public OpenConnectionResponse openConnection(
        RpcClientContext context,
        OpenConnectionRequest request
        )  throws RpcException {
      // Uses the OpenConnection fields. Later calls depend on this result only through whatever
      // the caller takes from the response.
      return (OpenConnectionResponse)
          startBlockingRpc(
              context,
              OpenConnection_method_,
              "OpenConnection",
              request,
              OpenConnection_response_prototype_,
              OpenConnection_parameters_);
    }

    @Override
    public CloseConnectionResponse closeConnection(
        RpcClientContext context,
        CloseConnectionRequest request
        )  throws RpcException {
      // The blocking CloseConnection call. Like the other blocking methods, it can throw
      // RpcException out to the caller.
      return (CloseConnectionResponse)
          startBlockingRpc(
              context,
              CloseConnection_method_,
              "CloseConnection",
              request,
              CloseConnection_response_prototype_,
              CloseConnection_parameters_);
    }

    /**
     * The callback form takes the same arguments plus a callback and returns nothing. Unlike the
     * blocking form, it declares no RpcException, so the result arrives through the callback
     * rather than as a return value.
     */
    @Override
    public void exec(
        RpcClientContext context,
        ExecRequest request,
        RpcCallback<ExecResponse> callback
        ) {
      startNonBlockingRpc(
          context,
          Exec_method_,
          "Exec",
          request,
          Exec_response_prototype_,
          callback,
          Exec_parameters_);
    }

    @Override
    public void execOp(
        RpcClientContext context,
        ExecOpRequest request,
        RpcCallback<ExecOpResponse> callback
        ) {
      // Mirrors the blocking execOp but passes the callback just before the context, matching the
      // argument order that startNonBlockingRpc takes here.
      startNonBlockingRpc(
          context,
          ExecOp_method_,
          "ExecOp",
          request,
          ExecOp_response_prototype_,
          callback,
          ExecOp_parameters_);
    }

    @Override
    public void getMetadata(
        RpcClientContext context,
        MetadataRequest request,
        RpcCallback<MetadataResponse> callback
        ) {
      startNonBlockingRpc(
          context,
          GetMetadata_method_,
          "GetMetadata",
          request,
          GetMetadata_response_prototype_,
          callback,
          GetMetadata_parameters_);
    }

    @Override
    public void openConnection(
        RpcClientContext context,
        OpenConnectionRequest request,
        RpcCallback<OpenConnectionResponse> callback
        ) {
      startNonBlockingRpc(
          context,
          OpenConnection_method_,
          "OpenConnection",
          request,
          OpenConnection_response_prototype_,
          callback,
          OpenConnection_parameters_);
    }

    @Override
    public void closeConnection(
        RpcClientContext context,
        CloseConnectionRequest request,
        RpcCallback<CloseConnectionResponse> callback
        ) {
      // The last callback method; all five follow the same argument order, so a new operation
      // should copy it exactly.
      startNonBlockingRpc(
          context,
          CloseConnection_method_,
          "CloseConnection",
          request,
          CloseConnection_response_prototype_,
          callback,
          CloseConnection_parameters_);
    }

    /**
     * These default instances are static and shared by every Stub. Each one is handed to the RPC
     * call as the response type for its operation.
     */
    protected final static ExecResponse
        Exec_response_prototype_ = ExecResponse.getDefaultInstance();
    protected final static ExecOpResponse
        ExecOp_response_prototype_ = ExecOpResponse.getDefaultInstance();
    protected final static MetadataResponse
        GetMetadata_response_prototype_ = MetadataResponse.getDefaultInstance();
    protected final static OpenConnectionResponse
        OpenConnection_response_prototype_ = OpenConnectionResponse.getDefaultInstance();
    protected final static CloseConnectionResponse
        CloseConnection_response_prototype_ = CloseConnectionResponse.getDefaultInstance();

    /**
     * The full-name fields are assigned in the constructor body, while the context fields are
     * filled in by their initializers. Both kinds are final, so neither changes after
     * construction.
     */
    protected final String Exec_method_;
    protected final RpcClientContext Exec_parameters_ =
        newRpcPrototype(Method.Exec);
    protected final String ExecOp_method_;
    protected final RpcClientContext ExecOp_parameters_ =
        newRpcPrototype(Method.ExecOp);
    protected final String GetMetadata_method_;
    protected final RpcClientContext GetMetadata_parameters_ =
        newRpcPrototype(Method.GetMetadata);
    protected final String OpenConnection_method_;
    protected final RpcClientContext OpenConnection_parameters_ =
        newRpcPrototype(Method.OpenConnection);
    protected final String CloseConnection_method_;
    protected final RpcClientContext CloseConnection_parameters_ =
        newRpcPrototype(Method.CloseConnection);
  }

  /**
   * The filter is read once per call, and it may replace or adjust the parameters before the Stub
   * sees them. The Stub constructor is package-private, so code outside this package creates stubs
   * through this method.
   */
  public static Stub newStub(RpcStubParameters params) {
    return new Stub(
        stubCreationFilter_.filterStubParameters("SqlService", params));
  }

  /**
   * Server-side registration holder. It owns one RpcServiceMethodParameters per operation, created
   * with the object and then registered by exactly one export method. The getters hand these
   * objects to callers that want to adjust them.
   */
  public static class ServiceParameters extends RpcServiceParameters {
    private final RpcServiceMethodParameters Exec_parameters_ =
        new RpcServiceMethodParameters();
    private final RpcServiceMethodParameters ExecOp_parameters_ =
        new RpcServiceMethodParameters();
    private final RpcServiceMethodParameters GetMetadata_parameters_ =
        new RpcServiceMethodParameters();
    private final RpcServiceMethodParameters OpenConnection_parameters_ =
        new RpcServiceMethodParameters();
    private final RpcServiceMethodParameters CloseConnection_parameters_ =
        new RpcServiceMethodParameters();

    /**
     * The constructor is private, so only newService and newBlockingService build one, and each
     * immediately calls exactly one export method on it.
     */
    private ServiceParameters() {
      super("SqlService");

      // Fail-fast is set on each operation's display parameters in the constructor, before the
      // export method passes those objects to registerMethod.
      Exec_parameters_.getDisplayParams().setFailFast(true);
      ExecOp_parameters_.getDisplayParams().setFailFast(true);
      GetMetadata_parameters_.getDisplayParams().setFailFast(true);
      OpenConnection_parameters_.getDisplayParams().setFailFast(true);
      CloseConnection_parameters_.getDisplayParams().setFailFast(true);
    }

    /**
     * Registers the five non-blocking handlers. Each handler keeps the provider and calls get() on
     * every request, so a provider that returns fresh instances gives each request its own
     * implementation object.
     */
    private ServiceParameters exportMethods(
        final Provider<ServerInterface> service) {
      // The request default instance registered here must match the cast inside the handler. The
      // parameters object passed is the same one that getMethod_Exec returns.
      registerMethod("Exec",
          ExecRequest.getDefaultInstance(),
          ExecResponse.getDefaultInstance(),
          null,
          Exec_parameters_,
          new RpcApplicationHandler() {
        @Override
        public void handleRequest(RpcServerContext context, MessageLite request) {
          // ServerInterface methods return void, so the handler returns nothing, and the
          // implementation can reply only through the context it is given.
          service.get().exec(
              context,
              (ExecRequest)request);
        }
      });
      registerMethod("ExecOp",
          ExecOpRequest.getDefaultInstance(),
          ExecOpResponse.getDefaultInstance(),
          null,
          ExecOp_parameters_,
          new RpcApplicationHandler() {
        @Override
        public void handleRequest(RpcServerContext context, MessageLite request) {
          service.get().execOp(
              context,
              (ExecOpRequest)request);
        }
      });
      registerMethod("GetMetadata",
          MetadataRequest.getDefaultInstance(),
          MetadataResponse.getDefaultInstance(),
          null,
          GetMetadata_parameters_,
          new RpcApplicationHandler() {
        @Override
        public void handleRequest(RpcServerContext context, MessageLite request) {
          service.get().getMetadata(
              context,
              (MetadataRequest)request);
        }
      });
      registerMethod("OpenConnection",
          OpenConnectionRequest.getDefaultInstance(),
          OpenConnectionResponse.getDefaultInstance(),
          null,
          OpenConnection_parameters_,
          new RpcApplicationHandler() {
        @Override
        public void handleRequest(RpcServerContext context, MessageLite request) {
          service.get().openConnection(
              context,
              (OpenConnectionRequest)request);
        }
      });
      registerMethod("CloseConnection",
          CloseConnectionRequest.getDefaultInstance(),
          CloseConnectionResponse.getDefaultInstance(),
          null,
          CloseConnection_parameters_,
          new RpcApplicationHandler() {
        @Override
        public void handleRequest(RpcServerContext context, MessageLite request) {
          service.get().closeConnection(
              context,
              (CloseConnectionRequest)request);
        }
      });
      // Returns this so that newService can build and register in a single expression.
      return this;
    }

    /**
     * Registers the same five operations with blocking handlers. The implementation's return value
     * becomes the handler's result, and any RpcException it throws passes out of
     * handleBlockingRequest.
     */
    private ServiceParameters exportBlockingMethods(
        final Provider<BlockingServerInterface> service) {
      registerMethod("Exec",
          ExecRequest.getDefaultInstance(),
          ExecResponse.getDefaultInstance(),
          null,
          Exec_parameters_,
          new RpcBlockingApplicationHandler() {
        @Override
        public ExecResponse handleBlockingRequest(RpcServerContext context, MessageLite request)
            throws RpcException {
          // handleBlockingRequest is declared here with the narrower ExecResponse return type,
          // which the override permits. The implementation's response is returned unchanged.
          return service.get().exec(
              context,
              (ExecRequest)request);
        }
      });
      registerMethod("ExecOp",
          ExecOpRequest.getDefaultInstance(),
          ExecOpResponse.getDefaultInstance(),
          null,
          ExecOp_parameters_,
          new RpcBlockingApplicationHandler() {
        @Override
        public ExecOpResponse handleBlockingRequest(RpcServerContext context, MessageLite request)
            throws RpcException {
          return service.get().execOp(
              context,
              (ExecOpRequest)request);
        }
      });
      registerMethod("GetMetadata",
          MetadataRequest.getDefaultInstance(),
          MetadataResponse.getDefaultInstance(),
          null,
          GetMetadata_parameters_,
          new RpcBlockingApplicationHandler() {
        @Override
        public MetadataResponse handleBlockingRequest(RpcServerContext context, MessageLite request)
            throws RpcException {
          return service.get().getMetadata(
              context,
              (MetadataRequest)request);
        }
      });
      registerMethod("OpenConnection",
          OpenConnectionRequest.getDefaultInstance(),
          OpenConnectionResponse.getDefaultInstance(),
          null,
          OpenConnection_parameters_,
          new RpcBlockingApplicationHandler() {
        @Override
        public OpenConnectionResponse handleBlockingRequest(RpcServerContext context, MessageLite request)
            throws RpcException {
          return service.get().openConnection(
              context,
              (OpenConnectionRequest)request);
        }
      });
      // The last blocking registration. Like the non-blocking version, it reuses the
      // CloseConnection parameters object, so both export paths register the same method objects.
      registerMethod("CloseConnection",
          CloseConnectionRequest.getDefaultInstance(),
          CloseConnectionResponse.getDefaultInstance(),
          null,
          CloseConnection_parameters_,
          new RpcBlockingApplicationHandler() {
        @Override
        public CloseConnectionResponse handleBlockingRequest(RpcServerContext context, MessageLite request)
            throws RpcException {
          return service.get().closeConnection(
              context,
              (CloseConnectionRequest)request);
        }
      });
      // Returns this for newBlockingService, just as exportMethods does for newService.
      return this;
    }

    /**
     * Returns the RpcServiceMethodParameters corresponding to the
     * server method Exec.
     */
    public RpcServiceMethodParameters getMethod_Exec() {
      // Returns the object that was passed to registerMethod for Exec, not a new one. Repeated
      // calls return the same instance.
      return Exec_parameters_;
    }
    /**
     * Returns the RpcServiceMethodParameters corresponding to the
     * server method ExecOp.
     */
    public RpcServiceMethodParameters getMethod_ExecOp() {
      return ExecOp_parameters_;
    }
    /**
     * Returns the RpcServiceMethodParameters corresponding to the
     * server method GetMetadata.
     */
    public RpcServiceMethodParameters getMethod_GetMetadata() {
      return GetMetadata_parameters_;
    }
    /**
     * Returns the RpcServiceMethodParameters corresponding to the
     * server method OpenConnection.
     */
    public RpcServiceMethodParameters getMethod_OpenConnection() {
      return OpenConnection_parameters_;
    }
    /**
     * Returns the RpcServiceMethodParameters corresponding to the
     * server method CloseConnection.
     */
    public RpcServiceMethodParameters getMethod_CloseConnection() {
      // As with the other getters, this parameters object belongs to this ServiceParameters, and
      // its fail-fast display setting was made in the constructor.
      return CloseConnection_parameters_;
    }
  }

  /**
   * Create a ServiceParameters for a service implementation given a implementation
   * of the server interface.
   */
  public static ServiceParameters newService(
      final ServerInterface serverInterface) {
    // Providers.of wraps the one instance, so every request handled by this service goes to that
    // same object.
    return newService(Providers.of(serverInterface));
  }

  /**
   * Create a ServiceParameters for a service implementation given a provider
   * of an implementation of the server interface.
   */
  public static ServiceParameters newService(
      final Provider<ServerInterface> imp) {
    // Builds the parameters, then registers the non-blocking handlers that call through the
    // provider.
    return new ServiceParameters().exportMethods(imp);
  }

  /**
   * Create a ServiceParameters for a service implementation given a implementation
   * of the server interface.
   */
  public static ServiceParameters newBlockingService(
      final BlockingServerInterface serverInterface) {
    // Single-instance form for blocking implementations; it goes through the provider overload
    // just below.
    return newBlockingService(Providers.of(serverInterface));
  }

  /**
   * Create a ServiceParameters for a service implementation given a provider
   * of an implementation of the server interface.
   */
  public static ServiceParameters newBlockingService(
      final Provider<BlockingServerInterface> imp) {
    // Builds the parameters, then registers the blocking handlers, whose returned responses become
    // the RPC results.
    return new ServiceParameters().exportBlockingMethods(imp);
  }
}
