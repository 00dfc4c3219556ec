/*
 * Stand-in for the chat server that the app's talk client (ra.genius.talk) connects to: plain TCP
 * on loopback, host and port taken from src/main/assets/talk_config.xml. It speaks the client's frame
 * (short cmd, 24-byte tid, int body length, UTF-8 JSON body), logs users in (3000), relays
 * messages (3100 -> 2100) to the members a room learns from each send's receivers, counts reads
 * (3400 -> 2400), answers 2000/3300/3310/3320, pushes room events (2100 with msg_type 96-99) and
 * keeps pushes for offline users until their next login. JDK and Netty 3 only.
 */
package com.calledor.snaptour.stub;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

public class ChatServerStub {

    private static final class Frame {
        short cmd;
        String tid;
        String body;
    }

    private static final class Message {
        String mid;
        Set<String> unread = new LinkedHashSet<>();
    }

    private static final class Room {
        String rtype = "S";
        Set<String> members = new LinkedHashSet<>();
        List<Message> messages = new ArrayList<>();
    }

    private final int port;
    private final AtomicLong sequence = new AtomicLong();
    private final Map<String, Set<Channel>> connections = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    /** Pushes (cmd, body) kept for users who are offline, sent on their next login. */
    private final Map<String, List<Object[]>> pending = new HashMap<>();

    private NioServerSocketChannelFactory factory;
    private ChannelGroup channels;

    /** The port of the app's talk_config.xml (read from the project directory). */
    public static int configuredPort() {
        return Integer.parseInt(configured("port"));
    }

    /** A value of the app's talk_config.xml (read from the project directory). */
    static String configured(String tag) {
        try {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/talk_config.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<" + tag + ">([^<]+)</" + tag + ">").matcher(xml);
            m.find();
            return m.group(1).trim();
        } catch (Exception e) {
            throw new IllegalStateException("no " + tag + " in src/main/assets/talk_config.xml", e);
        }
    }

    public ChatServerStub() {
        this(configuredPort());
    }

    public ChatServerStub(int port) {
        this.port = port;
    }

    public synchronized void start() {
        factory = new NioServerSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
        channels = new DefaultChannelGroup("chat-stub");
        ServerBootstrap bootstrap = new ServerBootstrap(factory);
        bootstrap.setOption("reuseAddress", true);
        bootstrap.setOption("child.tcpNoDelay", true);
        bootstrap.setPipelineFactory(() -> Channels.pipeline(new FrameReader(), new Handler()));
        channels.add(bootstrap.bind(new InetSocketAddress(configured("host"), port)));
    }

    /** Closes the port and every connection; rooms and kept pushes stay for a later start. */
    public void stop() {
        ChannelGroup group;
        NioServerSocketChannelFactory f;
        synchronized (this) {
            group = channels;
            f = factory;
            channels = null;
            factory = null;
        }
        if (group != null) {
            group.close().awaitUninterruptibly();
            f.releaseExternalResources();
        }
    }

    /**
     * Pushes a room event (2100 whose data is {"msg_type":96|97|98|99,"actionMemNos":[...]}) to the
     * given member numbers, or to the members the room has when toMemNos is null; users offline
     * get it at their next login. Then 96 adds the actors to the room, 97 and 98 remove them and
     * 99 drops the room.
     */
    public synchronized void pushRoomEvent(String rid, int msgType, Collection<?> actionMemNos, Collection<?> toMemNos) {
        Room room = room(rid);
        List<Object> actors = new ArrayList<>();
        Set<String> actorUids = new LinkedHashSet<>();
        for (Object memNo : actionMemNos) {
            String uid = String.valueOf(memNo);
            actorUids.add(uid);
            actors.add(uid.matches("-?\\d+") ? (Object) Long.valueOf(uid) : uid);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msg_type", msgType);
        data.put("actionMemNos", actors);
        Map<String, Object> push = messagePush(rid, "", toJson(data), nextMid(), System.currentTimeMillis(), 0);
        Collection<String> to = new ArrayList<>(room.members);
        if (toMemNos != null) {
            to.clear();
            for (Object memNo : toMemNos) {
                to.add(String.valueOf(memNo));
            }
        }
        for (String uid : to) {
            deliver(uid, (short) 2100, push);
        }
        if (msgType == 96) {
            room.members.addAll(actorUids);
        } else if (msgType == 97 || msgType == 98) {
            room.members.removeAll(actorUids);
        } else if (msgType == 99) {
            rooms.remove(rid);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Commands

    private synchronized void handle(Channel channel, Frame frame) {
        Map<String, Object> req = frame.body.isEmpty() ? new HashMap<>() : asMap(parseJson(frame.body));
        String uid = (String) channel.getAttachment();
        if (frame.cmd != 3000 && uid == null) {
            return;
        }
        Map<String, Object> res = new LinkedHashMap<>();
        String rid = str(req.get("rid"));
        switch (frame.cmd) {
            case 3000:
                uid = str(req.get("uid"));
                channel.setAttachment(uid);
                connections.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(channel);
                res.put("vid", str(req.get("vid")));
                res.put("uid", uid);
                res.put("pid", str(req.get("pid")));
                res.put("flag", 0);
                res.put("data", "");
                write(channel, frame.cmd, frame.tid, res);
                List<Object[]> kept = pending.remove(uid);
                if (kept != null) {
                    for (Object[] push : kept) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> body = new LinkedHashMap<>((Map<String, Object>) push[1]);
                        body.put("issyncmsg", 1);
                        write(channel, (Short) push[0], nextTid(), body);
                    }
                }
                return;
            case 3100: {
                Room room = room(rid);
                room.rtype = str(req.get("rtype"));
                room.members.add(uid);
                for (Object receiver : asList(req.get("receiveruids"))) {
                    room.members.add(str(receiver));
                }
                Message message = new Message();
                message.mid = nextMid();
                message.unread.addAll(room.members);
                message.unread.remove(uid);
                room.messages.add(message);
                long mtime = System.currentTimeMillis();
                res.put("code", 0);
                res.put("rid", rid);
                res.put("mid", message.mid);
                res.put("mtime", mtime);
                res.put("remainreadcnt", message.unread.size());
                res.put("extra", "");
                write(channel, frame.cmd, frame.tid, res);
                Map<String, Object> push = messagePush(rid, uid, str(req.get("data")), message.mid, mtime, message.unread.size());
                for (String receiver : message.unread) {
                    deliver(receiver, (short) 2100, push);
                }
                return;
            }
            case 3400: {
                Room room = room(rid);
                for (Message message : room.messages) {
                    if (message.unread.remove(uid)) {
                        Map<String, Object> push = new LinkedHashMap<>();
                        push.put("rid", rid);
                        push.put("mid", message.mid);
                        push.put("remainreadcnt", message.unread.size());
                        push.put("isresend", 0);
                        push.put("issyncmsg", 0);
                        for (String member : room.members) {
                            deliver(member, (short) 2400, push);
                        }
                    }
                }
                res.put("rid", rid);
                break;
            }
            case 3300:
                write(channel, frame.cmd, frame.tid, res);
                room(rid).members.remove(uid);
                pushRoomEvent(rid, 97, Arrays.asList(uid), null);
                return;
            case 3310: {
                write(channel, frame.cmd, frame.tid, res);
                pushRoomEvent(rid, 98, asList(req.get("memuids")), null);
                return;
            }
            case 3320:
            case 2000: {
                Room room = room(rid);
                if (frame.cmd == 3320) {
                    room.members.add(uid);
                    pushRoomEvent(rid, 96, Arrays.asList(uid), null);
                } else {
                    res.put("rid", rid);
                }
                res.put("rtype", room.rtype);
                res.put("memuids", new ArrayList<>(room.members));
                break;
            }
            default:
                // Replies to pushes (same cmd and tid, empty body) and W1 frames need nothing.
                return;
        }
        write(channel, frame.cmd, frame.tid, res);
    }

    private Room room(String rid) {
        return rooms.computeIfAbsent(rid, k -> new Room());
    }

    private Map<String, Object> messagePush(String rid, String senduid, String data, String mid, long mtime, int remain) {
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("rid", rid);
        push.put("senduid", senduid);
        push.put("data", data);
        push.put("mid", mid);
        push.put("mtime", mtime);
        push.put("remainreadcnt", remain);
        push.put("extra", "");
        push.put("isresend", 0);
        push.put("issyncmsg", 0);
        return push;
    }

    private void deliver(String uid, short cmd, Map<String, Object> body) {
        Set<Channel> online = connections.get(uid);
        if (online == null || online.isEmpty()) {
            pending.computeIfAbsent(uid, k -> new ArrayList<>()).add(new Object[]{cmd, body});
            return;
        }
        for (Channel channel : online) {
            write(channel, cmd, nextTid(), body);
        }
    }

    private String nextMid() {
        return "m" + System.currentTimeMillis() + "_" + sequence.incrementAndGet();
    }

    private String nextTid() {
        return String.format("S%013d%010d", System.currentTimeMillis() % 10000000000000L, sequence.incrementAndGet());
    }

    private static void write(Channel channel, short cmd, String tid, Map<String, Object> body) {
        byte[] bytes = toJson(body).getBytes(StandardCharsets.UTF_8);
        ChannelBuffer buffer = ChannelBuffers.buffer(30 + bytes.length);
        buffer.writeShort(cmd);
        buffer.writeBytes(Arrays.copyOf(tid.getBytes(StandardCharsets.US_ASCII), 24));
        buffer.writeInt(bytes.length);
        buffer.writeBytes(bytes);
        channel.write(buffer);
    }

    private final class Handler extends SimpleChannelUpstreamHandler {
        @Override
        public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) {
            channels.add(e.getChannel());
        }

        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
            handle(e.getChannel(), (Frame) e.getMessage());
        }

        @Override
        public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
            synchronized (ChatServerStub.this) {
                Set<Channel> set = connections.get((String) e.getChannel().getAttachment());
                if (set != null) {
                    set.remove(e.getChannel());
                }
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
            e.getChannel().close();
        }
    }

    /** short cmd, 24 bytes tid, int body length, body. */
    private static final class FrameReader extends FrameDecoder {
        @Override
        protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) {
            if (buffer.readableBytes() < 30) {
                return null;
            }
            int blen = buffer.getInt(buffer.readerIndex() + 26);
            if (buffer.readableBytes() < 30 + blen) {
                return null;
            }
            Frame frame = new Frame();
            frame.cmd = buffer.readShort();
            byte[] tid = new byte[24];
            buffer.readBytes(tid);
            frame.tid = new String(tid, StandardCharsets.US_ASCII);
            buffer.skipBytes(4);
            byte[] body = new byte[blen];
            buffer.readBytes(body);
            frame.body = new String(body, StandardCharsets.UTF_8);
            return frame;
        }
    }

    // ---------------------------------------------------------------------------------------
    // A small JSON reader and writer (objects, arrays, strings, numbers, booleans, null)

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }

    private static List<?> asList(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    static Object parseJson(String text) {
        int[] at = {0};
        return readValue(text, at);
    }

    private static Object readValue(String s, int[] at) {
        skipSpace(s, at);
        char c = s.charAt(at[0]);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            at[0]++;
            while (true) {
                skipSpace(s, at);
                if (s.charAt(at[0]) == '}') {
                    at[0]++;
                    return map;
                }
                String key = (String) readValue(s, at);
                skipSpace(s, at);
                at[0]++; // ':'
                map.put(key, readValue(s, at));
                skipSpace(s, at);
                if (s.charAt(at[0]) == ',') {
                    at[0]++;
                }
            }
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            at[0]++;
            while (true) {
                skipSpace(s, at);
                if (s.charAt(at[0]) == ']') {
                    at[0]++;
                    return list;
                }
                list.add(readValue(s, at));
                skipSpace(s, at);
                if (s.charAt(at[0]) == ',') {
                    at[0]++;
                }
            }
        }
        if (c == '"') {
            StringBuilder sb = new StringBuilder();
            at[0]++;
            while ((c = s.charAt(at[0]++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(at[0]++);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 't': c = '\t'; break;
                        case 'r': c = '\r'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u': c = (char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16); at[0] += 4; break;
                        default: break; // '"', '\\', '/'
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }
        int start = at[0];
        while (at[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(at[0])) < 0) {
            at[0]++;
        }
        String word = s.substring(start, at[0]);
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        }
        if (word.equals("null")) {
            return null;
        }
        return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
    }

    private static void skipSpace(String s, int[] at) {
        while (Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
    }

    static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(String.valueOf(entry.getKey())))
                        .append(':').append(toJson(entry.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof Collection) {
            sb.append('[');
            for (Object item : (Collection<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(item));
            }
            return sb.append(']').toString();
        }
        sb.append('"');
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
