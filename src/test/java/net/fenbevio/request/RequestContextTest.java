package net.fenbevio.request;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;
import org.junit.Test;

public class RequestContextTest {
  @Test
  public void requestReachesLocalServerAndReportsResponseStart() throws Exception {
    List<String> agents = new ArrayList<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    List<Object> events = new ArrayList<>();
    UrlRequest.Callback callback = new UrlRequest.Callback() {
      @Override public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String url) {}
      @Override public void onResponseStarted(UrlRequest request, UrlResponseInfo info) { events.add(info); }
      @Override public void onSucceeded(UrlRequest request, UrlResponseInfo info) {}
      @Override public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) { events.add(error); }
    };
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
      RequestContext request = new RequestContext(url, "test-agent", callback, Runnable::run, Runnable::run);
      request.transitionState(0, 1, new RequestStep(request, 2));

      ResponseInfo info = (ResponseInfo) events.get(0);
      assertEquals(200, info.getHttpStatusCode());
      assertEquals(Collections.singletonList(url), info.urlChain);
      assertEquals(Collections.singletonList("test-agent"), agents);
      assertEquals(4, request.state.get());
    } finally {
      server.stop(0);
    }
  }
}
