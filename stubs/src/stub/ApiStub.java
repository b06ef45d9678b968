package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the programme's mobile API, which can't be had here: a small HTTP server on this
 * machine that keeps users, projects, tasks, farmers, notes and images in memory, seeded from
 * stub-data.json, and answers the app's form POSTs with JSON under the models' field names. It
 * serves its own placeholder images under images/. Start: ApiStub [port]; the base URL is
 * http://127.0.0.1:port/.
 */
public class ApiStub {

    public static class Data {
        public List<User> users;
        public List<Project> projects;
        public List<Task> tasks;
        public List<Farmer> farmers;
        public List<Note> notes;
    }

    public static class User {
        public String userid, groupid, username, password, name;
        public int is_agronomist, is_inspector, points;
    }

    public static class Project {
        public String project_id, name;
        public List<String> images;
    }

    public static class Task {
        public String project_task_id, project_task_user_id, task_id, project_id, userid, name, status,
                start_date, end_date, time, job_sheet_desc;
        public int points;
        public List<String> images;
    }

    public static class Farmer {
        public int atd_id, status;
        public String userid, project_id, task_id, farmer_name, task_name, description, start_date, end_date,
                start_time, project_task_user_id, cps_id;
        public List<String> images;
    }

    public static class Note {
        public String project_note_id, project_id, project_task_id, user_name, comment, add_datetime;
        public int apn_id, atd_id;
        public List<Comment> previous_comments = new ArrayList<>();
    }

    public static class Comment {
        public int apn_id;
        public String project_note_id, user_name, comment, add_datetime;
    }

    private static final String COOKIE = "CDMSSESSION";
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final Map<String, User> sessions = new HashMap<>();
    public Data data;

    public ApiStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        reset();
    }

    public static void main(String[] args) throws IOException {
        ApiStub stub = new ApiStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stub.start();
        System.out.println("API stand-in at " + stub.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Back to the seed data, with no one logged in.
     */
    public synchronized void reset() {
        try (InputStream in = ApiStub.class.getResourceAsStream("/stub-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sessions.clear();
    }

    private static <T> T first(List<T> items, Predicate<T> wanted) {
        for (T item : items) {
            if (wanted.test(item)) {
                return item;
            }
        }
        return null;
    }

    public Task task(String projectTaskId) {
        return first(data.tasks, task -> task.project_task_id.equals(projectTaskId));
    }

    public Farmer farmer(String atdId) {
        return first(data.farmers, farmer -> String.valueOf(farmer.atd_id).equals(atdId));
    }

    public Note note(String projectNoteId) {
        return first(data.notes, note -> note.project_note_id.equals(projectNoteId));
    }

    private User user(String userid) {
        return first(data.users, user -> user.userid.equals(userid));
    }

    private Project project(String projectId) {
        return first(data.projects, project -> project.project_id.equals(projectId));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.contains("/images/")) {
            serveImage(exchange, path.substring(path.lastIndexOf('/') + 1));
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Object answer = answer(endpoint, form, exchange);
        if (answer == null) {
            send(exchange, 404, "text/plain", "unknown endpoint".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String endpoint, Map<String, String> form, HttpExchange exchange) {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        switch (endpoint) {
            case "userlogin":
                return map("userlogin", login(form, exchange));
            case "getworkerproject":
                return map("getworkerproject", workerProjects(form.get("userid")));
            case "updateprojecttaskstatus":
                return map("updateprojecttaskstatus", updateTask(form));
            case "getfarmerslist":
                return map("getfarmerslist", farmers(form));
            case "updatefarmertaskstatus":
                return map("updatefarmertaskstatus", updateFarmer(form));
            case "submitnotes":
            case "agsubmitnotes":
                return map("submitnotes", submitNote(endpoint.startsWith("ag"), form, exchange));
            case "tasknotes":
            case "agtasknotes":
                return map("tasknotes", notes(form, endpoint.startsWith("ag") ? "atd_id" : "project_task_id"));
            case "projectnotes":
                return map("projectnotes", notes(form, null));
            case "imagelist":
            case "taskimages":
            case "agtaskimages":
                return map("imagelist", images(endpoint, form, base));
            default:
                return null;
        }
    }

    private Map<String, Object> login(Map<String, String> form, HttpExchange exchange) {
        for (User user : data.users) {
            if (user.username.equals(form.get("username")) && user.password.equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
                Map<String, Object> info = map("userid", user.userid, "groupid", user.groupid,
                        "is_agronomist", user.is_agronomist, "is_inspector", user.is_inspector);
                return ok("1", "Welcome " + user.name, "user_info", info);
            }
        }
        return fail("0", "Invalid username or password");
    }

    private Map<String, Object> workerProjects(String userid) {
        User user = user(String.valueOf(userid));
        if (user == null) {
            return fail("0", "Unknown user");
        }
        List<Map<String, Object>> projects = new ArrayList<>();
        for (Project project : data.projects) {
            List<Task> tasks = new ArrayList<>();
            for (Task task : data.tasks) {
                if (task.userid.equals(user.userid) && task.project_id.equals(project.project_id)) {
                    tasks.add(task);
                }
            }
            if (!tasks.isEmpty()) {
                projects.add(map("project_id", project.project_id, "name", project.name, "tasks", tasks));
            }
        }
        return ok("1", "", "points", user.points + " points", "projects", projects);
    }

    private Map<String, Object> updateTask(Map<String, String> form) {
        Task task = first(data.tasks, candidate -> candidate.project_task_user_id.equals(form.get("project_task_user_id"))
                && candidate.task_id.equals(form.get("task_id")));
        String status = form.get("status");
        if (task == null || !("0".equals(status) || "1".equals(status))) {
            return fail("0", "Unknown task or status");
        }
        User user = user(task.userid);
        if ("1".equals(status) && !"1".equals(task.status)) {
            user.points += task.points;
        }
        task.status = status;
        return ok("1", "Task updated", "points", user.points + " points");
    }

    private Map<String, Object> farmers(Map<String, String> form) {
        List<Farmer> farmers = new ArrayList<>();
        for (Farmer farmer : data.farmers) {
            if (farmer.userid.equals(form.get("userid")) && farmer.project_id.equals(form.get("project_id"))
                    && farmer.task_id.equals(form.get("task_id"))) {
                farmers.add(farmer);
            }
        }
        return farmers.isEmpty() ? fail(0, "No farmers for this task") : ok(1, "", "farmers", farmers);
    }

    private Map<String, Object> updateFarmer(Map<String, String> form) {
        String status = form.get("status");
        for (Farmer farmer : data.farmers) {
            if (farmer.project_task_user_id.equals(form.get("project_task_user_id"))
                    && farmer.cps_id.equals(form.get("cps_id")) && ("0".equals(status) || "1".equals(status))) {
                farmer.status = Integer.parseInt(status);
                return ok(1, "Status updated");
            }
        }
        return fail(0, "Unknown farmer task or status");
    }

    private Map<String, Object> submitNote(boolean byFarmer, Map<String, String> form, HttpExchange exchange) {
        User user = null;
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
            if (cookie.startsWith(COOKIE + "=")) {
                user = sessions.get(cookie.substring(COOKIE.length() + 1));
            }
        }
        String comment = form.get("comment");
        if (user == null) {
            return fail("0", "Your session has ended, please log in again");
        }
        if (comment == null || comment.trim().isEmpty() || project(String.valueOf(form.get("project_id"))) == null) {
            return fail("0", "Unknown project or empty note");
        }
        Note replyTo = null;
        Farmer farmer = null;
        String replyId = form.get(byFarmer ? "apn_id" : "project_note_id");
        if (byFarmer) {
            farmer = farmer(form.get("atd_id"));
            for (Note note : data.notes) {
                for (Comment previous : note.previous_comments) {
                    if (String.valueOf(previous.apn_id).equals(replyId)) {
                        replyTo = note;
                    }
                }
                if (String.valueOf(note.apn_id).equals(replyId)) {
                    replyTo = note;
                }
            }
            if (farmer == null) {
                return fail("0", "Unknown farmer task");
            }
        } else {
            replyTo = note(String.valueOf(replyId));
            if (task(String.valueOf(form.get("project_task_id"))) == null) {
                return fail("0", "Unknown task");
            }
        }
        if (replyId != null && !"0".equals(replyId) && replyTo == null) {
            return fail("0", "Unknown note");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int apnId = byFarmer ? nextApnId() : 0;
        if (replyTo == null) {
            replyTo = new Note();
            replyTo.project_note_id = String.valueOf(data.notes.size() + 1);
            replyTo.project_id = form.get("project_id");
            replyTo.project_task_id = form.get("project_task_id");
            replyTo.atd_id = farmer == null ? 0 : farmer.atd_id;
            replyTo.apn_id = apnId;
            replyTo.user_name = user.name;
            replyTo.comment = comment;
            replyTo.add_datetime = now;
            data.notes.add(replyTo);
        } else {
            Comment reply = new Comment();
            reply.apn_id = apnId;
            reply.project_note_id = replyTo.project_note_id;
            reply.user_name = user.name;
            reply.comment = comment;
            reply.add_datetime = now;
            replyTo.previous_comments.add(reply);
        }
        return ok("1", "Note saved", "pcomments", map("project_note_id", replyTo.project_note_id,
                "user_name", user.name, "comment", comment, "add_datetime", now));
    }

    private int nextApnId() {
        int max = 0;
        for (Note note : data.notes) {
            max = Math.max(max, note.apn_id);
            for (Comment comment : note.previous_comments) {
                max = Math.max(max, comment.apn_id);
            }
        }
        return max + 1;
    }

    /**
     * The notes of a project, or of its task or farmer's task when key names that form field.
     */
    private Map<String, Object> notes(Map<String, String> form, String key) {
        Project project = project(String.valueOf(form.get("project_id")));
        if (project == null) {
            return fail(0, "Unknown project");
        }
        List<Note> notes = new ArrayList<>();
        for (Note note : data.notes) {
            boolean matches = key == null || ("atd_id".equals(key)
                    ? String.valueOf(note.atd_id).equals(form.get(key))
                    : note.atd_id == 0 && String.valueOf(note.project_task_id).equals(form.get(key)));
            if (note.project_id.equals(project.project_id) && matches) {
                notes.add(note);
            }
        }
        if (notes.isEmpty()) {
            return fail(0, "No notes found");
        }
        List<Map<String, Object>> names = new ArrayList<>();
        names.add(map("project_name", project.name));
        return ok(1, "", "project_name", names, "notes", notes);
    }

    private Map<String, Object> images(String endpoint, Map<String, String> form, String base) {
        List<String> names = null;
        if (project(String.valueOf(form.get("project_id"))) != null) {
            if (endpoint.equals("imagelist")) {
                names = project(form.get("project_id")).images;
            } else if (endpoint.equals("taskimages") && task(String.valueOf(form.get("project_task_id"))) != null) {
                names = task(form.get("project_task_id")).images;
            } else if (endpoint.equals("agtaskimages") && farmer(form.get("atd_id")) != null) {
                names = farmer(form.get("atd_id")).images;
            }
        }
        if (names == null) {
            return fail("0", "Unknown project, task or farmer");
        }
        List<Map<String, Object>> images = new ArrayList<>();
        for (String name : names) {
            images.add(map("image", base + name));
        }
        return ok("1", "", "images", images);
    }

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = ApiStub.class.getResourceAsStream("/images/" + name)) {
            if (in == null) {
                send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object flag, String msg, Object... more) {
        Map<String, Object> map = map("success_flag", flag, "msg", msg);
        map.putAll(map(more));
        return map;
    }

    private static Map<String, Object> fail(Object flag, String msg) {
        return ok(flag, msg);
    }
}
