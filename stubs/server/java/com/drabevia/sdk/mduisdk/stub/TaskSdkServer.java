// Stand-in for the task SDK's servers (its ad and task services): the report endpoints (api/dd,
// api/dd/crash, api/sgtask/*) record what they get and answer {"code":1}; ads/getThirdShareAppids
// answers stubdata/drabevia-share-apps.json; *.apk answers a file's bytes; /status/N answers code N;
// any other path a page of mdtec:// links.
package com.drabevia.sdk.mduisdk.stub;

import com.drabevia.sdk.mduisdk.WechatTaskWebViewActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskSdkServer {
    public static final int APK_SIZE = 64 * 1024;
    /** "METHOD host/path?query body" of each request */
    public final List<String> records = new CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final ProxySelector previous = ProxySelector.getDefault();
    private final String shareApps = WechatTaskWebViewActivity.shareAppsUrl;

    /**
     * Starts on 127.0.0.1, port 0, and points the SDK here: the http *.example hosts its code names
     * (HttpUtils' servers, the pages) through the JVM's proxy setting, the https share list through
     * WechatTaskWebViewActivity.shareAppsUrl. ShougunaUtil's constructor sets SgConstant's https
     * URLs: point them at url(...) after it.
     */
    public static TaskSdkServer start() throws IOException {
        return new TaskSdkServer();
    }

    private TaskSdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        http.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, http.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean ours = "http".equals(uri.getScheme()) && uri.getHost() != null && uri.getHost().endsWith(".example");
                return Collections.singletonList(ours ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        WechatTaskWebViewActivity.shareAppsUrl = shareApps.replace("https://ad.adsdk.example", url(""));
    }

    public String url(String path) {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + path;
    }

    public void stop() {
        ProxySelector.setDefault(previous);
        WechatTaskWebViewActivity.shareAppsUrl = shareApps;
        http.stop(0);
        threads.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        records.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + uri.getRawPath() + "?" + uri.getRawQuery() + " " + body);
        byte[] out;
        int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
        if (path.endsWith("/getThirdShareAppids")) {
            try (InputStream in = getClass().getResourceAsStream("/stubdata/drabevia-share-apps.json")) {
                out = in.readAllBytes();
            }
        } else if (path.startsWith("/api/")) {
            out = "{\"code\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".apk")) {
            out = new byte[APK_SIZE];
        } else {
            String apk = URLEncoder.encode(url("/game.apk"), "UTF-8");
            out = ("<html><body>"
                    + "<p><a href=\"mdtec://downloadPackage?appUrl=" + apk + "&packageName=com.example.game&adid=1\">下载游戏</a></p>"
                    + "<p><a href=\"mdtec://openMiniProgram&appId=wx0&miniProgramId=gh_0&jumpurl=pages/index&jumptype=0\">打开小程序</a></p>"
                    + "<p><a href=\"mdtec://copyWord&label=code&text=123456\">复制</a></p>"
                    + "<p><a href=\"mdtec://toastStr&content=ok\">提示</a></p>"
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
