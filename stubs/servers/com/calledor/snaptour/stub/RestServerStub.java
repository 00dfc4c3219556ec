/*
 * Stand-in for the app's REST server, which can't be had: the server behind ServerConstants.WAS
 * (port 18001, every CmdService call as "?cmd=...", uploads served back under /uploadFile/) and its
 * file server (port 9201, "/files/<resolution>/<path>" and "/files/share/<page>"), on loopback.
 * Written from the app's calls and beans: the answer is {rcode, rmsg, entity} with rcode 1 for
 * success and the codes the callers branch on. It keeps members, plans, applications, friends, bans,
 * favours, alerts, boards, Q&A, chat rooms, locks and reports in memory for the run and computes
 * every answer from them. The SMS and mail gateways are outside services: the codes and mails it
 * would send are kept for the tests and the start (smsCode, mails). Terms, notices, FAQ and
 * categories come from board.json beside this file, as an administrator would have written them.
 */
package com.calledor.snaptour.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RestServerStub {

    /** The host the app is pointed at: ServerConstants reads it from the system property snaptour.host. */
    public static final String HOST = System.getProperty("snaptour.host", "http://127.0.0.1");
    public static final int WAS_PORT = 18001, FILE_PORT = 9201;

    // rcodes: the server's own (ApiConstant) and the ones the callers branch on
    private static final int OK = 1, INVALID_PARAM = 1000, NOT_EXIST_ROW = 1001, NOT_MATCH_PASSWORD = 1002,
            NOT_EXIST_AUTH = 1007, NOT_DEFINE_METHOD = 1008, EXIST_ALREADY = 1015, SMS_INVALID_PHONE = 1028,
            WRONG_LOGIN = 5002, WRONG_AUTH_NUMBER = 5100;
    // entity of a chat call that can't be carried out ("transaction invalid")
    private static final int INVALID = 99;
    // member status (MemberBaseConstants)
    private static final int STATUS_OK = 100, STATUS_STOP = 40, STATUS_WITHDRAW = 98;
    // plan status, application status, friend status
    private static final int PLAN_OPEN = 10, PLAN_FINAL = 110, APPLIED = 10, APPROVED = 100, REJECTED = 20,
            FRIEND_WAIT = 10, FRIEND = 100, FRIEND_REJECTED = 99;
    // alert detail types
    private static final int ALERT_FRIEND = 10, ALERT_PLAN = 20, ALERT_QNA = 30;
    // chat room events (msg_type of a 2100)
    private static final int JOIN = 96, EXIT = 97, KICK = 98;
    // member fields the server keeps to itself
    private static final String[] HIDDEN = {"pw", "acKey", "lati", "longi", "registrationKey", "deviceType", "emailAuthToken"};
    private static final Gson GSON = new Gson();

    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<Integer, JsonObject> members = new LinkedHashMap<>(), plans = new LinkedHashMap<>(),
            manys = new LinkedHashMap<>(), alerts = new LinkedHashMap<>(), boards = new LinkedHashMap<>(),
            rooms = new LinkedHashMap<>();
    private final List<JsonObject> friends = new ArrayList<>(), cates = new ArrayList<>(), reports = new ArrayList<>();
    private final Map<Integer, List<Integer>> contacts = new HashMap<>();
    private final Map<Integer, Set<Integer>> roomBans = new HashMap<>();
    private final Map<String, Integer> favors = new HashMap<>();       // "from>to" -> 1 like, 2 dislike
    private final Set<String> bans = new HashSet<>(), locks = new HashSet<>();
    private final Map<String, String[]> phoneAuths = new HashMap<>(); // token -> {phone, code, verified}
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final List<String> mails = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> failing = new HashMap<>();
    private final Random random = new Random();
    private ChatServerStub chat;

    /**
     * Starts both servers on loopback and points the app at them (before ServerConstants is loaded),
     * passing room membership changes to the chat stand-in as room events.
     */
    public static RestServerStub start(ChatServerStub chat) throws IOException {
        System.setProperty("snaptour.host", HOST);
        RestServerStub stub = new RestServerStub();
        stub.chat = chat;
        stub.loadBoard();
        stub.serve(WAS_PORT, stub::was);
        stub.serve(FILE_PORT, ex -> stub.sendFile(ex, ex.getRequestURI().getPath().replaceFirst("^/files/[^/]+/", "")));
        return stub;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        servers.clear();
    }

    /** The last code the SMS gateway would have sent to this phone (as the app sent it), or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The mails the mail server would have sent, one "to: text" line each. */
    public List<String> mails() {
        return new ArrayList<>(mails);
    }

    /** The reports kept for an administrator (kind plan, member or chat). */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    // The administrator's side, which the app has no screen for.

    /** Answers a question: it moves to the answered list and its writer gets an alert. */
    public synchronized void answerQna(int boardNo, String answer) {
        JsonObject b = boards.get(boardNo);
        b.addProperty("answer", answer);
        b.add("answerDT", now());
        b.addProperty("boardStatus", 101);
        alert(gi(b, "memFK"), ALERT_QNA, 10, "Your question \"" + gs(b, "title") + "\" has been answered", -1, boardNo);
    }

    /** Marks a plan as recommended (the board shows the first one on top). */
    public synchronized void recommendPlan(int planNo) {
        plans.get(planNo).addProperty("boRecomm", 1);
    }

    /** Stops a member: no login, and the phone number reads as a stopped member's. */
    public synchronized void stopMember(int memNo) {
        members.get(memNo).addProperty("status", STATUS_STOP);
    }

    /** The next `times` calls of this cmd fail as a dropped connection does (the client gets an IOException); 0 ends it. */
    public synchronized void fail(String cmd, int times) {
        if (times > 0) failing.put(cmd, times);
        else failing.remove(cmd);
    }

    private void serve(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST.replaceFirst("^http://", "")), port), 0);
        server.createContext("/", handler);
        server.start();
        servers.add(server);
    }

    private void loadBoard() throws IOException {
        try (InputStream in = RestServerStub.class.getResourceAsStream("board.json")) {
            JsonObject data = new JsonParser().parse(new InputStreamReader(in, UTF_8)).getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("cates")) cates.add(e.getAsJsonObject());
            for (JsonElement e : data.getAsJsonArray("boards")) {
                JsonObject b = e.getAsJsonObject();
                int no = next("board");
                b.addProperty("boardNo", no);
                b.addProperty("status", 1);
                b.add("regDT", date(gs(b, "regDT")));
                boards.put(no, b);
            }
        }
    }

    private void was(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/uploadFile/")) {
            sendFile(ex, path.substring("/uploadFile/".length()));
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), params);
        JsonObject res;
        synchronized (this) {
            Integer left = failing.remove(params.getOrDefault("cmd", ""));
            if (left != null) {
                if (left > 1) failing.put(params.get("cmd"), left - 1);
                ex.sendResponseHeaders(200, 1);
                ex.close();
                return;
            }
            try {
                res = handle(params.getOrDefault("cmd", ""), new P(params));
            } catch (RuntimeException e) {
                res = fail(INVALID_PARAM, "Invalid parameter: " + e);
            }
        }
        send(ex, 200, "application/json; charset=UTF-8", res.toString().getBytes(UTF_8));
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] body = files.get(name);
        if (body == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, String.valueOf(URLConnection.guessContentTypeFromName(name)), body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // Query and form body alike; the app's interceptor appends "&langType=N" to every body.
    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private JsonObject handle(String cmd, P p) {
        int memNo = p.i("memNo"), viewer = p.i("actionMemNo");
        JsonObject m;
        switch (cmd) {
            // sign-in, sign-up and the member's own settings
            case "loginWithId":
                m = byField("phone", p.s("id"));
                if (m == null || !Objects.equals(gs(m, "pw"), p.s("pw"))) return fail(WRONG_LOGIN, "Wrong ID or password");
                return login(m);
            case "loginWithAcKey":
                m = byAcKey(p.i("joinChannel"), p.s("acKey"));
                return m == null ? fail(WRONG_LOGIN, "This account is not registered") : login(m);
            case "chkDuplicationForId":
                m = byField("phone", p.s("id"));
                return ok(m == null ? 0 : gi(m, "status") == STATUS_STOP ? 2 : 1);
            case "chkDuplicationForEmail":
                return ok(byField("email", p.s("email")) == null ? 0 : 1);
            case "chkDuplicationForNick":
                return ok(byField("nick", p.s("nick")) == null ? 0 : 1);
            case "sendAuthSMS": {
                if (empty(p.s("phone"))) return fail(SMS_INVALID_PHONE, "Invalid phone number");
                String code = String.format("%06d", random.nextInt(1000000)), token = UUID.randomUUID().toString();
                phoneAuths.put(token, new String[]{p.s("phone"), code, null});
                smsCodes.put(p.s("phone"), code);
                return ok(token);
            }
            case "chkPhoneAuthNumber": {
                String[] auth = phoneAuths.get(p.s("phoneAuthToken"));
                if (auth == null) return fail(NOT_EXIST_ROW, "Request a new code");
                if (!auth[1].equals(p.s("authNumber"))) return fail(WRONG_AUTH_NUMBER, "Incorrect code");
                auth[2] = "verified";
                return ok(null);
            }
            case "sendAuthNumberUseEmail": {
                m = byField("phone", p.s("id"));
                if (m == null) return fail(NOT_EXIST_ROW, "No member with this ID");
                String code = String.format("%06d", random.nextInt(1000000));
                m.addProperty("emailAuthToken", code);
                mails.add(gs(m, "email") + ": Your verification code is " + code);
                JsonObject entity = member(gi(m, "memNo"), gi(m, "memNo"));
                entity.addProperty("emailAuthToken", code);
                return ok(entity);
            }
            case "sendAuthLinkEmailWithPhone": {
                m = byField("phone", p.s("phone"));
                if (m == null || !verified(p.s("phoneAuthToken"), p.s("phone"))) return fail(NOT_EXIST_AUTH, "The phone number is not verified");
                String token = UUID.randomUUID().toString();
                m.addProperty("emailAuthToken", token);
                mails.add(gs(m, "email") + ": Set a new password: snaptour://reset_password?token=" + token);
                return ok(null);
            }
            case "uptMemberWithEmailAuthTokenForPwTemp":
            case "uptMemberWithEmailAuthTokenForPw":
                m = p.s("id") != null ? byField("phone", p.s("id")) : byField("emailAuthToken", p.s("emailAuthToken"));
                if (m == null || !m.has("emailAuthToken") || m.get("emailAuthToken").isJsonNull()) return fail(NOT_EXIST_AUTH, "The reset request has expired");
                m.addProperty("pw", p.s("newPw"));
                m.remove("emailAuthToken");
                return ok(null);
            case "joinMember":
                if (!verified(p.s("phoneAuthToken"), p.s("phone"))) return fail(NOT_EXIST_AUTH, "The phone number is not verified");
                return join(p, 1, null);
            case "joinMemberForExternal":
                if (empty(p.s("acKey")) || byAcKey(p.i("joinChannel"), p.s("acKey")) != null) return fail(EXIST_ALREADY, "This account is already registered");
                return join(p, p.i("joinChannel"), p.s("acKey"));
            case "withdrawMember":
                return setMember(memNo, "status", STATUS_WITHDRAW);
            case "getMemberCooked":
                m = member(memNo, viewer);
                return m == null ? fail(NOT_EXIST_ROW, "No such member") : ok(m);
            case "uptMemberForRegistrationKey":
                setMember(memNo, "deviceType", p.i("deviceType"));
                return setMember(memNo, "registrationKey", p.s("registrationKey"));
            case "uptMemberForWantgo":
                return setMember(memNo, "boWantgo", p.i("boWantgo"));
            case "uptMemberForIntro":
                return setMember(memNo, "intro", p.s("intro"));
            case "uptMemberForImages":
                if (!members.containsKey(memNo)) return fail(NOT_EXIST_ROW, "No such member");
                for (int k = 1; k <= 6; k++) if (p.s("img" + k) != null) setMember(memNo, "img" + k, p.s("img" + k));
                return ok(null);
            case "uptMemberForPw":
                m = members.get(memNo);
                if (m == null || !Objects.equals(gs(m, "pw"), p.s("orgPw"))) return fail(NOT_MATCH_PASSWORD, "Wrong password");
                return setMember(memNo, "pw", p.s("newPw"));
            case "uptMemberForPhone":
                if (!verified(p.s("phoneAuthToken"), p.s("phone"))) return fail(NOT_EXIST_AUTH, "The phone number is not verified");
                if (byField("phone", p.s("phone")) != null) return fail(EXIST_ALREADY, "The phone number is already in use");
                return setMember(memNo, "phone", p.s("phone"));
            case "uptMemberForLatiAndLongiAndAddress":
                setMember(memNo, "lati", p.d("lati"));
                return setMember(memNo, "longi", p.d("longi"));

            // friends, favours and bans
            case "requestFriend":
                return requestFriend(p.i("memNoRecved"), p.i("memNoRequested"));
            case "requestFriends":
                for (int to : p.ints("memNoRecved")) requestFriend(to, p.i("memNoRequested"));
                return ok(null);
            case "acceptFriend":
            case "rejectFriend": {
                int from = p.i("memNoRequested"), to = p.i("memNoRecved");
                JsonObject f = friendship(from, to);
                if (f == null || gi(f, "status") != FRIEND_WAIT || gi(f, "memNoRecved") != to) return fail(NOT_EXIST_ROW, "No friend request");
                boolean accept = cmd.equals("acceptFriend");
                f.addProperty("status", accept ? FRIEND : FRIEND_REJECTED);
                for (JsonObject a : alerts.values())
                    if (gi(a, "memFK") == to && gi(a, "detailType") == ALERT_FRIEND && gi(a, "selfFK") == from && gi(a, "status") == 10)
                        a.addProperty("status", accept ? 20 : 30);
                return ok(null);
            }
            case "cancelFriend":
                friends.removeIf(f -> Objects.equals(gs(f, "friendKey"), p.s("friendKey")));
                return ok(null);
            case "favorMember":
                return favor(memNo, viewer, p.i("boFavor"));
            case "favorMembers":
                for (int to : p.ints("memNos")) favor(to, viewer, p.i("boFavor"));
                return ok(null);
            case "banMember":
                if (p.i("boBan") == 1) bans.add(viewer + ">" + memNo);
                else bans.remove(viewer + ">" + memNo);
                return ok(null);
            case "getListOfMyBanMember": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject x : members.values())
                    if (bans.contains(memNo + ">" + gi(x, "memNo"))) out.add(bean("memberBean", member(gi(x, "memNo"), memNo)));
                return ok(page(out, p));
            }
            case "getListOfMyFriend": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject f : friends) {
                    int other = gi(f, "memNoRequested") == memNo ? gi(f, "memNoRecved") : gi(f, "memNoRequested");
                    if (gi(f, "status") == FRIEND && friendship(memNo, other) == f && active(members.get(other)))
                        out.add(bean("memberBean", member(other, memNo), "friendBean", f.deepCopy()));
                }
                return ok(page(out, p));
            }
            case "getListOfMemberForDefault": {
                JsonObject me = members.get(memNo);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject x : members.values()) {
                    int no = gi(x, "memNo");
                    if (no == memNo || !active(x) || banned(memNo, no) || gi(x, "boViewMyProfileAround") == 0
                            || me != null && gi(x, "boViewMyProfileGender") == 0 && gi(x, "gender") == gi(me, "gender")
                            || !match(p.i("status"), gi(x, "status")) || !match(p.i("gender"), gi(x, "gender"))
                            || !inAge(x, p.i("startAge"), p.i("endAge")) || p.d("minRate") != -1 && score(no) < p.d("minRate")
                            || p.d("distance") != -1 && distance(me, x) > p.d("distance")
                            || !empty(p.s("name")) && !String.valueOf(gs(x, "nick")).contains(p.s("name"))) continue;
                    out.add(bean("memberBean", member(no, memNo)));
                }
                out.sort(Comparator.comparingDouble(b -> b.getAsJsonObject("memberBean").get("distance").getAsDouble()));
                return ok(page(out, p));
            }

            // alerts, boards and Q&A
            case "getListOfAlertForDefault": {
                List<Integer> statuses = p.ints("statuses");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : desc(alerts))
                    if (gi(a, "memFK") == memNo && match(p.i("type"), gi(a, "type")) && (statuses.isEmpty() || statuses.contains(gi(a, "status")))) {
                        out.add(alertBean(a, memNo));
                        a.addProperty("boRead", 1);   // the list is where the member reads them
                    }
                return ok(page(out, p));
            }
            case "getCountOfAlertForBoRead": {
                int count = 0;
                for (JsonObject a : alerts.values()) if (gi(a, "memFK") == memNo && gi(a, "boRead") == 0) count++;
                return ok(count);
            }
            case "getListOfBoardByAdvanSeqOrder":
                return ok(page(boardList(p.s("boardID"), p, false), p));
            case "getListOfNotice":
                return ok(page(boardList("notice", p, false), p));
            case "getListOfFAQ":
                return ok(page(boardList("faq", p, true), p));
            case "getListOfQna":
                return ok(page(boardList("qna", p, true), p));
            case "getListOfCate": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : cates) if (match(p.i("type"), gi(c, "type")) && match(p.i("parentNo"), gi(c, "parentFK"))) out.add(c);
                return ok(page(out, p));
            }
            case "insQNA": {
                m = members.get(memNo);
                if (m == null || empty(p.s("title"))) return fail(INVALID_PARAM, "Enter a title");
                int no = next("board");
                boards.put(no, obj("boardNo", no, "boardID", "qna", "memFK", memNo, "writerEmail", gs(m, "email"),
                        "writerNameOrNick", gs(m, "nick"), "title", p.s("title"), "contents", p.s("contents"),
                        "cate1FK", p.i("cate1No"), "status", 1, "boardStatus", 100, "regDT", now()));
                return ok(null);
            }
            case "uploadFilesWithBase64": {
                JsonArray payloads = b64json(p.s("payloads")), exts = b64json(p.s("exts")), thumbs = b64json(p.s("boThumbs"));
                List<JsonObject> out = new ArrayList<>();
                for (int k = 0; k < payloads.size(); k++) {
                    String ext = exts.get(k).getAsString(), name = "up/" + next("file") + "." + ext;
                    files.put(name, Base64.getMimeDecoder().decode(payloads.get(k).getAsString()));
                    out.add(obj("url", name, "fileName", name.substring(3), "ext", ext, "boThumb", thumbs.get(k).getAsLong(),
                            "prefixUrl", HOST + ":" + FILE_PORT + "/files/", "widths", Arrays.asList(100, 240, 480, 720, 1080)));
                }
                return ok(out);
            }

            // plans and applications
            case "insPlanTogetherAdvance": {
                if (!active(members.get(memNo))) return fail(NOT_EXIST_ROW, "No such member");
                int no = next("plan");
                JsonObject pl = obj("planNo", no, "memFK", memNo, "type", p.i("type"), "boRecomm", 0, "regDT", now());
                plans.put(no, pl);
                setPlan(pl, p);
                return ok(no);
            }
            case "uptPlanAdvance": {
                JsonObject pl = plans.get(p.i("planNo"));
                if (pl == null) return fail(NOT_EXIST_ROW, "The plan no longer exists");
                if (gi(pl, "memFK") != memNo) return fail(NOT_EXIST_AUTH, "Only the writer can change the plan");
                setPlan(pl, p);
                return ok(null);
            }
            case "delPlan": {
                JsonObject pl = plans.get(p.i("planNo"));
                if (pl == null || gi(pl, "memFK") != memNo) return fail(NOT_EXIST_AUTH, "Only the writer can delete the plan");
                plans.remove(p.i("planNo"));
                manys.values().removeIf(a -> gi(a, "parentFK") == p.i("planNo"));
                return ok(null);
            }
            case "getListOfPlanForDefault": {
                List<Integer> statuses = p.ints("statuses");
                String keyword = empty(p.s("keyword")) ? null : p.s("keyword").toLowerCase();
                JsonObject from = date(p.s("startYMD")), to = date(p.s("endYMD"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject pl : desc(plans)) {
                    JsonObject writer = members.get(gi(pl, "memFK"));
                    long start = time(pl.get("startDT")), end = time(pl.get("endDT"));
                    if (!active(writer) || banned(viewer, gi(pl, "memFK")) || !match(p.i("boRecomm"), gi(pl, "boRecomm"))
                            || !match(p.i("type"), gi(pl, "type")) || !statuses.isEmpty() && !statuses.contains(gi(pl, "status"))
                            || !match(p.i("memGender"), gi(writer, "gender")) || !match(p.i("whereType"), gi(pl, "whereType"))
                            || !match(p.i("planGender"), gi(pl, "planGender")) || !inAge(writer, p.i("startAge"), p.i("endAge"))
                            || p.d("minRate") != -1 && score(gi(pl, "memFK")) < p.d("minRate")
                            || from != null && (end == -1 || end < time(from)) || to != null && (start == -1 || start > time(to))
                            || keyword != null && !(gs(pl, "title") + " " + gs(pl, "contents") + " " + gs(pl, "keywords") + " "
                            + gs(pl, "nation") + " " + gs(pl, "area")).toLowerCase().contains(keyword)) continue;
                    out.add(planBean(pl, viewer, false));
                }
                return ok(page(out, p));
            }
            case "getPlanCooked": {
                JsonObject pl = plans.get(p.i("planNo"));
                return pl == null ? fail(NOT_EXIST_ROW, "The plan no longer exists") : ok(planBean(pl, viewer, true));
            }
            case "getListOfMyPlan": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject pl : desc(plans))
                    if (gi(pl, "memFK") == memNo && match(p.i("type"), gi(pl, "type"))) out.add(planBean(pl, memNo, false));
                return ok(page(out, p));
            }
            case "getListOfYourPlanForMySubmit": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : desc(manys)) {
                    JsonObject pl = plans.get(gi(a, "parentFK"));
                    if (gi(a, "memFK") == memNo && match(p.i("planType"), gi(pl, "type")) && match(p.i("manyStatus"), gi(a, "status")))
                        out.add(planBean(pl, memNo, true));
                }
                return ok(page(out, p));
            }
            case "getListOfMemberForYourSubmit": {
                List<JsonObject> out = new ArrayList<>();
                JsonObject pl = plans.get(p.i("planNo"));
                if (pl != null && gi(pl, "memFK") == memNo)
                    for (JsonObject a : manys.values())
                        if (gi(a, "parentFK") == p.i("planNo") && match(p.i("manyStatus"), gi(a, "status")))
                            out.add(bean("memberBean", member(gi(a, "memFK"), memNo), "manyBean", a.deepCopy()));
                return ok(page(out, p));
            }
            case "getListOfMemberForPlanSubmit": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : manys.values())
                    if (gi(a, "parentFK") == p.i("planNo") && match(p.i("manyStatus"), gi(a, "status"))) out.add(member(gi(a, "memFK"), -1));
                return ok(out);
            }
            case "submitPlan": {
                JsonObject pl = plans.get(p.i("planNo"));
                m = members.get(viewer);
                if (pl == null || m == null) return fail(NOT_EXIST_ROW, "The plan no longer exists");
                if (gi(pl, "memFK") == viewer) return fail(INVALID_PARAM, "This is your own plan");
                if (gi(pl, "status") == PLAN_FINAL) return fail(NOT_EXIST_AUTH, "The plan is already full");
                if (!match(gi(pl, "planGender"), gi(m, "gender"))) return fail(NOT_EXIST_AUTH, "The plan is for another gender");
                JsonObject a = application(p.i("planNo"), viewer);
                if (a != null && gi(a, "status") != REJECTED) return fail(EXIST_ALREADY, "You have already applied");
                if (a == null) {
                    a = obj("manyNo", next("many"), "parentFK", p.i("planNo"), "memFK", viewer, "yourMemFK", gi(pl, "memFK"), "type", gi(pl, "type"));
                    manys.put(gi(a, "manyNo"), a);
                }
                a.addProperty("status", APPLIED);
                a.add("regDT", now());
                alert(gi(pl, "memFK"), ALERT_PLAN, 10, gs(m, "nick") + " applied to \"" + gs(pl, "title") + "\"", viewer, p.i("planNo"));
                return ok(gi(a, "manyNo"));
            }
            case "approveOrRejectPlan": {
                int status = p.i("status"), to = p.i("requestMemNo");
                JsonObject pl = plans.get(p.i("planNo")), a = application(p.i("planNo"), to);
                if (pl == null || a == null) return fail(NOT_EXIST_ROW, "No such application");
                if (status != APPROVED && status != REJECTED) return fail(INVALID_PARAM, "Unknown status");
                if (status == APPROVED && gi(a, "status") != APPROVED && approved(gi(pl, "planNo")) >= gi(pl, "nPlanPerson"))
                    return fail(NOT_EXIST_AUTH, "The plan is already full");
                a.addProperty("status", status);
                a.add("statusDT", now());
                setPlanStatus(pl);
                alert(to, ALERT_PLAN, status == APPROVED ? 20 : 30, "Your application to \"" + gs(pl, "title") + "\" was "
                        + (status == APPROVED ? "approved" : "declined"), gi(pl, "memFK"), gi(pl, "planNo"));
                return ok(null);
            }
            case "sharePlan": {
                JsonObject pl = plans.get(p.i("planNo"));
                if (pl == null) return fail(NOT_EXIST_ROW, "The plan no longer exists");
                String page = "plan" + gi(pl, "planNo") + ".html", link = "snaptour://share?type=" + p.i("type") + "&planNo=" + gi(pl, "planNo");
                files.put(page, ("<html><head><meta charset=\"utf-8\"><title>" + html(p.s("title")) + "</title></head><body><img src=\""
                        + HOST + ":" + FILE_PORT + "/files/480/" + html(p.s("image")) + "\"><p><a href=\"" + link + "\">"
                        + html(p.s("title")) + "</a></p></body></html>").getBytes(UTF_8));
                return ok(HOST + ":" + FILE_PORT + "/files/share/" + page);
            }

            // reports
            case "policeBoard":
                return report("plan", p.i("boardNo"), new ArrayList<>(), viewer, p.s("contents"));
            case "policeMember":
                return report("member", -1, p.ints("memNos"), viewer, p.s("contents"));
            case "policeChat":
                return report("chat", p.i("chatRoomNo"), p.ints("memNos"), viewer, p.s("contents"));

            // chat rooms and locks
            case "getListOfChatRoomForDefault": {
                List<Integer> statuses = p.ints("statuses");
                JsonObject me = members.get(viewer);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : desc(rooms)) {
                    int no = gi(r, "chatRoomNo");
                    List<Integer> in = contacts.get(no);
                    JsonObject owner = members.get(gi(r, "memFK"));
                    // memNo: rooms the member is in (boParty 1: only those, secret or not), else is in or owns
                    if (!match(p.i("type"), gi(r, "type")) || !statuses.isEmpty() && !statuses.contains(gi(r, "status"))
                            || !empty(p.s("title")) && !String.valueOf(gs(r, "title")).contains(p.s("title"))
                            || !match(p.i("memGender"), gi(r, "availGender")) || !match(p.i("maxPerson"), gi(r, "maxPerson"))
                            || memNo != -1 && !in.contains(memNo) && (p.i("boParty") == 1 || gi(r, "memFK") != memNo)
                            || p.i("boSecret") != -1 && gi(r, "boSecret") != p.i("boSecret") && p.i("boParty") != 1
                            || p.d("minRate") != -1 && score(gi(r, "memFK")) < p.d("minRate")
                            || p.d("distance") != -1 && distance(me, owner) > p.d("distance")
                            || !inAge(owner, p.i("startAge"), p.i("endAge"))) continue;
                    out.add(roomBean(no, viewer));
                }
                return ok(page(out, p));
            }
            case "getChatRoomCooked": {
                JsonObject r = rooms.get(p.i("chatRoomNo"));
                return r == null ? fail(NOT_EXIST_ROW, "The chat room no longer exists") : ok(roomBean(p.i("chatRoomNo"), viewer));
            }
            case "insChatRoom": {
                if (!active(members.get(memNo)) || p.i("maxPerson") < 1) return fail(INVALID_PARAM, "Invalid chat room");
                int no = next("room");
                JsonObject r = obj("chatRoomNo", no, "memFK", memNo, "status", 10, "regDT", now());
                for (String k : new String[]{"type", "rtype", "vid", "maxPerson", "boSecret", "availGender"}) r.addProperty(k, p.i(k));
                for (String k : new String[]{"rid", "title", "contents"}) r.addProperty(k, p.s(k) == null ? "" : p.s(k));
                rooms.put(no, r);
                contacts.put(no, new ArrayList<>(Collections.singletonList(memNo)));
                roomBans.put(no, new HashSet<>());
                roomEvent(no, JOIN, Collections.singletonList(memNo), contacts.get(no));
                return ok(room(no, memNo));
            }
            case "uptChatRoom": {
                JsonObject r = rooms.get(p.i("chatRoomNo"));
                if (r == null) return fail(NOT_EXIST_ROW, "The chat room no longer exists");
                if (gi(r, "memFK") != memNo) return fail(NOT_EXIST_AUTH, "Only the owner can change the room");
                if (p.i("maxPerson") < contacts.get(gi(r, "chatRoomNo")).size()) return fail(INVALID_PARAM, "More members than places");
                r.addProperty("title", p.s("title"));
                for (String k : new String[]{"maxPerson", "boSecret", "availGender"}) r.addProperty(k, p.i(k));
                return ok(null);
            }
            case "entranceChatRoom": {
                int no = p.i("chatRoomNo");
                JsonObject r = rooms.get(no);
                m = members.get(memNo);
                if (r == null || m == null) return ok(INVALID);
                List<Integer> in = contacts.get(no);
                if (in.contains(memNo)) return ok(1);
                if (roomBans.get(no).contains(memNo)) return fail(NOT_EXIST_AUTH, "You can't enter this room any more");
                if (!match(gi(r, "availGender"), gi(m, "gender")) && gi(r, "memFK") != memNo)
                    return fail(NOT_EXIST_AUTH, "This room is only for " + (gi(r, "availGender") == 1 ? "men" : "women"));
                if (in.size() >= gi(r, "maxPerson")) return fail(NOT_EXIST_AUTH, "The room is full");
                in.add(memNo);
                roomEvent(no, JOIN, Collections.singletonList(memNo), in);
                return ok(1);
            }
            case "exitChatRoom": {
                int no = p.i("chatRoomNo");
                if (!rooms.containsKey(no) || !contacts.get(no).contains(memNo)) return ok(INVALID);
                List<Integer> to = new ArrayList<>(contacts.get(no));
                contacts.get(no).remove(Integer.valueOf(memNo));
                roomEvent(no, EXIT, Collections.singletonList(memNo), to);
                return ok(1);
            }
            case "inviteChatRoom":
            case "inviteChatRoomWithoutPushAndException": {
                int no = p.i("chatRoomNo");
                if (!rooms.containsKey(no)) return ok(INVALID);
                List<Integer> in = contacts.get(no), added = new ArrayList<>();
                for (int x : p.ints("memNos")) if (members.containsKey(x) && !in.contains(x) && !added.contains(x)) added.add(x);
                if (cmd.equals("inviteChatRoom") && in.size() + added.size() > gi(rooms.get(no), "maxPerson"))
                    return fail(NOT_EXIST_AUTH, "The room is full");
                in.addAll(added);
                if (!added.isEmpty()) roomEvent(no, JOIN, added, in);
                return ok(added.size());
            }
            case "kickoutChatRoom": {
                int no = p.i("chatRoomNo");
                if (!rooms.containsKey(no)) return ok(INVALID);
                List<Integer> to = new ArrayList<>(contacts.get(no)), out = new ArrayList<>(p.ints("memNos"));
                out.retainAll(to);
                if (out.isEmpty()) return ok(INVALID);
                contacts.get(no).removeAll(out);
                roomEvent(no, KICK, out, to);
                return ok(out.size());
            }
            case "banChatRoom":
                if (!rooms.containsKey(p.i("chatRoomNo"))) return fail(NOT_EXIST_ROW, "The chat room no longer exists");
                roomBans.get(p.i("chatRoomNo")).addAll(p.ints("memNos"));
                return ok(null);
            case "requireLock":
                return ok(locks.add(p.i("memNo1") + ":" + p.i("memNo2")) ? 1 : 0);
            case "releaseLock":
                locks.remove(p.i("memNo1") + ":" + p.i("memNo2"));
                return ok(null);
            default:
                if (cmd.startsWith("uptMemberForBo")) return setMember(memNo, "bo" + cmd.substring(14), p.i("bo" + cmd.substring(14)));
                return fail(NOT_DEFINE_METHOD, "Unknown cmd " + cmd);
        }
    }

    // Pushes a membership change to the room's members as the chat event the client handles.
    private void roomEvent(int chatRoomNo, int msgType, List<Integer> actionMemNos, Collection<Integer> to) {
        if (chat != null) chat.pushRoomEvent(gs(rooms.get(chatRoomNo), "rid"), msgType, actionMemNos, new ArrayList<>(to));
    }

    // members

    private JsonObject byField(String key, String value) {
        if (value == null) return null;
        for (JsonObject m : members.values()) if (gi(m, "status") != STATUS_WITHDRAW && value.equals(gs(m, key))) return m;
        return null;
    }

    private JsonObject byAcKey(int joinChannel, String acKey) {
        JsonObject m = byField("acKey", acKey);
        return m != null && gi(m, "joinChannel") == joinChannel ? m : null;
    }

    private boolean verified(String token, String phone) {
        String[] auth = phoneAuths.get(token);
        return auth != null && auth[0].equals(phone) && auth[2] != null;
    }

    private JsonObject login(JsonObject m) {
        if (gi(m, "status") == STATUS_STOP) return fail(NOT_EXIST_AUTH, "This account has been stopped");
        return ok(member(gi(m, "memNo"), gi(m, "memNo")));
    }

    private JsonObject join(P p, int joinChannel, String acKey) {
        for (String k : new String[]{"phone", "email", "nick"})
            if (!empty(p.s(k)) && byField(k, p.s(k)) != null) return fail(EXIST_ALREADY, "The " + k + " is already in use");
        int no = next("member");
        JsonObject m = obj("memNo", no, "joinChannel", joinChannel, "acKey", acKey, "status", STATUS_OK);
        for (String k : new String[]{"phone", "email", "pw", "nick", "img1", "registrationKey"}) m.addProperty(k, p.s(k));
        for (String k : new String[]{"gender", "birth", "deviceType"}) m.addProperty(k, p.i(k));
        // the real server fills the address from the position; here it stays empty
        for (String k : new String[]{"addr1", "addr2"}) m.addProperty(k, "");
        // a new member's settings, as MemberBean starts them: everything on but the two hiding switches
        for (String k : new String[]{"boTogether", "boWantgo", "boViewMyProfileAround", "boViewMyProfileGender", "boAlertSubmitter",
                "boAlertTogetherApproved", "boAlertNewChat", "boAlertNewFriend", "boAlertVibe", "boAlertSound", "boAlertPromo"})
            m.addProperty(k, 1);
        members.put(no, m);
        return ok(no);
    }

    private JsonObject setMember(int memNo, String key, Object value) {
        JsonObject m = members.get(memNo);
        if (m == null) return fail(NOT_EXIST_ROW, "No such member");
        m.add(key, GSON.toJsonTree(value));
        return ok(null);
    }

    private static boolean active(JsonObject m) {
        return m != null && gi(m, "status") == STATUS_OK;
    }

    // A member as the viewer sees it: the relation fields (rs*) are the viewer's, score and distance computed.
    private JsonObject member(int memNo, int viewer) {
        JsonObject m = members.get(memNo);
        if (m == null) return null;
        JsonObject c = m.deepCopy();
        for (String k : HIDDEN) c.remove(k);
        c.addProperty("score", score(memNo));
        c.addProperty("distance", distance(members.get(viewer), m));
        JsonObject f = friendship(memNo, viewer);
        c.addProperty("rsStatusOfFriend", f == null ? 0 : gi(f, "status"));
        if (f != null) c.addProperty("rsFriendKey", gs(f, "friendKey"));
        c.addProperty("rsStatusOfBanMember", bans.contains(viewer + ">" + memNo) ? 1 : 0);
        c.addProperty("rsStatusOfFavor", favors.getOrDefault(viewer + ">" + memNo, 0));
        return c;
    }

    // Stars times ten: +10 for each like, -10 for each dislike, at most 5 stars either way.
    private int score(int memNo) {
        int score = 0;
        for (Map.Entry<String, Integer> e : favors.entrySet()) if (e.getKey().endsWith(">" + memNo)) score += e.getValue() == 1 ? 10 : -10;
        return Math.max(-50, Math.min(50, score));
    }

    // Kilometres between the stored positions; 0 while either is unknown.
    private static double distance(JsonObject a, JsonObject b) {
        if (a == null || b == null || !a.has("lati") || !b.has("lati")) return 0;
        double la1 = Math.toRadians(gd(a, "lati")), la2 = Math.toRadians(gd(b, "lati")), dl = Math.toRadians(gd(b, "longi") - gd(a, "longi"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static boolean inAge(JsonObject m, int startAge, int endAge) {
        if (startAge == -1 && endAge == -1) return true;
        int age = (Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date())) - gi(m, "birth")) / 10000;
        return (startAge == -1 || age >= startAge) && (endAge == -1 || age <= endAge);
    }

    private boolean banned(int a, int b) {
        return bans.contains(a + ">" + b) || bans.contains(b + ">" + a);
    }

    private JsonObject favor(int to, int from, int boFavor) {
        if (boFavor == 1 || boFavor == 2) favors.put(from + ">" + to, boFavor);
        else favors.remove(from + ">" + to);
        return ok(null);
    }

    private JsonObject friendship(int a, int b) {
        for (JsonObject f : friends) {
            int from = gi(f, "memNoRequested"), to = gi(f, "memNoRecved");
            if (from == a && to == b || from == b && to == a) return f;
        }
        return null;
    }

    private JsonObject requestFriend(int to, int from) {
        if (!active(members.get(to)) || !members.containsKey(from) || to == from) return fail(NOT_EXIST_ROW, "No such member");
        JsonObject f = friendship(to, from);
        if (f != null && gi(f, "status") != FRIEND_REJECTED) return ok(null);
        if (f == null) friends.add(f = obj("friendKey", "F" + next("friend")));
        f.addProperty("memNoRequested", from);
        f.addProperty("memNoRecved", to);
        f.addProperty("status", FRIEND_WAIT);
        f.add("regDT", now());
        alert(to, ALERT_FRIEND, 10, gs(members.get(from), "nick") + " sent you a friend request", from, -1);
        return ok(null);
    }

    // alerts, boards and reports

    private void alert(int to, int detailType, int status, String title, int member, int parent) {
        int no = next("alert");
        alerts.put(no, obj("alertNo", no, "memFK", to, "type", detailType, "detailType", detailType, "status", status,
                "title", title, "boRead", 0, "selfFK", member, "parentFK", parent, "regDT", now()));
    }

    private JsonObject alertBean(JsonObject a, int viewer) {
        JsonObject pl = gi(a, "detailType") == ALERT_PLAN ? plans.get(gi(a, "parentFK")) : null;
        return bean("alertBean", a.deepCopy(), "memberBean", member(gi(a, "selfFK"), viewer), "planBean", pl == null ? null : plan(pl, viewer));
    }

    private List<JsonObject> boardList(String boardID, P p, boolean withCate) {
        List<Integer> statuses = p.ints("boardStatuses");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : boards.values())
            if (Objects.equals(boardID, gs(b, "boardID")) && match(p.i("status"), gi(b, "status")) && match(p.i("type"), gi(b, "type"))
                    && (statuses.isEmpty() || statuses.contains(gi(b, "boardStatus"))) && match(p.i("cate1No"), gi(b, "cate1FK"))
                    && (empty(p.s("writerEmail")) || p.s("writerEmail").equals(gs(b, "writerEmail")))) {
                JsonObject cate = null;
                for (JsonObject c : cates) if (gi(c, "cateNo") == gi(b, "cate1FK")) cate = c;
                out.add(withCate ? bean("boardBean", b, "cateBean", cate) : b);
            }
        // terms and FAQ in the administrator's order, notices and questions newest first
        if (boardID.equals("notice") || boardID.equals("qna")) Collections.reverse(out);
        else out.sort(Comparator.comparingInt(b -> gi(withCate ? b.getAsJsonObject("boardBean") : b, "seq")));
        return out;
    }

    private JsonObject report(String kind, int target, List<Integer> memNos, int by, String contents) {
        if (!members.containsKey(by)) return fail(NOT_EXIST_ROW, "No such member");
        reports.add(obj("kind", kind, "target", target, "memNos", memNos, "actionMemNo", by, "contents", contents, "regDT", now()));
        return ok(null);
    }

    // plans

    private void setPlan(JsonObject pl, P p) {
        for (String k : new String[]{"whereType", "nPlanPerson", "planGender"}) pl.addProperty(k, p.i(k));
        pl.addProperty("nPlanCostPerPerson", Long.parseLong(p.s("nPlanCostPerPerson")));
        for (String k : new String[]{"nation", "area", "title", "contents", "keywords", "currency"}) pl.addProperty(k, p.s(k));
        for (int k = 1; k <= 5; k++) pl.addProperty("img" + k, "null".equals(p.s("img" + k)) ? "" : p.s("img" + k));
        pl.add("startDT", date(p.s("startDT")));
        pl.add("endDT", date(p.s("endDT")));
        pl.add("uptDT", now());
        setPlanStatus(pl);
    }

    // A plan is final once as many applicants are approved as it has places.
    private void setPlanStatus(JsonObject pl) {
        pl.addProperty("status", approved(gi(pl, "planNo")) >= gi(pl, "nPlanPerson") ? PLAN_FINAL : PLAN_OPEN);
    }

    private int approved(int planNo) {
        int count = 0;
        for (JsonObject a : manys.values()) if (gi(a, "parentFK") == planNo && gi(a, "status") == APPROVED) count++;
        return count;
    }

    private JsonObject application(int planNo, int memNo) {
        for (JsonObject a : manys.values()) if (gi(a, "parentFK") == planNo && gi(a, "memFK") == memNo) return a;
        return null;
    }

    private JsonObject plan(JsonObject pl, int viewer) {
        JsonObject c = pl.deepCopy();
        int no = gi(pl, "planNo"), count = 0;
        for (JsonObject a : manys.values()) if (gi(a, "parentFK") == no) count++;
        c.addProperty("nConcernPerson", count);
        c.addProperty("rsCount", count);
        c.addProperty("rsApproveCount", approved(no));
        boolean reported = false;
        for (JsonObject r : reports) reported |= gs(r, "kind").equals("plan") && gi(r, "target") == no && gi(r, "actionMemNo") == viewer;
        c.addProperty("rsStatusOfPolice", reported ? 1 : 0);
        JsonObject f = friendship(gi(pl, "memFK"), viewer);
        c.addProperty("rsStatusOfFriend", f == null ? 0 : gi(f, "status"));
        return c;
    }

    private JsonObject planBean(JsonObject pl, int viewer, boolean withMine) {
        JsonObject mine = withMine ? application(gi(pl, "planNo"), viewer) : null;
        return bean("planBean", plan(pl, viewer), "memberBean", member(gi(pl, "memFK"), viewer), "manyBean", mine == null ? null : mine.deepCopy());
    }

    // chat rooms

    private JsonObject room(int no, int viewer) {
        JsonObject c = rooms.get(no).deepCopy();
        JsonArray list = new JsonArray(), memberBeans = new JsonArray();
        for (int x : contacts.get(no)) {
            JsonObject f = friendship(x, viewer), mb = member(x, viewer);
            list.add(bean("memberBean", mb, "friendBean", f != null && gi(f, "status") == FRIEND ? f.deepCopy() : null));
            memberBeans.add(mb);
        }
        c.addProperty("curPerson", contacts.get(no).size());
        c.add("rsContactList", list);
        c.add("memberBeans", memberBeans);
        return c;
    }

    private JsonObject roomBean(int no, int viewer) {
        return bean("chatRoomBean", room(no, viewer), "memberBean", member(gi(rooms.get(no), "memFK"), viewer));
    }

    // JSON helpers

    private int next(String table) {
        return counters.merge(table, 1, Integer::sum);
    }

    private static List<JsonObject> desc(Map<Integer, JsonObject> table) {
        List<JsonObject> list = new ArrayList<>(table.values());
        Collections.reverse(list);
        return list;
    }

    // Wraps sub-beans the way the app's Bean holds them; null ones are left out.
    private static JsonObject bean(Object... keysAndBeans) {
        JsonObject b = new JsonObject();
        for (int k = 0; k < keysAndBeans.length; k += 2) if (keysAndBeans[k + 1] != null) b.add((String) keysAndBeans[k], (JsonElement) keysAndBeans[k + 1]);
        return b;
    }

    // The PagingBean: list, totalRow, totalPage; page or limit -1 gives every row.
    private static JsonObject page(List<JsonObject> all, P p) {
        int page = p.i("page"), limit = p.i("limit");
        List<JsonObject> list = page > 0 && limit > 0 ? new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit))) : all;
        return obj("list", list, "totalRow", all.size(), "totalPage", limit > 0 ? (all.size() + limit - 1) / limit : 1);
    }

    private static JsonObject ok(Object entity) {
        return obj("rcode", OK, "rmsg", "", "entity", entity);
    }

    private static JsonObject fail(int rcode, String rmsg) {
        return obj("rcode", rcode, "rmsg", rmsg);
    }

    // A row or bean from key, value pairs.
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < keysAndValues.length; k += 2) o.add((String) keysAndValues[k], GSON.toJsonTree(keysAndValues[k + 1]));
        return o;
    }

    private static JsonObject now() {
        return date(System.currentTimeMillis());
    }

    // The DateBean: {"time": epoch ms}.
    private static JsonObject date(long time) {
        return obj("time", time);
    }

    // "yyyy-MM-dd" or "yyyy.MM.dd"; null when empty.
    private static JsonObject date(String ymd) {
        if (empty(ymd)) return null;
        try {
            return date(new SimpleDateFormat("yyyy-MM-dd").parse(ymd.replace('.', '-')).getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("date " + ymd);
        }
    }

    private static long time(JsonElement date) {
        return date == null || date.isJsonNull() ? -1 : date.getAsJsonObject().get("time").getAsLong();
    }

    private static JsonArray b64json(String value) {
        return new JsonParser().parse(new String(Base64.getMimeDecoder().decode(value), UTF_8)).getAsJsonArray();
    }

    private static boolean match(int wanted, int value) {
        return wanted == -1 || wanted == value;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int gi(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? -1 : e.getAsInt();
    }

    private static double gd(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static String gs(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // The request's parameters; numbers left out read as -1 ("no filter").
    private static class P {
        private final Map<String, String> values;

        P(Map<String, String> values) {
            this.values = values;
        }

        String s(String key) {
            return values.get(key);
        }

        double d(String key) {
            String v = values.get(key);
            return empty(v) ? -1 : Double.parseDouble(v);
        }

        int i(String key) {
            return (int) d(key);
        }

        // A Base64 JSON list of member numbers.
        List<Integer> ints(String key) {
            List<Integer> out = new ArrayList<>();
            if (!empty(s(key))) for (JsonElement e : b64json(s(key))) out.add(e.getAsInt());
            return out;
        }
    }
}
