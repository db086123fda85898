package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the vendor's HTTP API that RegisterUtils calls (api.example and
 * vendor-api.example): a small server on 127.0.0.1. Customers, passwords, trees and stream
 * addresses come from api_data.json beside this file. It issues its tokens and checks them: a
 * token it never issued gets 401, a wrong password gets no token. Pan/tilt positions, push
 * registrations and reported messages are kept and printed. AppToken, PassToken and REF are
 * passed through unread. Run alone: java standin.ApiStandIn PORT (with Gson on the class path),
 * then point the app at it with -Dbcam.api.url=http://127.0.0.1:PORT.
 */
public class ApiStandIn implements HttpHandler {

	private final JsonArray customers;
	private final Set<String> authTokens = new HashSet<String>();
	private final Map<String, JsonObject> loginTokens = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> screenTokens = new HashMap<String, JsonObject>();
	private final Map<String, int[]> positions = new HashMap<String, int[]>();
	private final Map<String, JsonObject> registrations = new HashMap<String, JsonObject>();
	private HttpServer server;

	private ApiStandIn(String dataFile) throws IOException {
		try (FileReader reader = new FileReader(dataFile)) {
			customers = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("customers");
		}
	}

	public static ApiStandIn start(int port, String dataFile) throws IOException {
		ApiStandIn standIn = new ApiStandIn(dataFile);
		standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		standIn.server.createContext("/", standIn);
		standIn.server.start();
		return standIn;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), "stubs/standin/api_data.json");
		System.out.println("API stand-in on http://127.0.0.1:" + args[0]);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The pan and tilt of a camera, moved by UpdateCameraPTZ from 0, 0. */
	public synchronized int[] position(String cameraId) {
		return positions.containsKey(cameraId) ? positions.get(cameraId).clone() : new int[2];
	}

	/** A device's registration: DeviceToken, CustomerId, ActivationStatus, and the Messages it opened. */
	public synchronized JsonObject registration(String deviceId) {
		return registrations.get(deviceId);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		JsonObject request = JsonParser.parseReader(
				new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
		String path = exchange.getRequestURI().getPath();
		JsonObject answer = new JsonObject();
		int status = HttpURLConnection.HTTP_OK;
		if (path.equals("/General/GAT")) {
			answer.addProperty("AuthToken", issue(null, null));
		} else if (!authTokens.contains(text(request, "AuthToken"))) {
			status = HttpURLConnection.HTTP_UNAUTHORIZED;
		} else {
			status = answer(path, request, answer);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, status == HttpURLConnection.HTTP_OK ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			if (status == HttpURLConnection.HTTP_OK) {
				out.write(body);
			}
		}
	}

	/** Fills the answer to a request that carries a known AuthToken, and gives its HTTP status. */
	private int answer(String path, JsonObject request, JsonObject answer) {
		String token = text(request, "Token");
		JsonObject customer = screenTokens.get(token);
		switch (path) {
		case "/BCam/DoLogin":
			for (JsonElement element : customers) {
				JsonObject known = element.getAsJsonObject();
				if (text(known, "username").equals(text(request, "Username"))
						&& text(known, "password").equals(text(request, "Password"))) {
					answer.addProperty("Token", issue(loginTokens, known));
				}
			}
			return HttpURLConnection.HTTP_OK;
		case "/General/GSD":
			JsonObject data = new JsonObject();
			if ("issue".equals(text(request, "Activity"))) {
				if (!loginTokens.containsKey(token)) {
					return HttpURLConnection.HTTP_UNAUTHORIZED;
				}
				data.addProperty("BCamToken", issue(screenTokens, loginTokens.get(token)));
			} else if (customer == null) {
				return HttpURLConnection.HTTP_UNAUTHORIZED;
			} else {
				data.add("Result", nodes(customer, "data-m3u8".equals(text(request, "Activity")), null));
			}
			answer.addProperty("JsonData", data.toString());
			return HttpURLConnection.HTTP_OK;
		case "/BCam/GetSelectedCamerasStream":
			if (customer == null) {
				return HttpURLConnection.HTTP_UNAUTHORIZED;
			}
			JsonObject streams = new JsonObject();
			streams.add("Result", nodes(customer, true, request.getAsJsonArray("CameraIDList")));
			answer.addProperty("SelectedCameraStreamData", streams.toString());
			return HttpURLConnection.HTTP_OK;
		case "/BCam/UpdateCameraPTZ":
			String cameraId = text(request, "CameraID");
			JsonArray camera = new JsonArray();
			camera.add(cameraId);
			if (customer == null || nodes(customer, true, camera).size() == 0) {
				return HttpURLConnection.HTTP_UNAUTHORIZED;
			}
			int[] position = positions.computeIfAbsent(cameraId, id -> new int[2]);
			int gap = request.get("Gap").getAsInt();
			switch (text(request, "Direction")) {
			case "1": position[1] += gap; break;
			case "2": position[1] -= gap; break;
			case "3": position[0] -= gap; break;
			case "4": position[0] += gap; break;
			default: return HttpURLConnection.HTTP_BAD_REQUEST;
			}
			System.out.println("stand-in: camera " + cameraId + " pan " + position[0] + " tilt " + position[1]);
			return HttpURLConnection.HTTP_OK;
		case "/BPN/SubcriberRegistration":
			JsonObject registration = new JsonObject();
			for (String field : new String[] { "DeviceToken", "CustomerId", "ActivationStatus" }) {
				registration.add(field, request.get(field));
			}
			JsonObject previous = registrations.get(text(request, "DeviceId"));
			registration.add("Messages", previous == null ? new JsonArray() : previous.get("Messages"));
			registrations.put(text(request, "DeviceId"), registration);
			System.out.println("stand-in: device " + text(request, "DeviceId") + " registered " + registration);
			return HttpURLConnection.HTTP_OK;
		case "/BPN/VendorMessageActivation":
			JsonObject registered = registrations.get(text(request, "DeviceId"));
			if (registered == null) {
				return HttpURLConnection.HTTP_NOT_FOUND;
			}
			registered.getAsJsonArray("Messages").add(text(request, "MessageId"));
			System.out.println("stand-in: device " + text(request, "DeviceId") + " opened message " + text(request, "MessageId"));
			return HttpURLConnection.HTTP_OK;
		default:
			return HttpURLConnection.HTTP_NOT_FOUND;
		}
	}

	/**
	 * The customer's tree without stream addresses, or only its cameras with theirs; ids, when
	 * given, keep only those cameras.
	 */
	private JsonArray nodes(JsonObject customer, boolean cameras, JsonArray ids) {
		JsonArray result = new JsonArray();
		for (JsonElement element : customer.getAsJsonArray("tree")) {
			JsonObject node = element.getAsJsonObject().deepCopy();
			if (!cameras) {
				node.remove("streamUrl");
				result.add(node);
			} else if (node.has("streamUrl") && (ids == null || ids.contains(node.get("id")))) {
				result.add(node);
			}
		}
		return result;
	}

	private String issue(Map<String, JsonObject> tokens, JsonObject customer) {
		String token = UUID.randomUUID().toString();
		if (tokens == null) {
			authTokens.add(token);
		} else {
			tokens.put(token, customer);
		}
		return token;
	}

	private static String text(JsonObject object, String field) {
		JsonElement value = object.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
