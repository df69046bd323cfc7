package com.jaltavel.component_base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltavel.component_base.demonstrition.DemoContract;
import com.jaltavel.component_base.demonstrition.DemoModel;
import com.jaltavel.component_base.demonstrition.DemoPresenter;
import com.jaltavel.component_base.http.config.OkhttpConfig;
import com.jaltavel.component_base.http.engine.HttpEngine;
import com.jaltavel.component_base.http.exception.ApiException;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.service.ChessGameLiveService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.entity.LatestNewsEntity;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * HttpManager set up as BaseApplication does it, against a small HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpManagerTest {

    private HttpServer server;
    private final Map<String, String> bodies = new HashMap<>();
    private final Map<String, String> clientHeaders = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            clientHeaders.put("X-Client", exchange.getRequestHeaders().getFirst("X-Client"));
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        OkhttpConfig config = new OkhttpConfig.Builder()
                .setHeader(Collections.<String, Object>singletonMap("X-Client", "android"))
                .setConnectTimeout(5000).setReadTimeout(5000).setWriteTimeout(5000)
                .build();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        HttpManager.init(new HttpEngine.Builder(baseUrl, config.getClient())
                .setConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
                .setScalarsConverFactory(ScalarsConverterFactory.create())
                .setCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void demoNewsArriveThroughHttpManagerWithTheConfiguredHeader() throws Exception {
        bodies.put("/api/4/news/latest", "{\"date\":\"20240101\",\"stories\":[{\"title\":\"开局要点\",\"images\":[\"http://127.0.0.1/a.png\"]}]}");

        List<LatestNewsEntity.StoriesBean> stories = await(new DemoModel().getLatestNews());

        assertEquals(1, stories.size());
        assertEquals("开局要点", stories.get(0).getTitle());
        assertEquals("android", clientHeaders.get("X-Client"));
    }

    /**
     * A screen that closes cancels its own request only; another screen's request still arrives.
     */
    @Test
    public void closingOneScreenLeavesAnotherScreensRequestRunning() throws Exception {
        bodies.put("/api/4/news/latest", "{\"date\":\"20240101\",\"stories\":[{\"title\":\"开局要点\"}]}");
        AtomicReference<List<LatestNewsEntity.StoriesBean>> shown = new AtomicReference<>();
        DemoPresenter closing = new DemoPresenter(new NewsView(new AtomicReference<>()));
        DemoPresenter open = new DemoPresenter(new NewsView(shown));
        closing.start();
        open.start();
        closing.onDestroy();

        long end = System.currentTimeMillis() + 5_000;
        while (shown.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("the open screen got no news", shown.get());
    }

    static class NewsView implements DemoContract.IDemoView {
        private final AtomicReference<List<LatestNewsEntity.StoriesBean>> shown;

        NewsView(AtomicReference<List<LatestNewsEntity.StoriesBean>> shown) {
            this.shown = shown;
        }

        @Override
        public void setPresenter(DemoContract.IDemoPresenter presenter) {
        }

        @Override
        public void setRefresh(boolean flag) {
        }

        @Override
        public void setNewData(List<LatestNewsEntity.StoriesBean> data) {
            shown.set(data);
        }
    }

    @Test
    public void unwrapHandsOnDataOrFailsWithTheServersMessage() throws Exception {
        ChessGameLiveService service = HttpManager.getInstance().createApi(ChessGameLiveService.class);
        bodies.put("/liveMatch/getMatchClubList.do", "{\"status_code\":\"200\",\"error_msg\":\"\",\"data\":{}}");
        assertNotNull(await(service.getFightList("7").compose(RxTransformer.unwrap())));

        bodies.put("/liveMatch/getMatchClubList.do", "{\"status_code\":\"500\",\"error_msg\":\"比赛不存在\"}");
        try {
            await(service.getFightList("7").compose(RxTransformer.unwrap()));
            throw new AssertionError("no error");
        } catch (ApiException e) {
            assertEquals("500", e.getCode());
            assertEquals("比赛不存在", e.getMessage());
        }
    }

    @Test
    public void gsonReadsEmptyOrNullNumbersAsZeroAndNullStringsAsEmpty() {
        Probe probe = GsonProvider.get().fromJson("{\"count\":\"\",\"score\":\"null\",\"name\":null}", Probe.class);
        assertEquals(0, probe.count);
        assertEquals(0D, probe.score, 0D);
        assertEquals("", probe.name);
        assertTrue(GsonProvider.get().toJson(new Probe()).contains("\"count\":0"));
    }

    static class Probe {
        int count;
        double score;
        String name;
    }

    /**
     * Waits for the first item, running the main looper that switchSchedulers delivers on.
     */
    static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(value::set, error::set);
        long end = System.currentTimeMillis() + 10_000;
        while (value.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (error.get() instanceof Exception) {
            throw (Exception) error.get();
        }
        assertNotNull("no answer in time", value.get());
        return value.get();
    }
}
