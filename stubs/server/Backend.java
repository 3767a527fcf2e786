/*
 * Serves the app's HTTP API from an in-memory Store. handle sorts each exchange into an image, a
 * maintenance refusal or an API call; parse gathers query, form, JSON or multipart fields and
 * header-borne signed fields into a Req, and a signed request whose signature Protocol accepts is
 * bound to a session. dispatch picks a handler in layers: payment names, request types that need
 * no session, public endpoints, the session check, member actions by type, then session endpoints
 * by name. The session handlers run inside one lock on the Store and build Gson replies, many of
 * them on top of counts so the badges refresh with every screen. A null reply means no session
 * (401); other replies are wrapped by Protocol.wrap, except the plain version check, while
 * random-chat pairing, orders and socket pushes live on this object beside the Store.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import server.Store.Event;
import server.Store.Message;
import server.Store.User;

/**
 * Answers the app's endpoints from the Store. An endpoint is named by the last segment of its
 * path (".php" and a "qq_" prefix dropped), so /api/like/, /app/like/ and
 * /v2/homev1/qq_like.php are one endpoint; the request's "type" picks the action where one
 * endpoint does several. Replies are wrapped by Protocol.wrap.
 */
final class Backend implements HttpHandler {

    /**
     * Base that the session and like replies build their send paths on, and the payment return
     * addresses too, by appending an endpoint name and a slash, e.g. API + "like/".
     */
    static final String API = "https://www.app-host.example/api/";
    /**
     * Uploaded photos are published as PHOTO_HOST plus the file name upload gave them; image()
     * later serves such a path from store.photoFiles by its last segment.
     */
    static final String PHOTO_HOST = "https://usrimg.sample-app.example/photos/";
    /**
     * A member without photos shows AVATAR_HOST + id + ".png"; other fixed pictures and animations
     * (captcha, cards, games) are named under it too, and image() answers all of them since no
     * stored file has those names.
     */
    static final String AVATAR_HOST = "https://imgassets.sample-app.example/avatar/";
    /**
     * A member counts as online while lastSeen is under ten minutes (600 000 ms) old; card,
     * counts, online and the random-chat pairing all compare against it.
     */
    static final long ONLINE_MS = 10 * 60 * 1000L;

    /**
     * The single shared state; every handler that reads or changes it holds its monitor, and
     * dispatch takes that lock around all the session endpoints at once.
     */
    final Store store = new Store();
    /**
     * The version list sent by the version check and in every session reply, from a
     * comma-separated system property; each entry is trimmed when sent, so "1.0, 1.1" gives
     * ["1.0","1.1"].
     */
    final String[] versions = System.getProperty("stubserver.versions", "1.0").split(",");
    /** The newest build's versionCode, the manifest's (build/res-gen/manifest.py): no update to offer. */
    static final int VERSION_CODE = 1910;
    /** "down": every request is answered 503; any other text: a maintenance announced to members with that text. */
    final String maintenance = System.getProperty("stubserver.maintenance", "");
    /** The user name of a member held as banned. */
    final String banned = System.getProperty("stubserver.banned", "");
    /** The verification the log-in and sign-up replies name: "firebase" (Firebase's phone screens), else "otp". */
    final String verify = System.getProperty("stubserver.verify", "").equals("firebase") ? "firebase" : "otp";
    /** The home the log-in and sign-up replies name: 0 (the older drawer home, OldBaseActivity) for "old", else 1. */
    final int home = System.getProperty("stubserver.home", "").equals("old") ? 0 : 1;

    /** A parsed request: protocol fields, the caller's JSON plus unsigned extras, the session. */
    static final class Req {
        /**
         * Every raw field of the request in arrival order: query first, then the body's fields
         * overwriting any of the same name, then signed headers, which fill only keys still
         * missing.
         */
        final Map<String, String> params = new LinkedHashMap<>();
        /**
         * Multipart parts that carry a filename, by field name, as their raw bytes; upload stores
         * each one as a photo or a selfie.
         */
        final Map<String, byte[]> files = new LinkedHashMap<>();
        /**
         * The caller's "data" JSON, then every other param it lacks (not data or signature), so
         * handlers read one object; it stays empty only when nothing at all was sent.
         */
        JsonObject body = new JsonObject();
        /**
         * The member the signed session names; null for an unsigned request or one whose token
         * finds no member, which dispatch treats as logged out.
         */
        User me;
        /**
         * The path's last segment as endpoint() normalises it, e.g. "like" or "homev1"; empty
         * until handle sets it after parsing.
         */
        String endpoint = "";

        /**
         * A field as text: absent or JSON null gives "", a primitive its string form, an object or
         * array its JSON text; handlers therefore test isEmpty() rather than null.
         */
        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /**
         * The first of the keys whose value is non-empty, else ""; this lets one handler accept
         * the different names screens send, e.g. first("vid", "youid") reads whichever is present.
         */
        String first(String... keys) {
            for (String k : keys) if (!s(k).isEmpty()) return s(k);
            return "";
        }
    }

    /**
     * Serves one exchange. Images and the "down" maintenance answer before any parsing, so both
     * work without a session; any RuntimeException later, including bad JSON from the parser,
     * answers 500 with the exception's text.
     */
    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            // The Host header decides whether this is an image host; a missing header becomes the
            // text "null", which matches none of the image prefixes.
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            // Images are checked first, so pictures keep loading even while the API answers 503
            // for maintenance.
            if (isImage(host, path)) {
                image(ex, path);
                return;
            }
            // Only the exact text "down" refuses the API; any other maintenance text is merely
            // announced in session replies.
            if (maintenance.equals("down")) {
                send(ex, 503, "text/plain", "down for maintenance".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            parse(ex, r);
            String sig = r.params.get("signature");
            // Only a request carrying both signature and data is checked and gets a session; one
            // lacking either goes on with me null and reaches only the public endpoints or a 401.
            if (sig != null && r.params.containsKey("data")) {
                // Protocol.verifyRequest is given timestamp, user id, token, data and the
                // signature, with "" for a missing field; a false result answers 403 before any
                // handler runs or any state changes.
                if (!Protocol.verifyRequest(r.params.getOrDefault("timestamp", ""), r.params.getOrDefault("userid", ""),
                        r.params.getOrDefault("login_token", ""), r.params.get("data"), sig)) {
                    send(ex, 403, "text/plain", "signature does not match".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // The session is looked up only after the signature passed; if store.session finds
                // no member for the id and token, me stays null and the request counts as logged
                // out.
                r.me = store.session(r.params.getOrDefault("userid", ""), r.params.getOrDefault("login_token", ""));
            }
            r.endpoint = endpoint(path);
            // A null reply comes from dispatch's session check: an endpoint or member action that
            // needs a session the request does not have.
            JsonObject reply = dispatch(r);
            if (reply == null) {
                send(ex, 401, "text/plain", "session expired".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The app reads the version check as plain JSON; every other reply is wrapped.
            String body = r.endpoint.equals("versions") ? reply.toString() : Protocol.wrap(reply.toString()).toString();
            send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Takes the last non-empty path segment, lower-cases it, drops ".php" and a leading "qq_":
     * "/v2/homev1/qq_like.php" gives "like", "/api/like/" gives "like", and "/" gives "".
     */
    static String endpoint(String path) {
        String[] parts = path.split("/");
        String last = "";
        // A trailing slash leaves an empty last segment after split, so the loop keeps the last
        // non-empty one rather than taking the array's final element.
        for (String p : parts) if (!p.isEmpty()) last = p;
        last = last.toLowerCase(Locale.ROOT).replace(".php", "");
        return last.startsWith("qq_") ? last.substring(3) : last;
    }

    // ---- request parsing ----

    void parse(HttpExchange ex, Req r) throws IOException {
        // Fills r in a fixed order: query string, body by Content-Type, signed headers, then data
        // parsed into body and the rest merged in; each step sees what the earlier ones stored.
        String query = ex.getRequestURI().getRawQuery();
        // getRawQuery keeps the percent-escapes, so form() can split on & and = before decoding;
        // decoding first would let an escaped & inside a value split it.
        if (query != null) form(query, r.params);
        byte[] raw = readAll(ex.getRequestBody());
        // A missing Content-Type becomes the text "null", which matches neither multipart nor JSON
        // and falls through to the form branch.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            // The boundary is the text after "boundary=" with quotes removed, e.g.
            // 'multipart/form-data; boundary="xyz"' gives xyz.
            multipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (type.startsWith("application/json") && raw.length > 0) {
            // A JSON body must be an object; primitive values are stored as their strings and
            // nested values as their JSON text, the same shape form fields have.
            JsonObject o = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (raw.length > 0) {
            // Any other non-empty body is read as URL-encoded form text, e.g. a=1&b=2.
            form(new String(raw, StandardCharsets.UTF_8), r.params);
        }
        // Uploads carry the signed fields as headers.
        for (String h : new String[]{"data", "timestamp", "userid", "login_token", "signature"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            // A field already sent in the query or body wins over a header of the same name.
            if (v != null && !r.params.containsKey(h)) r.params.put(h, v);
        }
        // data holds the caller's fields as JSON text; a value that is not a JSON object leaves
        // body empty instead of failing the whole request.
        if (r.params.containsKey("data")) {
            try {
                r.body = JsonParser.parseString(r.params.get("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                r.body = new JsonObject();
            }
        }
        // Every other param fills a body key the data JSON lacks, so r.s() also sees query, form
        // and header fields; data and signature are left out so they are never read as profile
        // fields or settings.
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!r.body.has(e.getKey()) && !e.getKey().equals("data") && !e.getKey().equals("signature")) {
                r.body.addProperty(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Splits on & and then on the first =, URL-decoding both sides as UTF-8: "a=1&b&c=x%3Dy" gives
     * a to 1, b to "" and c to "x=y"; empty pairs from "&&" are skipped and a repeated key keeps
     * its last value.
     */
    static void form(String s, Map<String, String> out) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * Reads the body as ISO-8859-1, which maps every byte to one char and back unchanged, so file
     * bytes survive the string splitting; text fields are then re-decoded as UTF-8.
     */
    static void multipart(byte[] raw, String boundary, Req r) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        // Pattern.quote keeps regex characters in the boundary literal; the pieces before the
        // first boundary and after the closing one hold no blank line and are skipped below.
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            // A part's headers end at its first blank line (CRLF CRLF); everything after it is the
            // content.
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            // Drops the CRLF that precedes the next boundary line, so a file's bytes end exactly
            // where the part does.
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            // A part whose headers carry filename= is a file kept as raw bytes; any other part is
            // a text field.
            if (headers.contains("filename=")) {
                r.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Reads the stream to its end; an empty body gives a zero-length array, which parse treats as
     * no body.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /**
     * Sends status, type and body, then closes the response; a zero-length body is declared as -1,
     * which HttpExchange takes as no body at all.
     */
    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- images ----

    static boolean isImage(String host, String path) {
        // An image is a request whose host starts with one of the image prefixes (the photo and
        // avatar hosts above start with usrimg and img) or whose path ends in a picture extension;
        // it needs no session.
        String p = path.toLowerCase(Locale.ROOT);
        return host.startsWith("cdn") || host.startsWith("img") || host.startsWith("usrimg") || host.startsWith("assets")
                || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif") || p.endsWith(".webp");
    }

    /**
     * Answers every image path with 200: ".json" paths get an empty animation, a stored upload is
     * sent as JPEG by its file name, and any other name gets the placeholder PNG.
     */
    void image(HttpExchange ex, String path) throws IOException {
        if (path.endsWith(".json")) { // an animation the screens play (Lottie): an empty one
            send(ex, 200, "application/json", "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}"
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] stored;
        // photoFiles is written by upload under the same lock, so the read takes it too.
        synchronized (store) {
            // Looked up by the last path segment only, e.g. ".../photos/7-3.jpg" reads the key
            // "7-3.jpg", the name upload stored it under.
            stored = store.photoFiles.get(path.substring(path.lastIndexOf('/') + 1));
        }
        send(ex, 200, stored != null ? "image/jpeg" : "image/png", stored != null ? stored : Placeholder.png());
    }

    // ---- dispatch ----

    JsonObject dispatch(Req r) {
        // Routing is in layers: payment-like names, then request types valid without a session,
        // then public endpoints, then the session check, then member actions by type and finally
        // session endpoints by name; the first layer that answers wins.
        String e = r.endpoint;
        String type = r.s("type");
        // Any endpoint whose name holds a payment word or "order" (except myorders), or any
        // createorder type, goes to unpaid before the session check, so no payment ever succeeds
        // here.
        if (e.contains("payment") || e.contains("paytm") || e.contains("payu") || e.contains("razorpay")
                || e.contains("upi") || (e.contains("order") && !e.equals("myorders")) || type.equals("createorder")) {
            return unpaid(r);
        }
        // These types are answered whatever endpoint carries them, with or without a session.
        switch (type) {
            case "recover": case "recover_mobile_android":
                return forgot(r);
            case "updatePassword":
                return resetUpdate(r);
            case "checkMobile": case "checkEmail":
                return validation(r);
            case "verify_otp":
                // verify_otp with a ruid is the password-reset code (forgot handed out that ruid);
                // without one it is the mobile log-in code.
                if (!r.s("ruid").isEmpty()) return resetVerify(r);
                return otp(r);
            case "login_with_otp_captcha": { // this stand-in asks for no captcha
                JsonObject o = ok("");
                o.addProperty("captcha_token", "");
                o.addProperty("captcha_url", "");
                return o;
            }
            default:
                // Other validate types go to otp only when they carry a code or a number;
                // otherwise routing continues by endpoint name.
                if (type.startsWith("validate") && (!r.s("otp").isEmpty() || !r.first("mobile", "phone").isEmpty())) return otp(r);
                break;
        }
        switch (e) {
            case "login": case "lgn":
                return login(r);
            case "step1appv3": case "step1": case "step1app": case "signup":
                return register(r);
            case "validation":
                return validation(r);
            case "forgotpassword":
                return forgot(r);
            case "versions": case "fb_page.html":
                return versions();
            case "token":
                return ok("");
            case "deeplink":
                return deeplink(r);
            case "sms-redirect": case "email_links":
                return linkOf(r);
            case "changecity": // the city screens' search box (sign-up's too): no edit
                if (type.equals("search")) return citySearch(r.s("city"));
                break;
        }
        // A logged-out verification call is the mobile-code flow; a logged-in one reaches the
        // verification screen's handler further down.
        if (e.equals("verification") && r.me == null) return otp(r);
        // Before sign-up the profile-field endpoints return the form's choices; with a session the
        // same names edit the profile.
        if (r.me == null && (e.equals("profilefields") || e.equals("profile_feilds"))) return signupFields();
        // A member action is a known action type naming another member by vid or youid; it is
        // routed by its type, so a like sent to any endpoint is handled as a like.
        boolean action = !r.first("vid", "youid").isEmpty() && ACTIONS.contains(type);
        // Without a session: null (401) for session endpoints and member actions, an empty success
        // for anything else, so an unknown endpoint never fails.
        if (r.me == null) return USER_ENDPOINTS.contains(e) || action ? null : generic();
        // One lock for all session handlers; it also covers the random-chat maps and the order
        // reads here, since qr and unpaid write orders under the same lock.
        synchronized (store) {
            // An action on another member is named by its type, whichever endpoint it is sent to.
            if (action) {
                switch (type) {
                    case "like": case "superlike":
                        return like(r, type);
                    case "dislike":
                        return skip(r);
                    case "photorequest":
                        return photoRequest(r);
                    case "wave":
                        return wave(r);
                    case "chat": case "inbox": case "sendmessage":
                        // A chat-type action unmatches when it carries unmatch, sends when it
                        // carries a message, and otherwise falls through to routing by endpoint
                        // name.
                        if (!r.s("unmatch").isEmpty()) return unmatch(r);
                        if (!r.first("message", "chat_message").isEmpty()) return sendMessage(r);
                        break;
                    // The remaining action types (block, report, reset, unblock) all go to block,
                    // which tells them apart by type.
                    default:
                        return block(r);
                }
            }
            switch (e) {
                case "step2app": case "step2": case "editmyprofile": case "profilefields": case "profile_feilds":
                case "changecity": case "city_sync": case "changegender": case "changeusername":
                    // Every profile-changing endpoint shares edit, which stores whatever profile
                    // fields the request carries and ignores the rest.
                    return edit(r);
                case "settings": case "settings_update": case "autosender_update": case "stay_safe": case "device":
                    return settings(r);
                case "verification":
                    // These types are the verification screen's own steps; any other type checks a
                    // code when a code or number is given, else acknowledges a submitted
                    // verification.
                    if (java.util.Set.of("details", "ringsms", "resendOTP", "verifyOTP", "firebase_sms_save", "firebase_sms_exist",
                            "firebase_can_resend").contains(type)) return verification(r);
                    return r.first("otp", "mobile", "phone").isEmpty() ? ok("Thank you, we will review your verification") : otp(r);
                case "countrycode": { // the number editor's country: the member's
                    JsonObject o = ok("");
                    o.addProperty("country_code", "India - +" + r.me.countryCode);
                    return o;
                }
                case "myprofile": case "myphotos":
                    // The profile screen asks for its matchmaker and analyze cards on these same
                    // endpoints, told apart by type.
                    if (r.s("type").equals("load_matchmaker_info")) return matchmaker(r.me);
                    if (r.s("type").equals("myprofile_analyze")) return analyze(r.me);
                    if (e.equals("myphotos")) { // the photos list as the profile screen reads it there
                        JsonObject o = myProfile(r.me);
                        // The photos screen reads its list under response, so the myphotos array
                        // editFields built is copied there.
                        o.add("response", o.get("myphotos"));
                        o.addProperty("myphotos_count", r.me.photos.size());
                        return o;
                    }
                    return myProfile(r.me);
                case "uploadphoto": case "add_photo": case "fb_add_photo":
                    return upload(r);
                case "showprofile": case "visit": case "send_visit":
                    return visit(r);
                case "explorev1": case "home": case "homev1": case "suggested": case "newusers": case "search":
                    return explore(r);
                case "searchresults": case "exploreprofile":
                    return searchResults(r);
                case "random_chat":
                    return randomChat(r);
                case "newonlineusers": case "online":
                    return online(r);
                case "like": case "swipe_like": case "superlike":
                    return like(r, e.equals("superlike") ? "superlike" : "like");
                case "dislike": case "swipe_dislike":
                    return skip(r);
                case "wave":
                    return wave(r);
                case "visitors":
                    // people() marks each event seen while building its card, so a visitor shows
                    // read "0" in the first listing and "1" in later ones.
                    return list(r, people(store.received(r.me.id, "visit"), r.me));
                case "likesyou":
                    return list(r, people(store.received(r.me.id, "like"), r.me));
                case "skips": {
                    List<JsonObject> skipped = sent(r.me, "skip");
                    String search = r.s("search").toLowerCase(Locale.ROOT);
                    // The search text matches the name case-insensitively; an empty search keeps
                    // everyone, since every name contains "".
                    skipped.removeIf(c -> !c.get("youname").getAsString().toLowerCase(Locale.ROOT).contains(search));
                    return list(r, skipped);
                }
                case "mutualmatches": case "matches":
                    return list(r, matches(r.me));
                case "getcount":
                    return getcount(r);
                case "visitcount": case "likescount": {
                    JsonObject o = counts(r.me, ok(""));
                    // Both counts come from counts(); count then copies likes_total or visit_total
                    // by the endpoint name.
                    o.add("count", o.get(e.equals("likescount") ? "likes_total" : "visit_total"));
                    return o;
                }
                case "response_view_add":
                    return counts(r.me, ok(""));
                case "allmessages": case "inbox":
                    return inbox(r.me, start(r));
                case "conversation": case "messageconv": case "message":
                    return conversation(r);
                case "send": case "send_message":
                    return sendMessage(r);
                case "request":
                    return photoRequest(r);
                case "reportuser": case "blocklist":
                    return block(r);
                case "deleteprofile":
                    return delete(r);
                case "banned": { // the banned screen: the member's ban, and the help page (the app adds its report)
                    // Only the member whose name equals the banned property, ignoring case, is
                    // held banned.
                    if (!r.me.username.equalsIgnoreCase(banned)) return fail(0, "Your account is not banned");
                    JsonObject o = ok("");
                    o.addProperty("help_link", "https://www.app-site.example/v2/help/");
                    o.addProperty("content", "The account <b>" + r.me.username + "</b> was banned for breaking the community rules.");
                    return o;
                }
                case "logout-in-process": // the app's report of a log-out (trackLogout); the app then drops its session
                    return ok("");
                case "upgrade_new": case "upgrade": case "freeupgrade":
                    return plans(r);
                case "interestbooster":
                    return interestBooster(r);
                case "amplifier": case "messages_upgrade":
                    return purchases(r);
                case "femalebooster":
                    return boost(r);
                case "myorders":
                    return myOrders(r);
                default:
                    // An unknown endpoint with a session gets an empty list with the badge counts,
                    // so a screen's refresh never errors.
                    return counts(r.me, generic());
            }
        }
    }

    /** Adds a few members to meet, all with the password "demo1234", online from now. */
    void seed() {
        // Each row gives name, gender, city, birth year, mobile and comma-separated interests; the
        // e-mail is built from the name, and an empty interests entry leaves the member without
        // any.
        String[][] members = {{"asha", "female", "Pune", "1996", "9800000011", ""}, {"meera", "female", "New Delhi", "1994", "9800000012", "Music,Reading"},
                {"rahul", "male", "Mumbai", "1993", "9800000013", "Sports,Movies"}, {"vikram", "male", "Jaipur", "1995", "9800000014", "Travel,Hiking"}};
        synchronized (store) {
            for (String[] m : members) {
                User u = store.create(m[0], m[0] + "@members.example", m[4], "demo1234", m[1]);
                u.city = m[2];
                u.year = Integer.parseInt(m[3]);
                u.about = "Hi, I am " + m[0];
                u.interests = m[5];
                // Setting lastSeen now makes each seeded member online for ONLINE_MS (ten minutes)
                // after the seed.
                u.lastSeen = System.currentTimeMillis();
            }
        }
    }

    /** Request types that act on the member named by vid. */
    static final java.util.Set<String> ACTIONS = java.util.Set.of("like", "superlike", "dislike", "photorequest",
            "wave", "chat", "inbox", "sendmessage", "block", "report", "reset", "unblock");

    /** Endpoints that answer only within a session; without one they answer 401. */
    static final java.util.Set<String> USER_ENDPOINTS = java.util.Set.of("step2app", "step2", "editmyprofile",
            "profilefields", "profile_feilds", "changecity", "city_sync", "settings", "settings_update",
            "autosender_update", "myprofile", "myphotos", "uploadphoto", "add_photo", "fb_add_photo", "showprofile",
            "visit", "send_visit", "explorev1", "home", "homev1", "suggested", "newusers", "search", "random_chat",
            "newonlineusers", "online", "like", "swipe_like", "superlike", "dislike", "swipe_dislike", "wave",
            "visitors", "likesyou", "skips", "mutualmatches", "matches", "visitcount", "getcount", "likescount",
            "allmessages", "inbox", "conversation", "messageconv", "message", "send", "send_message", "request",
            "reportuser", "blocklist", "deleteprofile", "upgrade_new", "upgrade", "amplifier", "messages_upgrade",
            "interestbooster", "freeupgrade", "myorders");

    /** The sign-up form's choices, asked for before there is an account. */
    static JsonObject signupFields() {
        // looking_for lists all four aims and looking_for_1 the shorter two; each relationship
        // status carries array 0 except the fifth, Married, which gets 1.
        JsonObject o = ok("");
        JsonArray looking = new JsonArray(), looking1 = new JsonArray(), status = new JsonArray();
        for (String v : new String[]{"Friendship", "Dating", "Marriage", "Chat"}) looking.add(v);
        for (String v : new String[]{"Friendship", "Chat"}) looking1.add(v);
        String[] statuses = {"Single", "Divorced", "Widowed", "Separated", "Married"};
        for (int i = 0; i < statuses.length; i++) {
            JsonObject st = new JsonObject();
            st.addProperty("value", statuses[i]);
            st.addProperty("array", i < 4 ? 0 : 1);
            status.add(st);
        }
        o.add("looking_for", looking);
        o.add("looking_for_1", looking1);
        o.add("relation_ship_status", status);
        return o;
    }

    /** The reply to an endpoint this stand-in keeps no state for: a plain success with an empty list. */
    static JsonObject generic() {
        JsonObject o = ok("");
        o.add("response", new JsonArray());
        return o;
    }

    // ---- replies ----

    static JsonObject ok(String msg) {
        // Every reply starts here: success 1 and the message under both msg and text, since
        // screens read either; fail and the handlers overwrite fields afterwards.
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("msg", msg);
        o.addProperty("title", "");
        o.addProperty("text", msg);
        return o;
    }

    /**
     * A reply whose success carries the failure's code instead of 1, e.g. register's 3 for a taken
     * name, 2 for a taken e-mail and 7 for a taken mobile.
     */
    static JsonObject fail(int code, String msg) {
        JsonObject o = ok(msg);
        o.addProperty("success", code);
        return o;
    }

    /**
     * The first photo is the profile photo (upload's cover moves one to index 0); with none, an
     * avatar address by id that image() answers with the placeholder.
     */
    static String photo(User u) {
        return u.photos.isEmpty() ? AVATAR_HOST + u.id + ".png" : u.photos.get(0);
    }

    /**
     * Minutes since t, shown in the largest unit and rounded down: 30 seconds gives "Just now", 90
     * minutes "1 hr ago", 3000 minutes "2 days ago".
     */
    static String ago(long t) {
        long m = (System.currentTimeMillis() - t) / 60000;
        return m < 1 ? "Just now" : m < 60 ? m + " min ago" : m < 1440 ? (m / 60) + " hr ago" : (m / 1440) + " days ago";
    }

    /**
     * One member as another sees them: each value repeated under every key the different screens
     * read, plus fields computed against me: shared interests, like and skip state, online status
     * and unread messages.
     */
    JsonObject card(User u, User me) {
        JsonObject o = new JsonObject();
        // Id and name go under every alias the lists, cards and threads read.
        for (String k : new String[]{"userid", "id", "vid"}) o.addProperty(k, u.id);
        for (String k : new String[]{"username", "youname", "name"}) o.addProperty(k, u.username);
        for (String k : new String[]{"youage", "age"}) o.addProperty(k, Integer.toString(u.age()));
        o.addProperty("youage1", u.age() + (u.city.isEmpty() ? "" : ", ")); // the rows show youage1 + youcity
        o.addProperty("gender", u.gender);
        o.addProperty("yougender", u.gender);
        o.addProperty("youcity", u.city);
        o.addProperty("city", u.city);
        o.addProperty("country", u.country);
        o.addProperty("mystatus", u.about);
        o.addProperty("youaboutme", u.about);
        o.addProperty("youprofession", u.profession);
        o.addProperty("youprofession1", u.profession);
        o.addProperty("youeducation", u.education);
        o.addProperty("youeducation1", u.education);
        o.addProperty("yousmoke", u.smoke);
        o.addProperty("youdrink", u.drink);
        o.addProperty("youeat", u.eat);
        JsonArray interests = new JsonArray(); // each with whether I share it
        List<String> mine = new ArrayList<>();
        // My interests are split on commas and trimmed, so "Music, Reading" gives [Music,
        // Reading].
        for (String i : me.interests.split(",")) mine.add(i.trim());
        int common = 0;
        for (String i : u.interests.split(",")) {
            // Empty entries, from an empty string or ",,", are skipped, so a member with no
            // interests lists none.
            if (i.trim().isEmpty()) continue;
            JsonObject in = new JsonObject();
            in.addProperty("interest", i.trim());
            in.addProperty("common", mine.contains(i.trim()));
            if (mine.contains(i.trim())) common++;
            interests.add(in);
        }
        o.add("youinterests", interests);
        o.addProperty("youlookingfor", u.lookingFor);
        o.addProperty("youimlookingfor", u.lookingFor);
        o.addProperty("youiam", u.iam);
        o.addProperty("profile_line", u.profession);
        o.addProperty("youaboutmestatus", u.about.isEmpty() ? "0" : "1");
        o.addProperty("youzodiac", "");
        o.addProperty("mobile_status", "");
        o.addProperty("request_access", 0);
        o.addProperty("send_message_button_text", "Send a message"); // the card's message button: QuickMatchFragment wires it only when this is set
        o.addProperty("common", common);
        for (String k : new String[]{"youimage", "image", "thumbnail", "original"}) o.addProperty(k, photo(u));
        JsonArray photos = new JsonArray();
        List<String> list = u.photos.isEmpty() ? List.of(photo(u)) : u.photos;
        for (String p : list) {
            JsonObject ph = new JsonObject();
            ph.addProperty("thumbnail", p);
            ph.addProperty("original", p);
            photos.add(ph);
        }
        o.add("youphotos_list", photos);
        o.addProperty("photos_count", u.photos.size());
        o.addProperty("youfbstatus", ""); // no Facebook account linked
        o.addProperty("youmobilenumberstatus", 0);
        o.addProperty("photo_verification_status", u.selfie.isEmpty() ? 0 : 2); // 2: a selfie under verification
        // likesMe and liked each accept a like or a superlike in that direction; mutual below
        // needs both.
        boolean likesMe = store.has(u.id, me.id, "like") || store.has(u.id, me.id, "superlike");
        boolean liked = store.has(me.id, u.id, "like") || store.has(me.id, u.id, "superlike");
        o.addProperty("youwavestatus1", likesMe ? "1" : "0"); // they like me: a like back is a match
        o.addProperty("liked", liked ? "1" : "0");
        o.addProperty("likes_you", likesMe ? "1" : "0");
        o.addProperty("mutual", liked && likesMe ? "1" : "0");
        // Online means seen within ONLINE_MS; a never-seen member (lastSeen 0) is offline and gets
        // an empty formate instead of decades of "days ago".
        boolean online = System.currentTimeMillis() - u.lastSeen < ONLINE_MS;
        o.addProperty("status", online ? "1" : "0");
        o.addProperty("online_status", online ? "1" : "0");
        o.addProperty("formate", u.lastSeen == 0 ? "" : ago(u.lastSeen));
        boolean skipped = store.has(me.id, u.id, "skip");
        o.addProperty("button_status", liked ? 3 : skipped ? 1 : 0); // 3 I liked, 1 I skipped
        o.addProperty("youmystatus", 0); // every member is on the free plan here
        // "Paired!" needs likes both ways; my like alone shows "Liked", a skip "Skipped", and no
        // action "".
        o.addProperty("button_text", liked ? likesMe ? "Paired!" : "Liked" : skipped ? "Skipped" : "");
        o.addProperty("like_button_color", "#ff4b6e");
        o.addProperty("read", store.thread(me.id, u.id).stream().anyMatch(m -> m.to.equals(me.id) && !m.read) ? "1" : "0"); // "1": unread messages from them
        o.addProperty("autosend", 0);
        // The photo address is URL-encoded so its own slashes and query do not break the forwarded
        // link.
        o.addProperty("forward_text", "Have a look at " + u.username + " on TalvoMex: intent://app.example/?type=forward&from=" + u.id
                + "&vname=" + me.username + "&image=" + java.net.URLEncoder.encode(photo(u), StandardCharsets.UTF_8));
        return o;
    }

    /**
     * Adds the badge counts to o and returns it: likes, visits, photo requests and unread
     * conversations received, and members online; many replies are built on it so every screen
     * refreshes its badges.
     */
    JsonObject counts(User me, JsonObject o) {
        // Likes and superlikes count together in one total.
        int likes = store.received(me.id, "like").size() + store.received(me.id, "superlike").size();
        int visits = store.received(me.id, "visit").size();
        int unread = 0;
        java.util.Set<String> unreadFrom = new java.util.HashSet<>(); // the inbox's badges count conversations with unread messages
        // unreadFrom.add is true only the first time a sender appears, so unread counts
        // conversations, not messages: three unread from one member and one from another give 2.
        for (Message m : store.messages) if (m.to.equals(me.id) && !m.read && unreadFrom.add(m.from)) unread++;
        int unreadMatches = 0;
        // unreadMatches counts the unread conversations whose sender is a match; direct_total
        // below reports the rest.
        for (JsonObject c : matches(me)) if (unreadFrom.contains(c.get("id").getAsString())) unreadMatches++;
        int online = 0;
        for (User u : store.users.values()) {
            // Counts other members seen within ONLINE_MS, leaving out deleted ones; a deactivated
            // member is still counted here.
            if (!u.deleted && u != me && System.currentTimeMillis() - u.lastSeen < ONLINE_MS) online++;
        }
        o.addProperty("likes_total", likes);
        o.addProperty("urlike_total", likes);
        o.addProperty("visit_total", visits);
        o.addProperty("urvisit_total", visits);
        o.addProperty("direct_total", unread - unreadMatches); // requests: from members not matched
        o.addProperty("mutual_count", unreadMatches);
        o.addProperty("contact_count", store.received(me.id, "photorequest").size());
        o.addProperty("sugges_count", 0);
        o.addProperty("caution_count", 0);
        o.addProperty("online_count", online);
        o.addProperty("menu_count", 99); // the badges' cap: a count above it shows as "99+"
        o.addProperty("count", unread);
        o.addProperty("counts_changed", true);
        return o;
    }

    /**
     * The log-in reply: account fields, badge counts, send paths, versions and the fixed feature
     * switches; login, register, otp, deeplink and getcount all build on it.
     */
    JsonObject session(User u, String token, String msg) {
        u.settings.remove("deactivated"); // a log-in reactivates a deactivated profile
        // counts runs on ok(msg) first, so the badges sit in the same object as the account
        // fields.
        JsonObject o = counts(u, ok(msg));
        o.addProperty("id", u.id);
        o.addProperty("userid", u.id);
        // token is whatever the caller passes: a new one from store.newToken at log-in, or the
        // request's own when an existing session is refreshed.
        o.addProperty("login_token", token);
        o.addProperty("username", u.username);
        o.addProperty("name", u.username);
        o.addProperty("email", u.email);
        o.addProperty("mobilenumber", u.mobile);
        o.addProperty("country_code", u.countryCode);
        o.addProperty("gender", u.gender);
        o.addProperty("mygender", u.gender);
        o.addProperty("city", u.city);
        o.addProperty("country", u.country);
        o.addProperty("mycountry", u.country);
        o.addProperty("age", Integer.toString(u.age()));
        o.addProperty("mystatus", "0");
        for (String k : new String[]{"user_img", "image", "original_img", "mythumbpath", "chat_img"}) o.addProperty(k, photo(u));
        o.addProperty("photo_upload", API + "uploadphoto/");
        o.addProperty("like_send_path", API + "like/");
        o.addProperty("dislike_send_path", API + "dislike/");
        o.addProperty("visit_send_path", API + "visit/");
        o.addProperty("message_send_path", API + "send_message/");
        o.addProperty("request_send_path", API + "request/");
        o.addProperty("url_path", API);
        JsonArray v = new JsonArray();
        for (String s : versions) v.add(s.trim());
        o.add("versions", v);
        o.add("apk_versions", v.deepCopy());
        o.addProperty("membership", "free");
        o.addProperty("upgrade_top", "Upgrade");
        o.addProperty("upgrade_text", "Upgrade to see who likes you");
        o.addProperty("upgrade_profile", "0");
        o.addProperty("user_renewal_status", 0);
        // home is 0 or 1 from the stubserver.home property, naming which home layout the app
        // opens.
        o.addProperty("bottom_menu_design", home);
        o.addProperty("messages_design", "new");
        o.addProperty("messages_design_url", "");
        // verify is "firebase" or "otp", from the stubserver.verify property.
        o.addProperty("account_verify_type", verify);
        o.addProperty("verify_type", verify);
        // Any maintenance text other than "down" is announced here while requests keep working;
        // "down" never reaches this point, as handle answers 503 first.
        boolean announced = !maintenance.isEmpty();
        o.addProperty("maintenance_status", announced);
        o.addProperty("maintenance_id", announced ? 1 : 0);
        o.addProperty("maintenance_title", announced ? "Maintenance" : "");
        o.addProperty("maintenance_text", maintenance);
        o.addProperty("send_visit", true);
        o.addProperty("track_amplitude", 0);
        o.addProperty("photo_count", u.photos.size());
        for (String k : new String[]{"cache_time", "max_chats", "max_logins", "storycounter_profiles",
                "abusewords_count", "popup_close_button", "qq_popup_redirect", "username_popup"}) {
            o.addProperty(k, 0);
        }
        o.addProperty("storycounter", 1); // no story video (0 shows the one at storycounter_url)
        o.addProperty("qq_popup_status", 1); // no discount popup to show (0 shows qq_popup_text/_button/_image)
        o.addProperty("img_fail_threshold", 3);
        o.addProperty("profiles_cache", 1); // the cards are computed from the members' state: the app keeps no copy to refill ahead from
        for (String k : new String[]{"storycounter_url", "qq_popup_button", "qq_popup_image", "qq_popup_text", "umid",
                "new_badge", "payment_ab", "upgrade_ab", "upgrade_count_ab", "upgrade_header_matches", "myprofile_abtest",
                "turn_username", "turn_password", "video_url", "fcm_url", "load_screen"}) {
            o.addProperty(k, "");
        }
        for (String k : new String[]{"contact_yellow", "message_yellow", "superlike_yellow", "visitor_yellow",
                "wave_yellow", "upgrade_cache"}) {
            o.addProperty(k, false);
        }
        o.addProperty("survey_hide", true);
        o.addProperty("region", u.city);
        o.addProperty("share_text", "Join me on TalvoMex");
        o.addProperty("mqtt_path", "");
        o.addProperty("fb_active", false);
        o.addProperty("fb_url", "");
        o.addProperty("verification_type", "otp");
        o.addProperty("login_otp_type", "otp");
        o.addProperty("signup_abtest", "new");
        o.addProperty("default_tab", 0);
        o.addProperty("landing_abtest", 0);
        o.addProperty("deactivate_msg", "");
        o.addProperty("delete_msg", "");
        return o;
    }

    /** The home screen's count call: the session with its counts, and the upgrade tab of a free member. */
    JsonObject getcount(Req r) {
        // Reuses the session reply with the request's own token, so the home screen's poll gets
        // the same account fields as a log-in, plus the keys added below.
        JsonObject o = session(r.me, r.params.get("login_token"), "");
        o.addProperty("chat_warn_video", "");
        o.addProperty("chat_warn", false);
        o.addProperty("upgrade_show", true);
        o.addProperty("upgrade_button_abtest", 0);
        o.addProperty("upgrade_tab_button_text", "Upgrade");
        o.addProperty("qq_terms_of_use_status", 0); // no terms notice, intro popup or survey to show
        o.addProperty("qq_terms_of_use_text", "");
        o.addProperty("qq_terms_of_use_timer", 0);
        o.addProperty("design_popup", false);
        o.addProperty("survey_status", 1);
        for (String k : new String[]{"like_photo_upload_count", "skip_photo_upload_count", "send_message_photo_upload_count",
                "contact_photo_upload_count"}) { // stored over the home reply's, so the same
            o.addProperty(k, 10);
        }
        // The socket the app joins for live events (random chat), with the member's id and session token.
        o.addProperty("socket_url", "https://www.app-backend.example:" + (sockets == null ? 0 : sockets.port()));
        o.addProperty("socket_seconds_min", 1);
        o.addProperty("socket_seconds_max", 5);
        o.addProperty("socket_reconnect", true);
        o.addProperty("socket_transport", "websocket");
        o.addProperty("socket_timeout", 20000);
        // The member's id and session token double as the live-event log-in.
        o.addProperty("mqtt_user", r.me.id);
        o.addProperty("mqtt_password", r.params.get("login_token"));
        return o;
    }

    // ---- sign-up, log-in, OTP, password ----

    JsonObject login(Req r) {
        // The credential is read under any of the names log-in screens use, and store.find is
        // given it whether it is a name, an e-mail or a number.
        String name = r.first("user_name", "email", "mobile", "username");
        // The password arrives URL-encoded and is decoded once more: "a%26b" becomes "a&b", and a
        // "+" becomes a space.
        String password = URLDecoder.decode(r.first("password", "pass"), StandardCharsets.UTF_8);
        synchronized (store) {
            // With both fields: a credential log-in that issues a new token; without them, a
            // signed request refreshes its session; otherwise a failure.
            if (!name.isEmpty() && !password.isEmpty()) {
                User u = store.find(name);
                // An unknown name and a wrong password get the same message, with no captcha
                // asked.
                if (u == null || !store.checkPassword(u, password)) {
                    JsonObject o = fail(0, "Invalid username or password");
                    o.addProperty("captcha_status", 0);
                    return o;
                }
                // Logging in marks the member online from now.
                u.lastSeen = System.currentTimeMillis();
                return loginState(u, session(u, store.newToken(u), "Welcome back"));
            }
            if (r.me != null) {
                JsonObject o = loginState(r.me, session(r.me, r.params.get("login_token"), ""));
                // A member with no name yet (signed up with a code) is asked for one (ChangeUsernameActivity).
                if (r.me.username.isEmpty() && o.get("success").getAsInt() == 1) o.addProperty("success", 5);
                return o;
            }
            String logintype = r.s("logintype");
            // A log-in by any method other than "cred" that reaches here found no account.
            if (!logintype.isEmpty() && !logintype.equals("cred")) return fail(0, "No account found");
            return fail(0, "Enter your user name and password");
        }
    }

    /** A banned member logs in as 3, a member whose mobile number is not verified yet as 12. */
    JsonObject loginState(User u, JsonObject o) {
        // Banned takes precedence: a banned member whose number is unverified still gets 3 and no
        // code.
        if (!banned.isEmpty() && u.username.equalsIgnoreCase(banned)) o.addProperty("success", 3);
        else if (u.mobileUnverified) { // with a code sent to the number, which the verification screen checks
            o.addProperty("success", 12);
            // The number to verify is kept under vmobile:<id>, the key verification() reads as
            // pending, and the code made under verify:<id> is printed for the tester, as no SMS is
            // sent.
            store.otps.put("vmobile:" + u.id, u.mobile);
            System.out.println("stubserver: OTP for +" + u.countryCode + " " + u.mobile + ": " + store.newOtp("verify:" + u.id));
        }
        return o;
    }

    JsonObject register(Req r) {
        // Sign-up screens name the user name differently, so all four keys are tried.
        String username = r.first("uname", "username", "name", "myname");
        String email = r.s("email");
        String mobile = r.s("mobile");
        synchronized (store) {
            if (username.isEmpty()) return fail(0, "Enter a user name");
            // Name, then e-mail, then mobile are checked against existing accounts, and the first
            // clash answers with its own code: 3 name, 2 e-mail, 7 mobile.
            if (store.find(username) != null) return fail(3, "This user name is taken");
            if (!email.isEmpty() && store.find(email) != null) return fail(2, "This e-mail is already registered");
            if (!mobile.isEmpty() && store.find(mobile) != null) return fail(7, "This mobile number is already registered");
            String gender = r.first("iam", "gender");
            r.body.remove("iam"); // sign-up sends the gender under iam, not the relationship status
            User u = store.create(username, email, mobile, URLDecoder.decode(r.first("password", "pass"), StandardCharsets.UTF_8), gender);
            if (!r.s("country_code").isEmpty()) u.countryCode = r.s("country_code");
            // register does not call loginState, so its own reply is a plain success; a sign-up
            // with a mobile then logs in as 12 until that number is verified.
            u.mobileUnverified = !mobile.isEmpty();
            // applyProfile runs after iam was removed, so only relation_ship_status can set the
            // relationship status here; it also stores the city, birth date and other fields
            // sign-up sent.
            applyProfile(u, r);
            u.lastSeen = System.currentTimeMillis();
            JsonObject o = session(u, store.newToken(u), "Welcome " + u.username);
            // Sign-up's follow-up screens read these keys; they are all sent empty.
            for (String k : new String[]{"msg1", "msg2", "msg3"}) o.addProperty(k, "");
            for (String k : new String[]{"city_suggestion", "drink", "eat", "education", "interest", "looking_for",
                    "looking_for_1", "profession", "relation_ship_status", "smoke"}) {
                o.add(k, new JsonArray());
            }
            return o;
        }
    }

    JsonObject validation(Req r) {
        synchronized (store) {
            // The first non-empty of mobile, e-mail or name is looked up; "Available" means no
            // account matches it, a match answers 2.
            String value = r.first("mobile", "email", "uname", "username");
            return store.find(value) == null ? ok("Available") : fail(2, "Already registered");
        }
    }

    /** Password reset: a code for the account (printed by the server), then verify_otp, then updatePassword. */
    JsonObject forgot(Req r) {
        synchronized (store) {
            // The account is looked up before the first-load check; on the form's first load it
            // goes unused.
            User u = store.find(r.first("email", "mobile", "user_name", "username"));
            // A call with no type and no account field is the form opening: it gets the captcha
            // image and default country, and no code is made.
            if (r.s("type").isEmpty() && r.first("email", "mobile", "user_name", "username").isEmpty()) { // the form's first load
                JsonObject o = ok("");
                o.addProperty("captcha_image", AVATAR_HOST + "captcha.png");
                o.addProperty("country_code", "India - +91");
                return o;
            }
            if (u == null) {
                JsonObject o = fail(2, "No account with these details");
                o.addProperty("captcha_image", AVATAR_HOST + "captcha.png"); // the form shows it again
                return o;
            }
            // The code is stored under reset:<id> and printed for the tester; resetVerify compares
            // against that key.
            String code = store.newOtp("reset:" + u.id);
            System.out.println("stubserver: password reset code for " + u.username + ": " + code);
            JsonObject o = ok("We have sent a code to reset your password");
            // ruid is the account id that the following verify_otp and updatePassword calls send
            // back.
            o.addProperty("ruid", u.id);
            o.addProperty("verification_type", "otp");
            return o;
        }
    }

    JsonObject resetVerify(Req r) {
        synchronized (store) {
            String ruid = r.s("ruid");
            String otp = r.first("reset_otp", "otp");
            // An empty code never passes; a wrong code leaves the stored one in place for another
            // try.
            if (otp.isEmpty() || !otp.equals(store.otps.get("reset:" + ruid))) return fail(2, "Wrong code");
            // The code is single-use: it is removed and replaced by a resetok:<id> marker that
            // resetUpdate consumes.
            store.otps.remove("reset:" + ruid);
            store.otps.put("resetok:" + ruid, "1");
            JsonObject o = ok("Code verified");
            o.addProperty("ruid", ruid);
            return o;
        }
    }

    JsonObject resetUpdate(Req r) {
        synchronized (store) {
            String ruid = r.s("ruid");
            User u = store.live(ruid);
            // otps.remove returns the marker, so checking and consuming it is one step: a second
            // updatePassword after a success fails.
            if (u == null || store.otps.remove("resetok:" + ruid) == null) return fail(2, "Verify the code first");
            String password = r.first("newpass", "password");
            // The confirmation is the first non-empty of confirm, newpass and password: newpass
            // "x" with confirm "y" fails, and with no confirm the new password confirms itself.
            if (password.isEmpty() || !password.equals(r.first("confirm", "newpass", "password"))) return fail(2, "Passwords do not match");
            store.setPassword(u, password);
            // All of the member's stored tokens are cleared with the password change, so no token
            // issued before the reset is kept.
            u.tokens.clear();
            return ok("Your password has been changed");
        }
    }

    /**
     * OTP by mobile: a request with a mobile number and no otp gets a code (printed by the server,
     * which sends no SMS) under a fresh token; a request with the token (or the number) and the
     * code is verified, and logs in the account with that number where there is one.
     */
    JsonObject otp(Req r) {
        synchronized (store) {
            String otp = r.s("otp");
            // No otp: issue a code for a number; with otp: check it against the token it was
            // issued under.
            if (otp.isEmpty()) {
                String mobile = r.first("mobile", "phone");
                if (mobile.isEmpty()) return fail(2, "Enter your mobile number");
                User u = store.find(mobile);
                // Only the validateOTPRequest type refuses an unknown number; other types send a
                // code to it, so a new number can still sign up.
                if (u == null && r.s("type").equals("validateOTPRequest")) {
                    JsonObject o = fail(3, "No account with this number. ");
                    o.addProperty("msg1", "No account with this number. ");
                    o.addProperty("msg2", "Sign up");
                    o.addProperty("captcha_token", "");
                    o.addProperty("captcha_url", "");
                    return o;
                }
                // The token is the first 20 characters of a signature over the number and the
                // current nanotime, so two requests for one number get different tokens.
                String token = Protocol.sign("otp", mobile + System.nanoTime()).substring(0, 20);
                String code = store.newOtp("otp:" + token);
                // The code is kept under otp:<token> and the number under mobile:<token>, so the
                // check needs only the token and the code.
                store.otps.put("mobile:" + token, mobile);
                System.out.println("stubserver: OTP for +" + r.s("country_code") + " " + mobile + ": " + code);
                JsonObject o = ok("We sent a code to " + mobile);
                o.addProperty("token", token);
                o.addProperty("verification_type", "otp");
                o.addProperty("mobile_exists", u != null ? 1 : 0);
                return o;
            }
            String token = r.s("token");
            // The code must match the one issued for this token; a wrong one leaves both entries
            // in place for a retry.
            if (!otp.equals(store.otps.get("otp:" + token))) return fail(2, "Wrong OTP");
            store.otps.remove("otp:" + token);
            // Both entries are removed on success, so each code verifies once.
            String mobile = store.otps.remove("mobile:" + token);
            // Signed in, the code verifies a number for the session's member; signed out, it logs
            // into the account holding that number.
            User u = r.me != null ? r.me : store.find(mobile);
            if (u == null && r.s("type").equals("validateLoginOTPNew")) { // a new number signs up with its code
                // The new account has no name, e-mail, password or gender yet; the name is asked
                // for afterwards.
                u = store.create("", "", mobile, "", "");
            }
            // A signed-in member takes the verified number as their own.
            if (r.me != null) r.me.mobile = mobile;
            if (u != null) u.mobileUnverified = false;
            // With no account and no sign-up type, the number is only confirmed and sent back with
            // its token.
            if (u == null) {
                JsonObject o = ok("Verified");
                o.addProperty("token", token);
                o.addProperty("mobile", mobile);
                return o;
            }
            if (r.me == null) {
                JsonObject o = loginState(u, session(u, store.newToken(u), "Verified"));
                // a new number's member has no name yet: its number stands for one, so the app logs in again (and is asked for the name)
                if (u.username.isEmpty()) o.addProperty("username", u.mobile);
                return o;
            }
            // A signed-in member keeps their current token.
            return session(u, r.params.get("login_token"), "Verified");
        }
    }

    /**
     * The member's verification screen: its details, a code for a mobile number (printed by the server,
     * which sends no SMS), sent again, then checked; a checked number becomes the member's.
     */
    JsonObject verification(Req r) {
        // code is the key of the member's current code, pending the key of the number awaiting
        // verification; both are per member.
        String code = "verify:" + r.me.id, pending = "vmobile:" + r.me.id;
        switch (r.s("type")) {
            case "ringsms": case "resendOTP": {
                // ringsms takes the number from the request; resendOTP sends again to the pending
                // one.
                String mobile = r.s("type").equals("ringsms") ? r.s("mobile") : store.otps.get(pending);
                if (mobile == null || mobile.isEmpty()) return fail(2, "Enter your mobile number");
                // a number given (the verification screens, the number editors' Next) has its country's form: India's mobiles 6-9 and ten digits
                if (!mobile.matches(r.s("country_code").equals("91") ? "[6-9]\\d{9}" : "\\d{6,15}")) return fail(2, "This mobile number is not valid");
                User other = store.find(mobile);
                // A number held by another account is refused; the member's own current number may
                // be verified again.
                if (other != null && other != r.me) return fail(2, "This mobile number is already registered");
                // Each send replaces the pending number and prints a new code under the same key.
                store.otps.put(pending, mobile);
                System.out.println("stubserver: OTP for +" + r.me.countryCode + " " + mobile + ": " + store.newOtp(code));
                JsonObject o = ok("We sent a code to " + mobile);
                o.addProperty("error_msg", "");
                return o;
            }
            case "verifyOTP": {
                // The code is checked only while a number is pending; success moves the pending
                // number to the member and clears both keys.
                if (!store.otps.containsKey(pending) || !r.s("code").equals(store.otps.get(code))) return fail(2, "Invalid OTP");
                store.otps.remove(code);
                r.me.mobile = store.otps.remove(pending);
                r.me.mobileUnverified = false;
                JsonObject o = ok("Your mobile number is verified");
                o.addProperty("step2_status", r.me.lookingFor.isEmpty() ? 0 : 1); // step two of the sign-up done
                return o;
            }
            case "firebase_sms_save": // Firebase's session (its verification id) for the number being verified, as the app saw it sent
                // The key names the member and the number, so a saved session only counts for the
                // number it was sent to; with nothing pending, the member's current number is
                // used.
                store.otps.put("firebase:" + r.me.id + ":" + store.otps.getOrDefault(pending, r.me.mobile), r.s("sms_token"));
                return ok("");
            case "firebase_sms_exist": case "firebase_can_resend": {
                // Firebase may send (again) while there is a number to verify; a code already out for it is Firebase's session
                // saved, or else the stand-in's own code (named by its number), which the screen waits for instead of sending
                String mobile = store.otps.getOrDefault(pending, r.me.mobile);
                JsonObject o = mobile.isEmpty() ? fail(2, "Enter your mobile number") : ok("");
                // error_msg repeats msg, so it is empty on success.
                o.addProperty("error_msg", o.get("msg").getAsString());
                // For example a pending number with no saved session gives that number as
                // sms_token; nothing pending and nothing saved gives "".
                o.addProperty("sms_token", store.otps.getOrDefault("firebase:" + r.me.id + ":" + mobile, store.otps.containsKey(pending) ? mobile : ""));
                return o;
            }
            default: {
                JsonObject o = ok("");
                String mobile = store.otps.getOrDefault(pending, r.me.mobile);
                o.addProperty("verification_type_india", "otp");
                o.addProperty("verification_type_outside", "otp");
                o.addProperty("country_code", "India - +" + r.me.countryCode);
                o.addProperty("mobile", mobile);
                // mobilestatus 1 means the current number counts as verified: it is set and no
                // other number is pending.
                o.addProperty("mobilestatus", store.otps.containsKey(pending) || mobile.isEmpty() ? 0 : 1);
                o.addProperty("hide_facebook", false);
                o.addProperty("fb_count", "Not Verified");
                o.addProperty("photo_verification_status", r.me.selfie.isEmpty() ? 0 : 2);
                o.addProperty("photo_url", r.me.photos.isEmpty() ? "" : r.me.photos.get(0));
                return o;
            }
        }
    }

    /**
     * A notification's or a link's tap: the member the link names (mid: the member's id as the app encodes it,
     * quackid: the same id) gets a session; without one, the session the request is signed with goes on.
     */
    JsonObject deeplink(Req r) {
        synchronized (store) {
            // mid is opened by Protocol.open into an id; the link only counts when that id also
            // equals the request's id field.
            User u = store.live(Protocol.open(r.s("mid")));
            if (u != null && !u.id.equals(r.s("id"))) u = null;
            // Otherwise the signed session, if any, continues.
            if (u == null) u = r.me;
            if (u == null) return fail(0, "Please log in");
            u.lastSeen = System.currentTimeMillis();
            // Logging in through a link issues a new token; continuing the request's own session
            // reuses its token.
            return session(u, u == r.me ? r.params.get("login_token") : store.newToken(u), "");
        }
    }

    /** The full link behind a short one: /_sms/TYPE/MID in a text message, /login/?data=MID in an e-mail. */
    JsonObject linkOf(Req r) {
        // For a text-message link everything up to /_sms/ is dropped and the rest split:
        // ".../_sms/likes/ABC" gives type likes and mid ABC.
        String[] sms = r.s("code").replaceAll(".*/_sms/", "").split("/");
        // An e-mail link always opens home and takes its mid from deeplink_data.
        String type = r.endpoint.equals("email_links") ? "home" : sms[0];
        String mid = r.endpoint.equals("email_links") ? r.s("deeplink_data") : sms.length > 1 ? sms[1] : "";
        // The link is rebuilt only for a live member, its campaign named by type and channel, e.g.
        // likes_sms or home_email.
        User u = store.live(Protocol.open(mid));
        if (u == null) return fail(0, "This link is not valid");
        JsonObject o = ok("");
        o.addProperty("link", "https://www.app.example/?quackid=" + u.id + "&type=" + type + "&campaign=" + type
                + (r.endpoint.equals("email_links") ? "_email" : "_sms") + "&mid=" + mid);
        return o;
    }

    JsonObject versions() {
        // The plain, unwrapped version check: the version list under both keys plus the sign-in
        // switches.
        JsonObject o = ok("");
        JsonArray v = new JsonArray();
        for (String s : versions) v.add(s.trim());
        o.add("versions", v);
        o.add("apk_versions", v.deepCopy());
        // Facebook sign-in, photo import and verification are on; fb_url is what the log-in screen opens when sign-in is off.
        o.addProperty("fb_active", true);
        o.addProperty("fb_url", API + "fb_page.html");
        o.addProperty("fb_photo_upload", true);
        o.addProperty("fb_verification", true);
        return o;
    }

    // ---- profile ----

    /** City id -> name (in the list's order) and region, from the app's own list (src/main/assets/cities.txt); the app sends a listed city by its id. */
    static final Map<String, String> CITIES = new java.util.LinkedHashMap<>(), REGIONS = new java.util.HashMap<>();

    /**
     * Maps a city id to its name, loading the list once on first use; an unknown id or free text
     * comes back unchanged, so stored cities may be names or ids alike.
     */
    static String cityName(String city) {
        // Loading and reading share the CITIES lock, so concurrent first calls load the list only
        // once.
        synchronized (CITIES) {
            if (CITIES.isEmpty()) {
                try {
                    // The list is read from a path relative to the working directory; a missing
                    // file prints the error and leaves the map empty, so the next call tries
                    // again.
                    JsonObject list = JsonParser.parseString(java.nio.file.Files.readString(
                            java.nio.file.Path.of("src/main/assets/cities.txt"))).getAsJsonObject();
                    for (JsonElement c : list.getAsJsonArray("cities")) {
                        CITIES.put(c.getAsJsonObject().get("cid").getAsString(), c.getAsJsonObject().get("name").getAsString());
                        REGIONS.put(c.getAsJsonObject().get("cid").getAsString(),
                                list.getAsJsonObject("regions").get(c.getAsJsonObject().get("rid").getAsString()).getAsString());
                    }
                } catch (IOException e) {
                    System.out.println("stubserver: no city list: " + e);
                }
            }
            // The id is trimmed for the lookup, but an unmatched value comes back as given.
            return CITIES.getOrDefault(city.trim(), city);
        }
    }

    /** A city search: the listed cities whose names start with the text (matching), then those that hold it elsewhere (suggestions). */
    static JsonObject citySearch(String text) {
        // cityName("") is called only for its loading side effect.
        cityName(""); // loads the list
        String t = text.trim().toLowerCase(Locale.ROOT);
        JsonArray matching = new JsonArray(), suggestions = new JsonArray();
        synchronized (CITIES) {
            for (Map.Entry<String, String> c : CITIES.entrySet()) {
                String name = c.getValue().toLowerCase(Locale.ROOT);
                // Case-insensitive; an empty text matches every city, all as matching, since every
                // name starts with "".
                if (!name.contains(t)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("CityId", c.getKey());
                row.addProperty("City", c.getValue());
                row.addProperty("Region", REGIONS.get(c.getKey()));
                (name.startsWith(t) ? matching : suggestions).add(row);
            }
        }
        JsonObject o = ok("");
        o.add("matching", matching);
        o.add("suggestions", suggestions);
        return o;
    }

    /**
     * Copies each profile field the request carries onto u and leaves the others as they were;
     * register and edit share it.
     */
    static void applyProfile(User u, Req r) {
        // A city sent by id is stored by its name; an unknown value is stored as sent.
        if (!r.s("city").isEmpty()) u.city = cityName(r.s("city"));
        if (!r.s("country").isEmpty()) u.country = r.s("country");
        if (!r.s("mystatus").isEmpty()) u.about = r.s("mystatus");
        if (!r.s("about").isEmpty()) u.about = r.s("about");
        if (!r.s("introduction").isEmpty()) u.about = r.s("introduction");
        // Later about-text sources win; aboutme is taken even when empty, so it can clear the
        // text, and it is URL-decoded first.
        if (r.body.has("aboutme")) u.about = URLDecoder.decode(r.s("aboutme"), StandardCharsets.UTF_8).trim();
        if (!r.s("profession").isEmpty()) u.profession = r.s("profession");
        if (!r.s("education").isEmpty()) u.education = r.s("education");
        if (!r.s("smoke").isEmpty()) u.smoke = r.s("smoke");
        if (!r.s("drink").isEmpty()) u.drink = r.s("drink");
        if (!r.s("eat").isEmpty()) u.eat = r.s("eat");
        if (!r.first("interest", "interests").isEmpty()) u.interests = r.first("interest", "interests");
        if (!r.s("zodiac").isEmpty()) u.settings.put("zodiac", r.s("zodiac"));
        // languages may be a JSON array, joined as "English, Hindi", or plain text stored as sent.
        if (r.body.has("languages")) {
            JsonElement l = r.body.get("languages");
            List<String> names = new ArrayList<>();
            if (l.isJsonArray()) for (JsonElement e : l.getAsJsonArray()) names.add(e.getAsString());
            u.settings.put("language", l.isJsonArray() ? String.join(", ", names) : r.s("languages"));
        }
        // Both spellings the screens send are accepted.
        if (!r.first("lookingfor", "lookig_for").isEmpty()) u.lookingFor = r.first("lookingfor", "lookig_for");
        if (!r.first("iam", "relation_ship_status").isEmpty()) u.iam = r.first("iam", "relation_ship_status");
        if (!r.first("gender", "app_gender").isEmpty()) u.gender = r.first("gender", "app_gender");
        // day, year and month are parsed in that order in one try, so a bad value keeps what
        // earlier ones already set and skips the rest.
        try {
            if (!r.s("day").isEmpty()) u.day = Integer.parseInt(r.s("day").trim());
            if (!r.s("year").isEmpty()) u.year = Integer.parseInt(r.s("year").trim());
            String m = r.s("month").trim();
            if (!m.isEmpty()) {
                // month may be a number, a three-letter name or a full name: "3", "mar" and
                // "March" all give 3.
                u.month = m.matches("\\d+") ? Integer.parseInt(m)
                        : java.time.Month.valueOf(m.toUpperCase(Locale.ROOT).length() == 3 ? fullMonth(m) : m.toUpperCase(Locale.ROOT)).getValue();
            }
        } catch (RuntimeException ignored) {
            // A date the server cannot read leaves the stored one.
        }
    }

    /**
     * Returns the first month whose name starts with the given letters; with none, the text
     * itself, which Month.valueOf then rejects.
     */
    static String fullMonth(String shortName) {
        for (java.time.Month m : java.time.Month.values()) if (m.name().startsWith(shortName.toUpperCase(Locale.ROOT))) return m.name();
        return shortName;
    }

    JsonObject edit(Req r) {
        // applyProfile first, then a rename only when no account holds the name; a taken name is
        // left unchanged and the reply still says Saved.
        applyProfile(r.me, r);
        String name = r.first("uname", "username");
        if (!name.isEmpty() && store.find(name) == null) r.me.username = name;
        JsonObject o = myProfile(r.me);
        o.addProperty("msg", "Saved");
        return o;
    }

    JsonObject myProfile(User me) {
        // Badge counts first, then the own card (seen by oneself, so every interest is common),
        // account fields, photos, the profile screen's cards and tabs, and the edit screen's
        // fields.
        JsonObject o = counts(me, ok(""));
        JsonObject c = card(me, me);
        // The card's keys are copied over the counts; on a clash the card's value wins.
        for (Map.Entry<String, JsonElement> e : c.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("email", me.email);
        o.addProperty("mobile", me.mobile);
        o.addProperty("membership", "free");
        o.addProperty("photos_count", me.photos.size());
        JsonArray photos = new JsonArray();
        for (String p : me.photos) {
            JsonObject ph = new JsonObject();
            ph.addProperty("photo", p);
            ph.addProperty("thumbnail", p);
            ph.addProperty("original", p);
            photos.add(ph);
        }
        o.add("photos", photos);
        o.add("response", new JsonArray());
        o.addProperty("photo", photo(me));
        JsonObject cards = new JsonObject();
        // Each prompt card shows (status true) only while its gap exists: photos while there are
        // none, about-me while it is empty.
        cards.add("photo_card", tab(me.photos.isEmpty(), "Add your photos", "Profiles with photos get more likes", "Add"));
        cards.add("aboutme_card", tab(me.about.isEmpty(), "Tell about yourself", "Write a few lines about you", "Write"));
        JsonObject matchmaker = tab(true, "Matchmaker", "Members picked for you", "");
        matchmaker.addProperty("click", "new");
        cards.add("matchmaker_card", matchmaker);
        cards.add("analyze_card", tab(true, "Analyze your profile", "See what others see in your profile", "Analyze"));
        o.add("cards", cards);
        o.add("upgrade_tab", tab(true, "Upgrade", "See who likes you", ""));
        o.add("amplifier_tab", tab(false, "Amplifier", "Be seen by more people", ""));
        JsonObject more = tab(false, "Get more messages", "", "");
        more.addProperty("desc", "Send more messages");
        more.addProperty("count", "");
        o.add("moremessages_tab", more);
        editFields(me, o);
        return o;
    }

    /** The own profile as the edit-profile screen reads it: "my" fields, photos, privacy flags and the choices per field. */
    static void editFields(User me, JsonObject o) {
        // myaboutme is URL-encoded, the form applyProfile decodes when the edit screen saves
        // aboutme back; mycityid is always empty.
        String[][] f = {{"myname", me.username}, {"myage", Integer.toString(me.age())}, {"mycity", me.city},
                {"mycountry", me.country}, {"mycityid", ""}, {"myiam", me.iam}, {"mylookingfor", me.lookingFor},
                {"myzodiac", me.settings.getOrDefault("zodiac", "")}, {"mydrink", me.drink}, {"mysmoke", me.smoke},
                {"myeat", me.eat}, {"myeducation", me.education}, {"myprofession", me.profession},
                {"myaboutme", java.net.URLEncoder.encode(me.about, StandardCharsets.UTF_8)},
                {"mylanguage", me.settings.getOrDefault("language", "")}, {"mobile_number", me.mobile},
                {"mymobilenumberstatus", me.mobile.isEmpty() ? "0" : "1"}, {"myfbstatus", "Not Verified"},
                {"image_path", AVATAR_HOST}, {"myimage", me.id + ".png"}};
        for (String[] kv : f) o.addProperty(kv[0], kv[1]);
        o.addProperty("myaboutmestatus", 1);
        for (String k : new String[]{"hideage", "hidecity", "hideiam", "hideeducation", "hideprofession"}) {
            // A hide flag reads the setting with "hide" moved to the end: hideage reads agehide,
            // on when "1" or "true".
            o.addProperty(k, me.settings.getOrDefault(k.substring(4) + "hide", "0").matches("1|true") ? 1 : 0);
        }
        JsonArray photos = new JsonArray();
        for (int i = 0; i < me.photos.size(); i++) {
            JsonObject ph = new JsonObject();
            ph.addProperty("image", me.photos.get(i));
            // img_id is the photo's place from 1, the number upload takes to delete a photo or
            // make it the cover.
            ph.addProperty("img_id", Integer.toString(i + 1));
            ph.addProperty("photostatus", 1);
            ph.addProperty("pending", "0");
            photos.add(ph);
        }
        o.add("myphotos", photos);
        JsonArray interests = new JsonArray();
        for (String i : me.interests.split(",")) if (!i.trim().isEmpty()) interests.add(i.trim());
        o.add("myinterests", interests);
        // Each row is a key followed by its choices; the loop below sends c[1] onward under c[0].
        String[][] choices = {{"profilefields_iam", "Single", "Divorced", "Widowed", "Separated"},
                {"profilefields_lookingfor", "Friendship", "Dating", "Marriage", "Chat"},
                {"profilefields_zodiac", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
                        "Sagittarius", "Capricorn", "Aquarius", "Pisces"},
                {"eat", "Vegetarian", "Non-vegetarian", "Vegan"}, {"smoke", "Never", "Occasionally", "Often"},
                {"drink", "Never", "Socially", "Often"}, {"education", "School", "Graduate", "Post graduate", "Doctorate"},
                {"profession", "Student", "Engineer", "Doctor", "Teacher", "Business", "Other"},
                {"languages", "English", "Hindi", "Marathi", "Tamil", "Bengali"},
                {"interest", "Travel", "Music", "Movies", "Reading", "Cooking", "Sports", "Hiking", "Dancing"}};
        for (String[] c : choices) {
            JsonArray a = new JsonArray();
            for (int i = 1; i < c.length; i++) a.add(c[i]);
            o.add(c[0], a);
        }
    }

    /** The matchmaker screen: who likes the member, their matches and visitors, from the store; a free member's lists open the upgrade. */
    JsonObject matchmaker(User me) {
        JsonObject o = ok("");
        o.addProperty("title", "Your matchmaker");
        o.addProperty("text", "Members picked for you, " + me.username);
        JsonArray cards = new JsonArray();
        // Each row is title, count and link; a row with a link is marked Premium, the matches row
        // is open.
        String[][] rows = {{"Members who like you", Integer.toString(store.received(me.id, "like").size()), "upgrade"},
                {"Your matches", Integer.toString(matches(me).size()), ""},
                {"Visitors of your profile", Integer.toString(store.received(me.id, "visit").size()), "upgrade"}};
        for (String[] row : rows) {
            JsonObject c = new JsonObject();
            c.addProperty("title", row[0]);
            c.addProperty("count_text", row[1]);
            c.addProperty("link", row[2]);
            c.addProperty("status", row[2].isEmpty() ? "" : "Premium");
            c.addProperty("status_color", "#ff4b6e");
            cards.add(c);
        }
        o.add("cards", cards);
        return o;
    }

    /** The analyze-profile screen: what the member's profile lacks and how it is doing, from the store. */
    JsonObject analyze(User me) {
        // Counts every message the member sent and received across all threads.
        int sent = 0, received = 0;
        for (Message m : store.messages) {
            if (m.from.equals(me.id)) sent++;
            if (m.to.equals(me.id)) received++;
        }
        JsonObject cards = new JsonObject();
        // Each row: key, show flag (non-empty shows), title, text, button; verify shows while no
        // mobile is set, about-me while it is empty.
        String[][] rows = {{"analyze_verify_card", me.mobile.isEmpty() ? "1" : "", "Verify your mobile", "Verified profiles get more replies", "Verify"},
                {"analyze_message_card", "1", "Messages", "You sent " + sent + " and received " + received + " messages", ""},
                {"analyze_login_card", "1", "Logins", "You were last online " + ago(me.lastSeen), ""},
                {"analyze_aboutme_card", me.about.isEmpty() ? "1" : "", "Tell about yourself", "Write a few lines about you", "Write"},
                {"analyze_amplifier_card", "", "Amplifier", "Be seen by more people", ""},
                {"analyze_interest_booster_card", "", "Interest booster", "", ""},
                {"analyze_images_card", "1", "Your photos", me.photos.size() + " photos in your profile", "Change photo"}};
        for (String[] row : rows) {
            JsonObject c = new JsonObject();
            c.addProperty("show", !row[1].isEmpty());
            c.addProperty("title", row[2]);
            c.addProperty("text", row[3]);
            c.addProperty("btn_text", row[4]);
            // Each card names an animation at AVATAR_HOST + key + ".json", which image() answers
            // with an empty animation.
            c.addProperty("lottie_url", AVATAR_HOST + row[0] + ".json");
            cards.add(row[0], c);
        }
        JsonArray images = new JsonArray();
        // Up to the first five photos, or the avatar when there are none.
        for (String p : me.photos.isEmpty() ? List.of(photo(me)) : me.photos.subList(0, Math.min(5, me.photos.size()))) {
            JsonObject i = new JsonObject();
            i.addProperty("image", p);
            images.add(i);
        }
        cards.getAsJsonObject("analyze_images_card").add("images", images);
        JsonObject o = ok("");
        o.add("analyze_cards", cards);
        return o;
    }

    /**
     * status decides whether the card or tab shows; the dot is always off.
     */
    static JsonObject tab(boolean status, String title, String text, String button) {
        JsonObject t = new JsonObject();
        t.addProperty("status", status);
        t.addProperty("title", title);
        t.addProperty("text", text);
        t.addProperty("button_text", button);
        t.addProperty("dot", false);
        return t;
    }

    JsonObject upload(Req r) {
        // A photo named by img_id (its place in the list, from 1) is deleted or made the profile photo (the first).
        int n = r.s("img_id").matches("\\d+") ? Integer.parseInt(r.s("img_id")) - 1 : -1;
        if (n >= 0 && n < r.me.photos.size() && r.s("type").equals("delete")) r.me.photos.remove(n);
        // Cover moves the photo to the front, making it the profile photo photo() picks.
        if (n >= 0 && n < r.me.photos.size() && r.s("type").equals("cover")) r.me.photos.add(0, r.me.photos.remove(n));
        for (byte[] file : r.files.values()) {
            // Files are numbered by the count of stored files, e.g. member 7's upload as the third
            // stored file is 7-3.jpg, the name image() serves it by.
            String name = r.me.id + "-" + (store.photoFiles.size() + 1) + ".jpg";
            store.photoFiles.put(name, file);
            if (r.s("type").equals("comparephotos")) r.me.selfie = PHOTO_HOST + name; // a selfie to verify, not a profile photo
            else r.me.photos.add(PHOTO_HOST + name);
        }
        // Without a file, a photo address sent as photo or picture is added as is.
        if (r.files.isEmpty() && !r.first("photo", "picture").isEmpty()) r.me.photos.add(r.first("photo", "picture"));
        JsonObject o = myProfile(r.me);
        // "Photo uploaded" only when something was sent; a delete or cover alone answers with an
        // empty message.
        o.addProperty("msg", r.files.isEmpty() && r.first("photo", "picture").isEmpty() ? "" : "Photo uploaded");
        return o;
    }

    /**
     * Request fields never copied into settings: protocol, credential and account fields that have
     * their own handling.
     */
    static final java.util.Set<String> NOT_SETTINGS = java.util.Set.of("type", "timestamp", "userid", "login_token",
            "device", "password", "pass", "newpass", "confirm", "email", "mobile", "country_code");

    /** Saves what the request sets (an e-mail or mobile number not taken by another account, and any other setting) and answers all of them. */
    JsonObject settings(Req r) {
        // Deactivate: the profile is hidden from others until the member logs in again (the app then logs out).
        if (r.s("type").equals("deactivate")) {
            // The reason is stored as the flag's value; others() hides anyone with the key
            // present, even with an empty reason, and session() removes it at the next log-in.
            r.me.settings.put("deactivated", r.s("reason"));
            return ok("Your profile has been deactivated. Log in any time to make it active again.");
        }
        // Change password: the current one (opass) must match before the new one (npass) is set.
        if (r.s("type").equals("resetpwd")) {
            // opass must match the current password before npass replaces it.
            if (!store.checkPassword(r.me, r.s("opass"))) return fail(2, "Your current password is not correct");
            store.setPassword(r.me, r.s("npass"));
            return ok("Your password has been changed");
        }
        if (r.s("type").equals("sentLikesRequest")) { // Liked profiles: whom I liked
            List<JsonObject> liked = sent(r.me, "like");
            // Superlikes follow plain likes; list pages the combined list.
            liked.addAll(sent(r.me, "superlike"));
            return list(r, liked);
        }
        // A changed e-mail or mobile is taken only if no account holds it; a value equal to the
        // current one, ignoring case, is skipped, and e-mails are stored lower-case.
        for (String k : new String[]{"email", "mobile"}) {
            String v = r.s(k).trim();
            if (v.isEmpty() || v.equalsIgnoreCase(k.equals("email") ? r.me.email : r.me.mobile)) continue;
            // A clash stops the save: an e-mail already changed stays, but no setting below is
            // stored.
            if (store.find(v) != null) return fail(2, "This " + (k.equals("email") ? "e-mail" : "mobile number") + " is already registered");
            if (k.equals("email")) r.me.email = v.toLowerCase(Locale.ROOT); else r.me.mobile = v;
        }
        // A notification switch names its setting ("daily" is the daily matches mail) and its value (0 on, 1 off).
        if (r.s("type").equals("notification")) {
            // The value field is named nitify; "daily" is stored as matches, the key
            // settingsScreen reports.
            r.me.settings.put(r.s("notification").equals("daily") ? "matches" : r.s("notification"), r.s("nitify"));
        } else for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            String k = e.getKey();
            if (!NOT_SETTINGS.contains(k)) {
                r.me.settings.put(k, e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        // msg is "Saved" when the request had a type; the plain settings load has none.
        JsonObject o = counts(r.me, ok(r.body.has("type") ? "Saved" : ""));
        JsonObject s = new JsonObject();
        for (Map.Entry<String, String> e : r.me.settings.entrySet()) {
            s.addProperty(e.getKey(), e.getValue());
            // Each setting also goes at top level unless counts already set that key, so a stored
            // setting never overrides a badge count.
            if (!o.has(e.getKey())) o.addProperty(e.getKey(), e.getValue());
        }
        o.add("settings", s);
        o.addProperty("email", r.me.email);
        o.addProperty("mobile", r.me.mobile);
        o.addProperty("username", r.me.username);
        settingsScreen(r.me, o);
        // The settings and partner-preference screens read their fields from the same reply.
        preferences(r.me, o);
        return o;
    }

    /** The partner preferences screen's fields, from what the member saved (by default any age, city and photo). */
    static void preferences(User me, JsonObject o) {
        o.add("added_cities", new JsonArray()); // the app's own city list is the one this server knows: nothing to sync
        o.add("deleted_cities", new JsonArray());
        for (String k : new String[]{"filter_photo", "filter_other"}) o.addProperty(k, Integer.parseInt(me.settings.getOrDefault(k, "0")));
        o.addProperty("age1", me.settings.getOrDefault("age1", ""));
        o.addProperty("age2", me.settings.getOrDefault("age2", ""));
        // city_id is the stored value and city its name via cityName; nothing stored gives "" for
        // both.
        o.addProperty("city_id", me.settings.getOrDefault("city", ""));
        o.addProperty("city", cityName(me.settings.getOrDefault("city", "")));
        o.addProperty("minimum_miles", 5);
        o.addProperty("maximum_miles", 500);
        // miles defaults to 50, between the minimum 5 and maximum 500 sent beside it.
        o.addProperty("miles", Integer.parseInt(me.settings.getOrDefault("miles", "50")));
    }

    /** The member's invite text, which the settings' and the matches screen's invite buttons share. */
    static String invite(User me) {
        return "Join me on TalvoMex: https://www.app-site.example/invite/?ref=" + me.id;
    }

    /** What the settings, notifications, account and manage-account screens read, from the member's stored settings. */
    static void settingsScreen(User me, JsonObject o) {
        for (String k : new String[]{"matches", "instant", "newsletter", "partner", "visit_sms_alert", "like_sms_alert",
                "chat_suggest_alert", "android_notif", "summaries_alert"}) {
            // A switch reports 1 only when its stored setting is exactly "1", and 0 otherwise,
            // including when unset.
            o.addProperty(k, "1".equals(me.settings.get(k)) ? 1 : 0);
        }
        o.addProperty("distance_type", me.settings.getOrDefault("distance_type", "kms"));
        o.add("analytic_data", new JsonArray());
        o.addProperty("latest_apk_version", VERSION_CODE);
        o.addProperty("latest_play_version", VERSION_CODE);
        o.addProperty("upgrade_banner_abtest", 0);
        o.add("upgrade_tab", tab(true, "Upgrade", "See who likes you", ""));
        o.add("amplifier_tab", tab(true, "Amplifier", "Be seen by more members", ""));
        JsonObject more = tab(true, "Get more messages", "", "");
        more.addProperty("desc", "Send more messages");
        more.addProperty("count", "");
        o.add("moremessages_tab", more);
        JsonObject testimonials = new JsonObject();
        testimonials.addProperty("status", false);
        o.add("testimonials_new", testimonials);
        o.addProperty("encrypted_email", me.email.replaceAll("(?<=.).(?=[^@]*.@)", "*"));
        // Stars all but the last three characters: a ten-digit number shows seven stars and its
        // last three digits.
        o.addProperty("encrypted_mobile", me.mobile.replaceAll(".(?=.{3})", "*"));
        o.addProperty("edit_password_show", 0);
        o.addProperty("cat_url", AVATAR_HOST + "cat.png");
        o.addProperty("message", invite(me)); // invite friends
        for (String k : new String[]{"deactivate_text", "edit_name_url", "edit_mobile_url", "edit_dob_url", "delete_text"}) {
            o.addProperty(k, "");
        }
        o.addProperty("edit_dob_status", 1);
        o.addProperty("show_delete_account", 0);
        o.addProperty("delete_profile_status", 0);
        o.addProperty("delete_days", 0);
        o.addProperty("reg_delete_days", 0);
        JsonArray reasons = new JsonArray();
        // Seven identical reasons, each with a one-step story and its own image.
        for (int i = 1; i <= 7; i++) {
            JsonObject reason = new JsonObject();
            JsonArray story = new JsonArray();
            JsonObject step = new JsonObject();
            step.addProperty("text", "Before you go: members who stay find more matches.");
            step.addProperty("image", AVATAR_HOST + "story" + i + ".png");
            story.add(step);
            reason.add("story", story);
            reason.addProperty("button1", "Keep matching");
            reason.addProperty("button2", "Delete my profile");
            reason.addProperty("title", "We are sorry to see you go");
            reason.addProperty("text", "Your profile, photos and messages will be removed.");
            reasons.add(reason);
        }
        o.add("delete_profile_info", reasons);
    }

    JsonObject delete(Req r) {
        // The member is marked deleted and their tokens cleared; others() and counts leave deleted
        // members out.
        r.me.deleted = true;
        r.me.tokens.clear();
        return ok("Your profile has been deleted");
    }

    // ---- browsing ----

    List<User> others(User me) {
        List<User> out = new ArrayList<>();
        for (User u : store.users.values()) {
            // Every other member who is not deleted, not blocked by store.blocked and not
            // deactivated; explore, matches, sent, search and online build on it.
            if (!u.deleted && u != me && !store.blocked(me.id, u.id) && !u.settings.containsKey("deactivated")) out.add(u);
        }
        return out;
    }

    static int start(Req r) {
        try {
            // The first index from start or offset, never below 0: "40" gives 40, "-5" gives 0.
            return Math.max(0, Integer.parseInt(r.first("start", "offset").isEmpty() ? "0" : r.first("start", "offset")));
        } catch (NumberFormatException ignored) {
            return 0; // A start the server cannot read is the first page.
        }
    }

    JsonObject list(Req r, List<JsonObject> cards) {
        // Pages up to 20 cards from start(r) into response, on top of the badge counts; start 40
        // of 45 cards gives 5.
        JsonObject o = counts(r.me, ok(""));
        JsonArray a = new JsonArray();
        for (int i = start(r); i < cards.size() && a.size() < 20; i++) a.add(cards.get(i));
        // success 2 marks an empty page, also when start is past the end.
        if (a.isEmpty()) {
            o.addProperty("success", 2);
            o.addProperty("msg", "Nothing here yet");
            o.addProperty("button_text", "Meet members");
        }
        o.add("response", a);
        o.addProperty("load_new_users", false);
        o.addProperty("show_blur", false);
        o.addProperty("my_profession", r.me.profession);
        o.addProperty("online_city", r.me.city);
        for (String k : new String[]{"upgrade_boost_count", "renewal_strip", "upgrade_button_abtest", "buy_more_popup",
                "random_chat", "random_chat_time"}) {
            o.addProperty(k, 0);
        }
        for (String k : new String[]{"amplifier_btn_txt", "renewal_strip_title", "renewal_strip_text",
                "renewal_strip_button", "profile_line1", "send_msg_icon"}) {
            o.addProperty(k, "");
        }
        rebounce(o);
        return o;
    }

    /** No "come back" banner: the stand-in has no campaigns. */
    static void rebounce(JsonObject o) {
        o.addProperty("rebounce_status", false);
        for (String k : new String[]{"rebounce_title", "rebounce_text", "rebounce_img", "rebounce_button_text", "rebounce_link"}) {
            o.addProperty(k, "");
        }
    }

    /**
     * Cards for the senders of received events (visits or likes), each with the event's time and
     * whether it was seen before this call; deleted or blocked senders are skipped.
     */
    List<JsonObject> people(List<Event> events, User me) {
        List<JsonObject> out = new ArrayList<>();
        for (Event e : events) {
            User u = store.live(e.from);
            if (u == null || store.blocked(me.id, u.id)) continue;
            JsonObject c = card(u, me);
            c.addProperty("formate", ago(e.time));
            c.addProperty("read", e.seen ? "1" : "0");
            // Marked seen only after its read flag was copied, so the first listing shows "0" and
            // later ones "1".
            e.seen = true;
            out.add(c);
        }
        return out;
    }

    List<JsonObject> sent(User me, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (User u : others(me)) if (store.has(me.id, u.id, kind)) out.add(card(u, me));
        return out;
    }

    List<JsonObject> matches(User me) {
        List<JsonObject> out = new ArrayList<>();
        for (User u : others(me)) {
            // A match needs a like or superlike each way; either missing skips the member.
            boolean a = store.has(me.id, u.id, "like") || store.has(me.id, u.id, "superlike");
            boolean b = store.has(u.id, me.id, "like") || store.has(u.id, me.id, "superlike");
            if (!a || !b) continue;
            // A matched row shows the thread's last message, or that they like each other before anyone writes.
            JsonObject c = card(u, me);
            List<Message> thread = store.thread(me.id, u.id);
            Message m = thread.isEmpty() ? null : thread.get(thread.size() - 1);
            c.addProperty("message", m == null ? "You like each other" : m.text);
            // "You: " marks a last message the member wrote.
            c.addProperty("last_message", m != null && m.from.equals(me.id) ? "You: " : "");
            if (m != null) c.addProperty("formate", ago(m.time));
            c.addProperty("status1", "1"); // a mutual match's row: its tap lowers the matched count
            c.addProperty("youage", ", " + u.age()); // the row shows youname + youage
            out.add(c);
        }
        return out;
    }

    JsonObject explore(Req r) {
        String gender = r.s("yougender");
        String city = r.s("city");
        String name = r.first("uname", "search", "name");
        // age1 and age2 bound the age only when numeric; an empty bound is open, so age1 25 with
        // no age2 keeps 25 and older.
        String age1 = r.me.settings.getOrDefault("age1", ""), age2 = r.me.settings.getOrDefault("age2", "");
        String prefCity = cityName(r.me.settings.getOrDefault("city", ""));
        List<JsonObject> out = new ArrayList<>();
        for (User u : others(r.me)) {
            if (store.has(r.me.id, u.id, "skip") || store.has(r.me.id, u.id, "like") || store.has(r.me.id, u.id, "superlike")) continue;
            if (!gender.isEmpty() && !gender.equalsIgnoreCase(u.gender)) continue;
            // The search endpoint or a search type uses the request's filters; every other list
            // uses the saved preferences.
            if (r.endpoint.equals("search") || r.s("type").equals("search")) {
                if (!city.isEmpty() && !city.equalsIgnoreCase(u.city)) continue;
                if (!name.isEmpty() && !u.username.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
            } else { // the cards follow the saved partner preferences
                if (age1.matches("\\d+") && u.age() < Integer.parseInt(age1) || age2.matches("\\d+") && u.age() > Integer.parseInt(age2)) continue;
                if (!prefCity.isEmpty() && !prefCity.equalsIgnoreCase(u.city)) continue;
                if ("1".equals(r.me.settings.get("filter_photo")) && u.photos.isEmpty()) continue; // 1: only members with photos
            }
            JsonObject c = card(u, r.me);
            if (r.endpoint.equals("suggested")) { // the inbox's requests and suggestions rows: youname + youage, the message line
                c.addProperty("youage", ", " + u.age());
                c.addProperty("message", u.about);
                c.addProperty("last_message", "");
            }
            out.add(c);
        }
        // list pages the cards, then home and games add the matches and quick-search screens' keys
        // to the same reply.
        return games(home(list(r, out), r.me), r.me);
    }

    /** The quick-search screen's results: the members within the request's ages and cities (none: anywhere), with a photo if asked, that I have not skipped. */
    JsonObject searchResults(Req r) {
        String age1 = r.s("age1"), age2 = r.s("age2");
        List<String> cities = new ArrayList<>();
        // fcities counts only as a JSON array of names, compared lower-cased; sent as plain text
        // it is ignored and any city matches.
        if (r.body.get("fcities") instanceof JsonArray) for (JsonElement c : r.body.getAsJsonArray("fcities")) cities.add(c.getAsString().toLowerCase(Locale.ROOT));
        List<JsonObject> out = new ArrayList<>();
        for (User u : others(r.me)) {
            if (store.has(r.me.id, u.id, "skip")) continue;
            // Same age bounds as explore: numeric only, an empty bound open.
            if (age1.matches("\\d+") && u.age() < Integer.parseInt(age1) || age2.matches("\\d+") && u.age() > Integer.parseInt(age2)) continue;
            if (!cities.isEmpty() && !cities.contains(u.city.toLowerCase(Locale.ROOT))) continue;
            if (r.s("with_photo").equals("1") && u.photos.isEmpty()) continue;
            out.add(card(u, r.me));
        }
        return list(r, out);
    }

    /** The quick-search screen's filters (from the member's partner preferences) and its games: a card of category "games" and the games it lists. */
    static JsonObject games(JsonObject o, User me) {
        // Empty saved ages show as 18 and 60.
        o.addProperty("search_age1", me.settings.getOrDefault("age1", "").isEmpty() ? "18" : me.settings.get("age1"));
        o.addProperty("search_age2", me.settings.getOrDefault("age2", "").isEmpty() ? "60" : me.settings.get("age2"));
        o.addProperty("with_photo", me.settings.getOrDefault("filter_photo", "0").equals("1") ? 1 : 0);
        o.addProperty("country", me.country);
        o.add("search_cities", new JsonArray()); // anywhere in the country
        o.add("search_cities_ids", new JsonArray());
        o.addProperty("block", "");
        o.add("added_cities", new JsonArray()); // the app's own city list is the one this server knows: nothing to sync
        o.add("deleted_cities", new JsonArray());
        JsonArray cards = new JsonArray(), games = new JsonArray();
        JsonObject card = new JsonObject();
        card.addProperty("category", "games");
        cards.add(card);
        for (String g : new String[]{"Quiz", "Memory"}) {
            JsonObject game = new JsonObject();
            game.addProperty("game_title", g);
            game.addProperty("game_image", AVATAR_HOST + g.toLowerCase(Locale.ROOT) + ".png");
            game.addProperty("game_link", "https://www.app-site.example/games/" + g.toLowerCase(Locale.ROOT) + "/");
            games.add(game);
        }
        o.add("exp_cards", cards);
        o.add("games", games);
        return o;
    }

    /** What the matches screen reads beside the list: button colours, cache minutes, no story video, no popups, the invite text. */
    static JsonObject home(JsonObject o, User me) {
        o.addProperty("whatsapp", invite(me)); // INVITE FRIENDS shares it
        o.addProperty("like_button_color", "#ff4b6e");
        o.addProperty("message_button_color", "#2196f3");
        o.addProperty("cache_time", 10);
        o.addProperty("profiles_cache", 1);
        o.addProperty("storycounter", 1);
        o.addProperty("storycounter_profiles", 0);
        o.addProperty("storycounter_url", "");
        for (String k : new String[]{"unread_popup_status", "swip_likes_skips", "no_photo_popup_status", "no_photo_likes_skips"}) {
            o.addProperty(k, 0);
        }
        for (String k : new String[]{"unread_popup_array", "photo_pop_text", "photo_tip_text", "photo_btn_text"}) {
            o.addProperty(k, "");
        }
        o.addProperty("random_text", "No new members to meet right now");
        for (String k : new String[]{"like_photo_upload_count", "skip_photo_upload_count", "send_message_photo_upload_count",
                "contact_photo_upload_count"}) {
            o.addProperty(k, 10);
        }
        return o;
    }

    JsonObject online(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (User u : others(r.me)) {
            // online_count below counts all these cards before paging, so it can exceed the 20
            // shown.
            if (System.currentTimeMillis() - u.lastSeen < ONLINE_MS) {
                JsonObject c = card(u, r.me);
                c.addProperty("online_city", u.city); // the online row shows youage1 + online_city
                c.addProperty("profile_line1", u.profession); // the online row's line under the name (hidden when empty)
                out.add(c);
            }
        }
        JsonObject o = list(r, out);
        o.addProperty("online_count", out.size());
        o.addProperty("random_chat_time", 300); // a random chat ends after five idle minutes
        return o;
    }

    User target(Req r) {
        // The member named under any id key screens use; every caller treats null as not
        // available.
        return store.live(r.first("vid", "youid", "id", "qid", "to"));
    }

    JsonObject visit(Req r) {
        User u = target(r);
        if (u == null || store.blocked(r.me.id, u.id)) return fail(0, "This profile is not available");
        // Viewing one's own profile records no visit.
        if (u != r.me) store.add(r.me.id, u.id, "visit");
        JsonObject o = counts(r.me, ok(""));
        JsonObject c = card(u, r.me);
        // The card goes at top level and as the single entry of response, as both are read.
        for (Map.Entry<String, JsonElement> e : c.entrySet()) o.add(e.getKey(), e.getValue());
        JsonArray a = new JsonArray();
        a.add(c);
        o.add("response", a);
        o.addProperty("my_profession", r.me.profession); // a forwarded profile's link opens it with these
        o.addProperty("access_token", "");
        return o;
    }

    JsonObject like(Req r, String kind) {
        User u = target(r);
        if (u == null || u == r.me || store.blocked(r.me.id, u.id)) return fail(0, "This profile is not available");
        // Liking clears a skip of the same member, and an existing like of this kind is not added
        // again.
        store.remove(r.me.id, u.id, "skip");
        if (!store.has(r.me.id, u.id, kind)) store.add(r.me.id, u.id, kind);
        // mutual checks their like of me, so the second like of a pair gets the match message.
        boolean mutual = store.has(u.id, r.me.id, "like") || store.has(u.id, r.me.id, "superlike");
        JsonObject o = counts(r.me, ok(mutual ? "It's a match! You and " + u.username + " like each other" : "You liked " + u.username));
        JsonObject c = card(u, r.me);
        for (String k : new String[]{"userid", "youname", "youimage"}) o.add(k, c.get(k));
        o.addProperty("youwavestatus1", mutual ? "1" : "0");
        o.addProperty("mutual", mutual ? "1" : "0");
        o.addProperty("like_error", 0);
        o.addProperty("timer", 0);
        o.addProperty("like_send_path", API + "like/");
        o.addProperty("dislike_send_path", API + "dislike/");
        o.addProperty("visit_send_path", API + "visit/");
        booster(r.me, u, mutual, o);
        return o;
    }

    JsonObject skip(Req r) {
        User u = target(r);
        if (u == null || u == r.me) return fail(0, "This profile is not available");
        // A skip is recorded once and leaves an earlier like in place.
        if (!store.has(r.me.id, u.id, "skip")) store.add(r.me.id, u.id, "skip");
        JsonObject o = counts(r.me, ok("Skipped " + u.username));
        o.addProperty("userid", u.id);
        o.addProperty("dislike_send_path", API + "dislike/");
        o.addProperty("visit_send_path", API + "visit/");
        o.addProperty("like_send_path", API + "like/");
        return o;
    }

    JsonObject wave(Req r) {
        User u = target(r);
        if (u == null || u == r.me) return fail(0, "This profile is not available");
        if (!store.has(r.me.id, u.id, "wave")) store.add(r.me.id, u.id, "wave");
        JsonObject o = ok("You waved at " + u.username);
        o.addProperty("youwavestatus1", "1");
        return o;
    }

    JsonObject unmatch(Req r) {
        User u = target(r);
        if (u == null) return fail(0, "This profile is not available");
        // Only my likes are removed; their like of me stays, so the match ends while they still
        // like me.
        store.remove(r.me.id, u.id, "like");
        store.remove(r.me.id, u.id, "superlike");
        for (String[] p : new String[][]{{r.me.id, u.id}, {u.id, r.me.id}}) { // each app's inbox drops the other (accept-dislike)
            JsonObject event = new JsonObject(), message = new JsonObject();
            event.addProperty("type", "accept-dislike");
            event.addProperty("qid", p[1]);
            message.add("message", event);
            // Pushed to each member's own room only when a socket server is set; p[1] is the
            // member that inbox drops.
            if (sockets != null) sockets.push(p[0], "private2", message);
        }
        return ok("You unmatched " + u.username);
    }

    JsonObject photoRequest(Req r) {
        User u = target(r);
        if (u == null || u == r.me) return fail(0, "This profile is not available");
        // A photo request is recorded once; counts reports received ones as contact_count.
        if (!store.has(r.me.id, u.id, "photorequest")) store.add(r.me.id, u.id, "photorequest");
        return ok("Photo request sent to " + u.username);
    }

    JsonObject block(Req r) {
        User u = target(r);
        String type = r.s("type");
        if (r.endpoint.equals("blocklist") && u == null) return list(r, blockedBy(r.me));
        if (u == null) return fail(0, "This profile is not available");
        // reset and unblock remove my block; any other type adds a block, or a report for type
        // report.
        if (type.equals("reset") || type.equals("unblock")) {
            store.remove(r.me.id, u.id, "block");
            return ok(u.username + " is unblocked");
        }
        store.add(r.me.id, u.id, type.equals("report") ? "report" : "block");
        return ok(type.equals("report") ? "Thank you, we will look into it" : u.username + " is blocked");
    }

    /** The members I blocked (others() leaves them out), each with the id its unblock names. */
    List<JsonObject> blockedBy(User me) {
        List<JsonObject> out = new ArrayList<>();
        for (User u : store.users.values()) {
            // Loops all members rather than others(), since others() leaves the blocked ones out.
            if (u.deleted || !store.has(me.id, u.id, "block")) continue;
            JsonObject c = card(u, me);
            c.addProperty("bl_id", u.id);
            c.addProperty("profile_line1", u.profession);
            out.add(c);
        }
        return out;
    }

    // ---- messages ----

    JsonObject inbox(User me, int start) { // pages of 20 conversations from start, as list() pages
        // Walks messages newest first, so last keeps each partner's newest message and
        // conversations come in order of latest activity; received unread messages are counted per
        // sender.
        Map<String, Message> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Message m = store.messages.get(i);
            if (!m.from.equals(me.id) && !m.to.equals(me.id)) continue;
            String other = m.from.equals(me.id) ? m.to : m.from;
            last.putIfAbsent(other, m);
            if (m.to.equals(me.id) && !m.read) unread.merge(other, 1, Integer::sum);
        }
        JsonObject o = counts(me, ok(""));
        JsonArray a = new JsonArray();
        int skip = start;
        for (Map.Entry<String, Message> e : last.entrySet()) {
            User u = store.live(e.getKey());
            // skip-- runs only for live, unblocked partners, so only shown conversations use up
            // the start offset.
            if (u == null || store.blocked(me.id, u.id) || skip-- > 0) continue;
            // A page holds 20 rows; start 20 shows the 21st to 40th conversation.
            if (a.size() == 20) break;
            JsonObject c = card(u, me);
            Message m = e.getValue();
            c.addProperty("message", m.text);
            c.addProperty("last_message", m.from.equals(me.id) ? "You: " : ""); // the inbox row shows last_message + message
            c.addProperty("formate", ago(m.time));
            c.addProperty("sentdate", ago(m.time));
            // read is "1" when the conversation has unread messages, the same sense card uses.
            c.addProperty("read", unread.containsKey(u.id) ? "1" : "0");
            c.addProperty("unread", unread.getOrDefault(u.id, 0));
            c.addProperty("status1", c.get("mutual").getAsString()); // a match's row, as in the matched list: its tap lowers the matched count
            c.addProperty("youage", ", " + u.age()); // the inbox row shows youname + youage
            c.addProperty("inbox_id", Long.toString(m.id));
            a.add(c);
        }
        // success 2 marks an empty inbox page.
        if (a.isEmpty()) o.addProperty("success", 2);
        o.add("response", a);
        o.addProperty("urlike_text", "People who like you");
        o.addProperty("urlike_btn_text", "See");
        o.addProperty("urlike_image", AVATAR_HOST + "likes.png");
        o.addProperty("urvisit_text", "People who visited you");
        o.addProperty("urvisit_btn_text", "See");
        o.addProperty("urvisit_image", AVATAR_HOST + "visits.png");
        JsonObject ad = new JsonObject();
        ad.addProperty("status", false);
        o.add("ad_view", ad);
        rebounce(o);
        return o;
    }

    JsonObject conversation(Req r) {
        // With no member named this is the inbox, paged the same way.
        if (r.first("vid", "youid", "id", "qid", "to").isEmpty()) return inbox(r.me, start(r));
        User u = target(r);
        if (u == null) return fail(0, "This profile is not available");
        String text = r.first("message", "text", "chat_message");
        // A message text sends it, unless the type is showmessagebox, which only opens the thread.
        if (!text.isEmpty() && !r.s("type").equals("showmessagebox")) return sendMessage(r);
        JsonObject o = counts(r.me, ok(""));
        JsonArray a = new JsonArray();
        List<Message> thread = store.thread(r.me.id, u.id);
        for (int i = thread.size() - 1; i >= 0; i--) { // newest first: the thread screens put each message they read at the top
            Message m = thread.get(i);
            // Reading the thread marks every message to me as read, which lowers the unread counts
            // in later replies.
            if (m.to.equals(r.me.id)) m.read = true;
            JsonObject c = new JsonObject();
            c.addProperty("id", Long.toString(m.id));
            c.addProperty("text", m.text);
            c.addProperty("message", m.text);
            c.addProperty("chat_message", m.text);
            c.addProperty("inbox_id", Long.toString(m.id));
            c.addProperty("self", m.from.equals(r.me.id) ? 1 : 0);
            c.addProperty("sentdate", ago(m.time));
            c.addProperty("image", photo(m.from.equals(r.me.id) ? r.me : u));
            c.addProperty("read", m.read ? "1" : "0");
            a.add(c);
        }
        o.add("chatlist", a);
        // The thread screens read the other member from response[0]; a free member writes freely only to a match.
        JsonObject c = card(u, r.me);
        // match follows the card's mutual flag, set when both have liked.
        boolean match = c.get("mutual").getAsString().equals("1");
        c.addProperty("like_eachother", match ? 1 : 0);
        c.addProperty("free_msg_count", 0);
        c.addProperty("block_txt", "");
        c.addProperty("like_msg", match ? "You and " + u.username + " like each other" : "");
        c.addProperty("icon_mes", match ? "You both liked each other, so you can write to " + u.username + " freely." : "");
        JsonArray partner = new JsonArray();
        partner.add(c);
        o.add("response", partner);
        o.addProperty("status1", match ? "1" : "0");
        o.addProperty("autosend", "0");
        o.addProperty("show_paid_popup", 0);
        o.addProperty("chat_photo_upload_count", r.me.photos.size());
        o.addProperty("chat_photo_upload_title", "Add your photo"); // what the older thread screen keeps for a member with none
        o.addProperty("chat_photo_upload_text", "Add a photo of yourself to write to " + u.username);
        o.addProperty("popup_show", 1); // no stay-safe notice over the thread
        // Partner fields are also copied to the top level for screens that read them there.
        for (String k : new String[]{"userid", "youname", "youimage", "youage", "status"}) o.add(k, c.get(k));
        o.add("name", c.get("name")); // a notification's tap opens the thread by these
        o.add("image", c.get("image"));
        o.add("like_msg", c.get("like_msg"));
        o.addProperty("chat_message", "");
        o.add("icon_mes", c.get("icon_mes"));
        o.addProperty("masknumber_count", 0);
        o.add("masknumber_arr", new JsonArray());
        o.add("masknumber_arr_hindi", new JsonArray());
        o.addProperty("message_send_path", API + "send_message/");
        o.addProperty("dislike_send_path", API + "dislike/");
        return o;
    }

    JsonObject sendMessage(Req r) {
        User u = target(r);
        if (u == null || u == r.me || store.blocked(r.me.id, u.id)) return fail(0, "This profile is not available");
        // The text is URL-decoded once more; a "+" becomes a space.
        String text = URLDecoder.decode(r.first("message", "text", "chat_message"), StandardCharsets.UTF_8);
        if (text.trim().isEmpty()) return fail(0, "Type a message");
        java.util.regex.Matcher numbers = PHONE.matcher(text);
        int masked = 0;
        while (numbers.find()) masked++;
        // Each phone-like run is counted, then all are replaced by ten stars, and the masked text
        // is what is stored: "call 98765 43210" becomes "call **********" with masked 1.
        Message m = store.send(r.me.id, u.id, numbers.replaceAll("**********"));
        JsonObject o = counts(r.me, ok("Message sent"));
        o.addProperty("msgid", Long.toString(m.id));
        o.addProperty("userid", u.id);
        o.addProperty("text", m.text);
        o.addProperty("sentdate", ago(m.time));
        masked(o, masked);
        return o;
    }

    /** A phone number in a message: ten digits or more, spaces or dashes between them. */
    static final java.util.regex.Pattern PHONE = java.util.regex.Pattern.compile("\\+?\\d(?:[ -]?\\d){9,}");

    /** How many numbers were masked in a message, and the safety notice the masked-number popup shows on both its language pages. */
    static void masked(JsonObject o, int count) {
        // The popup texts are sent as a JSON string in both language slots, and only when
        // something was masked; otherwise both are empty.
        o.addProperty("masknumber_count", count);
        JsonObject t = new JsonObject();
        String[] texts = {"Your number was hidden", "For your safety we do not pass on phone numbers in chat.",
                "Get to know the member here first.", "Never send money or codes to anyone you met here.", "Stay safe"};
        for (int i = 0; i < texts.length; i++) t.addProperty("text" + (i + 1), texts[i]);
        o.addProperty("masknumber_arr", count > 0 ? t.toString() : "");
        o.addProperty("masknumber_arr_hindi", count > 0 ? t.toString() : "");
    }

    // ---- random chat ----

    /** The socket server that pushes events to the members' apps (set by StubServer). */
    Sockets sockets;
    /** Members waiting for a random chat, who chats with whom, and each one's chat token of the current join. */
    final List<String> randomWaiting = new ArrayList<>();
    /**
     * Partners are stored both ways, so either member's id finds the other.
     */
    final Map<String, String> randomPartner = new LinkedHashMap<>();
    /**
     * A new token per join; chat, emit and disconnect must carry the current one, so an app still
     * on an older join is refused.
     */
    final Map<String, String> randomToken = new LinkedHashMap<>();

    /**
     * Random chat: a join (no type) pairs the member with another online member waiting there, or makes the member
     * wait; "chat" passes a message within the pair (numbers masked); "emit" pushes the app's event to the member's
     * own or partner's room (its mdfid, the member id) over the socket; "disconnect" ends the chat (Next, leave).
     */
    JsonObject randomChat(Req r) {
        User me = r.me;
        String partner = randomPartner.get(me.id);
        // mine: the request carries the member's current join token; an empty token never matches.
        boolean mine = !r.s("mytoken").isEmpty() && r.s("mytoken").equals(randomToken.get(me.id));
        switch (r.s("type")) {
            case "chat": {
                String text = URLDecoder.decode(r.s("message"), StandardCharsets.UTF_8);
                // A chat outside a pair or with a stale token has ended.
                if (!mine || partner == null) return fail(0, "This chat has ended");
                if (text.trim().isEmpty()) return fail(0, "Type a message");
                java.util.regex.Matcher numbers = PHONE.matcher(text);
                int masked = 0;
                while (numbers.find()) masked++;
                JsonObject o = ok("");
                // The masked text is only returned with the partner's id; nothing is stored or
                // pushed for a chat.
                o.addProperty("chat_message", numbers.replaceAll("**********"));
                o.addProperty("vid", partner);
                masked(o, masked);
                return o;
            }
            case "emit": {
                JsonObject event;
                try {
                    event = JsonParser.parseString(r.s("object")).getAsJsonObject();
                } catch (RuntimeException e) {
                    return fail(0, "Nothing to send");
                }
                String room = event.has("mdfid") ? event.get("mdfid").getAsString() : "";
                // The event may go only to the member's own room or the partner's; any other
                // mdfid, or no pair, is refused.
                if (!mine || !(room.equals(me.id) || room.equals(partner))) return fail(0, "This chat has ended");
                JsonObject message = new JsonObject();
                message.add("message", event);
                sockets.push(room, "private2", message);
                return ok("");
            }
            case "disconnect":
                if (mine && partner != null) { // the partner's app hears of it as from the member's own app
                    JsonObject event = new JsonObject();
                    event.addProperty("type", "random_chat");
                    event.addProperty("message", "disconnect");
                    event.addProperty("token", r.s("mytoken"));
                    event.addProperty("text", "");
                    event.addProperty("mdfid", partner);
                    JsonObject message = new JsonObject();
                    message.add("message", event);
                    sockets.push(partner, "private2", message);
                }
                // Leaving ends the pair for both; a stale token leaves queue and pair untouched.
                if (mine) leaveRandom(me.id);
                return ok("");
            default: {
                // A join first leaves any earlier wait or pair, then gets a fresh token.
                leaveRandom(me.id);
                // The first 20 characters of a signature over the id and nanotime, as for OTP
                // tokens.
                String token = Protocol.sign("random", me.id + System.nanoTime()).substring(0, 20);
                randomToken.put(me.id, token);
                JsonObject o = ok("");
                o.addProperty("my_mdfid", me.id);
                o.addProperty("my_ctoken", token);
                JsonArray texts = new JsonArray();
                for (String t : new String[]{"Finding someone to chat with", "Say hello and be kind", "Tap Next to meet someone else"}) {
                    texts.add(t);
                }
                o.add("random_chat_text", texts);
                User you = null;
                // The first waiting member who is live, not blocked and seen within ONLINE_MS
                // becomes the partner; the others stay queued in order.
                for (String id : randomWaiting) {
                    User u = store.live(id);
                    if (u != null && !store.blocked(me.id, u.id) && System.currentTimeMillis() - u.lastSeen < ONLINE_MS) {
                        you = u;
                        break;
                    }
                }
                // No partner: the member joins the queue and the reply carries success 0 with the
                // token, for the pairing made when another member joins.
                if (you == null) {
                    randomWaiting.add(me.id);
                    o.addProperty("success", 0);
                    return o;
                }
                // The partner leaves the queue and the pair is stored both ways; you_ctoken is the
                // token the partner got at their own join.
                randomWaiting.remove(you.id);
                randomPartner.put(me.id, you.id);
                randomPartner.put(you.id, me.id);
                o.addProperty("you_mdfid", you.id);
                o.addProperty("you_ctoken", randomToken.get(you.id));
                o.addProperty("myname", me.username);
                o.addProperty("myage", Integer.toString(me.age()));
                o.addProperty("myimage", photo(me));
                o.addProperty("youname", you.username);
                o.addProperty("youage", Integer.toString(you.age()));
                o.addProperty("youimage", photo(you));
                return o;
            }
        }
    }

    /** The member leaves the queue and the chat; the partner's chat ends with it. */
    void leaveRandom(String id) {
        randomWaiting.remove(id);
        String partner = randomPartner.remove(id);
        if (partner != null) randomPartner.remove(partner);
    }

    // ---- upgrade and payments ----

    // Three plans shown (status), then the two the app reads but this server does not offer: 12 months, and the free one at index 4.
    static final String[][] PLANS = {{"1", "1 Month", "499", "month_1"}, {"3", "3 Months", "999", "month_3"}, {"6", "6 Months", "1499", "month_6"},
            {"12", "12 Months", "2499", "month_12"}, {"1", "Free", "0", "free"}};

    JsonObject plans(Req r) {
        // The upgrade endpoint also carries discount, UPI-address and QR calls, told apart by
        // type.
        if (r.s("type").equals("discount")) return discount(r);
        if (r.s("type").equals("validateVPA")) return validateVpa(r);
        if (r.s("type").equals("createQR")) return qr(r);
        JsonObject o = counts(r.me, ok(""));
        // rid names an earlier unpaid order of this member; with one, only that order's plan is
        // listed, at the order's amount.
        JsonObject order = order(r.me, r.s("rid"));
        JsonArray packages = new JsonArray();
        for (String[] p : PLANS) {
            if (order != null && !order.get("package").getAsString().equals(p[3])) continue; // a retry offers the order's plan
            String price = order != null ? order.get("amount").getAsString() : p[2]; // at the order's amount
            JsonObject pk = new JsonObject();
            // Only the first three packages added show; with no order these are the 1, 3 and 6
            // month plans.
            pk.addProperty("status", packages.size() < 3);
            pk.addProperty("package", p[3]);
            pk.addProperty("membership_type", p[3].equals("free") ? "free" : "premium");
            pk.addProperty("actual_amount", p[2]);
            pk.addProperty("display_text", p[1]);
            pk.addProperty("text1", p[1]);
            pk.addProperty("text2", "Rs " + price);
            // per_month divides rounding down: 999 over 3 gives Rs 333/month, 1499 over 6 gives Rs
            // 249/month.
            pk.addProperty("per_month", "Rs " + Integer.parseInt(p[2]) / Integer.parseInt(p[0]) + "/month");
            pk.addProperty("discount_apply_text", "");
            pk.addProperty("membership", p[0]);
            pk.addProperty("title", p[1]);
            pk.addProperty("amount", price);
            pk.addProperty("price", price);
            pk.addProperty("currency", "INR");
            pk.addProperty("google_payments", p[3]);
            pk.addProperty("header_txt", p[1] + " plan");
            pk.addProperty("dis_summary_amount", price);
            pk.add("dis_summary", new JsonArray());
            pk.addProperty("qr_link", ""); // no UPI QR made yet
            pk.addProperty("qr_link_expiry", "");
            packages.add(pk);
        }
        o.add("packages", packages);
        o.add("packages_new", packages.deepCopy());
        o.addProperty("membership", "free");
        o.addProperty("is_paid", 0);
        o.addProperty("payment_title", "Upgrade");
        o.addProperty("payment_text", "Choose a plan");
        o.addProperty("default_new_package", 1);
        o.addProperty("order_status", order != null ? 1 : 0);
        // Even ids get 1 and odd ids 0; the id must be numeric text.
        o.addProperty("discount_summary_abtest", Integer.parseInt(r.me.id) % 2 == 0 ? 1 : 0); // members split between the two payment screens
        o.addProperty("country", r.me.country);
        for (String k : new String[]{"coupon_text_color", "coupon_bg_color"}) o.addProperty(k, "#000000");
        for (String k : new String[]{"coupon_apply_strip", "yellow_strip", "timertext", "timer_coupon"}) {
            o.addProperty(k, "");
        }
        o.addProperty("codemsg", "Have a discount code?");
        JsonArray handles = new JsonArray();
        for (String h : new String[]{"@okaxis", "@okhdfcbank", "@oksbi", "@paytm", "@upi", "@ybl"}) handles.add(h);
        o.add("vpa_handle_list", handles);
        o.addProperty("title_subtext", "Choose a plan");
        o.addProperty("benfits_title", "What you get");
        o.addProperty("benefits_design", "new");
        JsonArray benefits = new JsonArray();
        for (String[] b : new String[][]{{"likesyou", "pink", "See who likes you"}, {"messages", "grey", "Message anyone"},
                {"visitors", "grey", "See who visited you"}, {"matchmaker", "pink", "A matchmaker picks members for you"}}) {
            JsonObject x = new JsonObject();
            x.addProperty("tag", b[0]);
            x.addProperty("color", b[1]);
            x.addProperty("title", b[2]);
            x.addProperty("sub_text", "");
            x.addProperty("image", AVATAR_HOST + b[0] + ".png");
            x.addProperty("click", b[0].equals("matchmaker")); // its details open on a tap
            benefits.add(x);
        }
        o.add("dynamic_benefits_total", benefits);
        JsonObject matchmaker = new JsonObject();
        matchmaker.addProperty("title", "Your matchmaker");
        matchmaker.addProperty("text_new", "<p>A matchmaker reads your profile and picks members who suit you.</p>");
        // The popup is sent as a JSON string, not as an object.
        o.addProperty("matchmaker_popup", matchmaker.toString());
        methods(r, o, order);
        return o;
    }

    /** The payment screens' methods and gateway fields; order is the unpaid order a retry is for. */
    void methods(Req r, JsonObject o, JsonObject order) {
        // The payment screen's methods, each through a gateway or Play billing, all of which answer unpaid.
        for (String m : new String[]{"creditcard", "debitcard", "netbanking", "ewallets", "upi", "Google Play"}) {
            JsonObject x = new JsonObject();
            x.addProperty("status", true);
            // UPI goes through a gateway a member's id picks, as a server splits members between its gateways.
            String gateway = !m.equals("upi") ? "payu" : new String[]{"razorpay", "payu", "paytm", "payu"}[Integer.parseInt(r.me.id) % 4];
            x.addProperty("gateway", gateway);
            x.addProperty("gateway_type", gateway);
            x.addProperty("upi_intent", true);
            x.addProperty("upi_collect", true);
            x.addProperty("razorpay_api_key", "stub-merchant");
            x.addProperty("wait_time", 0);
            JsonArray banks = new JsonArray();
            // Net banking and wallets list two entries each; every other method, UPI and Play
            // billing included, falls to one entry, the credit card's or else the debit card's.
            for (String[] b : m.equals("netbanking") ? new String[][]{{"State Bank", "SBIB"}, {"City Bank", "CITB"}}
                    : m.equals("ewallets") ? new String[][]{{"Pay Wallet", "PAYW"}, {"Cash Wallet", "CASHW"}}
                    : new String[][]{{m.equals("creditcard") ? "Credit Card" : "Debit Card", m.equals("creditcard") ? "CC" : "DC"}}) {
                JsonObject bank = new JsonObject();
                bank.addProperty("name", b[0]);
                bank.addProperty("bank_value", b[1]);
                bank.addProperty("value", b[1]);
                bank.addProperty("digits", 0);
                bank.addProperty("email", false);
                bank.addProperty("mobile", false);
                bank.addProperty("cardhide", false);
                bank.addProperty("cardshow", false);
                bank.addProperty("subscription_status", false);
                banks.add(bank);
            }
            x.add("banks", banks);
            o.add(m, x);
        }
        o.addProperty("show_testimonials", 0);
        o.addProperty("upi_collect_separate", 0);
        o.addProperty("consumption_timer", 0);
        o.addProperty("mobile", r.me.mobile);
        o.addProperty("phone", r.me.mobile);
        // A fresh transaction id per reply, from the clock.
        o.addProperty("txnid", "T" + System.currentTimeMillis());
        o.addProperty("rid_exist_payment_method", order == null ? "" : order.get("pay").getAsString()); // a retry of an unpaid order
        o.addProperty("key", "stub-merchant");
        o.addProperty("mid", "stub-merchant");
        // surl, furl and redirecturl each point to API + payment_<key>/, which dispatch sends to
        // unpaid since the name holds payment.
        for (String k : new String[]{"surl", "furl", "redirecturl"}) o.addProperty(k, API + "payment_" + k + "/");
    }

    /** The messages and amplifier screens: the member's balance and three packs, paid through the payment screens' methods. */
    JsonObject purchases(Req r) {
        boolean amp = r.endpoint.equals("amplifier");
        // An amplifier start always fails, as none can be bought here.
        if (amp && r.s("type").equals("start")) return fail(0, "You have no amplifiers left");
        if (amp && r.s("type").equals("getView")) return list(r, people(store.received(r.me.id, "visit"), r.me)); // its visitors: the member's
        JsonObject o = counts(r.me, ok(""));
        String unit = amp ? "Amplifier" : "Messages";
        JsonArray packages = new JsonArray();
        // Each pack is count and price: messages 10 for 99, 25 for 199, 50 for 349; amplifiers 1,
        // 3 and 5.
        for (String[] p : amp ? new String[][]{{"1", "149"}, {"3", "399"}, {"5", "599"}} : new String[][]{{"10", "99"}, {"25", "199"}, {"50", "349"}}) {
            JsonObject pk = new JsonObject();
            // Amplifier packs above one take a plural, "3 Amplifiers"; message packs read "10
            // Messages" as they are.
            String name = p[0] + " " + unit + (amp && !p[0].equals("1") ? "s" : "");
            pk.addProperty("status", true);
            pk.addProperty("package", name); // the pack's name on the payment screens; google_payments is its product code
            pk.addProperty("membership_type", unit.toLowerCase(Locale.ROOT));
            pk.addProperty("google_payments", unit.toLowerCase(Locale.ROOT) + "_" + p[0]);
            pk.addProperty("amount", p[1]);
            pk.addProperty("actual_amount", p[1]);
            pk.addProperty("currency", "INR");
            pk.addProperty("text1", p[0]);
            // text2 is the name without its count, e.g. "Amplifiers".
            pk.addProperty("text2", name.substring(p[0].length() + 1));
            pk.addProperty("display_text", "Rs " + p[1]);
            // The per-item price rounds down: 399 for 3 gives Rs 133 each.
            pk.addProperty("display_text_per_amp", "Rs " + Integer.parseInt(p[1]) / Integer.parseInt(p[0]) + " each");
            pk.addProperty("display_text_per_msg", "Rs " + Integer.parseInt(p[1]) / Integer.parseInt(p[0]) + " each");
            pk.addProperty("consumption_text", name);
            pk.addProperty("header_txt", name);
            pk.addProperty("dis_summary_amount", p[1]);
            pk.add("dis_summary", new JsonArray());
            packages.add(pk);
        }
        o.add("packages", packages);
        int sent = 0;
        for (Message m : store.messages) if (m.from.equals(r.me.id)) sent++;
        // FREE_MESSAGES minus every message the member ever sent, never below 0: 4 sent leaves 6,
        // 12 sent leaves 0.
        o.addProperty("remaining_messages", Math.max(0, FREE_MESSAGES - sent));
        o.addProperty("title", amp ? "Amplify your profile" : "Get more messages");
        o.addProperty("description", "Message anyone, without waiting for a match");
        o.addProperty("premium_text_button", "Go Premium");
        o.addProperty("premium_text_booster", "Unlimited messages with Premium");
        o.addProperty("amplifier_count", 0); // none bought: every payment answers unpaid
        o.addProperty("amplifier_timer", 0);
        o.addProperty("amplifier_visitor_count", 0);
        o.addProperty("amplifiers_total_visitors_count", 0);
        o.addProperty("photo_count", r.me.photos.size());
        JsonObject info = new JsonObject();
        info.addProperty("text", "An amplifier puts your profile in front of more members for 30 minutes");
        info.addProperty("image", AVATAR_HOST + "amplifier.png");
        o.add("infotext", info);
        o.addProperty("consumption", false);
        o.addProperty("country", r.me.country);
        o.add("faqs", new JsonArray());
        methods(r, o, null);
        return o;
    }

    static final int FREE_MESSAGES = 10;

    /** A woman whose like is not returned is offered a boost of it (once for each member she likes). */
    void booster(User me, User u, boolean mutual, JsonObject o) {
        // Offered only to a female member (ignoring case) whose like is not mutual and who has not
        // yet boosted this member; boost() records that with a booster event.
        boolean offer = !mutual && me.gender.equalsIgnoreCase("female") && !store.has(me.id, u.id, "booster");
        o.addProperty("popup_show", offer);
        if (!offer) return;
        o.addProperty("popup_id", u.id);
        o.addProperty("popup_title", "Stand out to " + u.username);
        o.addProperty("popup_text", "Boost your like so " + u.username + " sees it first");
        o.addProperty("popup_text_bottom", "Free for women members");
    }

    /** The interest booster: whom it sends the member's interest to (her partner preferences' ages and city) and whether it is on; a save sets them. */
    JsonObject interestBooster(Req r) {
        if (r.s("type").equals("changeStatus")) {
            for (String k : new String[]{"age1", "age2", "city", "miles"}) { // a woman's booster names no city; "all": anywhere
                // Only sent fields change; "all" stores "", which explore and preferences read as
                // no age or city limit.
                if (!r.s(k).isEmpty()) r.me.settings.put(k, r.s(k).equals("all") ? "" : r.s(k));
            }
            r.me.settings.put("ibstatus", r.s("booststatus"));
            return ok("Saved");
        }
        JsonObject o = counts(r.me, ok(""));
        preferences(r.me, o);
        o.addProperty("ibstatus", Integer.parseInt(r.me.settings.getOrDefault("ibstatus", "0")));
        o.addProperty("ib_history_total_count", "0"); // this stand-in sends no interests for the booster
        o.addProperty("select_city_id", r.me.settings.getOrDefault("city", ""));
        // With no saved city, "Anywhere in" the member's country; otherwise the city name
        // preferences put under city.
        o.addProperty("selectcity", o.get("select_city_id").getAsString().isEmpty() ? "Anywhere in " + r.me.country : o.get("city").getAsString());
        o.addProperty("distance_type", r.me.settings.getOrDefault("distance_type", "kms"));
        return o;
    }

    JsonObject boost(Req r) {
        User u = target(r);
        // Any type but accept is a plain success with nothing stored.
        if (!r.s("type").equals("accept")) return ok("");
        if (u == null || u == r.me) return fail(0, "This profile is not available");
        // Recorded once per liked member, which stops booster offering it again.
        if (!store.has(r.me.id, u.id, "booster")) store.add(r.me.id, u.id, "booster");
        return ok("Your like to " + u.username + " is boosted");
    }

    /** The orders the members placed, by txnid; none is ever paid here. */
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Discount codes this server knows, with their percent off. */
    static final Map<String, Integer> CODES = Map.of("WELCOME10", 10, "FESTIVE20", 20);

    JsonObject order(User me, String txnid) {
        JsonObject order = orders.get(txnid);
        // An order goes only to the member who placed it; an unknown txnid, another member's order
        // or no member gives null.
        return order != null && me != null && order.get("userid").getAsString().equals(me.id) ? order : null;
    }

    JsonObject discount(Req r) {
        // Codes are matched trimmed and upper-cased, so " welcome10 " works.
        Integer off = CODES.get(r.s("code").trim().toUpperCase(Locale.ROOT));
        if (off == null) return fail(0, "This code is not valid");
        // Only the leading digits count: "999.00" gives 999, "Rs 999" gives "" and so 0.
        String amount = r.first("credit", "amount").replaceAll("[^0-9].*", "");
        int credit = amount.isEmpty() ? 0 : Integer.parseInt(amount);
        // The cut rounds down: 20% of 999 is 199, leaving 800.
        int cut = credit * off / 100;
        JsonObject o = ok(off + "% off with " + r.s("code").trim().toUpperCase(Locale.ROOT));
        o.addProperty("total", Integer.toString(credit - cut));
        o.addProperty("dis_summary_amount", Integer.toString(credit - cut));
        JsonArray summary = new JsonArray();
        JsonObject row = new JsonObject();
        row.addProperty("text", "Discount code");
        row.addProperty("prefix", "-");
        row.addProperty("gst_amount", Integer.toString(cut));
        row.addProperty("amt_color", "#2E7D32");
        row.addProperty("dotted", false);
        summary.add(row);
        o.add("dis_summary", summary);
        o.addProperty("qr_link", "");
        o.addProperty("google_payments", r.s("membership"));
        return o;
    }

    JsonObject validateVpa(Req r) {
        // Two or more letters, digits, dots, underscores or dashes, then @ and two or more
        // letters: "asha.k@upi" passes, "a@upi" and "asha@ok1" fail.
        return r.s("vpa").matches("[A-Za-z0-9._-]{2,}@[A-Za-z]{2,}") ? ok("") : fail(0, "Please enter a valid UPI ID");
    }

    JsonObject myOrders(Req r) {
        JsonObject o = counts(r.me, ok(""));
        JsonArray list = new JsonArray(), subs = new JsonArray();
        for (JsonObject order : orders.values()) {
            // Only this member's orders, each shown as not paid, since no payment succeeds here.
            if (!order.get("userid").getAsString().equals(r.me.id)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("amount", "INR " + order.get("amount").getAsString());
            row.addProperty("refnumber", order.get("txnid").getAsString());
            row.addProperty("status", 0);
            row.addProperty("status_text", "Not paid");
            list.add(row);
            JsonObject sub = new JsonObject();
            sub.addProperty("amount", "INR " + order.get("amount").getAsString());
            sub.addProperty("gateway", order.get("pay").getAsString());
            sub.addProperty("sub_status", "Not paid");
            sub.addProperty("next_renewal", "");
            sub.addProperty("paid_on", "");
            sub.addProperty("button_status", false);
            subs.add(sub);
        }
        o.add("response1", new JsonArray());
        o.add("response", list);
        o.add("response2", new JsonArray());
        o.add("sub_info", subs);
        o.addProperty("hed_status", "Free member");
        o.add("upgrade_tab", tab(true, "Upgrade", "See who likes you", "UPGRADE"));
        return o;
    }

    /** A UPI QR for the plan at the amount asked (the cheapest plan that costs at least it: a code takes at most 20% off), kept as an unpaid order;
     *  its link is the payment a UPI app reads from the code the app draws. */
    JsonObject qr(Req r) {
        // A non-numeric amount counts as 0; the txnid is Q plus the clock.
        String amount = r.s("amount").matches("[0-9]+") ? r.s("amount") : "0", plan = "", txnid = "Q" + System.currentTimeMillis();
        // The first plan in PLANS order costing at least the amount: 800 gives month_3 (999), 1500
        // gives month_12 (2499), above 2499 no plan ("").
        for (String[] p : PLANS) if (plan.isEmpty() && Integer.parseInt(p[2]) >= Integer.parseInt(amount)) plan = p[3];
        synchronized (store) {
            JsonObject order = new JsonObject();
            order.addProperty("userid", r.me.id);
            order.addProperty("txnid", txnid);
            order.addProperty("package", plan);
            order.addProperty("amount", amount);
            order.addProperty("pay", "UPI QR");
            // Kept as an unpaid order that plans() can offer again when a retry names this txnid.
            orders.put(txnid, order);
        }
        JsonObject o = ok("");
        // A UPI payment address carrying the order's txnid and amount.
        o.addProperty("qr_link", "upi://pay?pa=stub-merchant@upi&tr=" + txnid + "&am=" + amount + "&cu=INR");
        return o;
    }

    JsonObject unpaid(Req r) {
        String txnid = r.first("txnid", "orderid");
        // Only a signed-in createorder with a txnid or orderid records an order; every call
        // answers the same failure.
        if (r.s("type").equals("createorder") && r.me != null && !txnid.isEmpty()) {
            synchronized (store) {
                JsonObject order = new JsonObject();
                order.addProperty("userid", r.me.id);
                order.addProperty("txnid", txnid);
                order.addProperty("package", r.first("membership", "productinfo"));
                order.addProperty("amount", r.first("amount", "total"));
                order.addProperty("pay", r.first("pay", "gateway"));
                // A repeated txnid replaces the earlier order.
                orders.put(txnid, order);
            }
        }
        JsonObject o = fail(0, "Payment not completed");
        o.addProperty("order_status", "unpaid");
        o.addProperty("status", "failed");
        o.addProperty("is_paid", 0);
        o.addProperty("membership", "free");
        o.addProperty("orderid", "");
        if (r.s("type").equals("createorder") && r.s("pg").matches("CC|DC|NB|EW")) { // card, net banking, wallet: the gateway's page, posted the order's form
            JsonObject form = new JsonObject();
            form.addProperty("url", API + "payu_payment/");
            for (String k : new String[]{"key", "txnid", "amount", "productinfo", "firstname", "email", "phone", "pg", "bankcode", "surl", "furl"}) {
                // Each form field is echoed from the request as sent; an absent one is "".
                form.addProperty(k, r.s(k));
            }
            // success 2 sets this reply apart from the plain failure the other payment calls get.
            o.addProperty("success", 2);
            o.addProperty("parameters", form.toString()); // a JSON string, as the app reads it
        }
        if (r.s("pg").equals("paytm_upi") && !r.s("virtual_address").isEmpty()) { // the collect request's form, posted to the gateway's page
            JsonObject upi = new JsonObject(), parameters = new JsonObject();
            upi.addProperty("orderId", txnid);
            upi.addProperty("payerAccount", r.s("virtual_address"));
            parameters.add("upi_parameters", upi);
            parameters.addProperty("action_url", API + "paytm_upi_collect/");
            o.add("parameters", parameters);
        }
        if (r.s("pg").equals("razorpay_upi")) { // the checkout the app hands to the gateway's SDK, for this order
            JsonObject checkout = new JsonObject(), parameters = new JsonObject();
            checkout.addProperty("order_id", txnid);
            parameters.add("razorpay_json", checkout);
            o.add("parameters", parameters);
        }
        return o;
    }
}
