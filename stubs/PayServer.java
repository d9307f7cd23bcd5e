/*
 * 支付服务器的替身（真服务器无法获得）：JDK 自带的 HTTP 服务器，收 POST 来的扁平 JSON 请求，
 * 回显收到的字段并加 respCode "0000"；请求没有 application 时回 respCode "9998" 与 respDesc。
 * 运行：java stubs/PayServer.java <端口>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayServer {

	private static final String STRING = "\"((?:[^\"\\\\]|\\\\.)*)\"";
	private static final Pattern FIELD = Pattern.compile(STRING + "\\s*:\\s*" + STRING);

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("PayServer on 127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StringBuilder answer = new StringBuilder("{");
				boolean hasApplication = false;
				Matcher field = FIELD.matcher(new String(exchange.getRequestBody()
						.readAllBytes(), StandardCharsets.UTF_8));
				while (field.find()) {
					// 字段原样（连同转义）回显
					answer.append(field.group()).append(',');
					hasApplication |= field.group(1).equals("application")
							&& !field.group(2).isEmpty();
				}
				answer.append(hasApplication ? "\"respCode\":\"0000\"}"
						: "\"respCode\":\"9998\",\"respDesc\":\"缺少 application\"}");
				byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
