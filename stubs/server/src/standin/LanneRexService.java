// Stand-in for the LanneRex survey service: serves the survey definition in data/survey.json by app and survey id, and keeps the answers posted to it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET  /lannerex/survey?app=A&survey=S   the survey whose "app_id" and "survey_id" are A and S;
 *                                         "${base}" in it becomes this server's address
 * POST /lannerex/answers?app=A&survey=S  keeps the body (the answers as JSON), answers {"status":"OK"}
 * GET  /lannerex/answers?app=A&survey=S  the bodies kept for that survey, as a JSON array
 * GET  /lannerex/files/NAME              data/NAME, for NAME starting with "lannerex"
 * An unknown survey gives 404.
 */
public class LanneRexService implements HttpHandler {
	private final File dataDir;
	private final Map<String, List<String>> answers = new HashMap<>();

	public LanneRexService(File dataDir) {
		this.dataDir = dataDir;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = StandInServer.query(ex);
			String method = ex.getRequestMethod();
			if (path.startsWith("/lannerex/files/") && method.equals("GET")) {
				String name = path.substring("/lannerex/files/".length());
				File file = new File(dataDir, name);
				if (!name.startsWith("lannerex") || name.contains("/") || !file.isFile()) {
					send(ex, 404, "text/plain", "no such file");
					return;
				}
				StandInServer.send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
				return;
			}
			String survey = findSurvey(query.get("app"), query.get("survey"));
			String key = query.get("app") + "\n" + query.get("survey");
			if (path.equals("/lannerex/survey") && method.equals("GET")) {
				if (survey == null) {
					send(ex, 404, "application/json", "{\"error\":\"no such survey\"}");
					return;
				}
				String host = ex.getRequestHeaders().getFirst("Host");
				send(ex, 200, "application/json", survey.replace("${base}", "http://" + host));
			} else if (path.equals("/lannerex/answers") && survey == null) {
				send(ex, 404, "application/json", "{\"error\":\"no such survey\"}");
			} else if (path.equals("/lannerex/answers") && method.equals("POST")) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				if (!body.startsWith("{")) {
					send(ex, 400, "application/json", "{\"error\":\"answers must be a JSON object\"}");
					return;
				}
				synchronized (answers) {
					answers.computeIfAbsent(key, k -> new ArrayList<>()).add(body);
				}
				send(ex, 200, "application/json", "{\"status\":\"OK\"}");
			} else if (path.equals("/lannerex/answers") && method.equals("GET")) {
				synchronized (answers) {
					send(ex, 200, "application/json", "[" + String.join(",", answers.getOrDefault(key, new ArrayList<>())) + "]");
				}
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} finally {
			ex.close();
		}
	}

	/** The text of the data file if it holds the survey with these ids, else null. */
	private String findSurvey(String app, String survey) throws IOException {
		File file = new File(dataDir, "survey.json");
		if (app == null || survey == null || !file.isFile())
			return null;
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		return app.equals(field(text, "app_id")) && survey.equals(field(text, "survey_id")) ? text : null;
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		StandInServer.send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
