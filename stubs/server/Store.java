package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in backend's state: users, sessions, likes, skips, visits, messages, photo requests. */
final class Store {

    static final class User {
        String id, username, email = "", mobile = "", countryCode = "91", passwordHash = "", salt = "";
        String gender = "", city = "", country = "India", about = "", profession = "", education = "";
        String smoke = "", drink = "", eat = "", interests = "", lookingFor = "", iam = "", selfie = "";
        int day = 1, month = 1, year = 1995;
        final List<String> photos = new ArrayList<>();
        final List<String> tokens = new ArrayList<>();
        final Map<String, String> settings = new LinkedHashMap<>();
        long created = System.currentTimeMillis(), lastSeen;
        boolean deleted, mobileUnverified;

        int age() {
            java.time.LocalDate now = java.time.LocalDate.now();
            int a = now.getYear() - year;
            if (now.getMonthValue() < month || (now.getMonthValue() == month && now.getDayOfMonth() < day)) a--;
            return a;
        }
    }

    /** One from-to event: a like, skip, wave, visit or photo request. */
    static final class Event {
        final String from, to, kind;
        final long time = System.currentTimeMillis();
        boolean seen;

        Event(String from, String to, String kind) {
            this.from = from;
            this.to = to;
            this.kind = kind;
        }
    }

    static final class Message {
        final long id;
        final String from, to, text;
        final long time = System.currentTimeMillis();
        boolean read;

        Message(long id, String from, String to, String text) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, String> otps = new LinkedHashMap<>();
    final Map<String, byte[]> photoFiles = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1001;
    private long nextMessage = 1;

    synchronized User create(String username, String email, String mobile, String password, String gender) {
        User u = new User();
        u.id = Integer.toString(nextId++);
        u.username = username;
        u.email = email == null ? "" : email.trim().toLowerCase();
        u.mobile = mobile == null ? "" : mobile.trim();
        u.gender = gender == null ? "" : gender;
        setPassword(u, password == null ? "" : password);
        users.put(u.id, u);
        return u;
    }

    void setPassword(User u, String password) {
        byte[] s = new byte[8];
        random.nextBytes(s);
        u.salt = hex(s);
        u.passwordHash = hash(u.salt, password);
    }

    boolean checkPassword(User u, String password) {
        return !u.passwordHash.isEmpty() && MessageDigest.isEqual(u.passwordHash.getBytes(StandardCharsets.US_ASCII),
                hash(u.salt, password).getBytes(StandardCharsets.US_ASCII));
    }

    synchronized String newToken(User u) {
        byte[] t = new byte[24];
        random.nextBytes(t);
        String token = hex(t);
        u.tokens.add(token);
        return token;
    }

    synchronized String newOtp(String key) {
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(key, code);
        return code;
    }

    synchronized User session(String userid, String token) {
        User u = users.get(userid);
        if (u == null || u.deleted || token == null || !u.tokens.contains(token)) return null;
        u.lastSeen = System.currentTimeMillis();
        return u;
    }

    /** A live user by user name, e-mail or mobile number. */
    synchronized User find(String name) {
        if (name == null || name.trim().isEmpty()) return null;
        String n = name.trim();
        for (User u : users.values()) {
            if (!u.deleted && (n.equalsIgnoreCase(u.username) || n.equalsIgnoreCase(u.email) || n.equals(u.mobile))) return u;
        }
        return null;
    }

    synchronized User live(String id) {
        User u = id == null ? null : users.get(id);
        return u == null || u.deleted ? null : u;
    }

    synchronized Event add(String from, String to, String kind) {
        Event e = new Event(from, to, kind);
        events.add(e);
        return e;
    }

    synchronized boolean has(String from, String to, String kind) {
        for (Event e : events) if (e.from.equals(from) && e.to.equals(to) && e.kind.equals(kind)) return true;
        return false;
    }

    synchronized void remove(String from, String to, String kind) {
        events.removeIf(e -> e.from.equals(from) && e.to.equals(to) && e.kind.equals(kind));
    }

    /** Events of a kind received by a user, newest first, one per sender. */
    synchronized List<Event> received(String to, String kind) {
        Map<String, Event> latest = new LinkedHashMap<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            if (e.to.equals(to) && e.kind.equals(kind) && live(e.from) != null) latest.putIfAbsent(e.from, e);
        }
        return new ArrayList<>(latest.values());
    }

    synchronized boolean blocked(String a, String b) {
        return has(a, b, "block") || has(b, a, "block");
    }

    synchronized Message send(String from, String to, String text) {
        Message m = new Message(nextMessage++, from, to, text);
        messages.add(m);
        return m;
    }

    synchronized List<Message> thread(String a, String b) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if ((m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a))) out.add(m);
        }
        return out;
    }

    static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        return sb.toString();
    }
}
